/*
 * Caps accepted reports for one document by count, ranked by submit date. Each method queries
 * TotReport with the same filter, binding getTotDoc() as tot_doc: getCompReports lists the
 * earliest submissions up to the limit, getProcess compares the count with the limit to pick a
 * process state, and getDescription shows the count against the limit.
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
public class LimitBySubmitDateStrategy extends AcceptanceLimitStrategy {
	
	private static final long serialVersionUID = -6410603811430300673L;
	
	/**
	 * Counts only undeleted reports in the COMP or END process for this document; reports in
	 * PROCESS_NOT are left out, unlike the write-date strategy.
	 */
	private static final String filter = "isDeleted == false && type == TYPE_REPORT && (process == PROCESS_COMP || process == PROCESS_END ) && totDoc == tot_doc";
	
	public LimitBySubmitDateStrategy(){}
	
	public LimitBySubmitDateStrategy(Long limitCount){
		super(limitCount);
	}
	
	@Override
	public List<TotReport> getCompReports(PersistenceManager pm, Map<String, Object> filterMap) {
		Query q = new QueryImpl(pm, TotReport.class);
		q.setFilter(filter);
		((QueryImpl) q).setSearchFilter(filterMap);
		q.declareParameters(TotDoc.class.getName() + " tot_doc");
		q.setOrdering("submitDate");	
		// Keeps only the first getLimitCount() rows after ordering, so a limit of 10 returns the
		// ten earliest submissions.
		q.setRange(0, getLimitCount());
	    return (List<TotReport>) q.execute(getTotDoc());
	}	

	@Override
	public TotDocProcess getProcess(PersistenceManager pm) {
		Query q = pm.newQuery(TotReport.class);
        q.setResult("count(this)");
        q.setFilter(filter);
        q.declareParameters(TotDoc.class.getName() + " tot_doc");
        Long submitCount = (Long) q.execute(getTotDoc());

        // A full count closes the document: with a limit of 10 and 10 matching reports, the result
        // is END whatever the start date.
        if(submitCount >= getLimitCount()) {
        	return TotDocProcess.END;
        }else if(getTotDoc().getStartDate() == null || (getTotDoc().getStartDate().after(new Date()) && getProcess() == TotDocProcess.PRSS)) {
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
        
        // Builds text such as "<label> - 7/10 <unit>" from two bundle messages, with the same
        // count query as getProcess.
        StringBuilder sb = new StringBuilder(30);
        sb.append(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.endBySubmitCount"))
        	.append(" - ")
        	.append(submitCount)
        	.append("/")
        	.append(getLimitCount())
        	.append(" ")
        	.append(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.coporation"));
        return sb.toString();
	}

}
