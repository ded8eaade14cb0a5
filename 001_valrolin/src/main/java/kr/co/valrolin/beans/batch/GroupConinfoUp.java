/*
 * Copies department and person records from the GWINTER archive views into MOUMI_DEPT and
 * MOUMI_MUSER. Each copy is one MERGE that inserts rows whose ID is new and updates rows whose ID
 * already exists. Each public method builds its SQL in a StringBuilder, runs it through the
 * inherited execUpdate, and prints the returned count to standard output. It calls execClose in a
 * finally block. An SQLException is logged with the full statement text and rethrown unchecked;
 * other exceptions are rethrown unchecked without logging.
 */
package kr.co.valrolin.beans.batch;

import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;

import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each method builds one complete MERGE with no bind parameters and runs it once. Neither
 * statement names the table the other writes, so the two can be called in either order.
 */
public class GroupConinfoUp extends DBManager {

    /**
     * Used only when a merge fails with an SQLException; a successful run is reported through
     * System.out instead.
     */
    private static final Logger LOG = LoggerFactory.getLogger(GroupConinfoUp.class);
    private ResultSet rs = null;
    private int count=0;

    PreparedStatement pstmt = null;
    Statement stmt = null;

    PrintWriter out = null;


    /**
     * 인사정보 DEPT 데이터를 네트워크기관 데이터로 MERGE
     */

