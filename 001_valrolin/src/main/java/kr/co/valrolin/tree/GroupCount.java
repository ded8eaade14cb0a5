/*
 * Builds a department label of the form name(count) from one counting query.
 */
package kr.co.valrolin.tree;

import java.sql.ResultSet;
import java.sql.SQLException;

import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.lang.MString;

public class GroupCount extends DBManager {

    /**
     * Counts moumi_user_dept rows whose part_id equals id and whose joined moumi_dept row has
     * is_out 'N' and sel_type 'Y'. For example, name "Sales" with 3 rows gives "Sales(3)", and a
     * query failure gives "Sales(?)".
     */
    public String getCount(String id, String name) {

        ResultSet rs = null;
        String tmp = name;

        String sql  = "";
        sql  = "SELECT COUNT(a.part_id) AS part_id_count    \n";
        sql += "  FROM moumi_user_dept a    \n";
        sql += "     , moumi_dept      dt    \n";
        sql += " WHERE a.part_id = ?  \n";
        sql += "   AND a.id = dt.id    \n";
        sql += "   AND dt.is_out = 'N' AND dt.sel_type='Y'    \n";

        try {
            rs = execQuery(sql, new Object[]{id});
            if(rs.next()) {
                tmp += "(" + MString.checkNull(rs.getString(1), "0") + ")";
            }
        } catch (SQLException sqlex) {
            tmp = name + "(?)";
            sqlex.printStackTrace();
        } catch (Exception ex) {
            tmp = name + "(?)";
            ex.printStackTrace();
        } finally {
            if(rs != null) { close(rs); }
            execClose();
            // Returning from finally hands back tmp on every path and discards any exception
            // raised by the cleanup calls.
            return tmp;
        }
    }
}
