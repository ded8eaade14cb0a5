package kr.co.valrolin.service.vo;

/**
 * @subject
 * 코드/이름 쌍 VO (LOV). SQL result class: the query selects the key AS value and the
 * label AS code.
 */
public class CodeVO {

    private String value; // 코드값 (ID)
    private String code; // 표시명 (NAME)

    public CodeVO() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
