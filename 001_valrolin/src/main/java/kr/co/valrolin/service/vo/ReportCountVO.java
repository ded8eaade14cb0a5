package kr.co.valrolin.service.vo;

/**
 * @subject
 * 진행 현황 건수 VO. SQL result class of PrssReportsService.getReportCountByDocId; the sums are
 * null when no report matches.
 */
public class ReportCountVO {

    private Long docId; // 문서 ID
    private Integer allCount; // 전체
    private Integer sendCount; // 제출
    private Integer notCount; // 미제출
    private Integer noteCount; // 통보

    public ReportCountVO() {
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public Integer getAllCount() {
        return allCount;
    }

    public void setAllCount(Integer allCount) {
        this.allCount = allCount;
    }

    public Integer getSendCount() {
        return sendCount;
    }

    public void setSendCount(Integer sendCount) {
        this.sendCount = sendCount;
    }

    public Integer getNotCount() {
        return notCount;
    }

    public void setNotCount(Integer notCount) {
        this.notCount = notCount;
    }

    public Integer getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(Integer noteCount) {
        this.noteCount = noteCount;
    }

}
