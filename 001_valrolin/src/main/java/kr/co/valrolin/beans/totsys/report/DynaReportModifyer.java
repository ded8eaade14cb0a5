package kr.co.valrolin.beans.totsys.report;

import javax.servlet.http.HttpServletRequest;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.report.MReportData;
import kr.co.valrolin.text.javascript.JavaScriptUtil;

public class DynaReportModifyer extends ReportModifyFormElement implements ReportModifyer {
	private StringBuilder addJSBuf;
	private StringBuilder inDataJSBuf;
	private StringBuilder hiddenDataBuf;
	private StringBuilder insertInputCellName;

	public DynaReportModifyer(HttpServletRequest req, TotDoc totDoc, String deptID, String userID, int rowCount) {
		super(totDoc);
		setModifyForm(req, totDoc, deptID, userID, rowCount);
	}

	public DynaReportModifyer(HttpServletRequest req, TotReport totReport, TotDoc totDoc, String deptID, String userID, int rowCount) {
		super(totDoc);
		setModifyForm(req, totReport, totDoc, deptID, userID, rowCount);
	}

	/**
	 * These constructors pass rowCount and tableRows to the superclass, which sizes the flat cell
	 * list used by the tableRows overloads.
	 */
	public DynaReportModifyer(HttpServletRequest req, TotDoc totDoc, String deptID, String userID, int rowCount, String tableRows) {
		super(totDoc, rowCount, tableRows);
		setModifyForm(req, totDoc, deptID, userID, rowCount, tableRows);
	}

	public DynaReportModifyer(HttpServletRequest req, TotReport totReport, TotDoc totDoc, String deptID, String userID, int rowCount, String tableRows) {
		super(totDoc, rowCount, tableRows);
		setModifyForm(req, totReport, totDoc, deptID, userID, rowCount, tableRows);
	}

