/*
 * Copies the values entered in one HTML form into another form of the same layout. setForm walks
 * both strings cell by cell, from each "<td" to its "</td>". Cells of the insert form without an
 * input or select are copied unchanged. Otherwise the text of the matching copy-form cell, with
 * tags stripped, becomes a value or selected_val attribute. If one form runs out of cells before
 * the other, change becomes 0, the insert form is returned unchanged, and getChange reports it.
 */
package kr.co.valrolin.beans.totsys.report;

/**
 * <pre> 두 개의 동일한 폼 양식을 통하여 하나에 기록된 데이터를 다른 하나로 이전을 한다.</pre>
 */
public class ReportDataSet {
	private String originalReportForm = "";
	private StringBuffer newReportForm = null;
	/**
	 * Starts at 1 and is only ever set to 0, by a structure mismatch in setForm.
	 */
	private int change = 1;
	/**
	 * 두 개의 폼을 비교하여 값을 이전한다.<br>
	 * 변경할 양식의 구조(해당 태그의 위치)가 다른 경우에는 이전작업을 하지 않는다.
	 * @param insertForm 삽입할 양식
	 * @param copyForm 입력된 데이터를 가진 양식
	 * @return 데이터를 복사하고난 입력양식
	 */
	public String setForm(String insertForm, String copyForm){
		originalReportForm = insertForm;

		int eif = 0;
		int ecf = 0;
		String ifsub = insertForm;
		String cfsub = copyForm;
		newReportForm = new StringBuffer();
		int iPosItemType = 0;
				
		while(eif != -1) {
			eif = ifsub.toLowerCase().indexOf("<td");
			ecf = cfsub.toLowerCase().indexOf("<td");
			// Both forms running out together appends the remaining tail; only one running out is
			// a mismatch.
			if( eif == -1 || ecf == -1) {
				if(eif == -1 && ecf == -1) {
					newReportForm.append(ifsub);
				}
				else {
					change = 0;
				}
				
				break;
			}
			
			newReportForm.append(ifsub.substring(0, eif));
			
			ifsub = ifsub.substring(eif);
			cfsub = cfsub.substring(ecf);
			eif = ifsub.toLowerCase().indexOf("</td>");
			ecf = cfsub.toLowerCase().indexOf("</td>");
			
			if(eif == -1 || ecf == -1) {
				change = 0;
				break;
			}
			
			StringBuffer iftmp = new StringBuffer(ifsub.substring(0, eif));
			StringBuffer cftmp = new StringBuffer(cfsub.substring(0, ecf));
			
			ifsub = ifsub.substring(eif);
			cfsub = cfsub.substring(ecf);
			
			String iftmpToLowerCase = iftmp.toString().toLowerCase();
			
			if(iftmpToLowerCase.indexOf("<input") == -1 && iftmpToLowerCase.indexOf("<select") == -1 ) {
				newReportForm.append(iftmp.toString());
				continue;
			}

			// 태그를 제외한 텍스트만 추출
			StringBuilder value = new StringBuilder();
			// Characters from each "<" through its ">" are skipped, so "<b>12</b>" yields "12".
			for(int i = 0; i < cftmp.length(); i++) {
				if( cftmp.charAt(i)=='<' ) {
					while (i<cftmp.length() && cftmp.charAt(i)!='>' ) {
						i++;
					}
				} else {
					
					value.append( cftmp.charAt(i) );
				}
			}
			
			String inValue = "";
			inValue = value.toString();
			
			if(inValue.equals("\u3000") || inValue == null) inValue = "";
			inValue = inValue.replaceAll("\r\n&nbsp; ","");
			inValue = inValue.trim();
			inValue = inValue.replace("'", "&#39;");

			if(iftmpToLowerCase.indexOf("<select") == -1) {
				// checknum 항목 중 itemtype이 2인 항목의 빈 값은 0으로 채운다
				if(iftmpToLowerCase.indexOf("checknum") != -1){
					iPosItemType = iftmpToLowerCase.indexOf("itemtype");
					
					if(iPosItemType != -1){
						// "itemtype" is 8 characters, so offset 10 skips the "=" and the quote:
						// for itemtype='2' it reads "2".
						String itemType = iftmpToLowerCase.substring((iPosItemType+10), (iPosItemType+11));
						
						if("2".equals(itemType) && inValue.equals("")){
							inValue = "0";
						}
					}
				}
				
				if(iftmpToLowerCase.indexOf("value=") == -1) {
					// Without a value attribute one is inserted right after "<input".
					iftmp.insert(iftmpToLowerCase.indexOf("<input") + "<input".length(), " value='"+inValue+"' ");
				}
				else {
					// The old value runs from "value=" to the next space or ">", whichever comes
					// first, e.g. "value=abc>" has "value=abc" replaced.
					int vPos = iftmpToLowerCase.indexOf("value=");
					int vEnd = iftmpToLowerCase.indexOf(" ", vPos);
					int vGt = iftmpToLowerCase.indexOf(">", vPos);
					if(vEnd == -1 || (vGt != -1 && vGt < vEnd)) vEnd = vGt;
					iftmp.replace(vPos, 
						vEnd, "value='"+inValue+"'");
				}
			}
			else {
				// Select cells get the copied text as a selected_val attribute instead of a value.
				iftmp.insert(iftmpToLowerCase.indexOf("<select") + "<select".length(),  " selected_val='"+inValue+"' ");
			}
			
			
			newReportForm.append(iftmp.toString());
		}
		
		if(change == 1) return newReportForm.toString();
		else return originalReportForm;
	}
	
	public int getChange() {
		return this.change;
	}
}
