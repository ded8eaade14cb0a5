/*
 * Reads rows of the department table into five parallel arrays, where index i of each array
 * describes the same row. executeQuery, executeIDList and lowIDList each run one filtered select,
 * size the arrays from the row count and fill them in result order. depthIDList instead walks
 * upper_dept links and fills only idList. Each query method replaces the state left by the
 * previous one and closes its resources in finally, so one instance can be reused for successive
 * queries.
 */
package kr.co.valrolin.beans.user;

import java.sql.ResultSet;
import java.sql.SQLException;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeptList extends DBManager {

	private static final Logger LOG = LoggerFactory.getLogger(DeptList.class);
	private ResultSet rs = null;

	private int count = 0;
	private String[] idList = null;
	private String[] nameList = null;
	private String[] upperDeptIDList = null;
	private String[] organList = null;
	/**
	 * Filled from the fifth select column, which the SQL sets to 1 only when sel_type is 'Y' and
	 * to 0 otherwise, NULL included.
	 */
	private boolean[] selTypeList = null;

	public DeptList() {}

	public void executeQuery(String partID) {

		StringBuilder sql = new StringBuilder(250);

		try {
			// Self-join in which dt is the department and pt its organ row, so departments whose
			// organ id has no row are dropped. Only sys_auth below 6 is kept, ordered by organ id
			// and then department id.
			sql.append("select dt.id, dt.name, dt.upper_dept, ")
					.append("dt.organ, case when dt.sel_type = 'Y' and dt.sel_type <> '0' then 1 else 0 end sel_type ")
					.append("from ").append(MoumiEntity.getTableName(MDept.class)).append(" dt, ")
					.append(MoumiEntity.getTableName(MDept.class)).append(" pt ")
					.append("where dt.sys_auth<6 and dt.organ=pt.id order by pt.id, dt.id");

			rs = this.execQuery(sql);

			// Returning here leaves count and the arrays from any earlier call as they were.
			if (rs == null) {
				return;
			}

			// Jumping to the last row and reading its number gives the row count, which is 0 when
			// there are no rows and then makes zero-length arrays. This needs a scrollable result
			// set, and beforeFirst rewinds it so the loop starts at row 1.
			rs.last();
			this.count = rs.getRow();
			rs.beforeFirst();

			this.idList = new String[this.count];
			this.nameList = new String[this.count];
			this.upperDeptIDList = new String[this.count];
			this.organList = new String[this.count];
			this.selTypeList = new boolean[this.count];

			int i = 0;

			while(rs.next()) {

				this.idList[i] = rs.getString(1);
				this.nameList[i] = rs.getString(2);
				this.upperDeptIDList[i] = rs.getString(3);
				this.organList[i] = rs.getString(4);
				this.selTypeList[i] = rs.getBoolean(5);
				i++;
			}

		} catch (SQLException sqlEx) {
			// Logs the SQL state, vendor code and built SQL, then rethrows unchecked, so callers
			// see a RuntimeException.
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			this.close(rs);
			this.execClose();
		}
	}

	public void executeIDList(String upperID) {

		StringBuilder sql = new StringBuilder(200);

		try {
			// Direct children of upperID, leaving out any row that is its own organ; there is no
			// ORDER BY, so row order is left to the database.
			sql.append("select id, name, upper_dept, organ, ")
					.append("case when sel_type = 'Y' and sel_type <> '0' then 1 else 0 end sel_type ")
					.append("from ").append(MoumiEntity.getTableName(MDept.class))
					.append(" where upper_dept=? and id<>organ and sys_auth<6");

			rs = this.execQuery(sql, upperID);

			if (rs == null) {
				return;
			}

			rs.last();
			this.count = rs.getRow();
			rs.beforeFirst();

			this.idList = new String[this.count];
			this.nameList = new String[this.count];
			this.upperDeptIDList = new String[this.count];
			this.organList = new String[this.count];
			this.selTypeList = new boolean[this.count];

			int i = 0;

			while(rs.next()) {

				this.idList[i] = rs.getString(1);
				this.nameList[i] = rs.getString(2);
				this.upperDeptIDList[i] = rs.getString(3);
				this.organList[i] = rs.getString(4);
				this.selTypeList[i] = rs.getBoolean(5);
				i++;
			}

		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			this.close(rs);
			this.execClose();
		}
	}

	public void lowIDList(String upperID) {

		StringBuilder sql = new StringBuilder(250);

		try {
			// Direct children of upperID sorted by name; id<>upper_dept drops a row that names
			// itself as its own parent.
			sql.append("select id, name, upper_dept, organ, ")
					.append("case when sel_type = 'Y' and sel_type <> '0' then 1 else 0 end sel_type ")
					.append("from ").append(MoumiEntity.getTableName(MDept.class))
					.append(" where upper_dept=? and id<>upper_dept and sys_auth<6 order by name");

			rs = this.execQuery(sql, upperID);

			if (rs == null) {
				return;
			}

			rs.last();
			this.count = rs.getRow();
			rs.beforeFirst();

			this.idList = new String[this.count];
			this.nameList = new String[this.count];
			this.upperDeptIDList = new String[this.count];
			this.organList = new String[this.count];
			this.selTypeList = new boolean[this.count];

			int i = 0;

			while(rs.next()) {

				this.idList[i] = rs.getString(1);
				this.nameList[i] = rs.getString(2);
				this.upperDeptIDList[i] = rs.getString(3);
				this.organList[i] = rs.getString(4);
				this.selTypeList[i] = rs.getBoolean(5);
				i++;
			}

		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			this.close(rs);
			this.execClose();
		}
	}

	/**
	 * Builds the path from department id up to organ partID, starting with id itself. For example,
	 * if D3's parent is D2 and D2's parent is P1 == partID, the result is [D3, D2, P1]; if id
	 * already equals partID, the result is [id].
	 */
	public void depthIDList(String id, String partID) {

		StringBuilder sql = new StringBuilder(60);

		try {

			String ids = id.toString();
			String upperDept = null;

			// 기관(partID)에 이를 때까지 상위 부서를 따라 올라간다.
			while (!id.equals(partID)) {
				sql.setLength(0);
				sql.append("select upper_dept from ").append(MoumiEntity.getTableName(MDept.class)).append(" where id=?");
				this.rs = this.execQuery(sql, id);

				if (rs.next()) {
					upperDept = rs.getString(1);
				}

				// Stops when no parent was read or a row points to itself, so a self-referencing
				// top row cannot loop forever. The path then ends at the last id reached rather
				// than at partID.
				if (upperDept == null || id.equals(upperDept)) {
					break;
				} else {
					ids = ids + "," + upperDept;
					id = upperDept;
				}
			}

			// The path is kept as a comma-joined string and split here, so ids must not contain
			// commas.
			String[] idsList = ids.split(",");

			this.idList = new String[idsList.length];

			System.arraycopy(idsList, 0, this.idList, 0, this.idList.length);

		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			this.close(rs);
			this.execClose();
		}
	}

	/**
	 * Returns a fresh copy, as the other list getters do, so callers cannot change the bean's
	 * arrays; returns null before any query has filled idList.
	 */
	public String[] getIDList() {

		String[] ret = null;

		if (this.idList != null) {

			ret = new String[this.idList.length];

			for (int i=0 ; i<this.idList.length ; i++)
				ret[i] = this.idList[i];
		}

		return ret;
	}

	public String[] getNameList() {

		String[] ret = null;

		if (this.nameList != null) {

			ret = new String[this.nameList.length];

			for (int i=0 ; i<this.nameList.length; i++)
				ret[i] = this.nameList[i];
		}

		return ret;
	}

	public String[] getUpperDeptIDList() {

		String[] ret = null;

		if (this.upperDeptIDList != null) {

			ret = new String[this.upperDeptIDList.length];

			for (int i=0; i<this.upperDeptIDList.length; i++)
				ret[i] = this.upperDeptIDList[i];
		}

		return ret;
	}

	public String[] getOrganList() {

		String[] ret = null;

		if (this.organList != null) {

			ret = new String[this.organList.length];

			for (int i=0; i<this.organList.length; i++)
				ret[i] = this.organList[i];
		}

		return ret;
	}

	public boolean[] getSelTypeList() {

		boolean[] ret = null;

		if (this.selTypeList != null) {

			ret = new boolean[this.selTypeList.length];

			for (int i=0; i<this.selTypeList.length; i++)
				ret[i] = this.selTypeList[i];
		}

		return ret;
	}

	/**
	 * Holds 0 before any list query and is not changed by depthIDList.
	 */
	public int getCount() {
		return this.count;
	}
}
