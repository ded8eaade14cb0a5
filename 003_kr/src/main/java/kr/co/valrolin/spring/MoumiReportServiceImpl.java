/*
 * Moves a TotReport through its approval states by setting its recog and process values and
 * registering each changed field name with reportDao. A later storeReport can then write just
 * those fields, as MoumiJdbcDao's store does by building its UPDATE from the dirty set. The state
 * method has to run before storeReport for its changes to be registered.
 */
package kr.co.valrolin.spring;

import java.util.Date;

import kr.co.valrolin.beans.entity.Recog;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;

public class MoumiReportServiceImpl implements MoumiReportService {
	private MoumiDao<TotReport> reportDao;
	
	public MoumiDao<TotReport> getReportDao() {
		return reportDao;
	}

	public void setReportDao(MoumiDao<TotReport> reportDao) {
		this.reportDao = reportDao;
	}

	public void beginApprove(TotReport report) {
		report.setRecog(Recog.NEIS_ONGOING);
		reportDao.addDirtyField("recog");
		
		report.setProcess(TotReportProcess.APPROVE);
		reportDao.addDirtyField("process");
	}

	public void turnDown(TotReport report) {
		report.setRecog(Recog.NEIS_RETURN);
		reportDao.addDirtyField("recog");
		
		// A report with a slave document goes back to TEMP rather than RETURN.
		if (report.getSlaveTotDoc() == null) {
			report.setProcess(TotReportProcess.RETURN);
		} else {
			report.setProcess(TotReportProcess.TEMP);
		}
		reportDao.addDirtyField("process");
	}

	public void completeApprove(TotReport report) {
		report.setRecog(Recog.NEIS_COMP);
		reportDao.addDirtyField("recog");
		
		report.setProcess(TotReportProcess.COMP);
		reportDao.addDirtyField("process");
		
		// The submit date is the current time at completion, and it is registered as dirty
		// alongside recog and process.
		report.setSubmitDate(new Date());
		reportDao.addDirtyField("submitDate");
	}

	public TotReport loadReport(Long id) {
		return reportDao.load(TotReport.class, id);
	}

	public void storeReport(TotReport report) {
		reportDao.store(TotReport.class, report);
	}
}
