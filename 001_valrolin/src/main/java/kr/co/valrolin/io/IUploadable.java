package kr.co.valrolin.io;

import java.util.List;
import java.util.Map;

/**
 * An entity that keeps attached files inside itself: file name -> file content.
 */
public interface IUploadable {

	Map<String, List<Byte>> getAttachments();

	void addAttachment(String key, List<Byte> value);

	/**
	 * @return the removed content, or null when there was no attachment of that name
	 */
	List<Byte> removeAttachment(String key);
}
