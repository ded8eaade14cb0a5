package kr.co.valrolin.beans.totsys.report;

/**
 * 원 양식 변수에 해당 인스턴스에서 결과 양식에 변수를 가져오도록 하는 클래스..
 */
public class ReportDataSet_back130523
{
	private String originalReportForm = "";
	private StringBuffer newReportForm = null;
	private int change = 1;		// 기본은 바꿀 수 있는지 없는지..1(바꿀 수 있음)

	/**
	 * 원본 양식과 변화시킬 양식을 통해 차이점을 지켜낼 수 있는 양식은
	 * 기본정보중에서 텍스트 박스에 정보를 채우는 형태로 변화시킨다.
	 * @param insertForm
	 * @param copyForm
	 */
	public String setForm(String insertForm, String copyForm)
	{
		originalReportForm = insertForm;
		// copyForm is searched in lowercase so "<TD" and "</TD>" match there; insertForm keeps its
		// case, so only lowercase tags in it are matched.
		int eif = 0;
		int ecf = 0;
		String ifsub = insertForm;		// 삽입할 양식 임시 문자열.
		String cfsub = copyForm;		// 붙여넣을 양식 임시 문자열
		newReportForm = new StringBuffer();
		// 끝이 -일때까지 계속 비교해본다.
		while(eif != -1)
		{
			// td의 위치를 검사한다.
			eif = ifsub.indexOf("<td");
			// Cells are paired purely by order: the n-th cell of insertForm takes the text of the
			// n-th cell of copyForm.
			ecf = cfsub.toLowerCase().indexOf("<td");
			// 만일 체크할 때 두 값이 같은곳에 충돌이 난다면 대체하지 않는다..
			if(eif != -1 && ecf != -1)
			{
				newReportForm.append(ifsub.substring(0, eif));
			}
			else
			{
				if(eif == -1 && ecf == -1)
					newReportForm.append(ifsub);
				// 종료한다.
				else
				{
					// One form ran out of cells before the other, so the counts differ and the
					// original form is returned.
					change = 0;
				}
				break;
			}
			ifsub = ifsub.substring(eif);
			cfsub = cfsub.substring(ecf);
			// td의 마지막을 찾는다..
			eif = ifsub.indexOf("</td>");
			ecf = cfsub.toLowerCase().indexOf("</td>");

			// 만일 OK가 없다면.. 바꾸지 않는다.
			if(eif != -1 && ecf != -1)
			{
				// iftmp runs from "<td" up to, not including, "</td>"; that closing tag stays at
				// the front of ifsub and is appended with the next prefix.
				StringBuffer iftmp = new StringBuffer(ifsub.substring(0, eif));
				StringBuffer cftmp = new StringBuffer(cfsub.substring(0, ecf));
				//복붙할 자리들이 인풋 양식이 아니면 그대로 붙여 넣는다.
				ifsub = ifsub.substring(eif);
				cfsub = cfsub.substring(ecf);
				
				if(iftmp.indexOf("<input") == -1)
					newReportForm.append(iftmp.toString());
				else
				{
					// 옮길 것을 빈칸만 채우게 한다..
					StringBuffer value = new StringBuffer();
					// Only text outside tags is kept, e.g. "<td><b>12</b>" gives "12".
					for(int i = 0; i < cftmp.length(); i++)
					{
						// 태그는 건너뛰고 태그 밖의 문자만 모은다
						if(cftmp.charAt(i) == '<')
						{
							for(; i < cftmp.length() && cftmp.charAt(i) != '>'; i++);
						}
						else
						{
							value.append(cftmp.charAt(i));
						}
					}
					// 최종변수를 String 화시킨다.
					String inValue = "";
					inValue = value.toString();
					// 만일 값이 없거나 전각 공백뿐이면 빈 값으로 한다.
					if(inValue.equals("\u3000") || inValue==null)
						inValue="";
					
				
					// "\r\n&nbsp; " 문자열을 없애버린다.
					inValue = inValue.replaceAll("\r\n&nbsp; ", "");
					// 만일 금액에 해당하는 것이면 0원으로 채운다.
					if(iftmp.indexOf("checkNum")!=-1 && inValue.equals(""))
						inValue = "0";
					
					// 만일 value=없는 양식이면 삽입한다.
					if(iftmp.indexOf("value=")==-1)
					{
						// 6 is the length of "<input", so the value attribute goes right after the
						// tag name.
						iftmp.insert(iftmp.indexOf("<input")+6, " value='" + inValue + "' ");
					}
					else
					{
						// 아니면 value= 부터 다음 공백까지를 새 값으로 바꾼다.
						int vs = iftmp.indexOf("value=");
						int ve = iftmp.indexOf(" ", vs);
						if(ve == -1)
							ve = iftmp.indexOf(">", vs);
						if(ve == -1)
							ve = iftmp.length();
						iftmp.replace(vs, ve, "value='" + inValue + "'");
					}
					newReportForm.append(iftmp.toString());
				}

			}
			else
			{
				change = 0;
				// A cell without "</td>" in either form ends the merge at once and returns the
				// form unchanged.
				return originalReportForm;
			}
		}
		if(change==1)
			return newReportForm.toString();
		else
			return originalReportForm;
	}
	
	public int getChange(){	return change;	}
}
