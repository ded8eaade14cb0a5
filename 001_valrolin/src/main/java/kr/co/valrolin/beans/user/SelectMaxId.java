/*
 * Looks up the largest ID recorded in MOUMI_REPOADM for one report id when constructed, and keeps
 * it for getMaxId. The constructor runs the query, reads the first column of each returned row
 * into MAXID, and closes the connection, statement and result set in its finally block.
 */
package kr.co.valrolin.beans.user;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectMaxId extends DBManager{
	private List<String> recogid;
	private ResultSet rs = null;
	private static final Logger LOG = LoggerFactory.getLogger(SelectMaxId.class);

	private String ID[]=null;
	private String RECOG[]=null;
	private String RECOG_NUM[]=null;
	private String RECOG_USER_ID[]=null;
	private String REPORT_ID[]=null;
	private String RECOGFLAG[]=null;
	private Long MAXID=null;
	
	public SelectMaxId (Long strReportID) {

		StringBuilder sql = new StringBuilder(250);

		int count = 0;
		try {
			sql.append("SELECT MAX(ID) FROM MOUMI_REPOADM WHERE REPORT_ID = '"+strReportID+"' ");

            rs=this.execQuery(sql, new Object[0]);
			
			// When execQuery returns null, MAXID stays null.
			if(rs == null){
				return;
			}

			rs.last();
			count = rs.getRow();
			rs.beforeFirst();

			
			int i=0;
			while(rs.next()){
				// MAX over no matching rows still returns one row holding SQL NULL, and getLong
				// maps NULL to 0, so a report with no rows yields 0.
				MAXID=rs.getLong(1);
				++i;
			}
		} catch(SQLException sqlEx){
            LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
                sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
            throw new RuntimeException(sqlEx);
        } catch(Exception ex){
            throw new RuntimeException(ex);
        } finally {
            try { if (con!= null) con.close(); } catch(SQLException ex) { ex.printStackTrace(); }
            try { if (stmt != null) stmt.close(); } catch(SQLException ex) { ex.printStackTrace(); }
            try { if (rs != null) rs.close(); } catch(SQLException ex) { ex.printStackTrace(); }
        }
	}
	
	public Long getMaxId() {

		return MAXID;

	}
	
}
