/*
 * Stand-in for the HandySoft groupware's entity class HUser, written from its only caller,
 * kr.co.valrolin.sync.OrgSynchronizer, which reads it through PMF.get("HANDY"). It holds only
 * what that caller reads or queries.
 */
package com.handysoft.beans.entity;

import javax.jdo.annotations.PersistenceCapable;

/**
 * 그룹웨어 사용자.
 */
@PersistenceCapable
public class HUser extends HandyEntity {

	/** 사용자명 */
	private String name;

	/** 소속 부서 ID */
	private String mDept;

	public HUser() {
	}

	public String getName() {
		return name;
	}

	public String getmDept() {
		return mDept;
	}
}