    public void updateMoumiDept() {
        // A fresh builder on each call means a repeated call never appends to an earlier
        // statement. 250 is only the starting capacity; the builder grows to hold the whole MERGE
        // text.
        StringBuilder sql = new StringBuilder(250);
        // 현재 일시를 구하기 위해 Calendar 객체 선언
        Calendar oCalendar = Calendar.getInstance();

        // 현재 시간을 변수에 저장
        Integer yyCompare = oCalendar.get(Calendar.YEAR);
        Integer monCompare = oCalendar.get(Calendar.MONTH) + 1;
        Integer dayCompare = oCalendar.get(Calendar.DAY_OF_MONTH);
        Integer hourCompare = oCalendar.get(Calendar.HOUR_OF_DAY);

        String formattedDate = Integer.toString(yyCompare) + "-" +
                Integer.toString(monCompare) + "-" +
                Integer.toString(dayCompare) + " " +
                "01" + ":00:00";

        // Every appended piece ends in padding and a newline, so adjacent keywords never run
        // together and the logged SQL keeps one clause per line.
        try {
            // Alter Merge SQL 작성.
            sql.append("MERGE INTO MOUMI_DEPT A                                                                       \n");
            sql.append("USING (                                                                                       \n");
            sql.append("\tSELECT                                                                                \n");
            // DEPT_CODE becomes ID, the only key the ON clause compares. A department whose code
            // changes in the view therefore arrives as a new row, and the row under the old code
            // stays as it was.
            sql.append("\t\tMASTER.DEPT_CODE AS ID                                                        \n");
            sql.append("\t\t, MASTER.DEPT_ADDRESS AS ADDRESS                                              \n"); //부서주소 -> DEPT_ADDRESS
            // The branches are tried in order and the first true one wins. ORG_DEPT_CODE '000001'
            // gives 1; otherwise a DEPT_CODE ending in 000 gives 2; otherwise a parent code
            // starting with 3 and ending in 000 gives 3; otherwise 4. For example, '120000' under
            // organ '000002' gives 2, and '310100' with parent '310000' gives 3.
            sql.append("\t\t, CASE WHEN MASTER.ORG_DEPT_CODE = '000001' THEN 1                            \n");
            sql.append("\t\t  WHEN MASTER.DEPT_CODE LIKE '%000' THEN 2                                    \n");
            sql.append("\t\t  WHEN MASTER.P_DEPT_CODE LIKE '3%000' THEN 3                                 \n");
            sql.append("\t\t  ELSE 4 END AS FOUNDATION                                                    \n");  //상위부서코드 -> P_DEPT_CODE
            // GRADE, HANDY_ID, LOCATION, RECO_IMG and SEC_ID are NULL for every source row. Both
            // the insert and the matched update write NULL into them on each run, replacing
            // anything stored there in between.
            sql.append("\t\t, NULL AS GRADE                                                               \n");
            sql.append("\t\t, NULL AS HANDY_ID                                                            \n");
            // SEL_TYPE and IS_OUT always take opposite values. IS_VALID 'N' yields SEL_TYPE 'N'
            // and IS_OUT 'Y'. Any other value yields 'Y' and 'N', and so does NULL, because NULL =
            // 'N' is not true.
            sql.append("\t\t, CASE WHEN MASTER.IS_VALID = 'N' THEN 'N' ELSE 'Y' END AS SEL_TYPE           \n"); //IS_VALID = N -> SEL_TYPE N
            sql.append("\t\t, CASE WHEN MASTER.IS_VALID = 'N' THEN 'Y' ELSE 'N' END AS IS_OUT             \n"); //IS_VALID = N -> IS_OUT Y
            sql.append("\t\t, NULL AS LOCATION                                                            \n");
            sql.append("\t\t, MASTER.DEPT_NAME AS NAME                                                    \n");
            // ORGAN keeps the raw ORG_DEPT_CODE, the same column the FOUNDATION CASE tests against
            // '000001'.
            sql.append("                , MASTER.ORG_DEPT_CODE AS ORGAN                                               \n"); //본사 기관코드 -> ORG_DEPT_CODE
            // PASSCODE repeats DEPT_CODE, so after each run it equals ID on every row this merge
            // touched.
            sql.append("                , MASTER.DEPT_CODE AS PASSCODE                                                \n"); // 부서코드 -> DEPT_CODE
            sql.append("                , MASTER.DEPT_TELEPHONE_NUMBER AS PHONE                                       \n"); //전화번호 -> DEPT_TELEPHONE_NUMBER
            sql.append("\t\t, MASTER.SEQ_NUM AS PRIORITY                                                  \n");  //순번 -> SEQ_NUM
            sql.append("\t\t, NULL AS RECO_IMG                                                            \n");
            // ROOT_DEPT, SEQNUM and SYS_AUTH are constants. Every merged department gets '000000',
            // the string '0' and the number 2, and the matched update resets any other value back
            // to these.
            sql.append("\t\t, '000000' AS ROOT_DEPT                                                       \n"); //root 처리
            sql.append("\t\t, NULL AS SEC_ID                                                              \n");
            sql.append("\t\t, '0' AS SEQNUM                                                               \n");
            sql.append("\t\t, 2 AS SYS_AUTH                                                               \n");
            // UPPER_DEPT keeps P_DEPT_CODE, the same parent code the FOUNDATION CASE tests against
            // '3%000'.
            sql.append("\t\t, MASTER.P_DEPT_CODE AS UPPER_DEPT                                            \n"); //상위부서코드
            sql.append("\tFROM                                                                                  \n");
            // The view is read with no filter, so departments with IS_VALID 'N' are still merged
            // and only flagged through SEL_TYPE and IS_OUT. MOUMI_DEPT rows whose ID no longer
            // appears in the view are not touched.
            sql.append("\t\tGWINTER.ARCHIVE_DEPT_VIEW MASTER                                              \n");
            sql.append(") B                                                                                           \n");
            // Rows match on department code alone. If two view rows with the same DEPT_CODE match
            // one existing MOUMI_DEPT row, the database rejects the whole MERGE, because each
            // target row may be changed by at most one source row.
            sql.append("ON (A.ID = B.ID)                                                                              \n");
            // Codes with no match are inserted with nineteen columns. This column list and the
            // VALUES list below are paired by position, so both must be edited together.
            sql.append("WHEN NOT MATCHED THEN                                                                         \n");
            sql.append("\tINSERT (                                                                              \n");
            sql.append("\t\tA.ID,                                                                         \n");
            sql.append("\t\tA.ROOT_DEPT,                                                                  \n");
            sql.append("\t\tA.HANDY_ID,                                                                   \n");
            sql.append("\t\tA.NAME,                                                                       \n");
            // The target column is ADDR while the source alias is ADDRESS. They line up only
            // because this entry and B.ADDRESS below sit at the same position.
            sql.append("\t\tA.ADDR,                                                                       \n");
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
            // The last column has no trailing comma, so a column added after it needs a comma
            // placed here.
            sql.append("\t\tA.FOUNDATION                                                                                                  \n");
            sql.append("\t)                                                                                                                     \n");
            sql.append("\tVALUES (                                                                                                              \n");
            sql.append("\t\tB.ID,                                                                                                         \n");
            sql.append("\t\tB.ROOT_DEPT,                                                                                                  \n");
            sql.append("\t\tB.HANDY_ID,                                                                                                   \n");
            sql.append("\t\tB.NAME,                                                                                                       \n");
            sql.append("\t\tB.ADDRESS,                                                                                                    \n"); //부서주소 -> ADDRESS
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
            // For an existing ID, every inserted column except the key ID is overwritten. After
            // each run these eighteen columns mirror the view for every matched department.
            sql.append("WHEN MATCHED THEN UPDATE SET                                                                                          \n");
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
            // This is the final assignment and carries no comma. The statement text ends here
            // without a semicolon.
            sql.append("A.FOUNDATION  = B.FOUNDATION                                                                                          \n");

            // The whole text goes to the inherited execUpdate with no parameters. If it throws,
            // the count lines below are skipped and control passes to the catch blocks.
            int iSuccessCount = execUpdate(sql.toString());

            // Progress goes to standard output, not to LOG, so it appears wherever the batch's
            // console output is sent.
            System.out.println("::::updateMoumiDept::::");
            System.out.println("::::execute date : " + new Date());
            System.out.println("::::success count : " + iSuccessCount);

        } catch (SQLException sqlEx) {
            // The full SQL text is logged together with the driver's SQL state, error code and
            // message, so the failing clause can be located. The exception is then rethrown
            // unchecked so the caller sees the failure.
            LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
            throw new RuntimeException(sqlEx);
        } catch (Exception ex) {
            // Failures other than SQLException are wrapped and rethrown without being logged here.
            throw new RuntimeException(ex);
        } finally {
            close(rs);
            // Runs on both the success path and the failure path, before any rethrown exception
            // leaves the method.
            execClose();
        }

    }

