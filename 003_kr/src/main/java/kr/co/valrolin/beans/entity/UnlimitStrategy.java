/*
 * Decides a TotDoc's completion state only from its end date and stored process, without looking
 * at any report count. getCompReports runs a JDO query over TotReport rows tied to this strategy's
 * TotDoc. getProcess and getDescription give callers the current state and a fixed message.
 */
package kr.co.valrolin.beans.entity;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;

import kr.co.valrolin.beans.entity.util.QueryImpl;
import kr.co.valrolin.moumi.MoumiConfig;

@PersistenceCapable(identityType = IdentityType.APPLICATION)
@Inheritance(strategy = InheritanceStrategy.SUPERCLASS_TABLE)
public class UnlimitStrategy extends AcceptanceLimitStrategy {

    private static final long serialVersionUID = -5531410697614923017L;
    /**
     * JDOQL filter: keeps non-deleted rows of type TYPE_REPORT whose process is one of three
     * constants and whose totDoc equals the tot_doc parameter that getCompReports declares.
     */
    private static final String filter = "isDeleted == false"
		    + " && type == TYPE_REPORT"
		    + " && (process == PROCESS_COMP"
		    + " || process == PROCESS_END"
		    + " || process == PROCESS_NOT)"
		+ " && totDoc == tot_doc";

    public UnlimitStrategy () {
    }

    public UnlimitStrategy (Long limitCount) {
	super (limitCount);
    }

    @Override
    public List<TotReport> getCompReports (PersistenceManager pm,
		    Map<String, Object> filterMap) {
		QueryImpl q = new QueryImpl (pm, TotReport.class);
		q.setFilter (filter);
		// Caller criteria from filterMap are applied in addition to the fixed filter above.
		q.setSearchFilter (filterMap);
		q.declareParameters (TotDoc.class.getName () + " tot_doc");
		q.setOrdering ("mDept");
		// The single argument binds tot_doc, so only this strategy's document's reports are
		// returned, sorted by mDept.
		return (List<TotReport>) q.execute (getTotDoc ());
    }

    @Override
    public TotDocProcess getProcess (PersistenceManager pm) {
		// An end date strictly before now forces END whatever is stored; a null end date, or one
		// not yet passed, falls back to the persisted process.
		if (getTotDoc ().getEndDate () != null 
				&& getTotDoc ().getEndDate ().before (new Date ()))
		    return TotDocProcess.END;
		else
		    return getProcess ();
    }

	@Override
	public String getDescription(PersistenceManager pm) {
		// The result ignores pm and every field, so each call returns the same bundle message.
		return MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.endManually");
	}

}
