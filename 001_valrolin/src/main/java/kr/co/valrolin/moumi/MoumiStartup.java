package kr.co.valrolin.moumi;

import java.sql.Connection;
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
 * (moumi-seed.sql), and the groupware organisation sync when moumi.orgSync is on.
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
			stmt.close();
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

	public void contextDestroyed(ServletContextEvent event) {
		if (orgSynchronizer != null) {
			orgSynchronizer.done();
		}
	}
}