	/**
	 * 보고서 수정 폼엘레멘트를 생성해주는 함수를 호출한다.
	 * @param req
	 * @param totDoc
	 * @param deptID
	 * @param userID
	 * @param rowCount
	 */
	private void setModifyForm(HttpServletRequest req, TotDoc totDoc, String deptID, String userID, int rowCount) {
		/**
		 * 추가나 삭제된 행의 번호
		 */
		int delRowNum = MInteger.parseInt(req.getParameter("delRowNum"), 1);
		/**
		 * 수정 폼을 생성할 데이터데이블 행 수정 모드
		 * addRow, delRow
		 */
		String modifyMode = req.getParameter("modifyMode");
		/**
		 * 작성된 보고서를 읽어오기 위한 보고서 조회 빈
		 */
		ReportView repoView = new ReportView();
		repoView.executeQuery(totDoc.getId(), deptID, userID, "modify");
		String datas = "";
		//데이터테이블 행 수정 모드가 기본 모드인지의 여부
		if (modifyMode == null) {
			datas = JavaScriptUtil.toCRLF(repoView.getData());
			rowCount = repoView.getRowCount();
		}
		// The form is set up for the final row count before any item count or item name is read
		// below. Delete mode widens it by one row while it reads the submitted names.
		super.setRowCount(rowCount);
		super.setForm(totDoc, rowCount);
		//db로 부터 가지고온 데이터 값
		String[][] inData = null;

		addJSBuf = new StringBuilder();
		inDataJSBuf = new StringBuilder();
		hiddenDataBuf = new StringBuilder();
		/**
		 * 행추가 모드
		 */
		if (modifyMode != null && modifyMode.equals("addRow")) {
			int nameIndex = 0;
			inData = new String[rowCount][super.getInItemCount()];
			for (int r = 0; r < rowCount; r++) {
				delRowNum--;
				for (int c = 0; c < super.getInItemCount(); c++) {
					// Names are consumed in row-major order, so nameIndex equals r * itemCount +
					// c.
					inData[r][c] = Encoder.toJava(req.getParameter(super.getInItemNameList()[nameIndex]));
					nameIndex++;
				}
			}
			/**
			 * 행삭제 모드
			 */
		} else if (modifyMode != null && modifyMode.equals("delRow")) {
			int nameIndex = 0;
			boolean isDelete = false;
			// delRowNum arrives 1-based (default 1) and is turned into a 0-based row index.
			delRowNum--;
			inData = new String[rowCount][super.getInItemCount()];
			// The submitted form still holds the deleted row, so names are read with one extra row.
			super.setRowCount(rowCount + 1);
			super.setForm(totDoc, rowCount + 1);
			int c = 0;
			// rowCount is the count after deletion, so the loop walks rowCount + 1 submitted rows.
			// Rows after the deleted one move up one slot. Example: rowCount 3 with delRowNum 2
			// skips request row 1, and rows 2 and 3 go to inData[1] and inData[2]. The length
			// checks stop reads once the name list runs out.
			for (int r = 0; r < rowCount + 1; r++) {
				for (c = 0; c < super.getInItemCount(); c++) {
					if (delRowNum == r) {
						isDelete = true;
					} else if (isDelete && nameIndex < getInItemNameList().length) {
						inData[r - 1][c] = Encoder.toJava(req.getParameter(super.getInItemNameList()[nameIndex]));
					} else if (nameIndex < getInItemNameList().length) {
						inData[r][c] = Encoder.toJava(req.getParameter(super.getInItemNameList()[nameIndex]));
					}
					nameIndex++;
				}
			}
			super.setRowCount(rowCount);
			super.setForm(totDoc, rowCount);
			/**
			 * 폼이 새롭게 생성됐을경우
			 */
		} else {
			inData = MReportData.getDataArray(rowCount, super.getInItemCount(), datas);
		}
		inData = MReportData.getReportData(inData, super.getItemList().getTypeList());
		int index = 0;
		int c = 0;
		// All three buffers get exactly one entry per cell, in the same row-major order as the
		// item name list.
		for (int r = 0; r < rowCount; r++) {
			for (c = 0; c < super.getInItemCount(); c++) {
				inData[r][c] = escapeScriptValue(inData[r][c]);
				inDataJSBuf.append("dform.")
						   .append(super.getInItemNameList()[index])
						   .append(".value='")
						   .append(inData[r][c])
						   .append("';\n");
				// Copies each display value from dform into modifyForm.
				addJSBuf.append("modifyForm.")
						.append(super.getInItemNameList()[index])
						.append(".value=dform.")
						.append(super.getInItemNameList()[index])
						.append(".value;\n");
				// The hidden inputs start empty. They are filled by the script in addJSBuf.
				hiddenDataBuf.append("<input type='hidden' name='")
							 .append(super.getInItemNameList()[index])
							 .append("' value=''>\n");
				index++;
			}
		}
	}

