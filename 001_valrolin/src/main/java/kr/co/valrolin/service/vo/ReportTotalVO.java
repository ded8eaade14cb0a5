/*
 * Holds one row of per-document totals: how many targets there are and how many of them reported,
 * overall, for organs and for each department grade. Each value comes in through its setter and
 * goes back out unchanged through its getter. Nothing is computed or checked here; the object only
 * carries the counts.
 */
package kr.co.valrolin.service.vo;

/**
 * @subject
 * 총괄 문서 현황 VO. SQL result class of PrssReportsService.getReportTotalByDocId: targets and
 * submitted reports (PRSS 6) by department grade.
 */
public class ReportTotalVO {

    /**
     * A Long, to match a numeric id column; it stays null until setDocId is called.
     */
    private Long docId; // 문서 ID
    /**
     * The counts are Integer, not int, so a column the query leaves null stays null instead of
     * becoming 0. Unboxing such a getter's result into an int throws a NullPointerException.
     */
    private Integer allCnt; // 전체 대상
    private Integer allOrganCnt; // 대상 기관
    private Integer allGrade1Cnt; // 대상 1등급
    private Integer allGrade2Cnt; // 대상 2등급
    private Integer allGrade3Cnt; // 대상 3등급
    private Integer allGrade4Cnt; // 대상 4등급
    private Integer allGrade5Cnt; // 대상 5등급 이상
    /**
     * The submitted counts pair up one for one with the target counts: totReportCnt with allCnt,
     * organReportCnt with allOrganCnt, and each gradeNReportCnt with allGradeNCnt. This keeps a
     * group's target and submitted figures side by side.
     */
    private Integer totReportCnt; // 전체 제출
    private Integer organReportCnt; // 기관 제출
    private Integer grade1ReportCnt; // 1등급 제출
    private Integer grade2ReportCnt; // 2등급 제출
    private Integer grade3ReportCnt; // 3등급 제출
    private Integer grade4ReportCnt; // 4등급 제출
    private Integer grade5ReportCnt; // 5등급 이상 제출

    /**
     * Leaves every field null until its setter is called.
     */
    public ReportTotalVO() {
    }

    public Long getDocId() {
        return docId;
    }

    /**
     * Setters store the value as given, with no check that a submitted count stays at or below its
     * target count.
     */
    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public Integer getAllCnt() {
        return allCnt;
    }

    public void setAllCnt(Integer allCnt) {
        this.allCnt = allCnt;
    }

    public Integer getAllOrganCnt() {
        return allOrganCnt;
    }

    public void setAllOrganCnt(Integer allOrganCnt) {
        this.allOrganCnt = allOrganCnt;
    }

    public Integer getAllGrade1Cnt() {
        return allGrade1Cnt;
    }

    public void setAllGrade1Cnt(Integer allGrade1Cnt) {
        this.allGrade1Cnt = allGrade1Cnt;
    }

    public Integer getAllGrade2Cnt() {
        return allGrade2Cnt;
    }

    public void setAllGrade2Cnt(Integer allGrade2Cnt) {
        this.allGrade2Cnt = allGrade2Cnt;
    }

    public Integer getAllGrade3Cnt() {
        return allGrade3Cnt;
    }

    public void setAllGrade3Cnt(Integer allGrade3Cnt) {
        this.allGrade3Cnt = allGrade3Cnt;
    }

    public Integer getAllGrade4Cnt() {
        return allGrade4Cnt;
    }

    public void setAllGrade4Cnt(Integer allGrade4Cnt) {
        this.allGrade4Cnt = allGrade4Cnt;
    }

    public Integer getAllGrade5Cnt() {
        return allGrade5Cnt;
    }

    public void setAllGrade5Cnt(Integer allGrade5Cnt) {
        this.allGrade5Cnt = allGrade5Cnt;
    }

    public Integer getTotReportCnt() {
        return totReportCnt;
    }

    public void setTotReportCnt(Integer totReportCnt) {
        this.totReportCnt = totReportCnt;
    }

    public Integer getOrganReportCnt() {
        return organReportCnt;
    }

    public void setOrganReportCnt(Integer organReportCnt) {
        this.organReportCnt = organReportCnt;
    }

    public Integer getGrade1ReportCnt() {
        return grade1ReportCnt;
    }

    public void setGrade1ReportCnt(Integer grade1ReportCnt) {
        this.grade1ReportCnt = grade1ReportCnt;
    }

    public Integer getGrade2ReportCnt() {
        return grade2ReportCnt;
    }

    public void setGrade2ReportCnt(Integer grade2ReportCnt) {
        this.grade2ReportCnt = grade2ReportCnt;
    }

    public Integer getGrade3ReportCnt() {
        return grade3ReportCnt;
    }

    public void setGrade3ReportCnt(Integer grade3ReportCnt) {
        this.grade3ReportCnt = grade3ReportCnt;
    }

    public Integer getGrade4ReportCnt() {
        return grade4ReportCnt;
    }

    public void setGrade4ReportCnt(Integer grade4ReportCnt) {
        this.grade4ReportCnt = grade4ReportCnt;
    }

    public Integer getGrade5ReportCnt() {
        return grade5ReportCnt;
    }

    public void setGrade5ReportCnt(Integer grade5ReportCnt) {
        this.grade5ReportCnt = grade5ReportCnt;
    }

}
