/*
 * Holds the values for one exchange package as public fields that callers set directly. The
 * constructor fills in sample sender, receiver and title values, the current time as a 14-digit
 * stamp and a random five-digit suffix. getExchangeFilename and getDate derive the package file
 * name and a formatted date from those fields. saAttachFilename is split from szAttachFilenames
 * only in the constructor, so a caller that changes the list must split it again.
 */
package com.tellazo.transfer;

import com.tellazo.lib.DateUtil;
import com.tellazo.lib.Util;

import java.util.Random;

/**
 * 연계XML 설정 클래스
 */

public class ExchangeConfig {
	public String szSenderUserID = "";
	public String szReceiverUserID = "";
	public String szSender = "";
	public String szReceiver = "";
	public String szDateTime = "";
	public String szRandom = "";
	
	public String szTitle = "";
	public String szAttachNum = "";
	public String szDocType = ""; 
			
	public String szSenderEmail = "";
	public String szSenderOrgname = "";
	public String szSenderSystemname = "";
	public String szAdministrativeNum = "";
	public String szContentFilename = "";

	public String szAttachPath = "";			//첨부파일 물리적위치
	public String szAttachFilenames = "";		//첨부파일 목록
	protected String[] saAttachFilename = null;
	public String szTransferExchangePath = "";	//연계XML 저장경로

	public ExchangeConfig() {
		Random random = new Random();
		// nextInt(99999) gives 0 to 99998; the loop pads the result to five digits, so 42 becomes
		// 00042.
		String szRandom = Integer.toString(random.nextInt(99999) + 0);
		String szRandomZeroAdd = szRandom;
		// 5자리가 되도록 앞에 0을 채움
		for(int i = 5; i > szRandom.length(); i--)
			szRandomZeroAdd = new StringBuffer().append("0").append(szRandomZeroAdd).toString();

		szSenderUserID = "sampleuser";
		szReceiverUserID = "sampleuser";
		szSender = "ADM471000003";
		szReceiver = "doc471000001";
		szDateTime = new DateUtil().getDate("yyyymmddhh24miss");
		this.szRandom = szRandomZeroAdd;
		szTitle = "연계테스트(20090519-00)";
		szAttachNum = "1";
		szDocType = "send";
		szSenderEmail = "";
		szSenderOrgname = "테스트과";
		szSenderSystemname = "집계시스템";
		szAdministrativeNum = "[집계시스템]테스트";
		szContentFilename = "exchange.xml";

		saAttachFilename = Util.explode(szAttachFilenames, ";");
		szTransferExchangePath = "";
	}

	/** 연계XML화일명 */
	public String getExchangeFilename() {
		// Joins sender user id, sender, receiver, stamp and random suffix with no separators, then
		// adds .xml.
		return (
			new StringBuffer()
				.append(szSenderUserID).append(szSender).append(szReceiver)
				.append(szDateTime).append(szRandom).append(".xml").toString()
		);
	}

	/** 연계일시 (yyyy-mm-dd hh24:mi:ss) */
	public String getDate() {
		// A 14-digit stamp is sliced as 4-2-2-2-2-2; anything else goes through DateUtil, where
		// missing parts take the current time.
		if (szDateTime != null && szDateTime.matches("\\d{14}"))
			return szDateTime.substring(0, 4) + "-" + szDateTime.substring(4, 6) + "-" + szDateTime.substring(6, 8)
				+ " " + szDateTime.substring(8, 10) + ":" + szDateTime.substring(10, 12) + ":" + szDateTime.substring(12, 14);
		return new DateUtil(szDateTime).getDate("yyyy-mm-dd hh24:mi:ss");
	}

	public boolean runExchangeTransfer() {
		return false;
	}
}
