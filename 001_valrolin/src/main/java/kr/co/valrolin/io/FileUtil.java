package kr.co.valrolin.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

import kr.co.valrolin.moumi.MoumiConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 첨부파일 처리.
 * <p>
 * The upload servlets (board.HttpFileUpload, HttpFileUpload_1) write each uploaded file under a
 * server file name made by getName into MoumiConfig.getFileDirectory(), and the page sends the
 * server file names back to the save servlets as one comma-separated list (svrFilenames).
 * putInFiles takes those staged files into the entity, keyed by their server file name;
 * delUpFiles removes the staged files.
 */
public class FileUtil {

	private static final Logger LOG = LoggerFactory.getLogger(FileUtil.class);

	/** Separator of the names in svrFilenames (the upload servlets replace ',' in file names by '_'). */
	private static final String SEPARATOR = ",";

	private FileUtil() {
	}

	/**
	 * 서버에 저장할 파일명: the user's file name with "_" + the current time in milliseconds + "_" +
	 * suffix put before the extension, e.g. ("report.hwp", "42") gives "report_1700000000000_42.hwp".
	 */
	public static String getName(String usrFilename, String suffix) {
		int dot = usrFilename.lastIndexOf('.');
		String base = dot < 0 ? usrFilename : usrFilename.substring(0, dot);
		String ext = dot < 0 ? "" : usrFilename.substring(dot);
		return base + "_" + System.currentTimeMillis() + "_" + suffix + ext;
	}

	/**
	 * 업로드된 파일들을 첨부로 넣는다. Each staged file named in svrFilenames is added to target under
	 * its server file name. A name without a staged file (an attachment saved earlier) is skipped.
	 * When target is persistent and its PersistenceManager has no active transaction (the caller
	 * committed already), the change is made in a transaction of its own.
	 */
	public static void putInFiles(String svrFilenames, IUploadable target) throws IOException {
		List<String> names = split(svrFilenames);
		if (names.isEmpty()) {
			return;
		}
		PersistenceManager pm = JDOHelper.getPersistenceManager(target);
		Transaction tx = null;
		if (pm != null && !pm.currentTransaction().isActive()) {
			tx = pm.currentTransaction();
		}
		try {
			if (tx != null) {
				tx.begin();
			}
			for (String name : names) {
				File file = new File(MoumiConfig.getFileDirectory(), name);
				if (!file.isFile()) {
					LOG.debug("no uploaded file {}", file);
					continue;
				}
				byte[] content = Files.readAllBytes(file.toPath());
				List<Byte> data = new ArrayList<Byte>(content.length);
				for (byte b : content) {
					data.add(b);
				}
				target.addAttachment(name, data);
			}
			if (tx != null) {
				tx.commit();
			}
		} finally {
			if (tx != null && tx.isActive()) {
				tx.rollback();
			}
		}
	}

	/**
	 * 업로드된 파일들을 지운다: deletes the staged files named in svrFilenames. What target holds is
	 * not changed; callers call this once the files are in target (or are not wanted).
	 */
	public static void delUpFiles(String svrFilenames, IUploadable target) {
		for (String name : split(svrFilenames)) {
			File file = new File(MoumiConfig.getFileDirectory(), name);
			if (file.isFile() && !file.delete()) {
				LOG.warn("{} delete failed.", file);
			}
		}
	}

	/**
	 * The names of a comma-separated list, blanks and names with a directory part dropped.
	 */
	private static List<String> split(String svrFilenames) {
		List<String> names = new ArrayList<String>();
		if (svrFilenames == null) {
			return names;
		}
		for (String name : svrFilenames.split(SEPARATOR)) {
			name = name.trim();
			if (name.length() == 0) {
				continue;
			}
			if (!new File(name).getName().equals(name) || "..".equals(name)) {
				LOG.debug("not a plain file name {}", name);
				continue;
			}
			names.add(name);
		}
		return names;
	}
}
