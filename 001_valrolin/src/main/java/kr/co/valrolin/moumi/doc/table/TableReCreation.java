/*
 * Inserts radio-button blocks after each "</table>" in an HTML form, in the same way as
 * TableCreation. Tables are counted from 1 in the original input, and each block is placed at the
 * tag's end plus the length of all earlier blocks. Labels come from MoumiConfig's message bundle.
 */
package kr.co.valrolin.moumi.doc.table;

import kr.co.valrolin.moumi.MoumiConfig;

public class TableReCreation {

  /**
   * Produces the same block as TableCreation.insertChartOrNumber(String). It has group "dyna"+n
   * with StaticChoice/DynaChoice and group "a"+n with NumberChoice/CharterChoice/DateChoice, where
   * static and number start checked. A null form returns null.
   */
  public static String insertChartOrNumber(String form) {
    if (form == null) {
      return null;
    }
    StringBuffer formBuff = new StringBuffer(form);
    int tableCount = 1;
    int startTABLE = -1;
    int inStrSize = 0;
    StringBuffer inStr = null;

    while (true) {
      // Searching form rather than formBuff keeps the inserted "</table>" tags out of the scan.
      // The index moves past each found tag, so the loop ends.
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

      // Earlier insertions push later tags right by inStrSize, so this keeps each block directly
      // after its own table.
      formBuff.insert(startTABLE + inStrSize, inStr.toString());
      inStrSize += inStr.length();
      tableCount++;
    }
    return formBuff.toString();
  }



  /**
   * Unlike TableCreation's two-argument version, the number/text/date radio group sits in the
   * first cell, with no blank cell before it.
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
      inStr.append("\t\t\t\t<input type=radio name=a");
      inStr.append(tableCount);
      inStr.append(" onclick=\"NumberChoice(");
      inStr.append(tableCount);
      // Label lookups repeat for each table, so a form with n tables makes three bundle calls per
      // table here.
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