	/**
	 * 보고서 수정 폼엘레멘트를 생성해주는 함수를 호출한다.
	 * @param req
	 * @param totReport
	 * @param totDoc
	 * @param deptID
	 * @param userID
	 * @param rowCount
	 */
	private void setModifyForm(HttpServletRequest req, TotReport totReport, TotDoc totDoc, String deptID, String userID, int rowCount) {
		/**
		 * 추가나 삭제된 행의 번호
		 */
		int delRowNum = MInteger.parseInt(req.getParameter("delRowNum"), 1);
		/**
		 * 수정 폼을 생성할 데이터데이블 행 수정 모드
		 * addRow, delRow
		 */
		String modifyMode = req.getParameter("modifyMode");
		/**
		 * 작성된 보고서를 읽어오기 위한 보고서 조회 빈
		 */
		ReportView repoView = new ReportView();
		// Same flow as the overload above, except that the query is also keyed by the report id.
		repoView.executeQuery(totReport.getId(), totDoc.getId(), deptID, userID, "modify");
		String datas = "";
		//데이터테이블 행 수정 모드가 기본 모드인지의 여부
		if (modifyMode == null) {
			datas = JavaScriptUtil.toCRLF(repoView.getData());
			rowCount = repoView.getRowCount();
		}
		super.setRowCount(rowCount);
		super.setForm(totDoc, rowCount);
		//db로 부터 가지고온 데이터 값
		String[][] inData = null;

		addJSBuf = new StringBuilder();
		inDataJSBuf = new StringBuilder();
		hiddenDataBuf = new StringBuilder();
		/**
		 * 행추가 모드
		 */
		if (modifyMode != null && modifyMode.equals("addRow")) {
			int nameIndex = 0;
			inData = new String[rowCount][super.getInItemCount()];
			for (int r = 0; r < rowCount; r++) {
				delRowNum--;
				for (int c = 0; c < super.getInItemCount(); c++) {
					inData[r][c] = Encoder.toJava(req.getParameter(super.getInItemNameList()[nameIndex]));
					nameIndex++;
				}
			}
			/**
			 * 행삭제 모드
			 */
		} else if (modifyMode != null && modifyMode.equals("delRow")) {
			int nameIndex = 0;
			boolean isDelete = false;
			delRowNum--;
			inData = new String[rowCount][super.getInItemCount()];
			super.setRowCount(rowCount + 1);
			super.setForm(totDoc, rowCount + 1);
			int c = 0;
			for (int r = 0; r < rowCount + 1; r++) {
				for (c = 0; c < super.getInItemCount(); c++) {
					if (delRowNum == r) {
						isDelete = true;
					} else if (isDelete && nameIndex < getInItemNameList().length) {
						inData[r - 1][c] = Encoder.toJava(req.getParameter(super.getInItemNameList()[nameIndex]));
					} else if (nameIndex < getInItemNameList().length) {
						inData[r][c] = Encoder.toJava(req.getParameter(super.getInItemNameList()[nameIndex]));
					}
					nameIndex++;
				}
			}
			super.setRowCount(rowCount);
			super.setForm(totDoc, rowCount);
			/**
			 * 폼이 새롭게 생성됐을경우
			 */
		} else {
			inData = MReportData.getDataArray(rowCount, super.getInItemCount(), datas);
		}
		inData = MReportData.getReportData(inData, super.getItemList().getTypeList());
		int index = 0;
		int c = 0;
		for (int r = 0; r < rowCount; r++) {
			for (c = 0; c < super.getInItemCount(); c++) {
				inData[r][c] = escapeScriptValue(inData[r][c]);
				inDataJSBuf.append("dform.")
						   .append(super.getInItemNameList()[index])
						   .append(".value='")
						   .append(inData[r][c])
						   .append("';\n");
				addJSBuf.append("modifyForm.")
						.append(super.getInItemNameList()[index])
						.append(".value=dform.")
						.append(super.getInItemNameList()[index])
						.append(".value;\n");
				hiddenDataBuf.append("<input type='hidden' name='")
							 .append(super.getInItemNameList()[index])
							 .append("' value=''>\n");
				index++;
			}
		}
	}

