/*
 * Loads the active users whose system authority is below 6, optionally only those of one
 * department, joined to their department link table and ordered by priority, into four parallel
 * arrays. executeQuery must run first; until then count is 0 and every getter returns null. Each
 * getter hands back a fresh copy of its array, so callers cannot change the stored lists.
 */
package kr.co.valrolin.beans.user;

import java.sql.ResultSet;
import java.sql.SQLException;

import kr.co.valrolin.beans.entity.Emul;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.lang.MString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserList extends DBManager {

    private static final Logger LOG = LoggerFactory.getLogger(UserList.class);
    
	private ResultSet rs = null;
	private int count  = 0;
	/**
	 * Parallel arrays: index i of each holds the same row in priority order, and all of them have
	 * length count.
	 */
	private String[] idList = null;
	private String[] nameList = null;
	private Long[] deptIDList = null;
	private String[] dutyNameList = null;

	public UserList() {}

	public void executeQuery(Long deptID) {
	    StringBuilder sql = new StringBuilder(300);

		try {
            sql.append("select us.id, us.name, em.dept_id, us.duty_name, us.priority from ")
                    .append(MoumiEntity.getTableName(MUser.class)).append(" us, ").append(MoumiEntity.getTableName(Emul.class)).append(" em ")
                    .append("where em.user_id=us.id and us.sys_auth<6 and (us.del_type='0' or us.del_type='N')");

			// A null deptID leaves out the department filter and lists users of every department.
			if( deptID!=null ) {
                sql.append(" and em.dept_id=").append(deptID);
			}

			sql.append(" order by us.priority");

			LOG.debug("userList Query: {}", sql);

			rs = execQuery(sql);
			// A null result leaves count at 0 and the arrays null.
			if(rs==null) return;

			// The statement is scroll-insensitive, so jumping to the last row gives the row count.
			// For example, 25 rows make getRow() return 25, and every array is sized to 25.
			rs.last();
			count = rs.getRow();
			rs.beforeFirst();

			idList = new String[count];
			nameList = new String[count];
			deptIDList = new Long[count];
			dutyNameList = new String[count];

			// The query is run again and read from the first row to fill the arrays.
			rs = execQuery(sql);

			int i=0;
			while(rs.next()) {
				idList[i] = rs.getString(1);
				nameList[i] = rs.getString(2);
				// getLong returns 0 when dept_id is SQL NULL.
				deptIDList[i] = rs.getLong(3);
				dutyNameList[i] = MString.checkNull(rs.getString(4));
				i++;
			}
		} catch(SQLException sqlEx) {
            LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
		    throw new RuntimeException(sqlEx);
		} catch(Exception ex) {
		    throw new RuntimeException(ex);
		} finally {
			close(rs);
			execClose();
		}
	}

	public String[] getIDList() {
		String[] ret = null;

		if(idList!=null) {
			ret = new String[idList.length];
			for(int i=0;i<idList.length;i++) {
				ret[i] = idList[i];
			}
		}
		return ret;
	}


	public String[] getNameList() {
		String[] ret = null;

		if(nameList!=null) {
			ret = new String[nameList.length];
			for(int i=0;i<nameList.length;i++) {
				ret[i] = nameList[i];
			}
		}
		return ret;
	}

	public Long[] getDeptIDList() {
		Long[] ret = null;

		if(deptIDList!=null) {
			ret = new Long[deptIDList.length];
			for(int i=0;i<deptIDList.length;i++) {
				ret[i] = deptIDList[i];
			}
		}
		return ret;
	}

	public int getCount() {
		return count;
	}

	public String[] getDutyNameList() {
		String[] ret = null;

		if(dutyNameList!=null) {
			ret = new String[dutyNameList.length];
			for(int i=0;i<dutyNameList.length;i++) {
				ret[i] = dutyNameList[i];
			}
		}
		return ret;
	}
}
