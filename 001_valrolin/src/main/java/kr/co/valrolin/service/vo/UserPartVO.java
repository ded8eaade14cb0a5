/*
 * Holds one row of a user-group list as a mutable bean: each value goes in through a setter and
 * comes out through a getter, unchecked and unconverted. handyId, des, modDate and rowNo have
 * setters only, so they cannot be read back here.
 */
package kr.co.valrolin.service.vo;

import java.util.Date;

/**
 * @subject
 * 사용자 그룹 VO. SQL result class of UserPartService's group lists.
 */
public class UserPartVO {

    private String id; // 그룹 ID
    private String handyId; // 그룹웨어 그룹 ID
    private String userId; // 그룹 관리자 ID
    private String name; // 그룹명
    private Date regDate; // 등록일
    private String des; // 설명
    private String useYn; // 사용 여부
    private Date modDate; // 수정일
    private String userName; // 관리자 이름
    private String deptName; // 관리자 부서명
    private Long rowNo; // 행번호
    /**
     * An Integer rather than an int, so it stays null when no value is set instead of reading as
     * 0.
     */
    private Integer groupCount; // 그룹의 부서 수 + 사용자 수

    /**
     * Leaves every field null; an object is filled only by the setters called after it.
     */
    public UserPartVO() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHandyId(String handyId) {
        this.handyId = handyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored Date itself, so a caller that changes it changes this object too.
     */
    public Date getRegDate() {
        return regDate;
    }

    public void setRegDate(Date regDate) {
        this.regDate = regDate;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUseYn() {
        return useYn;
    }

    public void setUseYn(String useYn) {
        this.useYn = useYn;
    }

    public void setModDate(Date modDate) {
        this.modDate = modDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setRowNo(Long rowNo) {
        this.rowNo = rowNo;
    }

    public Integer getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(Integer groupCount) {
        this.groupCount = groupCount;
    }

}
