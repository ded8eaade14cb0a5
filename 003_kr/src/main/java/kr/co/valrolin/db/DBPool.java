package kr.co.valrolin.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import kr.co.valrolin.moumi.MoumiConfig;

/**
 * Hands out JDBC connections to the Moumi database, the same datastore that JDO uses
 * (moumi-pmf.properties), and closes what its subclasses opened.
 */
public class DBPool {

	/**
	 * The datastore settings (javax.jdo.option.Connection*) the connections are made from.
	 */
	protected Properties getDataSourceProperties() {
		return MoumiConfig.getPmfProperties("");
	}

	public Connection getConnection() throws SQLException {
		Properties props = getDataSourceProperties();
		try {
			Class.forName(props.getProperty("javax.jdo.option.ConnectionDriverName"));
		} catch (ClassNotFoundException e) {
			throw new SQLException(e.toString());
		}
		return DriverManager.getConnection(props.getProperty("javax.jdo.option.ConnectionURL"),
				props.getProperty("javax.jdo.option.ConnectionUserName"),
				props.getProperty("javax.jdo.option.ConnectionPassword", ""));
	}

	public void close(ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException e) {
			// already closed
		}
	}

	public void close(Statement stmt) {
		try {
			if (stmt != null) {
				stmt.close();
			}
		} catch (SQLException e) {
			// already closed
		}
	}

	public void close(Connection con) {
		try {
			if (con != null) {
				con.close();
			}
		} catch (SQLException e) {
			// already closed
		}
	}
}