	/**
	 * 보고서 수정 폼엘레멘트를 생성해주는 함수를 호출한다.
	 * @param req
	 * @param totDoc
	 * @param deptID
	 * @param userID
	 * @param rowCount
	 * @param tableRows
	 */
	private void setModifyForm(HttpServletRequest req, TotDoc totDoc, String deptID, String userID, int rowCount, String tableRows) {
		/** 추가/삭제된 행의 번호 */
		int delRowNum = MInteger.parseInt(req.getParameter("delRowNum"), 1);
		/** 폼을 생성할 데이터테이블 행 수정모드 */
		String modifyMode = req
				.getParameter("modifyMode");
		/** 선택된 TABLE의 index */
		String tables = req.getParameter("tables");
		/** 추가될 Row의 수 */
		int addRowNum = MInteger.parseInt(req
				.getParameter("addRowNum"), 0);
		/** 작성된 보고서를 읽어오기 위한 보고서 조회 빈 */
		ReportView repoView = new ReportView();
		repoView.executeQuery(totDoc.getId(), deptID, userID, "modify");
		String datas = "";
		MString.checkNull(repoView
				.getNote());
		/** 데이터테이블 행 수정 모드가 기본 모드 여부 */
		if (modifyMode == null) {
			datas = JavaScriptUtil
					.toCRLF(repoView.getData());
			rowCount = repoView.getRowCount();
		}
		/** DB로 부터 읽어온 데이터 값 */
		String[] inData;
		int nameIndex = 0;
		// The length comes from getSize(), which is set up by the tableRows constructors.
		inData = new String[super.getSize()];
		addJSBuf = new StringBuilder();
		inDataJSBuf = new StringBuilder();
		hiddenDataBuf = new StringBuilder();
		insertInputCellName = new StringBuilder();
		/** 행추가 모드 */
		if (modifyMode != null
				&& modifyMode.equals("addRow")) {
			int idx = 0;
			int here = 0;
			/** 테이블 갯수만큼 */
			for (int i = 0; i < getTableRowList().length; i++) {
				/** 테이블 ROW 수만큼 */
				for (int stp = 0; stp < Integer.parseInt(getTableRowList()[i]); stp++) {
					/** 테이블 COLUMN 수만큼 */
					for (int p = here; p < here + getTableColNumList()[i]; p++) {
						/** 데이터가 수정될 테이블 */
						if (Integer.parseInt(tables) - 1 == i) {
							/** 수정되지 않은 ROW 아래 */
							if (stp < Integer
									.parseInt(getTableRowList()[i])
									- addRowNum) {
								inData[idx] = Encoder
										.toJava(req
												.getParameter(super
														.getInItemNameList()[nameIndex]));

							} else {
								inData[idx] = "";
							}
							/** 수정된 테이블 아래 */
						} else if (Integer.parseInt(tables) - 1 < i) {
							String inx = super
									.getInItemNameList()[nameIndex];
							String inxA = "";// 이름부분
							int inxN = 0;// 숫자부분
							int inxD = 0;// 분기점
							// 숫자 분기 찾기
							for (int pi = 0; pi < inx
									.length(); pi++) {
								if (inx.charAt(pi) >= '0'
										&& inx.charAt(pi) <= '9') {
									inxD = pi;
									break;
								}
							}
							// 테이블명 추출
							inxA = inx.substring(0, inxD);
							// row수 추출
							inxN = Integer.parseInt(inx
									.substring(inxD))
									- addRowNum;
							inx = inxA + Integer.toString(inxN);
							inData[idx] = Encoder.toJava(req
									.getParameter(inx));
							// 수정된 테이블 위
						} else {
							inData[idx] = Encoder
									.toJava(req
											.getParameter(super
													.getInItemNameList()[nameIndex]));
						}
						idx++;
						nameIndex++;
					}
				}
				here += getTableColNumList()[i];
			}

			/** 행삭제 모드 */
		} else if (modifyMode != null && modifyMode.equals("delRow")) {
			nameIndex = 0;
			// delRowNum arrives 1-based (default 1) and is turned into a 0-based row index.
			delRowNum--;
			StringBuilder tmpRows = new StringBuilder();
			String[] tmpRowsList = tableRows.split(",");
			// Before the names are read, the form is rebuilt with one extra row in the edited
			// table. This matches the submitted form, which still holds the deleted row. Example:
			// tableRows "3,4" with tables=2 gives "3,5".
			tmpRowsList[Integer.parseInt(tables) - 1] = Integer
					.toString(Integer
							.parseInt(tmpRowsList[Integer.parseInt(tables) - 1]) + 1);
			for (int tmpR = 0; tmpR < tmpRowsList.length; tmpR++) {
				if (tmpR == 0) {
					tmpRows.append(tmpRowsList[tmpR]);
				} else {
					tmpRows.append(",").append(tmpRowsList[tmpR]);
				}
			}
			super.setForm(totDoc, rowCount, tmpRows
					.toString());
			/** 테이블 갯수만큼 */
			int idx = 0;
			int here = 0;
			for (int i = 0; i < getTableRowList().length; i++) {
				/** 테이블 ROW 수 만큼 */
				for (int stp = 0; stp < Integer
						.parseInt(getTableRowList()[i]); stp++) {
					/** Row 내부의 Column 수 만큼 */
					for (int p = here; p < here
							+ getTableColNumList()[i]; p++) {
						// 삭제되지 않은 Row
						if (stp == delRowNum
								&& Integer
										.parseInt(tables) - 1 == i) {

						} else {
							inData[idx] = Encoder
									.toJava(req
											.getParameter(super
													.getInItemNameList()[nameIndex]));
							idx++;
						}
						nameIndex++;
					}

				}
				here += getTableColNumList()[i];
			}
			// The form is reset to the real row counts only after the request values are read. The
			// order of these two setForm calls matters.
			super
					.setForm(totDoc, rowCount, tableRows);
		} else {
			// For a new form, the stored data is read as one flat array.
			inData = MReportData.getDataArray(datas);
		}
		inData = MReportData.getReportData(inData,
				super.getItemList()
						.getTypeList(),
				super.getTableColNumList(),
				super.getTableRowList());

		int index = 0;
		int c = 0;
		// Any exception, such as a null cell value, is printed and stops the loop. The buffers
		// keep only the cells handled before it.
		while (c < super.getSize()) {
			try {
				inData[c] = escapeScriptValue(inData[c]);
				inDataJSBuf.append("dform.").append(
						getInItemNameList()[index])
						.append(".value='").append(
								inData[c]).append(
								"';\n");
				addJSBuf.append("modifyForm.").append(
						getInItemNameList()[index])
						.append(".value=dform.")
						.append(getInItemNameList()[index])
						.append(".value;\n");
				hiddenDataBuf.append(
						"<input type='hidden' name='")
						.append(getInItemNameList()[index])
						.append("' value=''>\n");
				// Builds a comma-separated name list with no leading comma.
				if (c == 0) {
					insertInputCellName
							.append(getInItemNameList()[index]);
				} else {
					insertInputCellName
							.append(",")
							.append(
									getInItemNameList()[index]);
				}
				index++;
			} catch (Exception ex) {
				ex.printStackTrace();
				break;
			}
			c++;
		}
	}

