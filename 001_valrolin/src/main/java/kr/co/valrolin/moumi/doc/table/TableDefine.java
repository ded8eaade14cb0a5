package kr.co.valrolin.moumi.doc.table;

import java.util.List;

/**
 * Marks table cells of a form with span ids that script can look up. The instance method also
 * collects changeCell calls.
 */
public class TableDefine {
  /**
   * Holds one "changeCell(this, n);" per marked cell. It is never cleared, so repeated insertDiv
   * calls on one instance keep appending.
   */
  private StringBuilder strOnLoad = new StringBuilder();   // changeCell onclick Event

  public String insertDiv(String form, List<?> tdList, int iTRCount) {
    if (form == null) {
      return null;
    }

    StringBuilder sInserted = new StringBuilder();    // span 태그를 삽입한 폼이 담길 StringBuilder
    int tdCount = 0;
    int tdStart = 0;
    int tdEnd = 0;

    // Turns cells holding only spaces, with or without leading &nbsp;, into a single &nbsp, so the
    // &nbsp; check below treats them as empty. The last step turns it back into spaces.
    form = form.replaceAll(">(&nbsp;)*( )+<", ">&nbsp;<");
    form = form.replaceAll(">(&nbsp;)+<", ">&nbsp;<");
    int brCheck = -1;
    int brCheck2 = -1;
    int spaceCheck = -1;
    int endTD = -1;
    int fontCheck = -1;
    String sInsert_EXCEL = "";
    String sInsert_HWP = "";
    String sInsert_TXT = "";

    while (true) {
      // form shrinks to the text after the last handled tag, so every index below is relative to
      // what is left.
      tdStart = form.indexOf("<td");
      if (tdStart == -1) {
        break;
      }

      brCheck = -1;
      brCheck2 = -1;
      spaceCheck = -1;
      endTD = -1;
      fontCheck = -1;
      tdEnd = form.indexOf(">", tdStart + 1);
      if (tdEnd == -1) {
        break;
      }

      // If no "</td>" follows, endTD is -1 and none of the checks can match, so the cell gets the
      // plain marker without a changeCell call.
      endTD = form.indexOf("</td>", tdEnd + 1);

      brCheck = form.indexOf("<br>", tdEnd + 1);
      brCheck2 = form.indexOf("&nbsp;", tdEnd + 1);

      spaceCheck = form.indexOf("　", tdEnd + 1);   //전각공백

      fontCheck = form.indexOf("<font face=\"돋움\">&nbsp;</font>", tdEnd + 1);

      // tdEnd is cut off before ">" and these strings supply it, so the style goes into the td tag
      // and the span becomes the first content of the cell.
      sInsert_EXCEL = " style='cursor: hand';><span id='cell_" + tdCount + "'><img src='../images/blank.gif' width='0' height='0' border='0'></span>";
      sInsert_HWP = " style='cursor: hand';><span id='cell_" + tdCount + "'><img src='../images/blank.gif' width='0' height='0' border='0'></span>";
      sInsert_TXT = " style='cursor: hand';><span id='cell_" + tdCount + "'><img src='../images/blank.gif' width='0' height='0' border='0'></span>";

      // A marker counts only when its first occurrence after the opening tag lies before this
      // cell's "</td>".
      if (tdStart < spaceCheck && endTD > spaceCheck) { // <td> 태그 안에서 전각공백[　]이 발생할 경우 공백을 저장하기 위해 EXCEL 타입으로 인식
        strOnLoad.append("changeCell(this, ");
        strOnLoad.append(tdCount);
        strOnLoad.append(");");
        sInserted.append(form.substring(0, tdEnd));
        sInserted.append(sInsert_EXCEL);
        form = form.substring(tdEnd + 1, form.length());
      } else if (tdStart < fontCheck && endTD > fontCheck) { // <td> 태그 안에
        // 빈 font 태그가 있으면 EXCEL로 인식
        strOnLoad.append("changeCell(this, ");
        strOnLoad.append(tdCount);
        strOnLoad.append(");");
        sInserted.append(form.substring(0, tdEnd) + sInsert_EXCEL);
        form = form.substring(tdEnd + 1, form.length());
      } else if (tdStart < brCheck && endTD > brCheck) {
        // <td> 태그 안에 <br>이 있을경우 HWP 로 인식
        strOnLoad.append("changeCell(this, ");
        strOnLoad.append(tdCount);
        strOnLoad.append(");");
        sInserted.append(form.substring(0, tdEnd));
        sInserted.append(sInsert_HWP);
        form = form.substring(tdEnd + 1, form.length());
      } else if (tdStart < brCheck2 && endTD > brCheck2) {
        // <td> 태그안에 안에 빈칸 (&nbsp;) 있을경우
        // HWP 로 인식
        strOnLoad.append("changeCell(this, ");
        strOnLoad.append(tdCount);
        strOnLoad.append(");");
        sInserted.append(form.substring(0, tdEnd));
        sInserted.append(sInsert_HWP);
        form = form.substring(tdEnd + 1, form.length());
      } else {
        // Cells without any marker get the same span but no changeCell call.
        sInserted.append(form.substring(0, tdEnd));
        sInserted.append(sInsert_TXT);
        form = form.substring(tdEnd + 1, form.length());
      }

      // Ids run from 0 over all cells of the form, across tables, and match the n given to
      // changeCell.
      tdCount++;
    }

    sInserted.append(form);
    //빈 셀의 &nbsp; 를 공백으로 바꿈
    String result = sInserted.toString().replaceAll(">&nbsp;<", ">      <");

    return result;
  }

