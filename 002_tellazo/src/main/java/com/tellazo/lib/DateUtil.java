/*
 * Keeps one point in time as zero-padded text fields (year, two-digit year, month, day, hour,
 * minute, second), alongside a Calendar and a Date that are kept in step. Every constructor,
 * calendarAdd and calendarSet end in init. init first copies the calendar's fields into the text
 * fields, then lets an optional date-time string override them, and finally writes the fields back
 * into the calendar and the date. The getters read the text fields, getDate(String) fills a
 * pattern from them, and the static is* checks test a pattern for a token.
 */
package com.tellazo.lib;

public class DateUtil {
	private String szYear = null;
	private String szYY = null;
	private String szMonth = null;
	private String szDay = null;
	private String szHour = null;
	private String szMin = null;
	private String szSec = null;

	/**
	 * Base for calendarAdd, calendarSet and getWeekDay; starts at the moment of construction and
	 * is replaced by init with the parsed value.
	 */
	private java.util.Date date = new java.util.Date();
	private java.util.Calendar calendar = java.util.Calendar.getInstance();

	/**
	 * Moves the stored moment by nAmount units of a Calendar field, e.g.
	 * calendarAdd(Calendar.DAY_OF_MONTH, -1) steps back one day, then init rebuilds the text
	 * fields from the moved calendar.
	 */
	public void calendarAdd(int nField, int nAmount) {
		calendar.setTime(date);
		calendar.add(nField, nAmount);
		init(null);
	}

	public void calendarSet(int nField, int nAmount) {
		calendar.setTime(date);
		calendar.set(nField, nAmount);
		init(null);
	}

	public DateUtil() {
		init(null);
	}

	/**
	 * The given Calendar is kept by reference, so init and later calls write into the caller's
	 * object.
	 */
	public DateUtil(java.util.Calendar calendar) {
		this.calendar = calendar;
		init(null);
	}

	/**
	 * The text is lowercased and trimmed before parsing; parts it lacks keep the values taken from
	 * the calendar, i.e. the current time.
	 */
	public DateUtil(String szDateArg) {
		init(Util.nullString(szDateArg).toLowerCase().trim());
	}

	private void init(String szDate) {
		// Fields are first filled from the calendar so that any part the input omits or gives out
		// of range falls back to it.
		szYear  = String.valueOf(calendar.get(java.util.Calendar.YEAR));
		// A four-digit year keeps its last two digits here.
		szYY    = String.valueOf(calendar.get(java.util.Calendar.YEAR)).substring(2);
		szMonth = Util.lpadNumber(calendar.get(java.util.Calendar.MONTH) + 1, 2);
		szDay   = Util.lpadNumber(calendar.get(java.util.Calendar.DAY_OF_MONTH), 2);
		szHour  = Util.lpadNumber(calendar.get(java.util.Calendar.HOUR_OF_DAY), 2);
		szMin   = Util.lpadNumber(calendar.get(java.util.Calendar.MINUTE), 2);
		szSec   = Util.lpadNumber(calendar.get(java.util.Calendar.SECOND), 2);

		String szCurrDate = null;
		// With no input, the calendar's own fields are formatted as yyyy/mm/dd hh:mi:ss and
		// parsed, so every path goes through the same loop.
		if(Util.isNull(szDate)) {
			szCurrDate = new StringBuffer().append(szYear).append("/").append(szMonth).append("/").append(szDay)
				.append(" ").append(szHour).append(":").append(szMin).append(":").append(szSec).toString();
			szDate = null;
		}

		String szTemp = (szCurrDate == null ? szDate : szCurrDate);
		int nBreak = 0, nPos = 0, nTemp = 0, nDatePos = 0, nTimePos = 0;
		char c;
		boolean bTime = true, bDate = true;

		// Each non-digit ends a number running from nBreak. A ':' fills hour, minute and second in
		// turn; another separator after a ':' takes the seconds; any other separator fills year,
		// month and day in turn. For input shaped yyyy/mm/dd hh:mi, the two '/' and the space set
		// year, month and day, the ':' sets the hour, and the minutes are read after the loop.
		for(nPos = 0; nPos < szTemp.length(); nPos++) {
			c = szTemp.charAt(nPos);
			if(c > 0x2f && c < 0x3a) {
				// 숫자는 다음 구분자까지 누적
			} else {
				nTemp = Util.nullInt(szTemp.substring(nBreak, nPos), -1);
				if(c == ':' && bTime) {
					if(nTimePos == 0) {		//시(hour)
						szHour  = Util.lpadNumber((nTemp < 0 || nTemp > 23 ? Util.nullInt(szHour) : nTemp), 2);
					} else if(nTimePos == 1) {		//분(min)
						szMin   = Util.lpadNumber((nTemp < 0 || nTemp > 59 ? Util.nullInt(szMin) : nTemp), 2);
					} else if(nTimePos == 2) {	//초(sec)
						szSec   = Util.lpadNumber((nTemp < 0 || nTemp > 59 ? Util.nullInt(szSec) : nTemp), 2);
						bTime = false;
					}
					nBreak = nPos + 1;
					nTimePos++;
				} else if(nTimePos > 0 && bTime) {
						szSec   = Util.lpadNumber((nTemp < 0 || nTemp > 59 ? Util.nullInt(szSec) : nTemp), 2);
						bTime = false;
					nBreak = nPos + 1;
				} else {
					if(nDatePos == 0) {		//년(year)
						// A year outside 1900..9999 keeps the calendar's year.
						szYear  = String.valueOf(nTemp < 1900 || nTemp > 9999 ? Util.nullInt(szYear, 1900) : nTemp);
						szYY = szYear.substring(2);
					} else if(nDatePos == 1) {		//월(month)
						// A month outside 1..12, such as 13, keeps the month already taken from
						// the calendar.
						szMonth = Util.lpadNumber((nTemp < 1 || nTemp > 12 ? Util.nullInt(szMonth, 1) : nTemp), 2);
					} else if(nDatePos == 2){		//일(day)
						szDay   = Util.lpadNumber((nTemp < 1 || nTemp > 31 ? Util.nullInt(szDay, 1) : nTemp), 2);
						bDate = false;
					}
					nBreak = nPos + 1;
					nDatePos++;
				}
			}
		}

		// Digits after the last separator are the final field; which field they fill depends on
		// how far the date and time counters got.
		nTemp = Util.nullInt(szTemp.substring(nBreak, nPos), -1);
		if(nDatePos > 0 && nDatePos < 3 && bDate) {
			if(nDatePos == 1) {
				szMonth = Util.lpadNumber((nTemp < 1 || nTemp > 12 ? Util.nullInt(szMonth, 1) : nTemp), 2);
			} else if(nDatePos == 2) {
				szDay   = Util.lpadNumber((nTemp < 1 || nTemp > 31 ? Util.nullInt(szDay, 1) : nTemp), 2);
			}
		}

		// With no ':' seen, the hour is only re-padded, so the trailing number of a date-only
		// string sets the day and is never read as an hour.
		if(nTimePos < 3 && bTime) {
			if(nTimePos == 0) {
				szHour  = Util.lpadNumber(Util.nullInt(szHour), 2);
			} else if(nTimePos == 1) {
				szMin   = Util.lpadNumber((nTemp < 0 || nTemp > 59 ? Util.nullInt(szMin) : nTemp), 2);
			} else if(nTimePos == 2) {
				szSec   = Util.lpadNumber((nTemp < 0 || nTemp > 59 ? Util.nullInt(szSec) : nTemp), 2);
			}
		}

		// Calendar months are zero-based, hence the minus one.
		calendar.set(Util.nullInt(szYear), Util.nullInt(szMonth) - 1, Util.nullInt(szDay),
			Util.nullInt(szHour), Util.nullInt(szMin), Util.nullInt(szSec));
		date = calendar.getTime();
	}

