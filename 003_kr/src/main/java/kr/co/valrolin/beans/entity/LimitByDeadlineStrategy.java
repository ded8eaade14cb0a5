/*
 * Acceptance-limit strategy keyed on the end date of the strategy's TotDoc: it fetches counted
 * reports, works out the document's process state from its start and end dates against the current
 * time, and gives a deadline description. It shares its superclass's table.
 */
package kr.co.valrolin.beans.entity;

import java.text.SimpleDateFormat;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@PersistenceCapable(identityType = IdentityType.APPLICATION)
@Inheritance(strategy = InheritanceStrategy.SUPERCLASS_TABLE)
public class LimitByDeadlineStrategy extends AcceptanceLimitStrategy {
	private static final long serialVersionUID = -5531410697614923017L;
	private final static Logger LOG = LoggerFactory.getLogger(LimitByDeadlineStrategy.class);
	/**
	 * Matches non-deleted report-type records in the COMP, END or NOT process that belong to the
	 * given TotDoc and were submitted no later than its end date.
	 */
	private final static String filter = "isDeleted == false && type == TYPE_REPORT && (process == PROCESS_COMP || process == PROCESS_END || process == PROCESS_NOT) && submitDate <= tot_doc.endDate && totDoc == tot_doc";

	public LimitByDeadlineStrategy() {
	}

	public LimitByDeadlineStrategy(Long limitCount) {
		super(limitCount);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<TotReport> getCompReports(PersistenceManager pm, Map<String, Object> filterMap) {
		QueryImpl q = 
				new QueryImpl(pm, TotReport.class);
		q.setFilter(filter);
		q.setSearchFilter(filterMap);
		q.declareParameters("kr.co.valrolin.beans.entity.TotDoc tot_doc");
		q.setOrdering("mDept");
		
		return (List<TotReport>)q.execute(getTotDoc());
	}
	
	@Override
	public TotDocProcess getProcess(PersistenceManager pm) {
		LOG.debug("startDate: {}, endDate: {}, sysdate: {}, prss: {}", getTotDoc().getStartDate(), getTotDoc().getEndDate(), new Date(), getProcess());
		if (getProcess() == TotDocProcess.PRSS &&
				getTotDoc().getEndDate().before(new Date()))
			return TotDocProcess.END;
		
		if (getTotDoc().getStartDate() != null &&
				(!getTotDoc().getStartDate().after(new Date()) ||
				getProcess() != TotDocProcess.PRSS))
			return getProcess();
		
		return TotDocProcess.REG;
	}
	
	@Override
	public String getDescription(PersistenceManager pm) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
		return sdf.format(getTotDoc().getEndDate()) + MoumiConfig.getMessageBundle().getString("moumi.message.hour") + " "
				+ MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.end");
	}
}
