/*
 * Value object for an execution code of the form dept_number(date): valueOf parses that text into
 * a department name, number and date, and toString writes it back. The dotted date format toString
 * produces is the one valueOf tries second, so its output parses again.
 */
package kr.co.valrolin.beans.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.valrolin.lang.MString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ExecutionCode {
	private final static Logger LOG = LoggerFactory.getLogger(ExecutionCode.class);
	
	private String deptName;
	private Integer number;
	private Date date;

	public ExecutionCode() {
	}

	public ExecutionCode(String deptName, Integer number, Date date) {
		setDeptName(deptName);
		setNumber(number);
		setDate(date);
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getDeptName() {
		return deptName;
	}

	public final Integer getNumber() {
		return number;
	}

	public final void setNumber(Integer number) {
		this.number = number;
	}

	public final Date getDate() {
		return date;
	}

	public final void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Example "A_7(d)": splitting on "_" gives "A", on "_" or "(" gives "7", on "(" or ")" gives
	 * "d", and "d" is then parsed as dashed, then dotted. Null input, missing parts, a non-numeric
	 * number or an unparseable date all become one IllegalArgumentException, so the department
	 * name must not contain "_" or "(".
	 */
	public static ExecutionCode valueOf(String codeString) throws IllegalArgumentException {
		try {
			String deptName = codeString.split("_")[0];
			int number = Integer.parseInt(codeString.split("[_\\(]")[1]);
			String dateStr = codeString.split("[\\(\\)]")[1];
			Date date = null;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				date = sdf.parse(dateStr);
			} catch (ParseException pe) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
				date = sdf.parse(dateStr);
			}
			return new ExecutionCode(deptName, number, date);
		} catch (Exception e) {
			throw new IllegalArgumentException("\"" + codeString + "\" is not a valid execution code.");
		}
	}

	@Override
	public String toString() {
		// Left empty when no date is set, so the output ends in "()".
		String dateStr = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		try {
			if (getDate() != null)
				dateStr = sdf.format(getDate());
		} catch (Exception e) {
			LOG.error("Unable to format date for {}", getDate());
		}
		
		// Only a code with no department, number or date turns into the empty string.
		if (MString.isNull(getDeptName()) && getNumber() == null && getDate() == null)
			return "";
		
		return MString.checkNull(getDeptName()) + "_" + MString.checkNull(String.valueOf(getNumber())) + "(" + dateStr + ")";
	}
}
