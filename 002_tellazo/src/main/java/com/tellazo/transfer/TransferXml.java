/*
 * Builds a pack XML document from an ExchangeConfig and writes it to a file. runTransferExchange
 * calls documentXML, which writes the header from the config fields, embeds the output of
 * exchangeXML as one Base64 block, and appends attachXML's Base64 content for each attachment
 * file. Every constructor sets saAttachFilename from szAttachFilenames, and the build relies on it
 * for the attachment list and count. Org name, system name and file names in the pack are Base64
 * of their EUC-KR bytes; the other values go in as they are.
 */
package com.tellazo.transfer;

import com.tellazo.lib.Util;

/**
 * 연계XML을 생성하기 위한 클래스
 */

public class TransferXml {
	ExchangeConfig exchangeConfig = null;
	/**
	 * MIME encoder with 76-character lines, so encoded content spans several lines in the
	 * document.
	 */
	Base64 base64 = new Base64();

	public TransferXml() {
		exchangeConfig = new ExchangeConfig();
	}

	public TransferXml(ExchangeConfig exchangeConfig) {
		this.exchangeConfig = exchangeConfig;
		// Re-split here because ExchangeConfig's constructor splits the list before callers can
		// set it.
		this.exchangeConfig.saAttachFilename = Util.explode(exchangeConfig.szAttachFilenames, ";");
	}

	public TransferXml(String szSenderUserID, String szReceiverUserID, 
		String szDateTime, String szRandom, String szSenderOrgname, String szSenderSystemname,
		String szAdministrativeNum, String szAttachPath, String szAttachFilenames,
		String szTransferExchangePath) {
		// Starts from the sample defaults; sender and receiver server ids, title, document type
		// and content filename are not overridden here.
		exchangeConfig = new ExchangeConfig();
		exchangeConfig.szSenderUserID = szSenderUserID;
		exchangeConfig.szReceiverUserID = szReceiverUserID;
		exchangeConfig.szDateTime = szDateTime;
		exchangeConfig.szRandom = szRandom;
		exchangeConfig.szSenderOrgname = szSenderOrgname;
		exchangeConfig.szSenderSystemname = szSenderSystemname;
		exchangeConfig.szAdministrativeNum = szAdministrativeNum;
		exchangeConfig.szSenderUserID = szSenderUserID;
		exchangeConfig.szAttachPath = szAttachPath;
		exchangeConfig.szAttachFilenames = szAttachFilenames;
		exchangeConfig.szTransferExchangePath = szTransferExchangePath;
		exchangeConfig.saAttachFilename = Util.explode(szAttachFilenames, ";");
	}

	/**
	* 연계XML 생성및 저장
	*/
	public boolean runTransferExchange() {
		// Path and filename are concatenated directly, so szTransferExchangePath needs its
		// trailing separator; the result of Util.fileWrite is returned as is.
		StringBuffer stringBuffer = documentXML();
		return (
			Util.fileWrite(
				new StringBuffer().append(exchangeConfig.szTransferExchangePath)
					.append(exchangeConfig.getExchangeFilename()).toString(),
					stringBuffer.toString()
			)
		);
	}

