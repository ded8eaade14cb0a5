/*
 * Adds a small borderless table of radio buttons after every closing table tag in an HTML form
 * string. Each of the three static methods scans the untouched input for "</table>" and numbers
 * the tables from 1 in order of appearance. It splices each generated block into a StringBuffer
 * copy, shifting later insertion points by the characters already inserted. The number n goes into
 * every radio group name and every onclick call, tying the buttons to the n-th table, and the
 * labels come from MoumiConfig's message bundle.
 */
package kr.co.valrolin.moumi.doc.table;

import kr.co.valrolin.moumi.MoumiConfig;

public class TableCreation {

  /**
   * Two radio groups go after each table. The first group, "dyna"+n, calls StaticChoice(n) or
   * DynaChoice(n), with static checked. The second group, "a"+n, calls NumberChoice(n),
   * CharterChoice(n) or DateChoice(n), with number checked. A form with no "</table>" comes back
   * with the same content, and a null form gives null.
   */
  public static String insertChartOrNumber(String form) {
    if (form == null) {
      return null;
    }
    StringBuffer formBuff = new StringBuffer(form);
    int tableCount = 1;
    // Starting at -1 works because String.indexOf treats a negative start index as 0.
    int startTABLE = -1;
    // Total length of all blocks inserted so far. Positions found in form are offset by this
    // amount to land correctly in formBuff.
    int inStrSize = 0;
    StringBuffer inStr = null;

    while (true) {
      // The search runs on the original form, not on formBuff, so the "</table>" inside each
      // inserted block is never found again and cannot trigger another insertion.
      startTABLE = form.indexOf("</table>", startTABLE);
      if (startTABLE == -1) {
        break;
      }
      // Adds 8, the length of "</table>", so the block goes right after the tag and the next
      // search starts beyond it.
      startTABLE = startTABLE + 8;
      inStr = new StringBuffer();
      inStr.append("\n");
      inStr.append("<div align=left>");
      inStr.append("\t<table border=0>\n");
      inStr.append("\t\t<tr>");
      inStr.append("\t\t\t<td>");
      inStr.append("\t\t\t\t<input type=radio name=dyna");
      inStr.append(tableCount);
      inStr.append(" onclick=\"StaticChoice(");
      inStr.append(tableCount);
      inStr.append(");\" checked><b><font color=#48B54B size=2>" + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.staticTable2") + "</font></b>");
      inStr.append("\t\t\t\t<input type=radio name=dyna");
      inStr.append(tableCount);
      inStr.append(" onclick=\"DynaChoice(");
      inStr.append(tableCount);
      inStr.append(");\"><b><font color=#48B54B size=2>"+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.dynaTable2")+"</font></b>");
      inStr.append("\t\t\t</td>\n");
      inStr.append("\t\t\t<td>");
      inStr.append("&nbsp;\t\t\t</td>");
      inStr.append("\t\t\t<td>");
      inStr.append("\t\t\t\t<input type=radio name=a");
      inStr.append(tableCount);
      inStr.append(" onclick=\"NumberChoice(");
      inStr.append(tableCount);
      inStr.append(");\" checked><b><font color=#48B54B size=2>"+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.figure")+"</font></b>");
      inStr.append("\t\t\t\t<input type=radio name=a");
      inStr.append(tableCount);
      inStr.append(" onClick=\"CharterChoice(");
      inStr.append(tableCount);
      inStr.append(");\"><b><font color=#48B54B size=2>"+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.text")+"</font></b>");
      inStr.append("\t\t\t\t<input type=radio name=a");
      inStr.append(tableCount);
      inStr.append(" onclick=\"DateChoice(");
      inStr.append(tableCount);
      inStr.append(");\"><b><font color=#48B54B size=2>"+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.date")+"</font></b>");
      inStr.append("\t\t\t</td>\n");
      inStr.append("\t\t</tr>");
      inStr.append("\t</table>");
      inStr.append("</div><br>\n");

      // For "<table>x</table><table>y</table>", the first tag ends at 16, so the block goes in at
      // 16. The second tag ends at 32 in form, so its block goes in at 32 plus the first block's
      // length.
      formBuff.insert(startTABLE + inStrSize, inStr.toString());
      inStrSize += inStr.length();
      tableCount++;
    }
    return formBuff.toString();
  }

  /**
   * Same splicing as insertChartOrNumber, but each block holds an empty cell and one radio group
   * "a"+n. Each button calls varName.setTypeByIndex(label, n) on a script object named by varName.
   */
  public static String insertTypeButtons(String varName, String form, String type) {
    if (form == null) {
      return null;
    }
    StringBuffer formBuff = new StringBuffer(form);
    int tableCount = 1;
    int startTABLE = -1;
    int inStrSize = 0;
    StringBuffer inStr = null;

    while (true) {
      startTABLE = form.indexOf("</table>", startTABLE);
      if (startTABLE == -1) {
        break;
      }
      startTABLE = startTABLE + 8;
      inStr = new StringBuffer();
      inStr.append("\n");
      inStr.append("<div align=left>");
      inStr.append("\t<table border=0>\n");
      inStr.append("\t\t<tr>");
      inStr.append("\t\t\t<td>");
      inStr.append("&nbsp;\t\t\t</td>");
      inStr.append("\t\t\t<td>");
      inStr.append("\t\t\t\t<input type=radio name=a");
      inStr.append(tableCount);
      inStr.append(" onclick=\"");
      inStr.append(varName);
      // The localized label is passed as the first argument and is also shown as the button text,
      // so the script receives the displayed wording.
      inStr.append(".setTypeByIndex(\'"+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.figure")+"\', ");
      inStr.append(tableCount);
      inStr.append(");\" checked><b><font color=#48B54B size=2>"+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.figure")+"</font></b>");
      inStr.append("\t\t\t\t<input type=radio name=a");
      inStr.append(tableCount);
      inStr.append(" onclick=\"");
      inStr.append(varName);
      inStr.append(".setTypeByIndex(\'"+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.text")+"\', ");
      inStr.append(tableCount);
      inStr.append(");\"><b><font color=#48B54B size=2>"+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.text")+"</font></b>");
      inStr.append("\t\t\t\t<input type=radio name=a");
      inStr.append(tableCount);
      inStr.append(" onclick=\"");
      inStr.append(varName);
      inStr.append(".setTypeByIndex(\'"+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.date")+"\', ");
      inStr.append(tableCount);
      inStr.append(");\"><b><font color=#48B54B size=2>"+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.date")+"</font></b>");
      inStr.append("\t\t\t</td>\n");
      inStr.append("\t\t</tr>");
      inStr.append("\t</table>");
      inStr.append("</div><br>\n");

      formBuff.insert(startTABLE + inStrSize, inStr.toString());
      inStrSize += inStr.length();
      tableCount++;
    }
    return formBuff.toString();
  }



  /**
   * Like the one-argument version, but without the static/dynamic group: a leading blank cell,
   * then only the number/text/date group "a"+n.
   */
  public static String insertChartOrNumber(String form, String type) {
    if (form == null) {
      return null;
    }
    StringBuffer formBuff = new StringBuffer(form);
    int tableCount = 1;
    int startTABLE = -1;
    int inStrSize = 0;
    StringBuffer inStr = null;

    while (true) {
      startTABLE = form.indexOf("</table>", startTABLE);
      if (startTABLE == -1) {
        break;
      }
      startTABLE = startTABLE + 8;
      inStr = new StringBuffer();
      inStr.append("\n");
      inStr.append("<div align=left>");
      inStr.append("\t<table border=0>\n");
      inStr.append("\t\t<tr>");
      inStr.append("\t\t\t<td>");
      inStr.append("&nbsp;\t\t\t</td>");
      inStr.append("\t\t\t<td>");
      inStr.append("\t\t\t\t<input type=radio name=a");
      inStr.append(tableCount);
      inStr.append(" onclick=\"NumberChoice(");
      inStr.append(tableCount);
      inStr.append(");\" checked><b><font color=#48B54B size=2>"+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.figure")+"</font></b>");
      inStr.append("\t\t\t\t<input type=radio name=a");
      inStr.append(tableCount);
      inStr.append(" onClick=\"CharterChoice(");
      inStr.append(tableCount);
      inStr.append(");\"><b><font color=#48B54B size=2>"+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.text")+"</font></b>");
      inStr.append("\t\t\t\t<input type=radio name=a");
      inStr.append(tableCount);
      inStr.append(" onclick=\"DateChoice(");
      inStr.append(tableCount);
      inStr.append(");\"><b><font color=#48B54B size=2>"+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.date")+"</font></b>");
      inStr.append("\t\t\t</td>\n");
      inStr.append("\t\t</tr>");
      inStr.append("\t</table>");
      inStr.append("</div><br>\n");
      formBuff.insert(startTABLE + inStrSize, inStr.toString());
      inStrSize += inStr.length();
      tableCount++;
    }
    return formBuff.toString();
  }

}
