/*
 * Value object pairing a department name with a number, written as "name_number" by toString and
 * parsed back by valueOf.
 */
package kr.co.valrolin.beans.entity;

import kr.co.valrolin.lang.MString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AcceptanceCode {
	private static final Logger	LOG				= LoggerFactory.getLogger(AcceptanceCode.class);
	
	private String deptName;
	private Integer number;
	
	public AcceptanceCode(final String deptName, final Integer number) {
		setDeptName(deptName);
		setNumber(number);
	}
	
	public void setDeptName(String deptName) { this.deptName = deptName; }
	public String getDeptName() { return deptName; }
	
	public final Integer getNumber() { return number; }
	public final void setNumber(final Integer number) { this.number = number; };
	
	/**
	 * The text before the first underscore becomes the name and the next piece the number, so
	 * "ABC_12" gives ("ABC", 12) and anything after a second underscore is dropped. A missing
	 * underscore or null input becomes IllegalArgumentException, and a non-numeric number rethrows
	 * a NumberFormatException with no message.
	 */
	public static AcceptanceCode valueOf(String codeString) 
			throws IllegalArgumentException {
		try {
			String deptName = codeString.split("_")[0];
			int number = Integer.parseInt(codeString.split("_")[1]);
			return new AcceptanceCode(deptName, number);
		} catch(NumberFormatException nfex) {
			throw new NumberFormatException();
		} catch(Exception e) {
			throw new IllegalArgumentException("\"" + codeString + "\" is not a valid acceptance code.");
		}
	}
	
	@Override
	public String toString() {
		// Empty when both parts are unset, the name alone when only the number is null, otherwise
		// name_number.
		return (MString.isNull(getDeptName()) && getNumber() == null) ? "" : 
			getNumber() == null ? MString.checkNull(getDeptName()) : MString.checkNull(getDeptName()) + "_" + getNumber();
	}
}
