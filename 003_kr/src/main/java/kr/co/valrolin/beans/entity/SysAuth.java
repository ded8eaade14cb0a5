package kr.co.valrolin.beans.entity;

/**
 * Authority of a user (MOUMI_MUSER.SYS_AUTH) or dept (MOUMI_DEPT.SYS_AUTH), stored as its
 * ordinal. The code and the SQL use the numbers directly: 2 is an ordinary user, 7 a dept (area)
 * administrator, 9 the system administrator; at login 4 goes to the partrepoadm pages and 6 and 8
 * to the totadm pages. The DUMMY entries only hold their positions, so reordering them shifts the
 * others.
 */
public enum SysAuth {
	DUMMY0,
	DUMMY1,
	TOTPER,
	DUMMY3,
	PARTREPOADM,
	DUMMY5,
	TOTADM,
	SUB_SYSADM,
	DUMMY8,
	SYSADM
}
