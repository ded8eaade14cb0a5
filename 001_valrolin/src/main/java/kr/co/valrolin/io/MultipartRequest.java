package kr.co.valrolin.io;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * multipart/form-data 요청 (commons-fileupload).
 * <p>
 * The whole request is parsed in the constructor. Text fields are decoded in the request's
 * character encoding, or EUC-KR (the charset of the pages) when the request names none, so
 * getParameter returns ready Java strings. When the request is larger than maxSize, or is not a
 * multipart request, the constructor throws an IOException carrying commons-fileupload's message
 * (for the size limit: "the request was rejected because its size (N) exceeds the configured
 * maximum (maxSize)").
 */
public class MultipartRequest {

	private static final String DEFAULT_CHARSET = "EUC-KR";

	private final String charset;

	private final Map<String, List<FileItem>> items = new LinkedHashMap<String, List<FileItem>>();

	/**
	 * Files larger than the in-memory threshold are buffered in the system's temporary directory.
	 */
	public MultipartRequest(HttpServletRequest req, int maxSize) throws IOException {
		this(req, null, maxSize);
	}

	/**
	 * No size limit; files larger than the in-memory threshold are buffered in saveDir.
	 */
	public MultipartRequest(HttpServletRequest req, String saveDir) throws IOException {
		this(req, saveDir, -1L);
	}

	/**
	 * @param saveDir directory that buffers large files (made when missing), null for the system's
	 *            temporary directory
	 * @param maxSize largest request size in bytes, -1 for no limit
	 */
	public MultipartRequest(HttpServletRequest req, String saveDir, long maxSize) throws IOException {
		charset = req.getCharacterEncoding() == null ? DEFAULT_CHARSET : req.getCharacterEncoding();

		DiskFileItemFactory factory = new DiskFileItemFactory();
		if (saveDir != null) {
			File dir = new File(saveDir);
			if (!dir.isDirectory() && !dir.mkdirs()) {
				throw new IOException(saveDir + " is not a directory.");
			}
			factory.setRepository(dir);
		}
		ServletFileUpload upload = new ServletFileUpload(factory);
		upload.setSizeMax(maxSize);
		upload.setHeaderEncoding(charset);

		try {
			for (Object o : upload.parseRequest(req)) {
				FileItem item = (FileItem) o;
				List<FileItem> list = items.get(item.getFieldName());
				if (list == null) {
					list = new ArrayList<FileItem>();
					items.put(item.getFieldName(), list);
				}
				list.add(item);
			}
		} catch (FileUploadException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * The first value of the field: the text of a form field, or for a file field the file name
	 * the browser sent (some browsers send the full client path). Null when there is no such field.
	 */
	public String getParameter(String name) {
		List<FileItem> list = items.get(name);
		if (list == null) {
			return null;
		}
		FileItem item = list.get(0);
		if (!item.isFormField()) {
			return item.getName();
		}
		try {
			return item.getString(charset);
		} catch (UnsupportedEncodingException e) {
			return item.getString();
		}
	}

	/**
	 * The uploaded file of the field, or null when the field is missing or is not a file field.
	 */
	public FileItem getFileItem(String name) {
		List<FileItem> list = items.get(name);
		if (list == null) {
			return null;
		}
		for (FileItem item : list) {
			if (!item.isFormField()) {
				return item;
			}
		}
		return null;
	}
}
