/*
 * Stand-in for the HandySoft groupware's entity class HUserPart, written from its only caller,
 * kr.co.valrolin.sync.OrgSynchronizer, which reads it through PMF.get("HANDY"). It holds only
 * what that caller reads or queries.
 */
package com.handysoft.beans.entity;

import javax.jdo.annotations.PersistenceCapable;

/**
 * 그룹웨어 사용자 그룹.
 */
@PersistenceCapable
public class HUserPart extends HandyEntity {

	/** 그룹명 */
	private String name;

	/** 설명 */
	private String des;

	/** 그룹 관리자 ID */
	private String userId;

	public HUserPart() {
	}

	public String getName() {
		return name;
	}

	public String getDes() {
		return des;
	}

	public String getUserId() {
		return userId;
	}
}
