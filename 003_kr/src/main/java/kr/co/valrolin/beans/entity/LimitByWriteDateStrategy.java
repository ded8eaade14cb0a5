/*
 * Caps accepted reports for one document by count, ranked by write date. Each method queries
 * TotReport with one shared filter bound to getTotDoc() as tot_doc; getCompReports lists the
 * earliest-written reports up to the limit, getProcess turns the count into a process state, and
 * getDescription reports the count against the limit.
 */
package kr.co.valrolin.beans.entity;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;

import kr.co.valrolin.beans.entity.util.QueryImpl;
import kr.co.valrolin.moumi.MoumiConfig;

@PersistenceCapable(identityType = IdentityType.APPLICATION)
@Inheritance(strategy = InheritanceStrategy.SUPERCLASS_TABLE)
public class LimitByWriteDateStrategy extends AcceptanceLimitStrategy {
	
	private static final long serialVersionUID = -3702862598458450856L;
	
	/**
	 * Besides the COMP and END processes, this also counts reports in PROCESS_NOT, so they use up
	 * the limit too.
	 */
	private static final String filter = "isDeleted == false && type == TYPE_REPORT && (process == PROCESS_COMP || process == PROCESS_END || process == PROCESS_NOT) && totDoc == tot_doc";

	public LimitByWriteDateStrategy(){}
	
	public LimitByWriteDateStrategy(Long limitCount){
		super(limitCount);
	}
	

	@Override
	public List<TotReport> getCompReports(PersistenceManager pm, Map<String, Object> filterMap) {
		Query q = new QueryImpl(pm, TotReport.class);
		
		q.setFilter(filter);
		((QueryImpl) q).setSearchFilter(filterMap);
		q.declareParameters(TotDoc.class.getName() + " tot_doc");
		q.setOrdering("writeDate");	
		// Returns at most getLimitCount() reports, taken from the start of the writeDate order.
		q.setRange(0, getLimitCount());
		return (List<TotReport>) q.execute(getTotDoc());
	}

	@Override
	public TotDocProcess getProcess(PersistenceManager pm) {
		Query q = pm.newQuery(TotReport.class);
		q.setResult("count(this)");
		q.setFilter(filter);
        q.declareParameters(TotDoc.class.getName() + " tot_doc");
        Long writeCount = (Long) q.execute(getTotDoc());
        
		// When the count reaches the limit, the document ends first; for example, 5 matching
		// reports with a limit of 5 give END.
		if(writeCount >= getLimitCount()) {
			return TotDocProcess.END;
		}else if(getTotDoc().getStartDate() == null 
				|| (getTotDoc().getStartDate().after(new Date()) && getProcess() == TotDocProcess.PRSS)) {
			// REG applies when no start date is set, or when the start is still ahead and the
			// no-argument getProcess() is PRSS.
			return TotDocProcess.REG;
		} 
		
		return getProcess();
	}

	@Override
	public String getDescription(PersistenceManager pm) {
		Query q = pm.newQuery(TotReport.class);
        q.setResult("count(this)");
        q.setFilter(filter);
        q.declareParameters(TotDoc.class.getName() + " tot_doc");
        Long submitCount = (Long) q.execute(getTotDoc());
        
        StringBuilder sb = new StringBuilder(30);
        // Unlike the submit-date text, the unit message follows the limit with no space, as in
        // "<label> - 3/5<unit>".
        sb.append(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.endByWriteCount"))
        	.append(" - ")
        	.append(submitCount)
        	.append("/")
        	.append(getLimitCount())
        	.append(MoumiConfig.getMessageBundle().getString("moumi.message.people"));
        return sb.toString();
	}

}