    /**
     * 인사정보 USER 데이터를 네트워크기관 데이터로 MERGE
     */

    public void updateMoumiMuser() {
        // As in the department merge, a fresh builder per call keeps each call's statement
        // separate.
        StringBuilder sql = new StringBuilder(250);
        // 현재 일시를 구하기 위해 Calendar 객체 선언
        Calendar oCalendar = Calendar.getInstance();

        // 현재 시간을 변수에 저장
        Integer yyCompare = oCalendar.get(Calendar.YEAR);
        Integer monCompare = oCalendar.get(Calendar.MONTH) + 1;
        Integer dayCompare = oCalendar.get(Calendar.DAY_OF_MONTH);
        Integer hourCompare = oCalendar.get(Calendar.HOUR_OF_DAY);

        String formattedDate = Integer.toString(yyCompare) + "-" +
                Integer.toString(monCompare) + "-" +
                Integer.toString(dayCompare) + " " +
                "01" + ":00:00";

        try {
            // MOUMI_MUSER is the target, aliased A. B holds one row for each person in the person
            // view joined to that person's department.
            sql.append("MERGE INTO MOUMI_MUSER A USING (                                                                                           \n");
            sql.append("    SELECT                                                                                                                 \n");
            sql.append("      US.MOBILE AS CELL_PHONE                                                                                              \n");
            // DEL_DATE is the same fixed string for every person. It is written only on insert,
            // because the matched update below leaves it alone.
            sql.append("    , '1970-01-01' AS DEL_DATE                                                                                             \n");
            sql.append("    , 'N' AS DUAL_POST_YN                                                                                                  \n");
            sql.append("    , US.RANK_NAME AS DUTY_NAME                                                                                            \n");
            sql.append("    , US.EMAIL AS EMAIL                                                                                                    \n");
            // USER_ID feeds both EMP_CODE and the key ID, so the two columns hold the same value
            // for every merged user.
            sql.append("    , US.USER_ID AS EMP_CODE                                                                                               \n");
            sql.append("    , NULL AS GW_ID                                                                                                        \n");
            sql.append("    , US.USER_ID AS ID                                                                                                     \n");
            // DEL_TYPE is 'N' only when IS_VALID is exactly 'Y'; 'N', NULL or any other value
            // gives 'Y'. This is stricter than the department merge, where only an explicit 'N'
            // marks a department as out.
            sql.append("    , CASE WHEN US.IS_VALID = 'Y' THEN 'N' ELSE 'Y' END AS DEL_TYPE                                                        \n"); //퇴직처리
            // The join below makes DT.DEPT_CODE equal to US.DEPT_CODE, so DEPT_ID is the person's
            // own department code.
            sql.append("    , DT.DEPT_CODE AS DEPT_ID                                                                                              \n");
            sql.append("    , 'N' AS MOD_YN                                                                                                        \n");
            sql.append("    , US.USER_NAME AS NAME                                                                                                 \n");
            sql.append("    , NULL AS ORIGN_DEPT_ID                                                                                                \n");
            // PASSWD is copied as the view holds it and is overwritten on every matched run.
            sql.append("    , US.USER_PASSWD AS PASSWD                                                                                             \n");
            sql.append("    , US.TELEPHONE_NUMBER AS PHONE                                                                                         \n");
            sql.append("    , US.SEQ_NUM AS PRIORITY                                                                                               \n");
            // ROLES, SL_NO_1 and SL_NO_2 are NULL here and reach MOUMI_MUSER only through the
            // insert. Existing users keep whatever these columns already hold.
            sql.append("    , NULL AS ROLES                                                                                                        \n");
            sql.append("    , NULL AS SL_NO_1                                                                                                      \n");
            sql.append("    , NULL AS SL_NO_2                                                                                                      \n");
            // The branches are tried in order. IS_ADMIN 'Y' gives 9 whatever the department;
            // otherwise a DEPT_CODE ending in 000 gives 7; otherwise 2. A non-admin in '120000'
            // gets 7, an admin in '120100' gets 9, and a non-admin in '120100' gets 2.
            sql.append("    , CASE WHEN US.IS_ADMIN = 'Y' THEN 9  WHEN US.DEPT_CODE LIKE '%000' THEN 7 ELSE 2 END AS SYS_AUTH                      \n");
            sql.append("   FROM                                                                                                                    \n");
            // The comma join with the WHERE below is an inner join. A person whose DEPT_CODE has
            // no row in the department view is left out of B, so that person is neither inserted
            // nor updated.
            sql.append("     GWINTER.ARCHIVE_PERSON_VIEW US                                                                                        \n");
            sql.append("   , GWINTER.ARCHIVE_DEPT_VIEW DT                                                                                          \n");
            sql.append("   WHERE                                                                                                                   \n");
            sql.append("     US.DEPT_CODE = DT.DEPT_CODE                                                                                           \n");
            sql.append("     ) B                                                                                                                   \n");
            // Rows match on user ID. If a DEPT_CODE appears twice in the department view, each of
            // its people appears twice in B. If such duplicates match an existing user, the
            // database rejects the whole statement.
            sql.append("     ON (A.ID = B.ID )    WHEN NOT MATCHED THEN                                                                            \n");
            // New users get eighteen columns. This list and the VALUES list below are paired by
            // position and must change together.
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
            // The column list closes here; the VALUES that follow must supply one entry per column
            // above, in the same order.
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
            // Existing users get only nine columns refreshed: PASSWD, NAME, CELL_PHONE, DEL_TYPE,
            // DEPT_ID, PRIORITY, DUTY_NAME, GW_ID and EMP_CODE. EMAIL, PHONE, SYS_AUTH, DEL_DATE,
            // ROLES, SL_NO_1, SL_NO_2 and MOD_YN keep their insert-time values. So a user made
            // admin after the first run keeps the SYS_AUTH of 2 or 7 written at insert.
            sql.append("    WHEN MATCHED THEN                                                                                                      \n");
            sql.append("    UPDATE SET                                                                                                             \n");
            sql.append("            A.PASSWD     = B.PASSWD                                                                                        \n");
            sql.append("    ,       A.NAME       = B.NAME                                                                                          \n");
            sql.append("    ,       A.CELL_PHONE = B.CELL_PHONE                                                                                    \n");
            sql.append("    ,       A.DEL_TYPE   = B.DEL_TYPE                                                                                      \n");
            sql.append("    ,       A.DEPT_ID    = B.DEPT_ID                                                                                       \n");
            sql.append("    ,       A.PRIORITY   = B.PRIORITY                                                                                      \n");
            sql.append("    ,       A.DUTY_NAME  = B.DUTY_NAME                                                                                     \n");
            // B.GW_ID is always NULL, so this clears GW_ID on every matched row.
            sql.append("    ,       A.GW_ID      = B.GW_ID                                                                                         \n");
            // This is the last assignment and has no trailing comma, so any column added to the
            // update needs a comma before it.
            sql.append("    ,       A.EMP_CODE   = B.EMP_CODE                                                                                      \n");

            // Runs the merge once through execUpdate. An exception skips the count lines and goes
            // to the catch blocks.
            int iSuccessCount = execUpdate(sql.toString());

            // This is the same console report as the department merge, tagged with this method's
            // name.
            System.out.println("::::updateMoumiMuser::::");
            System.out.println("::::execute date : " + new Date());
            System.out.println("::::success count : " + iSuccessCount);

        } catch (SQLException sqlEx) {
            // Handled as in the department merge: state, code, message and full SQL text are
            // logged, then the exception is rethrown unchecked.
            LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
            throw new RuntimeException(sqlEx);
        } catch (Exception ex) {
            // Non-SQL failures are wrapped and rethrown without logging.
            throw new RuntimeException(ex);
        } finally {
            close(rs);
            // Runs whether the merge succeeded or threw, before any rethrown exception leaves the
            // method.
            execClose();
        }

    }

}
