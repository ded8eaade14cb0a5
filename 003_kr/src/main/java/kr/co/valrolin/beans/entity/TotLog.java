package kr.co.valrolin.beans.entity;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * A log entry of the document system. The schema organizer creates its table; nothing in the code
 * writes it.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class TotLog extends LongEntity {

	private static final long serialVersionUID = -7025386741123306405L;

	public TotLog() {
		super();
	}
}
