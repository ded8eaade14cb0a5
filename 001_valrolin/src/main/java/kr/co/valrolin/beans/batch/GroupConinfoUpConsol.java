/*
 * Syncs two target tables, MOUMI_DEPT and MOUMI_MUSER, from organisation and user source tables.
 * Each public method builds one MERGE statement as text and runs it once through the inherited
 * execUpdate. It then prints a banner with the method name, the current time and the returned
 * count to standard output. Any failure is rethrown wrapped in RuntimeException, and a finally
 * block closes the inherited connection and any non-null statement or result set. The two methods
 * share nothing but the inherited connection, and neither statement reads the other's target
 * table, so the SQL itself imposes no call order.
 */
package kr.co.valrolin.beans.batch;

import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;

import kr.co.valrolin.db.DBManagerCmcp;

/**
 * Gets the connection field con and the execUpdate method from DBManagerCmcp; both methods below
 * use them and close con when they finish.
 */
public class GroupConinfoUpConsol extends DBManagerCmcp{
	/**
	 * rs and stmt are closed in each method's finally block when they are non-null.
	 */
	private ResultSet rs = null;	
	private int count = 0;
	PreparedStatement pstmt = null;
    Statement stmt = null;
	PrintWriter out = null;
	
	/**
	 * Inserts or refreshes one MOUMI_DEPT row for each organisation row of TN_SYMOCMOM001 that is
	 * valid today, matched on the organisation code.
	 */
	public void updateMoumiDept(){
		// 250 is only the starting capacity; the padded statement is far longer, and the builder
		// grows as each line is appended.
		StringBuilder sql = new StringBuilder(250);
	    Calendar oCalendar = Calendar.getInstance();
	    Integer yyCompare = oCalendar.get(Calendar.YEAR);
	    Integer monCompare = oCalendar.get(Calendar.MONTH)+1;
	    Integer dayCompare = oCalendar.get(Calendar.DATE);
	    Integer hour = oCalendar.get(Calendar.HOUR_OF_DAY);
	    
		String time = yyCompare + "-" + monCompare + "-" + dayCompare + " " +"01:00:00";
		
		try{
			// A is the target MOUMI_DEPT and B is the source subquery below; the ON clause pairs
			// them by ID.
			sql.append("MERGE INTO MOUMI_DEPT A                                                                                                       \n");
			sql.append("USING (                                                                                                                       \n");
			sql.append("\tSELECT TREE1.ORG_CODE AS ID                                                                                           \n");
			sql.append("\t\t, TREE1.ATPT_OFCDC_ORG_CODE AS ROOT_DEPT                                                                      \n");
			// Columns selected as NULL are written as NULL on insert and again on update, so
			// HANDY_ID, ADDR, RECO_IMG, SEC_ID and LOCATION are cleared on every run for each
			// matched department.
			sql.append("\t\t, NULL AS HANDY_ID                                                                                            \n");
			sql.append("\t\t, TREE1.KRA_ORG_NM AS NAME                                                                                    \n");
			sql.append("\t\t, NULL AS ADDRESS                                                                                             \n");
			// DETAIL is left-joined, so an organisation with no TN_SYMOCMOC001 row is still
			// merged, with a NULL phone.
			sql.append("\t\t, DETAIL.ORG_TELNO AS PHONE                                                                                   \n");
			// PASSCODE takes the same organisation code as ID, so every merged department's
			// passcode equals its ID.
			sql.append("\t\t, TREE1.ORG_CODE AS PASSCODE                                                                                  \n");
			sql.append("\t\t, NULL AS RECO_IMG                                                                                            \n");
			// SYS_AUTH is a fixed 2 for every department, and PRIORITY is copied from
			// TREE1.STDIL_SNO.
			sql.append("\t\t, 2 AS SYS_AUTH, TREE1.STDIL_SNO AS PRIORITY                                                                  \n");
			sql.append("\t\t, CASE                                                                                                        \n");
			// UPPER_DEPT is NULL when the MASTER code ends in 00000001 or 00000000. A code ending
			// in 00000123 keeps TREE1.UPPER_ORG_CODE. With no MASTER row the code is NULL and LIKE
			// is unknown, so the ELSE branch also keeps the upper code.
			sql.append("\t\t\tWHEN MASTER.ORG_CODE LIKE '%00000001' OR MASTER.ORG_CODE LIKE '%00000000' THEN NULL                   \n");
			sql.append("\t\t\tELSE TREE1.UPPER_ORG_CODE                                                                             \n");
			sql.append("\t\tEND AS UPPER_DEPT                                                                                             \n");
			sql.append("                , CASE                                                                                                          \n");
			// ORGAN is the organisation's own code only when its class code is '4' and its JU
			// class code is not '4'. For example, '4' and '2' give MASTER.ORG_CODE, while '4' and
			// '4' give TREE1.JU_ORG_CODE. A NULL JU class code makes <> unknown, so that case also
			// falls to JU_ORG_CODE.
			sql.append("                        WHEN MASTER.INSTT_CLSF_CODE = '4' AND MASTER.JU_ORG_INSTT_CLSF_CODE <> '4' THEN MASTER.ORG_CODE         \n");
			sql.append("                        ELSE TREE1.JU_ORG_CODE                                                                                  \n");
			sql.append("                END AS ORGAN                                                                                                    \n");
			sql.append("\t\t, NULL AS SEC_ID                                                                                                \n");
			// SEQNUM is the character form of 0 for every row.
			sql.append("\t\t, CHAR(0) AS SEQNUM                                                                                             \n");
			// SEL_TYPE records whether the MASTER left join found a row: 'Y' when it did, 'N' when
			// it did not.
			sql.append("\t\t, CASE WHEN MASTER.ORG_CODE IS NULL THEN CHAR('N') ELSE CHAR('Y') END AS SEL_TYPE                               \n");
			// IS_OUT is 'N' only when ORG_UON is 'Y' and ABSCH_YN is not 'Y'. The IS NULL test is
			// needed because != against NULL is unknown; it also covers organisations with no
			// SCHOOL row. Every other case, including a NULL ORG_UON, gives 'Y'.
			sql.append("\t\t, CASE WHEN TREE1.ORG_UON = 'Y' AND (SCHOOL.ABSCH_YN != 'Y' OR SCHOOL.ABSCH_YN IS NULL) THEN 'N'                \n");
			sql.append("\t\t  ELSE 'Y' END AS IS_OUT                                                                                        \n");
			sql.append("\t\t, NULL AS LOCATION                                                                                              \n");
			// The comparison is on text, not numbers. '25', '31' and also a one-character '3' all
			// compare >= '25' and give 5, while '03' and '12' are trimmed and converted to 3 and
			// 12. A NULL code fails the test and converts to NULL.
			sql.append("\t\t, CASE WHEN MASTER.SCHUL_KND_SC_CODE >= '25' THEN 5 ELSE INTEGER(TRIM(MASTER.SCHUL_KND_SC_CODE)) END AS GRADE   \n");
			// FOUNDATION is the trimmed found-class code converted to an integer; a NULL code
			// gives NULL.
			sql.append("\t\t, INTEGER(TRIM(MASTER.FOND_SC_CODE)) AS FOUNDATION                                                              \n");
			sql.append("\tFROM                                                                                                                    \n");
			// TREE1, TREE2 and TREE3 are one table joined to itself through the WHERE clause. Each
			// copy carries its own left join: MASTER on TREE1, DETAIL on TREE2 and SCHOOL on
			// TREE3. A missing lookup row therefore only nulls its columns and never drops the
			// organisation.
			sql.append("\t\tTN_SYMOCMOM001 TREE1 LEFT JOIN TC_SYMOCMOC000 MASTER ON MASTER.ORG_CODE = TREE1.ORG_CODE,                       \n");
			sql.append("\t\tTN_SYMOCMOM001 TREE2 LEFT JOIN TN_SYMOCMOC001 DETAIL ON DETAIL.ORG_CODE = TREE2.ORG_CODE,                       \n");
			sql.append("\t\tTN_SYMOCMOM001 TREE3 LEFT JOIN TN_SYMOCMSI001 SCHOOL ON SCHOOL.ORG_CODE = TREE3.ORG_CODE                        \n");
			sql.append("\tWHERE                                                                                                                   \n");
			// These equalities tie TREE2 and TREE3 to the same row chosen in TREE1: same code,
			// business code, ORG_UON and validity period. If the table held two rows sharing all
			// of these, the source would repeat that ID.
			sql.append("\t\tTREE1.ORG_CODE = TREE2.ORG_CODE                                                                                 \n");
			sql.append("\t\tAND TREE1.ORG_CODE = TREE3.ORG_CODE                                                                             \n");
			sql.append("\t\tAND TREE1.ORG_BUSN_CODE = TREE2.ORG_BUSN_CODE                                                                   \n");
			sql.append("\t\tAND TREE1.ORG_BUSN_CODE = TREE3.ORG_BUSN_CODE                                                                   \n");
			sql.append("\t\tAND TREE1.ORG_UON = TREE2.ORG_UON                                                                               \n");
			sql.append("\t\tAND TREE1.ORG_UON = TREE3.ORG_UON                                                                               \n");
			sql.append("\t\tAND TREE1.APPLC_BEGIN_YMD = TREE2.APPLC_BEGIN_YMD                                                               \n");
			sql.append("\t\tAND TREE1.APPLC_END_YMD = TREE2.APPLC_END_YMD                                                                   \n");
			sql.append("\t\tAND TREE1.APPLC_BEGIN_YMD = TREE3.APPLC_BEGIN_YMD                                                               \n");
			sql.append("\t\tAND TREE1.APPLC_END_YMD = TREE3.APPLC_END_YMD                                                                   \n");
			// Only rows with business code 'SYM00' and ORG_SC_CODE 1 or 3 are synced. MOUMI_DEPT
			// rows that no longer qualify are left untouched, because the merge has no delete
			// branch.
			sql.append("\t\tAND TREE1.ORG_BUSN_CODE = 'SYM00'                                                                               \n");
			sql.append("\t\tAND TREE1.ORG_SC_CODE IN (1,3)                                                                                  \n");
			// The validity period is compared as YYYYMMDD text, inclusive at both ends, so a
			// period that starts or ends today is included. This only orders correctly if the
			// stored dates use the same eight-digit form.
			sql.append("\t\tAND TREE1.APPLC_BEGIN_YMD <= TO_CHAR(SYSDATE, 'YYYYMMDD')                                                       \n");
			sql.append("\t\tAND TREE1.APPLC_END_YMD >= TO_CHAR(SYSDATE, 'YYYYMMDD')                                                         \n");
			sql.append(") B                                                                                                                             \n");
			// A MERGE target row may match at most one source row, so an ID that appears twice in
			// B makes the statement fail.
			sql.append("ON (A.ID = B.ID)                                                                                                                \n");
			sql.append("WHEN NOT MATCHED THEN                                                                                                           \n");
			sql.append("\tINSERT (                                                                                                                \n");
			sql.append("\t\tA.ID,                                                                                                         \n");
			sql.append("\t\tA.ROOT_DEPT,                                                                                                  \n");
			sql.append("\t\tA.HANDY_ID,                                                                                                   \n");
			sql.append("\t\tA.NAME,                                                                                                       \n");
			// Insert columns and VALUES are paired by position, so both lists must keep the same
			// order; here ADDR receives B.ADDRESS.
			sql.append("\t\tA.ADDR,                                                                                                       \n");
			sql.append("\t\tA.PHONE,                                                                                                      \n");
			sql.append("\t\tA.PASSCODE,                                                                                                   \n");
			sql.append("\t\tA.RECO_IMG,                                                                                                   \n");
			sql.append("\t\tA.SYS_AUTH,                                                                                                   \n");
			sql.append("\t\tA.PRIORITY,                                                                                                   \n");
			sql.append("\t\tA.UPPER_DEPT,                                                                                                 \n");
			sql.append("\t\tA.ORGAN,                                                                                                      \n");
			sql.append("\t\tA.SEC_ID,                                                                                                     \n");
			sql.append("\t\tA.SEQNUM,                                                                                                     \n");
			sql.append("\t\tA.SEL_TYPE,                                                                                                   \n");
			sql.append("\t\tA.IS_OUT,                                                                                                     \n");
			sql.append("\t\tA.LOCATION,                                                                                                   \n");
			sql.append("\t\tA.GRADE,                                                                                                      \n");
			sql.append("\t\tA.FOUNDATION                                                                                                  \n");
			sql.append("\t)                                                                                                                     \n");
			sql.append("\tVALUES (                                                                                                              \n");
			sql.append("\t\tB.ID,                                                                                                         \n");
			sql.append("\t\tB.ROOT_DEPT,                                                                                                  \n");
			sql.append("\t\tB.HANDY_ID,                                                                                                   \n");
			sql.append("\t\tB.NAME,                                                                                                       \n");
			sql.append("\t\tB.ADDRESS,                                                                                                    \n");
			sql.append("\t\tB.PHONE,                                                                                                      \n");
			sql.append("\t\tB.PASSCODE,                                                                                                   \n");
			sql.append("\t\tB.RECO_IMG,                                                                                                   \n");
			sql.append("\t\tB.SYS_AUTH,                                                                                                   \n");
			sql.append("\t\tB.PRIORITY,                                                                                                   \n");
			sql.append("\t\tB.UPPER_DEPT,                                                                                                 \n");
			sql.append("\t\tB.ORGAN,                                                                                                      \n");
			sql.append("\t\tB.SEC_ID,                                                                                                     \n");
			sql.append("\t\tB.SEQNUM,                                                                                                     \n");
			sql.append("\t\tB.SEL_TYPE,                                                                                                   \n");
			sql.append("\t\tB.IS_OUT,                                                                                                     \n");
			sql.append("\t\tB.LOCATION,                                                                                                   \n");
			sql.append("\t\tB.GRADE,                                                                                                      \n");
			sql.append("\t\tB.FOUNDATION                                                                                                  \n");
			sql.append(")                                                                                                                     \n");
			// Every column is overwritten from the source, including ID with its own matched
			// value, so edits made directly to a matched MOUMI_DEPT row do not survive a run.
			sql.append("WHEN MATCHED THEN UPDATE SET                                                                                          \n");
			sql.append("A.ID          = B.ID,                                                                                                 \n");
			sql.append("A.ROOT_DEPT   = B.ROOT_DEPT,                                                                                          \n");
			sql.append("A.HANDY_ID    = B.HANDY_ID,                                                                                           \n");
			sql.append("A.NAME        = B.NAME,                                                                                               \n");
			sql.append("A.ADDR        = B.ADDRESS,                                                                                            \n");
			sql.append("A.PHONE       = B.PHONE,                                                                                              \n");
			sql.append("A.PASSCODE    = B.PASSCODE,                                                                                           \n");
			sql.append("A.RECO_IMG    = B.RECO_IMG,                                                                                           \n");
			sql.append("A.SYS_AUTH    = B.SYS_AUTH,                                                                                           \n");
			sql.append("A.PRIORITY    = B.PRIORITY,                                                                                           \n");
			sql.append("A.UPPER_DEPT  = B.UPPER_DEPT,                                                                                         \n");
			sql.append("A.ORGAN       = B.ORGAN,                                                                                              \n");
			sql.append("A.SEC_ID      = B.SEC_ID,                                                                                             \n");
			sql.append("A.SEQNUM      = B.SEQNUM,                                                                                             \n");
			sql.append("A.SEL_TYPE    = B.SEL_TYPE,                                                                                           \n");
			sql.append("A.IS_OUT      = B.IS_OUT,                                                                                             \n");
			sql.append("A.LOCATION    = B.LOCATION,                                                                                           \n");
			sql.append("A.GRADE       = B.GRADE,                                                                                              \n");
			sql.append("A.FOUNDATION  = B.FOUNDATION                                                                                          \n");
			
			// Runs the whole MERGE once; the int that execUpdate returns is what is printed as the
			// success count.
			int iSuccessCount = this.execUpdate(sql.toString());			
			// Progress goes to standard output, not a logger.
			System.out.println("::::updateMoumiDept::::");
			System.out.println("::::execute date : " +  new Date() );
			System.out.println("::::success count : " +  iSuccessCount );
		}catch(SQLException sqlEx){
			// Both catches wrap the error so the method declares no checked exceptions; callers
			// get the original exception as the cause.
			throw new RuntimeException(sqlEx);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			// Runs after success or failure. An error while closing is only printed, so it never
			// replaces an exception already thrown from the try.
			try {
				if (rs != null)		rs.close();
				if (stmt != null)	stmt.close();
				// Closing the inherited con here means each call ends with that connection closed.
				if (con != null)	con.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Inserts or refreshes one MOUMI_MUSER row for each user in TN_SYMUSMUM001 whose placement
	 * organisation has a TN_SYMOCMOC001 row. Matched users are updated by one of two branches,
	 * depending on whether their department changed; some matched users are left unchanged.
	 */
	public void updateMoumiMuser(){
		StringBuilder sql = new StringBuilder(250);
	    Calendar oCalendar = Calendar.getInstance();
	    Integer yyCompare = oCalendar.get(Calendar.YEAR);
	    Integer monCompare = oCalendar.get(Calendar.MONTH)+1;
	    Integer dayCompare = oCalendar.get(Calendar.DATE);
	    Integer hour = oCalendar.get(Calendar.HOUR_OF_DAY);
	    
		String time = yyCompare + "-" + monCompare + "-" + dayCompare + " " + "01:00:00";
		
		try{
			// Unlike the department merge, a matched row here is updated only when one of the two
			// conditional WHEN MATCHED branches holds.
			sql.append("MERGE INTO MOUMI_MUSER A USING (                                                                                           \n");
			sql.append("    SELECT                                                                                                                 \n");
			sql.append("    US.USRID AS ID                                                                                                         \n");
			// PASSWD, EMAIL and PHONE appear only in the INSERT list; neither update branch sets
			// them, so existing users keep whatever values they had.
			sql.append("    , VARCHAR('1') AS PASSWD                                                                                               \n");
			sql.append("    , US.USER_NM_ENCPT AS NAME                                                                                             \n");
			sql.append("    , NULL AS SL_NO_1                                                                                                      \n");
			sql.append("    , NULL AS SL_NO_2                                                                                                      \n");
			sql.append("    , US.EMAIL_ADRES AS EMAIL                                                                                              \n");
			sql.append("    , US.OFFM_TELNO AS PHONE                                                                                               \n");
			sql.append("    , NULL AS CELL_PHONE                                                                                                   \n");
			// CASE branches are tried in order. A user flagged as all-master or manager gets 9
			// even when USER_SC_CODE is 6; otherwise code 6 gives 7 and everyone else gets 2. For
			// example, flags 'N' and 'N' with code 6 give 7.
			sql.append("    , CASE WHEN US.ALL_MASTR_YN = 'Y' OR US.MNGR_YN = 'Y' THEN 9  WHEN USER_SC_CODE=6 THEN 7 ELSE 2 END AS SYS_AUTH        \n");
			// DEL_TYPE is 'N' only when USE_POSBL_YN is 'Y'; 'N' or NULL both give 'Y'.
			sql.append("    , CASE WHEN US.USE_POSBL_YN = 'Y' THEN CHAR('N') ELSE CHAR('Y') END AS DEL_TYPE                                        \n");
			// DEPT_ID comes from an equality join, so it is never NULL in the source; both matched
			// branches compare it with the stored DEPT_ID.
			sql.append("    , DT.ORG_CODE AS DEPT_ID                                                                                               \n");
			sql.append("    , 0 AS PRIORITY                                                                                                        \n");
			sql.append("    , NULL AS DUTY_NAME                                                                                                    \n");
			sql.append("    , NULL AS GW_ID                                                                                                        \n");
			// DEL_DATE is a fixed epoch timestamp, written on insert and by both update branches.
			sql.append("    , TIMESTAMP('1970-01-01') AS DEL_DATE                                                                                  \n");
			sql.append("    , US.P_NO AS EMP_CODE                                                                                                  \n");
			sql.append("    , NULL AS ROLES                                                                                                        \n");
			// MOD_YN 'N' is used only on insert. The same-department branch leaves MOD_YN as it
			// is, and the department-change branch sets it to 'Y'.
			sql.append("    , 'N' AS MOD_YN                                                              \n");
			sql.append("   FROM                                                                                                                    \n");
			sql.append("     TN_SYMUSMUM001 US                                                                                                     \n");
			sql.append("   , TN_SYMOCMOC001 DT                                                                                                     \n");
			sql.append("   WHERE                                                                                                                   \n");
			// This is an inner comma join, so a user whose PSITN_ORG_CODE is NULL or absent from
			// TN_SYMOCMOC001 gets no source row and is neither inserted nor updated.
			sql.append("     US.PSITN_ORG_CODE = DT.ORG_CODE                                                                                       \n");
			sql.append("     ) B                                                                                                                   \n");
			// As in the department merge, a user ID that occurs in more than one source row makes
			// the MERGE fail.
			sql.append("     ON (A.ID = B.ID )    WHEN NOT MATCHED THEN                                                                            \n");
			sql.append("     INSERT (                                                                                                              \n");
			sql.append("     A.ID                                                                                                                  \n");
			sql.append("     , A.PASSWD                                                                                                            \n");
			sql.append("     , A.NAME                                                                                                              \n");
			sql.append("     , A.SL_NO_1                                                                                                           \n");
			sql.append("     , A.SL_NO_2                                                                                                           \n");
			sql.append("     , A.EMAIL                                                                                                             \n");
			sql.append("     , A.PHONE                                                                                                             \n");
			sql.append("     , A.CELL_PHONE                                                                                                        \n");
			sql.append("     , A.SYS_AUTH                                                                                                          \n");
			sql.append("     , A.DEL_TYPE                                                                                                          \n");
			sql.append("     , A.DEPT_ID                                                                                                           \n");
			sql.append("     , A.PRIORITY                                                                                                          \n");
			sql.append("     , A.DUTY_NAME                                                                                                         \n");
			sql.append("     , A.GW_ID                                                                                                             \n");
			sql.append("     , A.DEL_DATE                                                                                                          \n");
			sql.append("     , A.EMP_CODE                                                                                                          \n");
			sql.append("     , A.ROLES                                                                                                             \n");
			sql.append("     , A.MOD_YN                                                                                                            \n");
			sql.append("     )                                                                                                                     \n");
			sql.append("    VALUES     (                                                                                                           \n");
			sql.append("    B.ID                                                                                                                   \n");
			sql.append("    , B.PASSWD                                                                                                             \n");
			sql.append("    , B.NAME                                                                                                               \n");
			sql.append("    , B.SL_NO_1                                                                                                            \n");
			sql.append("    , B.SL_NO_2                                                                                                            \n");
			sql.append("    , B.EMAIL                                                                                                              \n");
			sql.append("    , B.PHONE                                                                                                              \n");
			sql.append("    , B.CELL_PHONE                                                                                                         \n");
			sql.append("    , B.SYS_AUTH                                                                                                           \n");
			sql.append("    , B.DEL_TYPE                                                                                                           \n");
			sql.append("    , B.DEPT_ID                                                                                                            \n");
			sql.append("    , B.PRIORITY                                                                                                           \n");
			sql.append("    , B.DUTY_NAME                                                                                                          \n");
			sql.append("    , B.GW_ID                                                                                                              \n");
			sql.append("    , B.DEL_DATE                                                                                                           \n");
			sql.append("    , B.EMP_CODE                                                                                                           \n");
			sql.append("    , B.ROLES                                                                                                              \n");
			sql.append("    , B.MOD_YN                                                                                                             \n");
			sql.append("    )                                                                                                                      \n");
			// The same-department branch refreshes identity and status columns but leaves
			// SYS_AUTH, MOD_YN and ORIGN_DEPT_ID alone, so a stored authority level is kept while
			// the user stays in that department.
			sql.append("    WHEN MATCHED AND A.DEPT_ID=B.DEPT_ID THEN                                                                              \n");
			sql.append("    UPDATE SET                                                                                                             \n");
			// ID is set to itself, since the row was matched on A.ID = B.ID.
			sql.append("            A.ID         = B.ID                                                                                            \n");
			sql.append("    ,       A.NAME       = B.NAME                                                                                          \n");
			sql.append("    ,       A.SL_NO_1    = B.SL_NO_1                                                                                       \n");
			sql.append("    ,       A.SL_NO_2    = B.SL_NO_2                                                                                       \n");
			sql.append("    ,       A.CELL_PHONE = B.CELL_PHONE                                                                                    \n");
			sql.append("    ,       A.DEL_TYPE   = B.DEL_TYPE                                                                                      \n");
			sql.append("    ,       A.DEPT_ID    = B.DEPT_ID                                                                                       \n");
			sql.append("    ,       A.PRIORITY   = B.PRIORITY                                                                                      \n");
			sql.append("    ,       A.DUTY_NAME  = B.DUTY_NAME                                                                                     \n");
			sql.append("    ,       A.GW_ID      = B.GW_ID                                                                                         \n");
			sql.append("    ,       A.DEL_DATE   = B.DEL_DATE                                                                                      \n");
			sql.append("    ,       A.EMP_CODE   = B.EMP_CODE                                                                                      \n");
			sql.append("    ,       A.ROLES      = B.ROLES                                                                                         \n");
			// The department-change branch is taken only when the stored DEPT_ID differs from the
			// source. For example, stored X with ORIGN_DEPT_ID NULL and source Y is updated.
			// Stored X with ORIGN_DEPT_ID Y and source Y matches neither branch, so the row stays
			// as it is.
			sql.append("    WHEN MATCHED                                                                                                           \n");
			sql.append("        AND A.DEPT_ID != B.DEPT_ID                                                                                         \n");
			// The IS NULL test is needed because != against a NULL ORIGN_DEPT_ID is unknown and
			// would skip the row. A stored DEPT_ID of NULL fails both A.DEPT_ID tests, so such a
			// row is never updated by either branch.
			sql.append("        AND (A.ORIGN_DEPT_ID IS NULL OR A.ORIGN_DEPT_ID != B.DEPT_ID)                                                         \n");
			sql.append("    THEN                                                                                                                   \n");
			sql.append("    UPDATE SET                                                                                                             \n");
			sql.append("            A.ID         = B.ID                                                                                            \n");
			// Only this branch rewrites SYS_AUTH, so authority is recomputed from the source flags
			// only when the department changes.
			sql.append("    ,       A.SYS_AUTH   = B.SYS_AUTH                                  \n");
			sql.append("    ,       A.NAME       = B.NAME                                                                                          \n");
			sql.append("    ,       A.SL_NO_1    = B.SL_NO_1                                                                                       \n");
			sql.append("    ,       A.SL_NO_2    = B.SL_NO_2                                                                                       \n");
			sql.append("    ,       A.CELL_PHONE = B.CELL_PHONE                                                                                    \n");
			sql.append("    ,       A.DEL_TYPE   = B.DEL_TYPE                                                                                      \n");
			sql.append("    ,       A.DEPT_ID    = B.DEPT_ID                                                                                       \n");
			sql.append("    ,       A.PRIORITY   = B.PRIORITY                                                                                      \n");
			sql.append("    ,       A.DUTY_NAME  = B.DUTY_NAME                                                                                     \n");
			sql.append("    ,       A.GW_ID      = B.GW_ID                                                                                         \n");
			sql.append("    ,       A.DEL_DATE   = B.DEL_DATE                                                                                      \n");
			sql.append("    ,       A.EMP_CODE   = B.EMP_CODE                                                                                      \n");
			sql.append("    ,       A.ROLES      = B.ROLES                                                                                         \n");
			// Marks the row as changed and clears ORIGN_DEPT_ID. On the next run, a stored DEPT_ID
			// equal to the source then takes the same-department branch.
			sql.append("    ,       A.MOD_YN     = 'Y'                                          \n");
			sql.append("    ,       A.ORIGN_DEPT_ID = NULL                                \n");
			
			// Same execute-and-report step as in updateMoumiDept; the printed count is the int
			// execUpdate returns.
			int iSuccessCount = this.execUpdate(sql.toString());			
			System.out.println("::::updateMoumiMuser::::");
			System.out.println("::::execute date : " +  new Date() );
			System.out.println("::::success count : " +  iSuccessCount );
		}catch(SQLException sqlEx){
			throw new RuntimeException(sqlEx);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			// Also closes the inherited con, so calling both methods on one instance closes it
			// after each merge.
			try {
				if (rs != null)		rs.close();
				if (stmt != null)	stmt.close();
				if (con != null)	con.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
}
