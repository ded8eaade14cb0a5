/*
 * Stand-in for the HandySoft groupware's entity class HUserDept, written from its only caller,
 * kr.co.valrolin.sync.OrgSynchronizer, which reads it through PMF.get("HANDY"). It holds only
 * what that caller reads or queries.
 */
package com.handysoft.beans.entity;

import javax.jdo.annotations.PersistenceCapable;

/**
 * 그룹웨어 사용자 그룹의 부서.
 */
@PersistenceCapable
public class HUserDept extends HandyEntity {

	/** 부서 ID */
	private String deptId;

	/** 그룹 ID */
	private String partId;

	/** 부서명 */
	private String name;

	public HUserDept() {
	}

	public String getDeptId() {
		return deptId;
	}

	public String getPartId() {
		return partId;
	}

	public String getName() {
		return name;
	}
}