  /**
   * Example: marking cells 0 and 3 gives "changeCell(this, 0);changeCell(this, 3);".
   */
  public String getStrOnLoad() {
    return strOnLoad.toString();
  }

  /**
   * itemNumList 에 지정된 table 셀에 span tag 를 붙이는 함수
   */
  public static String insertDiv(String form, int[] itemNumList) {
    // itemNumList must hold ascending cell numbers counted from 0. A value out of order or
    // repeated is never reached, and the cells listed after it get no span. An empty list returns
    // the form with only the final cleanup.
    if (form == null) {
      return null;
    }

    StringBuilder inBuf = new StringBuilder(); // span 태그를 삽입한 폼이 담길 StringBuilder
    int tdCount = 0;
    int index = 0;

    int brCheck = -1;
    int brCheck2 = -1;
    int spaceCheck = -1;
    int endTD = -1;
    int fontCheck = -1;
    String inStr = ""; // td 안에 span 삽입 시
    String inEXCEL = "";
    String inHWP = "";
    while (index <= itemNumList.length - 1) {
      int tdStart = form.indexOf("<td");
      if (tdStart == -1) {
        break;
      }

      int tdEnd = form.indexOf(">", tdStart + 1);
      if (tdEnd == -1) {
        break;
      }

      brCheck = -1;
      brCheck2 = -1;
      spaceCheck = -1;
      endTD = -1;
      fontCheck = -1;
      endTD = form.indexOf("</td>", tdEnd + 1);
      // The span id uses the position in itemNumList, not the cell number. With {2, 5}, cell 2
      // gets cell_0 and cell 5 gets cell_1.
      if (tdCount == itemNumList[index]) {
        inStr = "<span id='cell_" + index + "'><img src='../images/blank.gif' width='0' height='0' border='0'></span>";
        inEXCEL = " style='cursor: hand; height=65'><span id='cell_" + index
            + "'><img src='../images/blank.gif' width='0' height='0' border='0'></span>";
        inHWP = "<span id='cell_" + index + "'><img src='../images/blank.gif' width='0' height='0' border='0'></span>";

        brCheck = form.indexOf("<br>", tdEnd + 1);
        brCheck2 = form.indexOf("&nbsp;", tdEnd + 1);
        spaceCheck = form.indexOf("　", tdEnd + 1);

        fontCheck = form.indexOf("<font face=\"돋움\">&nbsp;</font>", tdEnd + 1);

        if (tdStart < spaceCheck && endTD > spaceCheck) {
          // The first two branches drop the tag's ">" because inEXCEL closes the tag itself. The
          // others keep it and put the span inside the cell.
          inBuf.append(form.substring(0, tdEnd));
          inBuf.append(inEXCEL);
          form = form.substring(tdEnd + 1, form.length());
        } else if (tdStart < fontCheck && endTD > fontCheck) {
          inBuf.append(form.substring(0, tdEnd));
          inBuf.append(inEXCEL);
          form = form.substring(tdEnd + 1, form.length());
        } else if (tdStart < brCheck && endTD > brCheck) {
          inBuf.append(form.substring(0, tdEnd + 1));
          inBuf.append(inHWP);
          form = form.substring(tdEnd + 1, form.length());

        } else if (tdStart < brCheck2 && endTD > brCheck2) {
          inBuf.append(form.substring(0, tdEnd + 1));
          inBuf.append(inHWP);
          form = form.substring(tdEnd + 1, form.length());

        } else {
          inBuf.append(form.substring(0, tdEnd + 1));
          inBuf.append(inStr);
          form = form.substring(tdEnd + 1, form.length());

        }
        index++;
      } else {
        inBuf.append(form.substring(0, tdEnd + 1));
        form = form.substring(tdEnd + 1, form.length());
      }

      tdCount++;
    }


    // The loop stops after the last listed cell, so the rest of the form is copied untouched.
    inBuf.append(form);
    // Across the whole result, removes &nbsp; or a full-width space standing alone between tags,
    // and a <br> right before any closing tag.
    String result = inBuf.toString().replaceAll(">&nbsp;<", "><");
    result = result.replaceAll(">　<", "><");
    result = result.replaceAll("<br></", "</");
    return result;
  }

  /**
   * The given builder is kept, not copied, so later insertDiv calls append to it.
   */
  public void setStrOnLoad(StringBuilder strOnLoad) {
    this.strOnLoad = strOnLoad;
  }
}