	public int getWeekDay() {
		// The calendar is reset from date first because it may have been moved since; the result
		// follows Calendar numbering, Sunday being 1.
		calendar.setTime(date);
		return calendar.get(java.util.Calendar.DAY_OF_WEEK);
	}

	public int getYear() {
		return Util.nullInt(szYear, 1900);
	}

	public int getYY() {
		return Util.nullInt(szYY, 0);
	}

	public int getMonth() {
		return Util.nullInt(szMonth, 1);
	}

	public int getDay() {
		return Util.nullInt(szDay, 1);
	}

	public int getHour() {
		return Util.nullInt(szHour, 0);
	}

	public String getHour10() {
		return Util.lpadNumber(szHour, 2);
	}

	public int getMin() {
		return Util.nullInt(szMin, 0);
	}

	public String getMin10() {
		// Rounds minutes down to a multiple of ten as text: 47 gives "40", and 05 gives "00".
		return Util.lpadNumber(getMin()%10 != 0 ? String.valueOf(getMin()-(getMin()%10)) : szMin, 2);
	}

	public int getSec() {
		return Util.nullInt(szSec, 0);
	}

	public String getSec10() {
		return Util.lpadNumber(getSec()%10 != 0 ? String.valueOf(getSec()-(getSec()%10)) : szSec, 2);
	}

	public java.util.Date getDate() {
		return date;
	}

	public String getDate(String szExpr) {
		// Lowercasing makes tokens case-insensitive. Order matters: yyyy before yy and hh24 before
		// hh, or the shorter token would consume part of the longer one. Minutes use mi because mm
		// is the month, so "yyyymmddhh24miss" yields 14 digits.
		szExpr = szExpr.toLowerCase();
		if(szExpr.indexOf("yyyy") != -1) {
			szExpr = Util.replace(szExpr, "yyyy", szYear);
		}

		if(szExpr.indexOf("yy") != -1) {
			szExpr = Util.replace(szExpr, "yy", szYY);
		}

		if(szExpr.indexOf("mm") != -1) {
			szExpr = Util.replace(szExpr, "mm", szMonth);
		}

		if(szExpr.indexOf("dd") != -1) {
			szExpr = Util.replace(szExpr, "dd", szDay);
		}

		if(szExpr.indexOf("hh24") != -1) {
			szExpr = Util.replace(szExpr, "hh24", szHour);
		}

		if(szExpr.indexOf("hh") != -1) {
			szExpr = Util.replace(szExpr, "hh", szHour);
		}

		if(szExpr.indexOf("mi") != -1) {
			szExpr = Util.replace(szExpr, "mi", szMin);
		}

		if(szExpr.indexOf("ss") != -1) {
			szExpr = Util.replace(szExpr, "ss", szSec);
		}

		return szExpr;
	}

	public static boolean isYear(String szExpr) {
		// True for yyyy as well, since it contains yy.
		return (szExpr.toLowerCase().indexOf("yy") != -1);
	}

	public static boolean isMonth(String szExpr) {
		return (szExpr.toLowerCase().indexOf("mm") != -1);
	}

	public static boolean isDay(String szExpr) {
		return (szExpr.toLowerCase().indexOf("dd") != -1);
	}

	public static boolean isHour(String szExpr) {
		return (szExpr.toLowerCase().indexOf("hh") != -1);
	}

	public static boolean isMin(String szExpr) {
		return (szExpr.toLowerCase().indexOf("mi") != -1);
	}

	public static boolean isSec(String szExpr) {
		return (szExpr.toLowerCase().indexOf("ss") != -1);
	}
}
