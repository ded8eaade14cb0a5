/*
 * Carries one organisation-chart search result: an id and name together with a department id and
 * an upper department id. Each field is set and read as is through a plain setter and getter pair.
 */
package kr.co.valrolin.service.vo;

/**
 * @subject
 * 조직도 검색 결과 (tree.MakeSearchJSon).
 */
public class SearchVO {

    private String id; // ID
    private String name; // 이름
    private String deptId; // 부서 ID
    private String upperDept; // 상위부서 ID

    /**
     * Leaves all four fields null; nothing in this class fills them in.
     */
    public SearchVO() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getUpperDept() {
        return upperDept;
    }

    public void setUpperDept(String upperDept) {
        this.upperDept = upperDept;
    }

}
