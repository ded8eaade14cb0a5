package kr.co.valrolin.db;

/**
 * Marks a JDBC call that still needs to be moved to JDO; DBManager.setStatment throws it for a
 * Boolean parameter, with the parameter index and the SQL in the message.
 */
public class FixMeJDOException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FixMeJDOException(String message) {
		super(message);
	}
}
