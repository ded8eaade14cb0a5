package kr.co.valrolin.beans.ecross;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.ecross.ECrossTotReport;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;

/**
 * A report as it is sent to the Ministry of Education through E-Cross (interface VCMCCMC, 2016
 * form): the copy of the report, the change it carries for the other side, and the party it is
 * sent for, stored in the E-Cross database.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class VCMCCMC2016 extends ECrossTotReport {

	private static final long serialVersionUID = 6349283102561637436L;

	private transient TotReport report;

	public VCMCCMC2016(TotReport report) {
		super(report);
		this.report = report;
	}

	protected VCMCCMC2016() {
	}

	/**
	 * Stores this copy in the E-Cross database, marked as a new or a changed report of the party.
	 */
	public void saveAll(MPersistenceManager moumiPm, MPersistenceManager eCrossPm, MDept party) {
		setCrud(moumiPm.getCrud(report));
		setParty(party.getId());
		eCrossPm.makePersistent(this);
	}
}
