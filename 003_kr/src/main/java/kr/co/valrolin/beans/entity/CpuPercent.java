/*
 * Persistent record of one CPU usage reading: the time it was written, stored as a string, and an
 * integer percent. Its long id comes from LongEntity.
 */
package kr.co.valrolin.beans.entity;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class CpuPercent extends LongEntity {
	private static final long serialVersionUID = -196327619789464255L;

	@Persistent
	private String writeDate;

	@Persistent
	private int percent;

	public String getWriteDate() {
		return this.writeDate;
	}

	public void setWriteDate(String date) {
		this.writeDate = date;
	}

	public int getPercent() {
		return this.percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}
}
