/*
 * Declares report handling for each NEIS approval stage (begin, turn down, complete) and report
 * loading and storing.
 */
package kr.co.valrolin.spring;

import kr.co.valrolin.beans.entity.TotReport;

/**
 * NEIS 결재 상태에 따른 보고서 처리.
 */
public interface MoumiReportService {

	void beginApprove(TotReport report);

	void turnDown(TotReport report);

	void completeApprove(TotReport report);

	TotReport loadReport(Long id);

	void storeReport(TotReport report);
}
