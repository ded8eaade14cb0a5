/*
 * Checks that TransferXml, run over an ExchangeConfig whose attachment and output folders are one
 * temporary directory, writes an EUC-KR pack file. The test pulls every content element out of
 * that file with a regular expression and base64-decodes both its filename attribute and its body.
 * It then checks that the exchange document comes first, followed by each listed attachment that
 * exists on disk, in listed order and byte for byte.
 */
package com.tellazo.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransferXmlTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesThePackWithItsExchangeDocumentAndAttachments() throws Exception {
		File dir = folder.getRoot();
		// The EUC-KR bytes of Korean text and a raw array holding 0xff check that attachment bytes
		// come through the base64 round trip unchanged.
		byte[] a = "첨부 하나".getBytes("EUC-KR");
		byte[] b = new byte[] { 0, 1, 2, (byte) 0xff };
		Files.write(new File(dir, "a.hwp").toPath(), a);
		Files.write(new File(dir, "b.bin").toPath(), b);
		ExchangeConfig config = new ExchangeConfig();
		config.szAttachPath = dir.getPath() + File.separator;
		// Both folders carry a trailing separator, and the pack is read back from dir under
		// getExchangeFilename().
		config.szTransferExchangePath = dir.getPath() + File.separator;
		// c.txt is listed but not there: left out of the pack
		config.szAttachFilenames = "a.hwp;b.bin;c.txt";

		assertTrue(new TransferXml(config).runTransferExchange());

		String xml = new String(Files.readAllBytes(new File(dir, config.getExchangeFilename()).toPath()), "EUC-KR");
		assertTrue(xml.contains("<sender>ADM471000003</sender>"));
		Base64 base64 = new Base64();
		// Group 1 is the content-role, group 2 the base64 filename and group 3 the base64 body;
		// [^<]* holds because base64 text has no markup.
		Matcher m = Pattern.compile("<content content-role=\"(\\w+)\"[^>]*filename=\"([^\"]*)\">([^<]*)</content>").matcher(xml);
		List<String> names = new ArrayList<String>();
		List<byte[]> contents = new ArrayList<byte[]>();
		while (m.find()) {
			// Each entry reads role:decodedName, so a wrong order or a wrong name fails the
			// toString comparison below.
			names.add(m.group(1) + ":" + new String(base64.getDecoderString(m.group(2))));
			contents.add(base64.getDecoderString(m.group(3)));
		}
		assertEquals("[exchange:exchange.xml, attach:a.hwp, attach:b.bin]", names.toString());
		String exchange = new String(contents.get(0), "EUC-KR");
		// The missing c.txt still appears as an ATTACHMENT entry inside the exchange document,
		// although it gets no content element of its own.
		assertTrue(exchange, exchange.contains("<SERVERID>doc471000001</SERVERID>") && exchange.contains("<ATTACHMENT filename=\"c.txt\">"));
		assertTrue(exchange, exchange.contains("<TITLE>연계테스트(20090519-00)</TITLE>"));
		assertArrayEquals(a, contents.get(1));
		assertArrayEquals(b, contents.get(2));
	}
}
