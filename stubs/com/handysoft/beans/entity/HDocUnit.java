/*
 * Stand-in for the HandySoft groupware's entity class HDocUnit, written from its only caller,
 * kr.co.valrolin.sync.OrgSynchronizer, which reads it through PMF.get("HANDY"). It holds only
 * what that caller reads or queries.
 */
package com.handysoft.beans.entity;

import javax.jdo.annotations.PersistenceCapable;

/**
 * 그룹웨어 문서 수발신 단위: a user's receiving unit.
 */
@PersistenceCapable
public class HDocUnit extends HandyEntity {

	/** 사용자 ID (queried: userId == currentUserId) */
	private String userId;

	/** 수발신 부서 ID */
	private String relId;

	public HDocUnit() {
	}

	public String getRelId() {
		return relId;
	}
}
