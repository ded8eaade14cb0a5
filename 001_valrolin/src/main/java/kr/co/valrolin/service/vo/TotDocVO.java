package kr.co.valrolin.service.vo;

import java.util.Date;

import kr.co.valrolin.beans.entity.TotDocProcess;

/**
 * @subject
 * 총괄 문서 정보 VO. SQL result class of TotDocService.getTotDocById: MOUMI_TOT_DOC joined with
 * its MOUMI_ACPT_LIMIT_STRATEGY row.
 */
public class TotDocVO {

    private Long id; // 문서 ID
    private Long acptLimit; // 접수제한 전략 ID
    private Integer accAuth; // 공람구분
    private Integer appendType; // 등록코드
    private Date endDate; // 제출기간 종료
    private String execCode; // 집행코드
    private Integer fixNum;
    private String form; // 서식
    private String handyName; // 그룹웨어 문서명
    private String delType; // 삭제 상태
    private String deptId; // 부서 ID
    private String userId; // 사용자 ID
    private String repDeptId; // 대표 부서 ID
    private Long repId; // 마스터 문서 ID
    private String name; // 문서명
    private Date regDate; // 등록일
    private Date startDate; // 제출기간 시작
    private Integer totRange; // 수합범위
    private Integer groupId; // 문서 그룹
    private String mngCode; // 관리번호
    private String ownerEmail; // 등록자 이메일
    private String ownerName; // 등록자 이름
    private String ownerPhone; // 등록자 전화
    private String periodicalDocYn; // 주기보고 FLAG
    private String regularDocYn; // 정기보고 FLAG
    private String autoRtnYn; // 자동반려 FLAG
    private String acptType; // 접수제한 유형 (UNLIMIT, DEADLINE, SUBMIT_DATE, WRITE_DATE)
    private Integer prss; // 접수제한 전략의 처리상태 (TotDocProcess ordinal)
    private Integer submitLimitCnt; // 제출 제한 수
    private Integer completeReportCount; // 완료 보고서 수

    public TotDocVO() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setAcptLimit(Long acptLimit) {
        this.acptLimit = acptLimit;
    }

    public Integer getAccAuth() {
        return accAuth;
    }

    public void setAccAuth(Integer accAuth) {
        this.accAuth = accAuth;
    }

    public Integer getAppendType() {
        return appendType;
    }

    public void setAppendType(Integer appendType) {
        this.appendType = appendType;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getExecCode() {
        return execCode;
    }

    public void setExecCode(String execCode) {
        this.execCode = execCode;
    }

    public void setFixNum(Integer fixNum) {
        this.fixNum = fixNum;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setHandyName(String handyName) {
        this.handyName = handyName;
    }

    public void setDelType(String delType) {
        this.delType = delType;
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

    public void setRepDeptId(String repDeptId) {
        this.repDeptId = repDeptId;
    }

    public void setRepId(Long repId) {
        this.repId = repId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getRegDate() {
        return regDate;
    }

    public void setRegDate(Date regDate) {
        this.regDate = regDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Integer getTotRange() {
        return totRange;
    }

    public void setTotRange(Integer totRange) {
        this.totRange = totRange;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public void setMngCode(String mngCode) {
        this.mngCode = mngCode;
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

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getPeriodicalDocYn() {
        return periodicalDocYn;
    }

    public void setPeriodicalDocYn(String periodicalDocYn) {
        this.periodicalDocYn = periodicalDocYn;
    }

    public String getRegularDocYn() {
        return regularDocYn;
    }

    public void setRegularDocYn(String regularDocYn) {
        this.regularDocYn = regularDocYn;
    }

    public String getAutoRtnYn() {
        return autoRtnYn;
    }

    public void setAutoRtnYn(String autoRtnYn) {
        this.autoRtnYn = autoRtnYn;
    }

    public String getAcptType() {
        return acptType;
    }

    public void setAcptType(String acptType) {
        this.acptType = acptType;
    }

    public Integer getPrss() {
        return prss;
    }

    public void setPrss(Integer prss) {
        this.prss = prss;
    }

    public Integer getSubmitLimitCnt() {
        return submitLimitCnt;
    }

    public void setSubmitLimitCnt(Integer submitLimitCnt) {
        this.submitLimitCnt = submitLimitCnt;
    }

    public Integer getCompleteReportCount() {
        return completeReportCount;
    }

    public void setCompleteReportCount(Integer completeReportCount) {
        this.completeReportCount = completeReportCount;
    }

    /**
     * 총괄문서 종료 여부 of this row; see chkDocComplete.
     */
    public boolean isComplete() {
        return chkDocComplete(this.acptType, this.prss, this.endDate, this.submitLimitCnt, this.completeReportCount);
    }

    /**
     * 총괄문서 종료 여부 (집계종료). The document has ended when its acceptance-limit strategy is in
     * process END, or by its acceptance type (MOUMI_ACPT_LIMIT_STRATEGY.ACPT_TYPE):
     * <ul>
     * <li>UNLIMIT (수동종료): the end date has passed while the process is REG or PRSS;</li>
     * <li>DEADLINE (종료일지정): the end date has passed while the process is PRSS;</li>
     * <li>SUBMIT_DATE (선착순종료) and WRITE_DATE: completeReportCount has reached submitLimitCnt.</li>
     * </ul>
     * This is the 'E' status of StatisticsService and the END of the strategies' getProcess. A
     * null argument never meets its condition, and an unknown type ends only by process END.
     */
    public static boolean chkDocComplete(String acptType, Integer prss, Date endDate, Integer submitLimitCnt,
            Integer completeReportCount) {
        int process = prss == null ? -1 : prss.intValue();
        if (process == TotDocProcess.END.ordinal()) {
            return true;
        }
        boolean endPassed = endDate != null && endDate.before(new Date());
        if ("UNLIMIT".equals(acptType)) {
            return endPassed && (process == TotDocProcess.REG.ordinal() || process == TotDocProcess.PRSS.ordinal());
        }
        if ("DEADLINE".equals(acptType)) {
            return endPassed && process == TotDocProcess.PRSS.ordinal();
        }
        if ("SUBMIT_DATE".equals(acptType) || "WRITE_DATE".equals(acptType)) {
            return submitLimitCnt != null && completeReportCount != null
                    && submitLimitCnt.intValue() <= completeReportCount.intValue();
        }
        return false;
    }

}
