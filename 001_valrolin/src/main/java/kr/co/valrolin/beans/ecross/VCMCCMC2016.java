package kr.co.valrolin.beans.ecross;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.Memo;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotItem;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotTable;
import kr.co.valrolin.beans.entity.ecross.ECross;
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
	 * Stores this copy in the E-Cross database, marked as a new or a changed report of the party,
	 * and beside it copies of its document's items, tables and acceptance limit strategy and of
	 * its memos.
	 */
	public void saveAll(MPersistenceManager moumiPm, MPersistenceManager eCrossPm, MDept party) {
		save(moumiPm, eCrossPm, party, this, report);
		TotDoc doc = report.getTotDoc();
		for (TotItem item : doc.getTotItems()) {
			save(moumiPm, eCrossPm, party, new VCMCCMC2016Item(item), item);
		}
		for (TotTable table : doc.getTotTables()) {
			save(moumiPm, eCrossPm, party, new VCMCCMC2016Table(table), table);
		}
		save(moumiPm, eCrossPm, party, new VCMCCMC2016AcceptanceLimitStrategy(doc.getAcceptanceLimitStrategy()), doc.getAcceptanceLimitStrategy());
		for (Memo memo : report.getMemos()) {
			save(moumiPm, eCrossPm, party, new VCMCCMC2016Memo(memo), memo);
		}
	}

	private static void save(MPersistenceManager moumiPm, MPersistenceManager eCrossPm, MDept party, ECross<?> copy, Object entity) {
		copy.setCrud(moumiPm.getCrud(entity));
		copy.setParty(party.getId());
		eCrossPm.makePersistent(copy);
	}
}
