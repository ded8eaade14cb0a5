/*
 * Carries one report record as a mutable bean: each private field has a plain getter and setter
 * with no checks, and setters keep the reference they are given, so the Date fields stay shared
 * with whoever set them. On top of the stored values sit read-only boolean checks that turn the
 * "Y"/"N" flags and the numeric appendType into yes/no answers. One further check hands five
 * fields to TotDocVO.chkDocComplete. Callers must fill the fields a check reads before calling it,
 * because every check dereferences or unboxes those values directly.
 */
package kr.co.valrolin.service.vo;

import java.util.Date;

/**
 * @subject
 * 제출 보고서 정보 VO
 */
public class TotReportVO {

    private String depthNo; // 다운로드 자료 번호
    private Long id; // 대상보고자료 ID(트리확장시)
    private String acptCode; // 접수코드
    /**
     * Boxed Integer like prss and recog, so null is a possible "not loaded" state; no accessor
     * here interprets its value.
     */
    private Integer appro; // 결재
    private Integer docType; // 공문 유형
    /**
     * One field holding either of two kinds of id per its note, so a reader must know which query
     * filled this object before using the value.
     */
    private Long currentRepoadmId; // 현재 적용 제출문서 ID or 다운로드 문서id
    private String data; // 데이터(파일)
    /**
     * Kept as a String code, so comparisons elsewhere must use the string form ("1"), not the
     * number 1.
     */
    private String delType; // 자료삭제 상태 ( 1: 접수자 삭제, 2: 전자결재 회수 )
    private String deptId; // 부서아이디
    private String subDeptName; // 팀 이름
    private String userId; // 사용자아이디
    private String note; // 메모
    private String num; // 문서번호
    private Integer prss; // 문서처리
    private Integer recog; // 수신
    private Date regDate; // 등록일자
    private Long repDocId; // 제출문서 ID
    private Long downDocId; // 제출이 필요한 요구문서,세부분야,공동활용문서 id(유료문서 구매후 다운로드 받았을 경우)
    private Date submitDate; // 제출일자
    private Integer tableNum; // TABLE 번호
    private String totData; // 규격자료명
    private Long docId; // 문서 ID
    private Integer type; // 등록구분
    private String mngCode; // 관리번호
    private String ownerEmail; // 등록자 이메일
    private String ownerName; // 등록자 이름
    private String ownerPhone; // 핸드폰번호
    private String acptDocCode; // 문서번호
    /**
     * Read by isSecure, which counts only an exact, case-sensitive "Y" as true, so "y" or "N" both
     * read as not secure.
     */
    private String secuYn; // 대외비 정보공개 설정
    private String docName; // 공문명 or 보고서명
    private String docOwnerName; // 문서 소유자 이름
    private Date startDate; // 제출문서 제출기간
    /**
     * Passed with docAcptType, docPrss, submitLimitCnt and completeReportCount into the
     * completeness check in isDocComplete; startDate is not part of that check.
     */
    private Date endDate; // 제출문서 제출기간
    private Integer submitLimitCnt; // 제출회수
    private String deptName; // 부서명
    private String execCode; // 집행코드
    private Long rowNo; // 행수
    /**
     * Held as a String code ("10"/"20"), unlike docPrss, which is an Integer, so the two status
     * fields need different comparisons.
     */
    private String docAcptType; // 공문접수구분 ( 10 : 등록후 진행, 20 : 결재후 진행)
    private Integer docPrss; // 접수처리(-1: 전체, 0:대기, 1: 상신, 2:결재중(진행), 3: 반려, 4: 승인(완료), 5: 참조, 6: 통보, 7: 접수대기
    /**
     * Together with the share fields below, this field has no note; its only use in this class is
     * as the last argument of the completeness check.
     */
    private Integer completeReportCount;
    private String shareDocRegId;
    private Integer shareUserCount;
    private String shareUserId;
    private String periodicalDocYn; // 주기보고 FLAG
    private String regularDocYn; // 정기보고 FLAG
    /**
     * Interpreted by isDocCollection, which groups the codes 0, 2 and 3 together and treats every
     * other code as false.
     */
    private Integer appendType; // 등록코드
    /**
     * Plain Integer with no range check in this class; any value, including null, is stored as
     * given.
     */
    private Integer grade; // 보고자료 시력수준

    public String getDepthNo() {
        return depthNo;
    }

