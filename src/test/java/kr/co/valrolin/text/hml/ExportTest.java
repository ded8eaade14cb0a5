/*
 * Checks the two downloads of a report total, the Excel sheet and the HWPML text. A single row-add
 * row keeps its formula as an x:fmla cell attribute. A registered document with two submitted
 * reports (40 and 2) is rendered to HTML by TotReportUtil, then sent through the Excel filter
 * chain and through CyberHtm and Hwp97; both outputs must show the sum, 42. Hand-written tables
 * then check spans and leading text in HWPML.
 */
package kr.co.valrolin.text.hml;

import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.entity.util.TotReportUtil;
import kr.co.valrolin.beans.totsys.report.ReportFormElement;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;
import kr.co.valrolin.moumi.TestSubmissions;
import kr.co.valrolin.moumi.doc.table.item.MItem;
import kr.co.valrolin.moumi.report.MReportMaker;
import kr.co.valrolin.service.PrssReportsService;
import kr.co.valrolin.text.excel.Excel;
import kr.co.valrolin.text.html.TagFilter;

import org.junit.Test;

/** The downloads of total_report.jsp: the sum of the reports as an Excel sheet and as HML. */
public class ExportTest extends MoumiTestSupport {

	/**
	 * Inputs 2 and 3 with formula A2*B2 on the third cell: the C2 cell must carry x:num="0" and
	 * x:fmla="=A2*B2" while showing 6, and B2 stays a plain right-aligned number.
	 */
	@Test
	public void rowAddFormulaGoesIntoTheCellAsAnAttribute() {
		// one row of a row-add (tableType 1) table as the Excel export makes it
		String row = MReportMaker.reportMake("<tr><td></td><td></td><td></td></tr>", new String[] {"2", "3", "6"}, new int[] {0, 1, 2},
				new String[] {"A2", "B2", "C2"}, new int[] {0, 0, 0}, new int[] {MItem.INT, MItem.INT, MItem.INT}, new String[] {"", "", "A2*B2"}, 0, 1, 0, 1, 1);
		assertTrue(row, row.contains("<td align=right>3</td><td x:num=\"0\" x:fmla=\"=A2*B2\" align=right>6</td>"));
	}

	@Test
	public void totalGoesToExcelAndHml() throws Exception {
		// The nanoTime suffix gives each run a distinct document title.
		Long docID = TestDocs.register("user1", "export " + System.nanoTime(), "D000000", "D000001");
		List<Long> reports = TestSubmissions.reportIds(docID);
		// The two values, 40 and 2, are chosen so the total cell must read 42.
		TestSubmissions.submit("admin", reports.get(0), "40", "a", "", 2, "");
		TestSubmissions.submit("user1", reports.get(1), "2", "b", "", 2, "");
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			TotDoc totDoc = (TotDoc) pm.getObjectById(TotDoc.class, docID);
			String html = TotReportUtil.toHTML(totDoc,
					new PrssReportsService(pm).getRecursiveAllReports(docID, TotReportProcess.COMP, ""));

			int[] itemTypes = new ReportFormElement(totDoc).getItemList().getTypeList();
			// The filters apply innermost first: formulas removed, cell types set from the form's
			// item types, blank paragraphs dropped, formulas adjusted. The total must become a
			// numeric cell and the header a string cell.
			String xls = Excel.adjustFmlaToExcel(TagFilter.removeBlankPara(Excel.setCellTypes(Excel.removeFmla(html), itemTypes)));
			assertTrue(xls, xls.contains("x:num=\"42\">42</td>"));
			assertTrue(xls, xls.contains("x:str>구분</td>"));

			// Every HWPML case here wraps its HTML in an outer border=0 one-cell table before
			// conversion.
			String hml = Hwp97.getCODE(CyberHtm.getCyberHtm("<Table border=0><tr><td>" + html + "</td></tr></table>"));
			assertTrue(hml, hml.startsWith("<!DOCTYPE HWPML SYSTEM []><HWPML VER=\"HWPML1.1\""));
			assertTrue(hml, hml.contains("<TEXT>42</TEXT>"));
			assertTrue(hml, hml.endsWith("</BODY></HWPML>"));

			String merged = Hwp97.getCODE(CyberHtm.getCyberHtm("<Table border=0><tr><td><table border=1>"
					+ "<tr><td rowspan=2 colspan=3>합계</td><td>42</td></tr><tr><td>2</td></tr></table></td></tr></table>"));
			// Both spans must come through on the merged cell as COLSPAN=3 ROWSPAN=2.
			assertTrue(merged, merged.contains("COLSPAN=3 ROWSPAN=2><P><TEXT>합계</TEXT>"));

			// text ahead of a table leaves a cell that holds no inner table; a span in single quotes
			String texted = Hwp97.getCODE(CyberHtm.getCyberHtm("<Table border=0><tr><td><p>가</p><table border=1><tr><td>1</td></tr></table></td></tr></table>"));
			assertTrue(texted, texted.contains("<TEXT>가") && texted.endsWith("</BODY></HWPML>"));
			String quoted = Hwp97.getCODE(CyberHtm.getCyberHtm("<Table border=0><tr><td><table border=1>"
					+ "<tr><td colspan='2'>합계</td></tr><tr><td>1</td><td>2</td></tr></table></td></tr></table>"));
			// The single-quoted colspan is read as 2, and the absent rowspan comes out as
			// ROWSPAN=1.
			assertTrue(quoted, quoted.contains("COLSPAN=2 ROWSPAN=1><P><TEXT>합계</TEXT>"));
		} finally {
			// The manager is closed in finally, so a failed assertion still releases it.
			pm.close();
		}
	}
}
