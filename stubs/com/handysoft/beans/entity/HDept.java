/*
 * Stand-in for the HandySoft groupware's entity class HDept, written from its only caller,
 * kr.co.valrolin.sync.OrgSynchronizer, which reads it through PMF.get("HANDY"). It holds only
 * what that caller reads or queries.
 */
package com.handysoft.beans.entity;

import javax.jdo.annotations.PersistenceCapable;

/**
 * 그룹웨어 부서.
 */
@PersistenceCapable
public class HDept extends HandyEntity {

	/** 부서명 */
	private String name;

	/** 부서 코드 */
	private String passcode;

	public HDept() {
	}

	public String getName() {
		return name;
	}

	public String getPasscode() {
		return passcode;
	}
}