	/**
	* 연계XML 생성
	* @return 연계문서
	*/
	private StringBuffer documentXML() {
		StringBuffer stringBuffer = new StringBuffer();
		// Every line ends in a newline plus three spaces, which indent the start of the next line.
		stringBuffer.append("<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n   ");
		stringBuffer.append("<!DOCTYPE pack SYSTEM \"pack.dtd\">\n   ");
		stringBuffer.append(new StringBuffer().append("<pack filename=\"")
			.append(exchangeConfig.getExchangeFilename()).append("\">\n   ").toString());
		stringBuffer.append("    <header>\n   ");
		stringBuffer.append(new StringBuffer().append("        <type doc-type=\"")
			.append(exchangeConfig.szDocType).append("\"/>\n   ").toString());
		// getDate turns the 14-digit stamp into yyyy-mm-dd hh24:mi:ss; exchangeXML writes the same
		// value.
		stringBuffer.append(new StringBuffer().append("        <date>")
			.append(exchangeConfig.getDate()).append("</date>\n   ").toString());
		stringBuffer.append(new StringBuffer().append("        <sender>")
			.append(exchangeConfig.szSender).append("</sender>\n   ").toString());
		stringBuffer.append(new StringBuffer().append("        <receiver>")
			.append(exchangeConfig.szReceiver).append("</receiver>\n   ").toString());
		stringBuffer.append(new StringBuffer().append("        <sender_userid>")
			.append(exchangeConfig.szSenderUserID).append("</sender_userid>\n   ").toString());
		stringBuffer.append(new StringBuffer().append("        <receiver_userid>")
			.append(exchangeConfig.szReceiverUserID).append("</receiver_userid>\n   ").toString());
		stringBuffer.append(new StringBuffer().append("        <sender_email>")
			.append(exchangeConfig.szSenderEmail).append("</sender_email>\n   ").toString());
		stringBuffer.append(new StringBuffer().append("        <sender_orgname>")
			.append(base64.getEncoderString(exchangeConfig.szSenderOrgname)).append("</sender_orgname>\n   ").toString());
		stringBuffer.append(new StringBuffer().append("        <sender_systemname>")
			.append(base64.getEncoderString(exchangeConfig.szSenderSystemname)).append("</sender_systemname>\n   ").toString());
		stringBuffer.append(new StringBuffer().append("        <administrative_num>")
			.append(exchangeConfig.szAdministrativeNum).append("</administrative_num>\n   ").toString());
		stringBuffer.append("    </header>\n   ");
		stringBuffer.append("    <contents>\n   ");
		stringBuffer.append(new StringBuffer().append("        <content content-role=\"exchange\" filename=\"")
			.append(base64.getEncoderString(exchangeConfig.szContentFilename)).append("\">\n   ").toString());
		// The whole inner exchange document is encoded as EUC-KR, then Base64, and placed inside
		// this content element.
		stringBuffer.append(base64.getEncoderString(exchangeXML().toString()));
		stringBuffer.append("        </content>\n   ");
		// Attachments follow the main content inside contents; with no names, nothing is added.
		stringBuffer.append(attachXML().toString());
		stringBuffer.append("    </contents>\n   ");
		stringBuffer.append("</pack>\n   ");

		return stringBuffer;
	}

	/**
	* 첨부파일 정보 XML 생성
	*/
	private StringBuffer attachXML() {
		StringBuffer stringBuffer = new StringBuffer();

		String[] saAttachFilename = exchangeConfig.saAttachFilename;
		if (saAttachFilename == null || !(saAttachFilename.length > 0))
			return stringBuffer;

		byte byteBuffer[] = null;

		for (int i = 0; i < saAttachFilename.length; i++) {
			// Names whose file is missing under szAttachPath are skipped, while ATTACHNUM in
			// exchangeXML counts every listed name.
			if (!Util.fileExists(new StringBuffer().append(exchangeConfig.szAttachPath)
				.append(saAttachFilename[i]).toString()))
				continue;

			stringBuffer.append(new StringBuffer().append("        <content ")
				.append("content-role=\"attach\" content-transfer-encoding=\"base64\"")
				.append(" filename=\"").append(base64.getEncoderString(saAttachFilename[i])).append("\">\n   ").toString());

			// Each file is read whole into memory before encoding.
			byteBuffer = Util.fileReadBytes(
				new StringBuffer().append(exchangeConfig.szAttachPath)
					.append(saAttachFilename[i]).toString());
			stringBuffer.append(base64.getEncoderBytes(byteBuffer));
			stringBuffer.append("        </content>\n   ");
		}

		return stringBuffer;
	}

