/*
 * Holds an acceptance code made of a department name and a number. valueOf parses text of the form
 * name_number into an instance, and toString writes the code back in that same form.
 */
package kr.co.valrolin.beans.entity;

import kr.co.valrolin.lang.MString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AcptDoc{
	private String deptName; //부서명
	private Integer number; //번호
	
	private static final Logger LOG = LoggerFactory.getLogger(AcptDoc.class);
	
	public AcptDoc(String deptName, Integer number){
		setDeptName(deptName);
		setNumber(number);
	}
	public void setDeptName(String deptName){
		this.deptName = deptName;
	}
	public String getDeptName(){
		return this.deptName;
	}
	public final Integer getNumber(){
		return this.number;
	}
	public final void setNumber(Integer number){
		this.number = number;
	}
	/**
	 * Splits on "_" and keeps only the first two pieces, so "HR_12_3" gives "HR" and 12. A null
	 * input, a missing "_" or a non-numeric second piece all surface as IllegalArgumentException.
	 */
	public static AcptDoc valueOf(String codeString) throws IllegalArgumentException{
		AcptDoc acptDoc = null;
		try{
			String deptName = codeString.split("_")[0];
			int number = Integer.parseInt(codeString.split("_")[1]);
			acptDoc = new AcptDoc(deptName, number);
		}catch(NumberFormatException nfex){
			throw new IllegalArgumentException("\""+codeString+"\" is not a valid acceptance code.", nfex);
		}catch(Exception e){
			throw new IllegalArgumentException("\""+codeString+"\" is not a valid acceptance code.");
		}
		return acptDoc;
	}
	public String toString(){
		// Both parts missing gives "", no number gives the name alone, otherwise "HR" and 12 give
		// "HR_12".
		if(MString.isNull(getDeptName()) && getNumber() == null){
			return "";
		}else{
			return getNumber() == null ? MString.checkNull(getDeptName()) : MString.checkNull(getDeptName())+"_"+getNumber();
		}
	}
}