	/**
	 * 보고서 수정 폼엘레멘트를 생성해주는 함수를 호출한다.
	 * @param req
	 * @param totReport
	 * @param totDoc
	 * @param deptID
	 * @param userID
	 * @param rowCount
	 * @param tableRows
	 */
	private void setModifyForm(HttpServletRequest req, TotReport totReport, TotDoc totDoc, String deptID, String userID, int rowCount, String tableRows) {
		/** 추가/삭제된 행의 번호 */
		int delRowNum = MInteger.parseInt(req.getParameter("delRowNum"), 1);
		/** 폼을 생성할 데이터테이블 행 수정모드 */
		String modifyMode = req
				.getParameter("modifyMode");
		/** 선택된 TABLE의 index */
		String tables = req.getParameter("tables");
		/** 추가될 Row의 수 */
		int addRowNum = MInteger.parseInt(req
				.getParameter("addRowNum"), 0);
		/** 작성된 보고서를 읽어오기 위한 보고서 조회 빈 */
		ReportView repoView = new ReportView();
		// Same flow as the overload above, except that the query is also keyed by the report id.
		repoView.executeQuery(totReport.getId(), totDoc.getId(), deptID, userID, "modify");
		String datas = "";
		MString.checkNull(repoView
				.getNote());
		/** 데이터테이블 행 수정 모드가 기본 모드 여부 */
		if (modifyMode == null) {
			datas = JavaScriptUtil
					.toCRLF(repoView.getData());
			rowCount = repoView.getRowCount();
		}
		/** DB로 부터 읽어온 데이터 값 */
		String[] inData;
		int nameIndex = 0;
		inData = new String[super.getSize()];
		addJSBuf = new StringBuilder();
		inDataJSBuf = new StringBuilder();
		hiddenDataBuf = new StringBuilder();
		insertInputCellName = new StringBuilder();
		/** 행추가 모드 */
		if (modifyMode != null
				&& modifyMode.equals("addRow")) {
			int idx = 0;
			int here = 0;
			/** 테이블 갯수만큼 */
			for (int i = 0; i < getTableRowList().length; i++) {
				/** 테이블 ROW 수만큼 */
				for (int stp = 0; stp < Integer.parseInt(getTableRowList()[i]); stp++) {
					/** 테이블 COLUMN 수만큼 */
					for (int p = here; p < here + getTableColNumList()[i]; p++) {
						/** 데이터가 수정될 테이블 */
						if (Integer.parseInt(tables) - 1 == i) {
							/** 수정되지 않은 ROW 아래 */
							if (stp < Integer
									.parseInt(getTableRowList()[i])
									- addRowNum) {
								inData[idx] = Encoder
										.toJava(req
												.getParameter(super
														.getInItemNameList()[nameIndex]));

							} else {
								inData[idx] = "";
							}
							/** 수정된 테이블 아래 */
						} else if (Integer.parseInt(tables) - 1 < i) {
							String inx = super
									.getInItemNameList()[nameIndex];
							String inxA = "";// 이름부분
							int inxN = 0;// 숫자부분
							int inxD = 0;// 분기점
							// 숫자 분기 찾기
							for (int pi = 0; pi < inx
									.length(); pi++) {
								if (inx.charAt(pi) >= '0'
										&& inx.charAt(pi) <= '9') {
									inxD = pi;
									break;
								}
							}
							// 테이블명 추출
							inxA = inx.substring(0, inxD);
							// row수 추출
							inxN = Integer.parseInt(inx
									.substring(inxD))
									- addRowNum;
							inx = inxA + Integer.toString(inxN);
							inData[idx] = Encoder.toJava(req
									.getParameter(inx));
							// 수정된 테이블 위
						} else {
							inData[idx] = Encoder
									.toJava(req
											.getParameter(super
													.getInItemNameList()[nameIndex]));
						}
						idx++;
						nameIndex++;
					}
				}
				here += getTableColNumList()[i];
			}

			/** 행삭제 모드 */
		} else if (modifyMode != null && modifyMode.equals("delRow")) {
			nameIndex = 0;
			delRowNum--;
			StringBuilder tmpRows = new StringBuilder();
			String[] tmpRowsList = tableRows.split(",");
			tmpRowsList[Integer.parseInt(tables) - 1] = Integer
					.toString(Integer
							.parseInt(tmpRowsList[Integer.parseInt(tables) - 1]) + 1);
			for (int tmpR = 0; tmpR < tmpRowsList.length; tmpR++) {
				if (tmpR == 0) {
					tmpRows.append(tmpRowsList[tmpR]);
				} else {
					tmpRows.append(",").append(tmpRowsList[tmpR]);
				}
			}
			super.setForm(totDoc, rowCount, tmpRows
					.toString());
			/** 테이블 갯수만큼 */
			int idx = 0;
			int here = 0;
			for (int i = 0; i < getTableRowList().length; i++) {
				/** 테이블 ROW 수 만큼 */
				for (int stp = 0; stp < Integer
						.parseInt(getTableRowList()[i]); stp++) {
					/** Row 내부의 Column 수 만큼 */
					for (int p = here; p < here
							+ getTableColNumList()[i]; p++) {
						// 삭제되지 않은 Row
						if (stp == delRowNum
								&& Integer
										.parseInt(tables) - 1 == i) {

						} else {
							inData[idx] = Encoder
									.toJava(req
											.getParameter(super
													.getInItemNameList()[nameIndex]));
							idx++;
						}
						nameIndex++;
					}

				}
				here += getTableColNumList()[i];
			}
			super
					.setForm(totDoc, rowCount, tableRows);
		} else {
			inData = MReportData.getDataArray(datas);
		}
		inData = MReportData.getReportData(inData,
				super.getItemList()
						.getTypeList(),
				super.getTableColNumList(),
				super.getTableRowList());

		int index = 0;
		int c = 0;
		while (c < super.getSize()) {
			try {
				inData[c] = escapeScriptValue(inData[c]);
				inDataJSBuf.append("dform.").append(
						getInItemNameList()[index])
						.append(".value='").append(
								inData[c]).append(
								"';\n");
				addJSBuf.append("modifyForm.").append(
						getInItemNameList()[index])
						.append(".value=dform.")
						.append(getInItemNameList()[index])
						.append(".value;\n");
				hiddenDataBuf.append(
						"<input type='hidden' name='")
						.append(getInItemNameList()[index])
						.append("' value=''>\n");
				if (c == 0) {
					insertInputCellName
							.append(getInItemNameList()[index]);
				} else {
					insertInputCellName
							.append(",")
							.append(
									getInItemNameList()[index]);
				}
				index++;
			} catch (Exception ex) {
				ex.printStackTrace();
				break;
			}
			c++;
		}
	}

