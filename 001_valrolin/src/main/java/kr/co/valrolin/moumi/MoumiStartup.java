package kr.co.valrolin.moumi;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.entity.util.SchemaOrganizer;
import kr.co.valrolin.db.DBPool;
import kr.co.valrolin.sync.OrgSynchronizer;

/**
 * What the program leaves to start-up, once: the entity tables and the board categories
 * (SchemaOrganizer), the SQL the entities don't make (moumi-schema.sql), the first data
 * (moumi-seed.sql), the stand-in of the groupware's HR views (moumi-gwinter.sql), the stand-in of
 * the HR database of MultiCheck (hr-standin.sql), and the groupware organisation sync when
 * moumi.orgSync is on.
 */
public class MoumiStartup implements ServletContextListener {

	private OrgSynchronizer orgSynchronizer;

	public void contextInitialized(ServletContextEvent event) {
		SchemaOrganizer organizer = new SchemaOrganizer(PMF.get());
		organizer.validateSchema();
		organizer.validateCategories();
		DBPool pool = new DBPool();
		Connection con = null;
		try {
			con = pool.getConnection();
			Statement stmt = con.createStatement();
			stmt.execute("RUNSCRIPT FROM 'classpath:/moumi-schema.sql'");
			stmt.execute("RUNSCRIPT FROM 'classpath:/moumi-seed.sql'");
			stmt.execute("RUNSCRIPT FROM 'classpath:/moumi-gwinter.sql'");
			stmt.close();
			loadHrStandin();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		} finally {
			pool.close(con);
		}
		if (Boolean.parseBoolean(MoumiConfig.getInitParameter("moumi.orgSync"))) {
			orgSynchronizer = new OrgSynchronizer();
			orgSynchronizer.setDaemon(true);
			orgSynchronizer.start();
		}
	}

	/**
	 * The stand-in of the HR database MultiCheck reads: the tables and rows of hr-standin.sql at the
	 * connection of the file named by moumi.hr.connectionFile ("url,user,password").
	 */
	private static void loadHrStandin() throws SQLException {
		String[] hr;
		try {
			File file = new File(MoumiConfig.getInitParameter("moumi.hr.connectionFile"));
			hr = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").split(",");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Connection con = DriverManager.getConnection(hr[0], hr[1], hr[2]);
		try {
			con.createStatement().execute("RUNSCRIPT FROM 'classpath:/hr-standin.sql'");
		} finally {
			con.close();
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
		if (orgSynchronizer != null) {
			orgSynchronizer.done();
		}
	}
}
