/*
 * Reads one user's account, contact and authority columns, together with a department and the
 * organ row that department points to, into fields exposed by getters. getNoteReson separately
 * reads a note and a document id from a report table. Each query method opens a connection through
 * the inherited helpers and closes it in its finally block, so calls are independent. When no row
 * matches, the fields keep their earlier values, which start as empty strings and 0.
 */
package kr.co.valrolin.beans.user;

import java.sql.ResultSet;
import java.sql.SQLException;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 개인 사용자 정보를 가져 오기 위한 bean
 */
public class UserView extends DBManager {

    private static final Logger LOG = LoggerFactory.getLogger(UserView.class);
    
    /**
     * Holds the current query's rows only while one of the query methods runs.
     */
    private ResultSet rs = null;

	/**
	 * Defaults returned by the getters when no query has found a row: empty strings, and 0 for the
	 * two authority fields.
	 */
	private String id = "";
	private String passwd = "";
	private String name = "";
	private String slNo1 = "";
	private String slNo2 = "";
	private String email = "";
	private String phone = "";
	private String cellPhone = "";

	private int sysAuth = 0;

	private String deptID = "";
	private String deptName = "";

	private String passcode = "";
	/**
	 * partID and partName come from the department row that dp.organ points to, not from the
	 * user's own department.
	 */
	private String partID = "";
	private String partName = "";
	private String note = "";
	private int partSysAuth = 0;
	
	private String docId ="";

	public UserView() {}

	/**
	 * 	사용자 ID 에 따른 사용자 정보를 읽어 들인다.
	 *
	 * @param id 사용자 ID
	 */
	 public void executeQuery(String id) {
	     StringBuilder sql = new StringBuilder(300);

		try {
            // The same department table is joined twice: dp is the user's own department through
            // us.dept_id, and pt is the row named by dp.organ.
            sql.append("select us.passwd, us.name, us.sl_no_1, us.sl_no_2, us.email, us.phone, ")
                    .append("us.cell_phone, us.sys_auth, dp.id, dp.name, dp.passcode, pt.id, pt.name, pt.sys_auth ")
                    .append("from ").append(MoumiEntity.getTableName(MUser.class)).append(" us, ").append(MoumiEntity.getTableName(MDept.class)).append(" dp, ").append(MoumiEntity.getTableName(MDept.class)).append(" pt ")
                    .append("where us.dept_id = dp.id and dp.organ=pt.id and us.id=?");

			rs = execQuery(sql, id);
			// Only the first row is used; with no match nothing is assigned, and id keeps its
			// former value.
			if(rs.next()) {
				// id is taken from the argument, not from the result set.
				this.id = id;
				passwd = rs.getString(1);
				name = rs.getString(2);
				slNo1 = rs.getString(3);
				slNo2 = rs.getString(4);
				email = rs.getString(5);

				phone = rs.getString(6);
				cellPhone = rs.getString(7);

				sysAuth = rs.getInt(8);

				deptID = rs.getString(9);
				deptName = rs.getString(10);

				passcode = rs.getString(11);
				partID = rs.getString(12);
				partName = rs.getString(13);
				partSysAuth = rs.getInt(14);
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
	 /**
	     * 사용자, 부서에 따른  사용자 정보를 읽어 들인다.
	     *
	     * @param userID 사용자 ID
	     * @param deptID 사용자 부서
	     */
	 	public void executeQuery(String userID, String deptID) {
	 	    StringBuilder sql = new StringBuilder(350);

	 		try {
                sql.append("select us.passwd, us.name, us.sl_no_1, us.sl_no_2, us.email, us.phone, ")
                        .append("us.cell_phone, us.sys_auth, dp.id, dp.name, dp.passcode, pt.id, pt.name, pt.sys_auth ")
                        .append("from ").append(MoumiEntity.getTableName(MUser.class)).append(" us, ").append(MoumiEntity.getTableName(MDept.class)).append(" dp, ").append(MoumiEntity.getTableName(MDept.class)).append(" pt ")
                        .append("where dp.organ=pt.id  ")
                        .append("and us.id=? and dp.id=?");

	 			rs = execQuery(sql, userID, deptID);
	 			if(rs.next()) {
	 				id = userID;

	 				passwd = rs.getString(1);
	 				name = rs.getString(2);
	 				slNo1 = rs.getString(3);
	 				slNo2 = rs.getString(4);
	 				email = rs.getString(5);

	 				phone = rs.getString(6);
	 				cellPhone = rs.getString(7);

	 				sysAuth = rs.getInt(8);

	 				// The department fields come from the row of the deptID argument, which may
	 				// differ from the user's own department.
	 				this.deptID = rs.getString(9);
	 				deptName = rs.getString(10);

	 				passcode = rs.getString(11);
	 				partID = rs.getString(12);
	 				partName = rs.getString(13);
	 				partSysAuth = rs.getInt(14);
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
	 	
	 	 public void getNoteReson(String id){

            StringBuilder sql = new StringBuilder(250);

        try{
            // Reads the note and document id of the report row with this id into note and docId; a
            // missing row leaves both unchanged.
            sql.append("SELECT NVL(NOTE, null ),DOC_ID FROM  MOUMI_TOT_REPORT WHERE ID =?");

            rs = execQuery(sql, id);
            if(rs.next()) {
                this.note = rs.getString(1);
                this.docId = rs.getString(2);
            }
        }
        catch(SQLException sqlEx) {
            LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
            throw new RuntimeException(sqlEx);
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            close(rs);
            execClose();
        }
    }

	public String getID() {
		return id;
	}

	public String getPasswd() {
		return passwd;
	}

	public String getName() {
		return name;
	}

	public String getSlNo1() {
		return slNo1;
	}

	public String getSlNo2() {
		return slNo2;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public int getSysAuth() {
		return sysAuth;
	}

	public String getDeptID() {
		return deptID;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getPasscode() {
		return passcode;
	}

	public String getPartID() {
		return partID;
	}

	public String getPartName() {
		return partName;
	}
	public String getNote() {
        return note;
    }
	public int getPartSysAuth() {
		return partSysAuth;
	}
	
	public String getDocId() {
        return docId;
    }
}
