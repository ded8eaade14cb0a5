/*
 * Stand-in for the HandySoft groupware's entity class HUserUser, written from its only caller,
 * kr.co.valrolin.sync.OrgSynchronizer, which reads it through PMF.get("HANDY"). It holds only
 * what that caller reads or queries.
 */
package com.handysoft.beans.entity;

import javax.jdo.annotations.PersistenceCapable;

/**
 * 그룹웨어 사용자 그룹의 사용자.
 */
@PersistenceCapable
public class HUserUser extends HandyEntity {

	/** 사용자 ID */
	private String userId;

	/** 그룹 ID */
	private String partId;

	/** 사용자명 */
	private String name;

	public HUserUser() {
	}

	public String getUserId() {
		return userId;
	}

	public String getPartId() {
		return partId;
	}

	public String getName() {
		return name;
	}
}
