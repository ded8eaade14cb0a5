package standin.oracle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

/**
 * A stand-in for Oracle's database, on H2: a JDBC driver for URLs {@code jdbc:oracle-h2:<rest>}
 * that opens {@code jdbc:h2:<rest>} (used with {@code MODE=Oracle}) and hands every call on to H2.
 * It does only what Oracle does and H2 doesn't:
 * <ul>
 * <li>integral numbers come back from {@code getObject} as {@link BigDecimal}, as Oracle's NUMBER
 * does (the code casts {@code COUNT(*)} and the like to BigDecimal);</li>
 * <li>the {@code (+)} outer joins in the given SQL are turned into LEFT JOINs before H2 sees them
 * ({@link OuterJoins});</li>
 * <li>the Oracle forms of MERGE that H2 refuses are written in H2's ({@link Merges});</li>
 * <li>{@code dbms_lob.substr(...)} is written as a call of H2 alias {@code DBMS_LOB_SUBSTR}
 * ({@link LobFunctions});</li>
 * <li>a parenthesized subquery that names two columns alike gets the later ones aliased
 * ({@link DerivedColumns});</li>
 * <li>an empty string bound to a parameter is bound as NULL, as Oracle takes it (H2 does so only
 * for the literal {@code ''}).</li>
 * </ul>
 * The database functions of the product ({@code sp_cm_enc_fu}, {@code sp_cm_dec_fu}) are in
 * {@link CryptoFunctions}.
 */
public class H2OracleDriver implements Driver {

	public static final String PREFIX = "jdbc:oracle-h2:";

	static {
		try {
			DriverManager.registerDriver(new H2OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Methods whose first argument, when a String, is SQL. */
	private static final Set<String> TAKES_SQL = new HashSet<String>(Arrays.asList("prepareStatement", "prepareCall",
			"nativeSQL", "execute", "executeQuery", "executeUpdate", "executeLargeUpdate", "addBatch"));

	/** What is handed out wrapped, so that the above holds for all that comes from it. */
	private static final Set<Class<?>> WRAPPED = new HashSet<Class<?>>(Arrays.<Class<?>>asList(Statement.class,
			PreparedStatement.class, CallableStatement.class, ResultSet.class, DatabaseMetaData.class));

	private final Driver h2 = new org.h2.Driver();

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Connection connection = h2.connect("jdbc:h2:" + url.substring(PREFIX.length()), info);
		return connection == null ? null : (Connection) wrap(Connection.class, connection, null);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return h2.getPropertyInfo("jdbc:h2:" + url.substring(PREFIX.length()), info);
	}

	public int getMajorVersion() {
		return h2.getMajorVersion();
	}

	public int getMinorVersion() {
		return h2.getMinorVersion();
	}

	public boolean jdbcCompliant() {
		return h2.jdbcCompliant();
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	/** H2's object behind the given interface; connection is the wrapped connection it belongs to. */
	private static Object wrap(Class<?> type, Object target, Object connection) {
		Handler handler = new Handler(target, connection);
		Object proxy = Proxy.newProxyInstance(H2OracleDriver.class.getClassLoader(), new Class<?>[] { type }, handler);
		if (connection == null) {
			handler.connection = proxy;
		}
		return proxy;
	}

	private static final class Handler implements InvocationHandler {
		private final Object target;
		private Object connection;

		Handler(Object target, Object connection) {
			this.target = target;
			this.connection = connection;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			if (name.equals("equals") && args != null && args.length == 1) {
				return proxy == args[0];
			}
			if (args != null && args.length > 1 && "".equals(args[1]) && (name.equals("setString") || name.equals("setObject"))) {
				args[1] = null;	// Oracle takes an empty string for NULL, bound ones too
			}
			if (args != null && args.length > 0 && args[0] instanceof String && TAKES_SQL.contains(name)) {
				args[0] = DerivedColumns.rewrite(LobFunctions.rewrite(Merges.rewrite(OuterJoins.rewrite((String) args[0]))));
			}
			Object result;
			try {
				result = method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			if (name.equals("getObject") && args.length == 1) {
				return toNumber(result);
			}
			Class<?> type = method.getReturnType();
			if (type == Connection.class && result != null) {
				return connection;
			}
			if (WRAPPED.contains(type) && result != null) {
				return wrap(type, result, connection);
			}
			return result;
		}
	}

	/** Oracle's NUMBER comes back as BigDecimal, whatever its scale. */
	private static Object toNumber(Object value) {
		if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
			return BigDecimal.valueOf(((Number) value).longValue());
		}
		if (value instanceof BigInteger) {
			return new BigDecimal((BigInteger) value);
		}
		return value;
	}
}
