/*
 * Persistent entity that pairs a date string with an integer count, stored under an
 * application-assigned identity inherited from LongEntity, with plain getters and setters.
 */
package kr.co.valrolin.beans.entity;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class DayCount extends LongEntity {
	private static final long serialVersionUID = -2906946510891410703L;

	@Persistent
	private String writeDate;

	@Persistent
	private int count;

	public String getWriteDate() {
		return writeDate;
	}

	public void setWriteDate(String writeDate) {
		this.writeDate = writeDate;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
