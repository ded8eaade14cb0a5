package kr.co.valrolin.service.vo;

/**
 * @subject
 * 부서 정보 VO. SQL result class of "SELECT nvl(grade,0) grade, organ, upper_dept upperDept
 * FROM MOUMI_DEPT".
 */
public class DeptVO {

    private Integer grade; // 등급
    private String organ; // 기관 ID
    private String upperDept; // 상위부서 ID

    public DeptVO() {
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public String getOrgan() {
        return organ;
    }

    public void setOrgan(String organ) {
        this.organ = organ;
    }

    public String getUpperDept() {
        return upperDept;
    }

    public void setUpperDept(String upperDept) {
        this.upperDept = upperDept;
    }

}
