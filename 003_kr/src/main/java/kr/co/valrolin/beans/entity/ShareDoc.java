package kr.co.valrolin.beans.entity;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

/**
 * A document or report shared with a user (MOUMI_SHARE_DOC). docId is a TotDoc id when
 * docReportType is "D" and a TotReport id when it is "R"; regId is the user who shared it. A
 * withdrawn share stays with delYn "Y".
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class ShareDoc extends LongEntity {

	private static final long serialVersionUID = 5580934270195473851L;

	@Persistent
	private Long docId;

	@Persistent
	private String userId;

	@Persistent
	private String regId;

	@Persistent
	private String docReportType;

	@Persistent
	private String delYn;

	public ShareDoc() {
		super();
	}

	public void setDocId(Long docId) {
		this.docId = docId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setRegId(String regId) {
		this.regId = regId;
	}

	public void setDocReportType(String docReportType) {
		this.docReportType = docReportType;
	}

	public void setDelYn(String delYn) {
		this.delYn = delYn;
	}
}