	/**
	* 연계정보(exchange.xml) 관련 XML 생성
	*/
	private StringBuffer exchangeXML() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<?xml version=\"1.0\" encoding=\"EUC-KR\" ?>")
			.append( "<?xml:stylesheet type=\"text/xsl\"?>\n   ");

		stringBuffer.append("<!DOCTYPE EXCHANGE SYSTEM \"exchange.dtd\">\n   ");
		stringBuffer.append("<EXCHANGE>\n   ");
		stringBuffer.append("     <HEADER>\n   ");
		stringBuffer.append("         <COMMON>\n   ");
		stringBuffer.append("             <SENDER>\n   ");
		stringBuffer.append(new StringBuffer().append("                 <SERVERID>")
			.append(exchangeConfig.szSender).append("</SERVERID>\n   ").toString());
		stringBuffer.append(new StringBuffer().append("                 <USERID>")
			.append(exchangeConfig.szSenderUserID).append("</USERID>\n   ").toString());
		stringBuffer.append("                 <EMAIL></EMAIL>\n   ");
		stringBuffer.append("             </SENDER>\n   ");
		stringBuffer.append("             <RECEIVER>\n   ");
		stringBuffer.append(new StringBuffer().append("                 <SERVERID>")
			.append(exchangeConfig.szReceiver).append("</SERVERID>\n   ").toString());
		stringBuffer.append(new StringBuffer().append("                 <USERID>")
			.append(exchangeConfig.szReceiverUserID).append("</USERID>\n   ").toString());
		stringBuffer.append("                 <EMAIL></EMAIL>\n   ");
		stringBuffer.append("             </RECEIVER>\n   ");
		stringBuffer.append(new StringBuffer().append("             <TITLE>")
			.append(exchangeConfig.szTitle).append("</TITLE>\n   ").toString());
		stringBuffer.append(new StringBuffer().append("             <CREATED_DATE>")
			.append(exchangeConfig.getDate()).append("</CREATED_DATE>\n   ").toString());
		// A null list counts as zero.
		stringBuffer.append(new StringBuffer().append("             <ATTACHNUM>")
			.append(exchangeConfig.saAttachFilename == null ? 0 : exchangeConfig.saAttachFilename.length)
			.append("</ATTACHNUM>\n   ").toString());
		stringBuffer.append(new StringBuffer().append("             <ADMINISTRATIVE_NUM>")
			.append(exchangeConfig.szAdministrativeNum).append("</ADMINISTRATIVE_NUM>\n   ").toString());
		stringBuffer.append("         </COMMON>\n   ");
		stringBuffer.append("         <DIRECTION>\n   ");
		stringBuffer.append("             <TO_DOCUMENT_SYSTEM notification=\"all\">\n   ");
		stringBuffer.append("                 <MODIFICATION_FLAG>\n   ");
		stringBuffer.append("                     <MODIFIABLE modifyflag=\"no\"/>\n   ");
		stringBuffer.append("                 </MODIFICATION_FLAG>\n   ");
		stringBuffer.append("             </TO_DOCUMENT_SYSTEM>\n   ");
		stringBuffer.append("         </DIRECTION>\n   ");
		stringBuffer.append("     </HEADER>\n   ");
		stringBuffer.append("     <BODY>\n   ");
		// The body text is fixed and is the same for every package.
		stringBuffer.append("         <![CDATA[건출물발급신청이 붙임과 같이 접수되어 처리하고자 하오니 결재하여 주시기 바랍니다.]]>\n   ");
		stringBuffer.append("     </BODY>\n   ");
		stringBuffer.append("     <ATTACHMENTS>\n   ");

		String[] saAttachFilename = exchangeConfig.saAttachFilename;
		if (saAttachFilename != null && saAttachFilename.length > 0) {
			// Names here are written as plain text, unlike the Base64 filename attributes in the
			// pack.
			for (int i = 0; i < saAttachFilename.length; i++) {
				stringBuffer.append(new StringBuffer().append("         <ATTACHMENT filename=\"")
					.append(saAttachFilename[i]).append("\"></ATTACHMENT>\n   ").toString());
			}
		}

		stringBuffer.append("     </ATTACHMENTS>\n   ");
		stringBuffer.append("</EXCHANGE>\n   ");

		return stringBuffer;
	}
}