	/**
	 * 자바스크립트 문자열 리터럴('...') 안에 들어갈 값으로 변환한다.
	 * @param value
	 * @return
	 */
	private static String escapeScriptValue(String value) {
		// Quotes are swapped for backticks, so a value can never close the '...' literal it is
		// placed in. CRLF is collapsed first, so each line break becomes a single \n escape.
		// Example: a'b CRLF c becomes a`b\nc. A null value throws NullPointerException.
		String text = value.replace("'", "`").replace("\r\n", "\n");
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			switch (ch) {
			// A backslash is doubled so that a trailing backslash cannot escape the closing quote
			// of the literal.
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '"': sb.append("\\\""); break;
			// <, > and & become unicode escapes, so a value such as </script> cannot end the
			// script block in the surrounding HTML.
			case '<': sb.append("\\u003C"); break;
			case '>': sb.append("\\u003E"); break;
			case '&': sb.append("\\u0026"); break;
			// U+2028 and U+2029 end a line inside older JavaScript string literals, so they are
			// escaped as well.
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}
	/**
	 * 수정 폼엘레멘트로 구성된 자바스크립트문을 반환해주는 함수.
	 * @return 수정폼 엘레멘트들로 구성된 자바스크립트코드
	 */
	public String getInsertForm() {
		return getInFormBuf().toString();
	}

	/**
	 * 데이터를 추가하기 위해 자바스크립트 코드를 반환하는 함수
	 * @return
	 */
	public String getAddJavaScript() {
		return addJSBuf.toString();
	}

	/**
	 * 폼값을 채워주는 자바스크립트 코드를 반환하는 함수
	 * @return
	 */
	public String getInDataJavaScript() {
		return inDataJSBuf.toString();
	}

	/***
	 * 설정값을 일시적으로 보관하기 위해 히든필드문으로 된 자바스크립트를 반환시킨다.
	 * @return
	 */
	public String getHiddenData() {
		return hiddenDataBuf.toString();
	}

	/**
	 * 벤트값 조작 자바스크립트에서 벤트 작성칸에 있는 인풋의 이름들을 리턴시킨다.
	 * @return
	 */
	public String getInsertInputCellName() {
		// Only the tableRows constructors fill this buffer. With the other constructors, or after
		// initDes, this throws NullPointerException.
		return insertInputCellName.toString();
	}

	/**
	 * 데이터값의 구성에 필요한 멤버변수를 죽이기 위한 함수
	 */
	public void initDes() {
		// After this call, every buffer getter throws NullPointerException.
		insertInputCellName = null;
		hiddenDataBuf = null;
		inDataJSBuf = null;
		addJSBuf = null;
	}
}