    public void setDepthNo(String depthNo) {
        this.depthNo = depthNo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAcptCode() {
        return acptCode;
    }

    public void setAcptCode(String acptCode) {
        this.acptCode = acptCode;
    }

    public Integer getAppro() {
        return appro;
    }

    public void setAppro(Integer appro) {
        this.appro = appro;
    }

    public Integer getDocType() {
        return docType;
    }

    public void setDocType(Integer docType) {
        this.docType = docType;
    }

    public Long getCurrentRepoadmId() {
        return currentRepoadmId;
    }

    public void setCurrentRepoadmId(Long currentRepoadmId) {
        this.currentRepoadmId = currentRepoadmId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDelType() {
        return delType;
    }

    public void setDelType(String delType) {
        this.delType = delType;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public Integer getPrss() {
        return prss;
    }

    public void setPrss(Integer prss) {
        this.prss = prss;
    }

    public Integer getRecog() {
        return recog;
    }

    public void setRecog(Integer recog) {
        this.recog = recog;
    }

    public Date getRegDate() {
        return regDate;
    }

    public void setRegDate(Date regDate) {
        this.regDate = regDate;
    }

    public Long getRepDocId() {
        return repDocId;
    }

    public void setRepDocId(Long repDocId) {
        this.repDocId = repDocId;
    }

    public Long getDownDocId() {
        return downDocId;
    }

    public void setDownDocId(Long downDocId) {
        this.downDocId = downDocId;
    }

    public Date getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(Date submitDate) {
        this.submitDate = submitDate;
    }

    public Integer getTableNum() {
        return tableNum;
    }

    public void setTableNum(Integer tableNum) {
        this.tableNum = tableNum;
    }

    public String getTotData() {
        return totData;
    }

    public void setTotData(String totData) {
        this.totData = totData;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getMngCode() {
        return mngCode;
    }

    public void setMngCode(String mngCode) {
        this.mngCode = mngCode;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getAcptDocCode() {
        return acptDocCode;
    }

    public void setAcptDocCode(String acptDocCode) {
        this.acptDocCode = acptDocCode;
    }

    public String getSecuYn() {
        return secuYn;
    }

    public void setSecuYn(String secuYn) {
        this.secuYn = secuYn;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocOwnerName() {
        return docOwnerName;
    }

    public void setDocOwnerName(String docOwnerName) {
        this.docOwnerName = docOwnerName;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Integer getSubmitLimitCnt() {
        return submitLimitCnt;
    }

    public void setSubmitLimitCnt(Integer submitLimitCnt) {
        this.submitLimitCnt = submitLimitCnt;
    }

    public String getExecCode() {
        return execCode;
    }

    public void setExecCode(String execCode) {
        this.execCode = execCode;
    }

    public Long getRowNo() {
        return rowNo;
    }

    public void setRowNo(Long rowNo) {
        this.rowNo = rowNo;
    }

    public String getDocAcptType() {
        return docAcptType;
    }

    public void setDocAcptType(String docAcptType) {
        this.docAcptType = docAcptType;
    }

    public Integer getDocPrss() {
        return docPrss;
    }

    public void setDocPrss(Integer docPrss) {
        this.docPrss = docPrss;
    }

    public Integer getCompleteReportCount() {
        return completeReportCount;
    }

    public void setCompleteReportCount(Integer completeReportCount) {
        this.completeReportCount = completeReportCount;
    }

    public String getShareDocRegId() {
        return shareDocRegId;
    }

    public void setShareDocRegId(String shareDocRegId) {
        this.shareDocRegId = shareDocRegId;
    }

    public Integer getShareUserCount() {
        return shareUserCount;
    }

    public void setShareUserCount(Integer shareUserCount) {
        this.shareUserCount = shareUserCount;
    }

    public String getShareUserId() {
        return shareUserId;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }

    public String getPeriodicalDocYn() {
        return periodicalDocYn;
    }

    public void setPeriodicalDocYn(String periodicalDocYn) {
        this.periodicalDocYn = periodicalDocYn;
    }

    /**
     * Requires periodicalDocYn to be set first: calling equals on a null flag throws
     * NullPointerException. Only the exact string "Y" yields true; any other value yields false.
     */
    public boolean isPeriodicalDoc() {
        return getPeriodicalDocYn().equals("Y") ? true : false;
    }

    public String getRegularDocYn() {
        return regularDocYn;
    }

    public void setRegularDocYn(String regularDocYn) {
        this.regularDocYn = regularDocYn;
    }

    /**
     * Same rule as isPeriodicalDoc but for regularDocYn: true only for exactly "Y", and the flag
     * must be non-null or the call throws NullPointerException.
     */
    public boolean isRegularDoc() {
        return getRegularDocYn().equals("Y") ? true : false;
    }

    public Integer getAppendType() {
        return appendType;
    }

    public void setAppendType(Integer appendType) {
        this.appendType = appendType;
    }

    /**
     * Unboxes appendType up to three times, so appendType must be non-null or intValue throws
     * NullPointerException. Example: appendType 2 matches the second test and returns true;
     * appendType 1 fails all three tests and returns false.
     */
    public boolean isDocCollection() {
        return (getAppendType().intValue() == 0 || getAppendType().intValue() == 2 || getAppendType().intValue() == 3) ? true : false;
    }

    /**
     * True only for the exact string "Y" in secuYn; a null flag makes equals throw
     * NullPointerException, so load secuYn before calling.
     */
    public boolean isSecure() {
        return getSecuYn().equals("Y") ? true : false;
    }

    /**
     * Reads the fields directly rather than through their getters and passes them in a fixed order
     * to TotDocVO.chkDocComplete. Renaming or reordering those fields means checking that call as
     * well, and the answer is only as current as the last setter calls on these five fields.
     */
    public boolean isDocComplete() {
        return TotDocVO.chkDocComplete(this.docAcptType, this.docPrss, this.endDate, this.submitLimitCnt, this.completeReportCount);
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    /**
     * Team name kept apart from deptName, which holds the department name, so both can be shown
     * for the same record.
     */
    public String getSubDeptName() {
        return subDeptName;
    }

    public void setSubDeptName(String subDeptName) {
        this.subDeptName = subDeptName;
    }

}
