/*
 * Loads one department's details by id into string fields that default to "" and an int that
 * defaults to 0, keeping those defaults when no row matches. executeQuery fills every field, while
 * executeQuery2 fills only the name. getID_AT_IS_MOUMI_TOT_REPORT reports whether an id exists in
 * a separate report table. Each method closes its resources in finally.
 */
package kr.co.valrolin.beans.user;

import java.sql.ResultSet;
import java.sql.SQLException;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeptView extends DBManager {

	private static final Logger LOG = LoggerFactory.getLogger(DeptView.class);
	private ResultSet rs = null;

	private String id = "";
	private String name = "";
	private String addr = "";
	private String phone = "";
	private String passcode = "";
	private String recoImg = "";
	private String partID = "";
	private String partName = "";
	private String upperName = "";

	private int sysAuth = 0;

	public DeptView() {}

	public void executeQuery(String id) {

		StringBuilder sql = new StringBuilder(250);

		try {
			// The scalar subquery gives the parent department's name, or NULL when upper_dept has
			// no matching row. The self-join on organ supplies partName, so a department whose
			// organ row is missing returns nothing.
			sql.append("select dt.name dn, (select name from ")
					.append(MoumiEntity.getTableName(MDept.class)).append(" where id=dt.upper_dept) upper_name, ")
					.append("dt.addr, dt.phone, dt.passcode, dt.reco_img, ").append("dt.organ, pt.name pn, dt.sys_auth ")
					.append("from ").append(MoumiEntity.getTableName(MDept.class)).append(" dt, ")
					.append(MoumiEntity.getTableName(MDept.class)).append(" pt ")
					.append("where dt.organ=pt.id and dt.id=?");

			rs = this.execQuery(sql, id);

			if (rs.next()) {

				// id is copied from the argument only once a row is found, so getID stays "" when
				// the lookup fails.
				this.id = id;
				this.name = rs.getString(1);
				this.upperName = rs.getString(2);
				this.addr = rs.getString(3);
				this.phone = rs.getString(4);
				this.passcode = rs.getString(5);
				this.recoImg = rs.getString(6);
				this.partID = rs.getString(7);
				this.partName = rs.getString(8);
				this.sysAuth = rs.getInt(9);
			}

		} catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			this.close(rs);
			this.execClose();
		}
	}

	public void executeQuery2(String id) {

		String sql = "";

		try {
			// Uses the same join as executeQuery but names the table directly and selects only the
			// department name.
			sql = "select dt.name dn from moumi_dept dt,moumi_dept pt where dt.organ=pt.id and dt.id=?";

			rs = this.execQuery(sql, id);

			if(rs.next()){
				this.name = rs.getString(1);
			}

		} catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			this.close(rs);
			this.execClose();
		}
	}

	public boolean getID_AT_IS_MOUMI_TOT_REPORT(Long id) {

		String sql = "";

		try {
			sql = "select id from ifdbmgr.is_moumi_tot_report where id=?";
			// Any row with this id counts as present. The return inside try still runs finally, so
			// resources close on both outcomes.
			rs = this.execQuery(sql, id);

			if (rs.next()) {
				return true;
			} else {
				return false;
			}

		} catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			this.close(rs);
			this.execClose();
		}
	}

	public String getID() {
		return this.id;
	}
	public String getName() {
		return this.name;
	}
	public String getAddr() {
		return this.addr;
	}
	public String getPhone() {
		return this.phone;
	}
	public String getPasscode() {
		return this.passcode;
	}
	public String getRecoImg() {
		return this.recoImg;
	}
	public String getPartID() {
		return this.partID;
	}
	public String getPartName() {
		return this.partName;
	}
	public String getUpperName() {
		return this.upperName;
	}
	public int getSysAuth() {
		return this.sysAuth;
	}
}
