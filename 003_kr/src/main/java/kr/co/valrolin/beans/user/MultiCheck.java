/*
 * Lists the departments found for a user id and writes the chosen department back to the user's
 * row. IdCheck reads the user's dual-post flag through a JDO PersistenceManager, then reads a
 * comma-separated JDBC URL, user and password from a configured file, runs one DB2 UNION query and
 * copies each row into parallel arrays. IdCheckOracle instead fills one-slot arrays from the
 * stored MUser when the password matches. Callers read the arrays and count through the getters
 * after calling one check method. The update methods build quoted UPDATE statements for execUpdate
 * from DBManager, and every method closes the shared rs, stmt and con fields in its finally block.
 */
package kr.co.valrolin.beans.user;

import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.moumi.MoumiConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiCheck extends DBManager{

   private static final Logger LOG = LoggerFactory.getLogger(MultiCheck.class);
   
    int cnt = 0;
    int count = 0;
    String[] array;
    String[] nameList;
    String[] getPassword;
    String[] deptID;
    String[] userId;
    String[] deptName;
    String[] adpInsttCode;
    String[] pNo;
    String[] kraOrgNm;

    /**
     * Per-row ORIGN_DEPT_FLAG: 'Y' for the user's own organization row, N1 to N5 for the other
     * UNION branches, null when filled by IdCheckOracle.
     */
    String[] sOrginDeptFlag;
    
    /**
     * Set to the row count by IdCheck and to 1 by IdCheckOracle on a password match; otherwise it
     * keeps its previous value, 0 for a new instance.
     */
    int tcount = 0;
    /**
     * JDBC handles held as fields so that the finally blocks, which run outside the try scope, can
     * close them.
     */
    ResultSet rs;
    Connection con;
    Statement stmt;
    ResultSetMetaData rsmd ;

    int start = 0;
    /**
     * Passed as the JDBC fetch size hint for the IdCheck query.
     */
    int limit = 30;


    public MultiCheck(){}

    public void IdCheck(String id) throws Exception {

        StringBuilder sql = new StringBuilder(250);
        String sDualPostYn = "";
        
        MUser mUser = null;
        // The PersistenceManager is used only to read the dual-post flag; the DB2 query below runs
        // on its own connection.
        PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
        
        Transaction tx = pm.currentTransaction();
        
        try 
        {
            tx.begin();
            /**
             * Detach the MUser entity Object from the persistence manager.
             * Once an instance of the MUser class is Detach, it is not managed by any persistence manager.
             * It is now a Detach object; it appears to be an instance of the class,
             * it has the same field values it had when Detach, but it is NOT an active instance of the class.
             */
            mUser = pm.detachCopy(pm.getObjectById(MUser.class, id));
            // If the lookup throws, the catch only logs it and sDualPostYn stays "", so the extra
            // dual-post branch is left out of the query.
            sDualPostYn = mUser.getDualPostYn();
            
            // Be sure that there is a value in the field
            if ( sDualPostYn == null ) sDualPostYn = "";
            // Rolling back ends the read-only transaction; nothing was changed, so no commit is
            // needed.
            tx.rollback();
        } 
        catch(Exception e) 
        {
            LOG.error("User '{}' IdCheck mUser failed: {}",id, e.getMessage());
        } 
        finally 
        {
            // Covers the exception path, where the rollback above was skipped and the transaction
            // is still active.
            if(tx.isActive()) tx.rollback();
            
            pm.close(); // Close the PersistenceManager.
        }

        FileReader in = null;
        try
        {
            in = new FileReader( MoumiConfig.getInitParameter("moumi.hr.connectionFile") );
            // The whole file is read one char at a time into a single string.
            String s = new String( );
            int c;
            while( (c= in.read()) != -1 )
            {
                s += (char)c;
            }

            // Expects at least three comma-separated values, URL, user and password in that order;
            // with fewer, data[2] throws ArrayIndexOutOfBoundsException, which none of the catches
            // handle, so it leaves the method. Values are not trimmed, so a trailing newline in
            // the file stays in the password.
            String[] data = s.split(",");
            String[] subData = null;
            String connection1 = data[0];
            String connection2 = data[1];
            String connection3 = data[2];
            String loginTimeout = "10";
            String maxActive = "100";
            String maxIdle = "25";
            String maxWait = "10";
            String url = connection1;
            String user = connection2;
            String password = connection3;

            Class.forName("com.ibm.db2.jcc.DB2Driver").newInstance();
            // Kept in the field so the finally block can close it.
            con = DriverManager.getConnection(url,user,password);


            // Each UNION branch returns id, org code, org name, personnel number, a flag and an
            // ORDER_BY key, filtered by the same id. Branches N1 to N4 keep only rows whose end
            // date or planned end date is today or later, compared as YYYYMMDD strings.
            sql.append(" select us.USRID, dual.adp_instt_code, dual.adp_instt_NM, dual.p_no \n");
            sql.append(" , 'N1' AS ORIGN_DEPT_FLAG \n");
            sql.append(" , '1' AS ORDER_BY  \n");
            sql.append(" from  TN_GPSEGOAD001 dual, TN_SYMUSMUM001 us, TC_SYMOCMOC000 dt \n");
            sql.append(" where us.P_NO = dual.P_NO  and us.PSITN_ORG_CODE = dt.ORG_CODE \n");
            sql.append(" and ((dual.ADP_RELIS_YMD >= to_char(sysdate, 'YYYYMMDD')) or (dual.ADP_RELIS_PARNG_YMD >= to_char(sysdate, 'YYYYMMDD'))) \n");
            sql.append(" AND us.USRID=? \n");
            sql.append(" union  \n");
            sql.append(" select  us.USRID, dual.DSPTC_DEPT_CODE, dual.dsptc_dptnm, dual.p_no  \n");
            sql.append(" , 'N2' AS ORIGN_DEPT_FLAG \n");
            sql.append(" , '2' AS ORDER_BY  \n");
            sql.append(" from  TN_GPSEGODS001 dual, TN_SYMUSMUM001 us, TC_SYMOCMOC000 dt where us.P_NO = dual.P_NO \n");
            sql.append(" and us.PSITN_ORG_CODE = dt.ORG_CODE  and ((dual.DSPTC_END_YMD >= to_char(sysdate, 'YYYYMMDD')) or (dual.DSPTC_END_PARNG_YMD >= to_char(sysdate, 'YYYYMMDD'))) \n");
            sql.append(" AND us.USRID=?  \n");
            sql.append(" union  \n");

            sql.append(" select us.USRID, dual.adp_instt_code, dual.adp_instt_NM, dual.p_no \n");
            sql.append(" , 'N3' AS ORIGN_DEPT_FLAG \n");
            sql.append(" , '3' AS ORDER_BY  \n");
            sql.append(" from TN_TPSEGOMR002 dual, TN_SYMUSMUM001 us, TC_SYMOCMOC000 dt where  us.P_NO = dual.P_NO  and us.PSITN_ORG_CODE = dt.ORG_CODE \n");
            sql.append(" and ((dual.ADP_RELIS_YMD >= to_char(sysdate, 'YYYYMMDD')) OR (dual.ADP_RELIS_PARNG_YMD >= to_char(sysdate, 'YYYYMMDD'))) AND us.USRID=?  \n");
            sql.append(" union  \n");

            sql.append(" select  us.USRID, dual.DSPTC_DEPT_CODE, dual.dsptc_dptnm, dual.p_no  \n");
            sql.append(" , 'N4' AS ORIGN_DEPT_FLAG \n");
            sql.append(" , '4' AS ORDER_BY  \n");
            sql.append(" from TN_TPSEGOTC001 dual, TN_SYMUSMUM001 us, TC_SYMOCMOC000 dt \n");
            sql.append(" where us.P_NO = dual.P_NO  and us.PSITN_ORG_CODE = dt.ORG_CODE  and ((dual.DSPTC_END_YMD >= to_char(sysdate, 'YYYYMMDD')) OR (dual.DSPTC_END_PARNG_YMD >= to_char(sysdate, 'YYYYMMDD'))) \n");
            sql.append(" AND us.USRID=? \n");
            sql.append(" union  \n");

            // The user's own organization gets ORDER_BY '0', so after sorting it is always row 0
            // when present.
            sql.append(" select us.USRID,dt.ORG_CODE,dt.KRA_ORG_NM,us.P_NO  \n");
            sql.append(" , 'Y' AS ORIGN_DEPT_FLAG \n");
            sql.append(" , '0' AS ORDER_BY  \n");
            sql.append(" from TN_SYMUSMUM001 us, TC_SYMOCMOC000 dt \n");
            sql.append(" where us.PSITN_ORG_CODE = dt.ORG_CODE  AND us.USRID=? \n");
            // One '?' placeholder per branch, five in total.
            int paramCount = 5;

            // Dual-post users also get the kindergarten departments attached to their own organization
            if ( "Y".equals(sDualPostYn) )
            {
                sql.append(" union  \n");
                sql.append(" SELECT (SELECT T.USRID FROM TN_SYMUSMUM001 T WHERE T.USRID = ? AND ROWNUM = 1 ) AS USRID  \n");
                sql.append("      , A.ORG_CODE            /* 병설유치원 부서ID */  \n");
                sql.append("    --, A.EAAA_YN             /* 병설유치원 구분 */  \n");
                sql.append("    --, A.EAAA_SCHUL_CODE     /* 원소속 부서ID */  \n");
                sql.append("      , DT.KRA_ORG_NM  \n");
                sql.append("      , (SELECT T.P_NO FROM TN_SYMUSMUM001 T WHERE T.USRID = ? AND ROWNUM = 1 ) AS P_NO  \n");
                sql.append("      , 'N5' AS ORIGN_DEPT_FLAG  \n");
                sql.append("      , '5' AS ORDER_BY  \n");
                sql.append("   FROM TN_SYMOCMSI001  A   \n");
                sql.append("      , TC_SYMOCMOC000  DT  \n");
                sql.append("  WHERE A.EAAA_YN = 'Y'  \n");
                sql.append("    AND A.EAAA_SCHUL_CODE IS NOT NULL  \n");
                sql.append("    AND A.EAAA_SCHUL_CODE IN ( SELECT DT.ORG_CODE  \n");
                sql.append("                                 FROM TN_SYMUSMUM001 US, TC_SYMOCMOC000 DT  \n");
                sql.append("                                WHERE US.PSITN_ORG_CODE = DT.ORG_CODE  \n");
                sql.append("                                  AND US.USRID = ? ) \n");
                sql.append("    AND A.ORG_CODE = DT.ORG_CODE(+) \n");
                // The dual-post branch adds three placeholders, making eight; the loop below binds
                // every one to the same id.
                paramCount += 3;
            }

            // Sorts the whole union; the keys are single-digit strings, so string order matches
            // numeric order. UNION also drops duplicate rows.
            sql.append(" ORDER BY ORDER_BY  \n");

            // A scrollable result is needed so rs.last() and beforeFirst() can count rows before
            // the arrays are sized.
            PreparedStatement stmt = con.prepareStatement(sql.toString(),ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // The finally block closes this.stmt, not the local, so the local must be copied into
            // the field.
            this.stmt = stmt;
            for (int p = 1; p <= paramCount; p++) {
                stmt.setString(p, id);
            }
            stmt.setFetchSize(limit);
            rs = stmt.executeQuery();

            if(rs != null){
                // Example: three rows, so last() moves to row 3, getRow() gives 3, arrays of
                // length 3 are made and beforeFirst() rewinds. With no rows, getRow() gives 0 and
                // the arrays are empty.
                rs.last();
                tcount = rs.getRow();
                rs.beforeFirst();
                userId = new String[tcount];
                adpInsttCode = new String[tcount];
                deptName = new String[tcount];
                pNo = new String[tcount];

                sOrginDeptFlag = new String[tcount];

                int i = 0;
                while(rs.next()){
                    userId[i] = rs.getString(1); //id
                    // Column 2 is an assignment code or a department code depending on the branch;
                    // all land in the same array, returned by getDeptID.
                    adpInsttCode[i] = rs.getString(2); // deptID
                    deptName[i] = rs.getString(3); // deptName
                    pNo[i]   = rs.getString(4);

                    // Column 6, the sort key, is not copied.
                    sOrginDeptFlag[i]   = rs.getString(5);
                    i++;
                }
            }
        }
        catch(ClassNotFoundException cnfex) {
            cnfex.printStackTrace();
        }
        catch(IOException ioex) {
            ioex.printStackTrace();
        }
        catch(IllegalAccessException iaex) {
            iaex.printStackTrace();
        }
        catch(InstantiationException istex) {
            istex.printStackTrace();
        }
        catch(SQLException ex) {
            ex.printStackTrace();
        }
        finally
        {
            // Closed in reverse order of creation; one failing close skips the rest.
            try{
                if(in != null){ in.close(); }
                if(rs != null){ rs.close();}
                if(stmt != null){ stmt.close();}
                if(con != null){ con.close();}
            }catch(IOException ioex){
                ioex.printStackTrace();
            }catch(SQLException sqlex){
                sqlex.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 아이디 체크를 오라클 데이터베이스를 이용하여 처리함.
     * @param id
     * @param password 
     */
    public void IdCheckOracle(String id, String password) throws Exception {

        MUser mUser = null;
        // Same read-only transaction pattern as IdCheck, but here the MUser row is the whole
        // result.
        PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
        Transaction tx = pm.currentTransaction();
        try {
            tx.begin();

            /**
             * Detach the MUser entity Object from the persistence manager.
             * Once an instance of the MUser class is Detach, it is not managed by any persistence manager.
             * It is now a Detach object; it appears to be an instance of the class,
             * it has the same field values it had when Detach, but it is NOT an active instance of the class.
             */
            mUser = pm.detachCopy(pm.getObjectById(MUser.class, id));


            // A null password argument throws NullPointerException, which the catch logs, leaving
            // the fields unchanged.
            if ((mUser.getId() != null) && (password.equals(mUser.getPassword()))) {

                tcount = 1;
                userId = new String[1];
                adpInsttCode = new String[1];
                deptName = new String[1];
                pNo = new String[1];

                sOrginDeptFlag = new String[1];

                userId[0] = mUser.getId();
                // getUpperDept is called twice, once for the id and once for the name, both
                // through the open pm before it is closed.
                adpInsttCode[0] = mUser.getUpperDept(pm).getId();
                deptName[0] = mUser.getUpperDept(pm).getName();
                // The stored user has no personnel number or origin flag, so those slots are null.
                pNo[0] = null;

                sOrginDeptFlag[0] = null;
                
            }


            tx.rollback();
        } catch(Exception e) {
            LOG.error("User '{}' IdCheckOracle mUser failed: {}",id, e.getMessage());
        } finally {
            if(tx.isActive()) tx.rollback();
            pm.close(); // Close the PersistenceManager.
        }
    }

    /**
     * Quotes in both values are doubled by escapeSql before concatenation. Returns whatever
     * execUpdate returns, or 0 if it throws, since both catches only print.
     */
    public int deptUpdate(String id, String DeptID) throws SQLException {

        String sql = "";
        int i = 0;

        try {
            sql = "UPDATE MOUMI_MUSER SET DEPT_ID = '"+escapeSql(DeptID)+"' WHERE ID = '"+escapeSql(id)+"'";

            i = execUpdate(sql);

        }catch(SQLException sqlEx){
            sqlEx.printStackTrace();
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            try{
                // Closes the fields left by an earlier IdCheck; the update itself runs through
                // execUpdate.
                if(rs != null){ rs.close();}
                if(stmt != null){ stmt.close();}
                if(con != null){ con.close();}
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return i;
    }

    /**
     * With flag 'Y' ORIGN_DEPT_ID is cleared; any other flag, including null, copies DEPT_ID. In
     * an SQL SET the right-hand side reads the row before the update, so DEPT_ID A changed to B
     * with flag N2 gives DEPT_ID B and ORIGN_DEPT_ID A.
     */
    public int deptUpdateOrign(String id, String DeptID, String orignDeptFlag) throws SQLException {

        String sql = "";
        int i = 0;

        try {
            sql += "UPDATE MOUMI_MUSER  \n";
            sql += "   SET DEPT_ID = '"+escapeSql(DeptID)+"'  \n";

            if ( "Y".equals(orignDeptFlag) ) sql += "     , ORIGN_DEPT_ID = NULL  \n";
            else sql += "     , ORIGN_DEPT_ID = DEPT_ID  \n";

            sql += " WHERE ID = '"+escapeSql(id)+"'  \n";

            i = execUpdate(sql);

        }catch(SQLException sqlEx){
            sqlEx.printStackTrace();
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            try{
                if(rs != null){ rs.close();}
                if(stmt != null){ stmt.close();}
                if(con != null){ con.close();}
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return i;
    }

    public int updateModYnOfMuser(String id, String sModYn) throws SQLException {

        String sql = "";
        int i = 0;

        try {
            // Same quoting and return rules as deptUpdate.
            sql = "UPDATE MOUMI_MUSER SET MOD_YN = '"+escapeSql(sModYn)+"' WHERE ID = '"+escapeSql(id)+"'";
            i = execUpdate(sql);

        }catch(SQLException sqlEx){
            sqlEx.printStackTrace();
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            try{
                if(rs != null){ rs.close();}
                if(stmt != null){ stmt.close();}
                if(con != null){ con.close();}
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return i;
    }

    // Doubles single quotes so the value stays inside an SQL string literal
    private static String escapeSql(String value){
        // Example: O'Neil becomes O''Neil. A null stays null, and the callers' concatenation then
        // writes the text null inside the quotes, as 'null'.
        return value == null ? null : value.replace("'", "''");
    }

    //get & set
    public String[] getNameList(){
        return nameList;
    }

    public String[] getDeptID(){
        // Returns column 2 of the query, which may be an assignment or department code.
        return adpInsttCode;
    }

    public String[] getUserId(){
        return userId;
    }
    
    public String[] getDeptName(){
        return deptName;
    }

    public String[] getPno(){
        return pNo;
    }

    /**
     * Number of valid slots in each array after the last check call.
     */
    public int getCount(){
        return tcount;
    }

    public String[] getOrignDeptFlag(){
        return sOrginDeptFlag;
    }
    
}
