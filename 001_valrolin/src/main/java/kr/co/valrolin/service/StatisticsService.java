/*
 * Builds Oracle-style SQL text (NVL, DECODE, TO_CHAR, SYSDATE, DUAL) and runs it through a JDO SQL
 * query to count reports and documents whose documents start inside a date window.
 * getStatisticsByDate returns one row per day, month or year label between the requested bounds,
 * while getStatisticsForAll returns a single row of totals over the same kind of window. Both
 * derive a per-document 'P' or 'E' status from the linked acceptance strategy with the same CASE
 * expression. Both apply a department or organisation filter chosen from "ALL" sentinels in the
 * caller's map. Named parameters are bound from that same map, and getStatisticsByDate writes its
 * widened bounds back into it before running.
 */
package kr.co.valrolin.service;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps no state of its own beyond the inherited pm; each call builds a fresh StringBuilder, fresh
 * formatters and a fresh Query, so concurrent calls do not share SQL text.
 */
public class StatisticsService extends BaseService {
    /**
     * Used only inside isDebugEnabled guards, so the full SQL string is only built for logging
     * when debug output is on.
     */
    private static final Logger LOG = LoggerFactory.getLogger(StatisticsService.class);

    /**
     * Relies on BaseService's no-argument constructor; both query methods call newQuery on the
     * inherited pm, so it has to hold a usable persistence manager before either method runs.
     */
    public StatisticsService() {
    }

    /**
     * Passes the persistence manager to BaseService; both methods create their queries from the
     * inherited pm.
     */
    public StatisticsService(PersistenceManager pm) {
        super(pm);
    }

    /**
     * Returns rows ordered by period label with columns YMD, PRSS_STATUS, END_STATUS, ACCEPT, TMP
     * and COMP. params must be a mutable map holding non-null dateType, stDate, edDate, organId
     * and deptId, because startDate and endDate are put into it. A ParseException from a malformed
     * date string propagates out before any SQL runs.
     */
    @SuppressWarnings("rawtypes")
    public List getStatisticsByDate(Map params) throws Exception {
        // The SQL has three parts: MM holds per-label report counts, DD is a generated list of
        // every label in the range, and SS holds per-label document status counts. DD drives the
        // joins, so labels with no data still appear.
        StringBuilder sbSearch = new StringBuilder();

        // dateType chooses the TO_CHAR mask, the Calendar field stepped in the label loop and the
        // formatter. Any value other than "day", "month" or "year" leaves tempFormat null, so
        // parsing the label bounds throws a NullPointerException. A null dateType throws at its
        // first equals call.
        String dateType = (String)params.get("dateType");
        // stDate and edDate are read as yyyy-MM-dd strings. They feed the label loop directly and,
        // after widening, become the :startDate and :endDate binds.
        String stDate = (String)params.get("stDate");
        String edDate = (String)params.get("edDate");
        // organId and deptId use "ALL" to mean no filter; equals is called on each of them at some
        // point whatever the branch, so neither may be null.
        String organId = (String)params.get("organId");
        String deptId = (String)params.get("deptId");
        // Read only when deptId is "ALL" and organId is not. "D" adds GRADE IS NULL, "S" adds
        // GRADE IS NOT NULL, and any other value adds no grade condition.
        String deptSchoolType = (String)params.get("deptSchoolType");

        // monthFormat and yearFormat produce the same strings that TO_CHAR emits with 'YYYY-MM'
        // and 'YYYY'. That agreement is what lets DD.YMD equal MM.YMD and SS.YMD.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        // Parsed here only for the month and year widening near the end. A string that does not
        // begin with the yyyy-MM-dd pattern throws ParseException out of the method.
        Date startDate = dateFormat.parse(stDate);
        Date endDate = dateFormat.parse(edDate);


        // The outer select takes YMD from DD so that every generated label is returned. NVL turns
        // the nulls left by the outer joins into 0 for labels with no matching counts.
        sbSearch.append(" SELECT                                                                                                     \n");
        sbSearch.append("   DD.YMD                                                                                                   \n");
        sbSearch.append("   , NVL(SS.PRSS_STATUS, 0) AS PRSS_STATUS /* 집계진행 */                                                   \n");
        sbSearch.append("   , NVL(SS.END_STATUS, 0) AS END_STATUS   /* 집계종료 */                                                   \n");
        sbSearch.append("   , NVL(MM.ACCEPT, 0) AS ACCEPT           /* 접수 */                                                       \n");
        sbSearch.append("   , NVL(MM.TMP, 0) AS TMP                 /* 제출진행 */                                                   \n");
        sbSearch.append("   , NVL(MM.COMP, 0) AS COMP               /* 제출완료 */                                                   \n");
        sbSearch.append(" FROM                                                                                                       \n");
        sbSearch.append(" (                                                                                                          \n");
        sbSearch.append("   SELECT                                                                                                   \n");
        // The period label is the document start date truncated by TO_CHAR. The same mask must be
        // used in the GROUP BY below and in SS, or the grouping no longer matches the select list
        // and the labels fail to join.
        if (dateType.equals("day")) {
            sbSearch.append("     TO_CHAR(DOC.START_DATE, 'YYYY-MM-DD') AS YMD                                                       \n");
        } else if (dateType.equals("month")) {
            sbSearch.append("     TO_CHAR(DOC.START_DATE, 'YYYY-MM') AS YMD                                                          \n");
        } else if (dateType.equals("year")) {
            sbSearch.append("     TO_CHAR(DOC.START_DATE, 'YYYY') AS YMD                                                                 \n");
        }
        // ACCEPT counts TYPE 0 reports in PRSS 0 or 3 whose document status is 'P'. A CASE without
        // ELSE yields NULL for other rows, SUM skips NULLs, and NVL covers a group in which
        // nothing matched.
        sbSearch.append("     , NVL(SUM(CASE WHEN REP.TYPE = 0                                                                       \n");
        sbSearch.append("               AND REP.PRSS IN ( 0, 3 )                                                                     \n");
        sbSearch.append("               AND DOC.STATUS = 'P'   /* 집계진행 */                                                        \n");
        sbSearch.append("     THEN                                                                                                   \n");
        sbSearch.append("       1                                                                                                    \n");
        sbSearch.append("     END), 0) AS ACCEPT                                                                                     \n");
        // TMP has the same shape as ACCEPT but counts PRSS 4, still only under a document whose
        // status is 'P'.
        sbSearch.append("     , NVL(SUM(                                                                                             \n");
        sbSearch.append("       CASE WHEN REP.TYPE = 0                                                                               \n");
        sbSearch.append("         AND REP.PRSS = 4                                                                                   \n");
        sbSearch.append("         AND DOC.STATUS = 'P'   /* 집계진행 */                                                              \n");
        sbSearch.append("       THEN                                                                                                 \n");
        sbSearch.append("         1                                                                                                  \n");
        sbSearch.append("       END), 0) AS TMP                                                                                      \n");
        // COMP has no document status condition, so completed reports in PRSS 6 or 12 count
        // whether their document is 'P', 'E' or has a NULL status.
        sbSearch.append("     , NVL(SUM(                                                                                             \n");
        sbSearch.append("       CASE WHEN REP.TYPE = 0                                                                               \n");
        sbSearch.append("         AND REP.PRSS IN ( 6, 12 )                                                                          \n");
        sbSearch.append("       THEN                                                                                                 \n");
        sbSearch.append("         1                                                                                                  \n");
        sbSearch.append("       END), 0) AS COMP                                                                                     \n");
        // Old-style comma join; reports are paired with documents by REP.DOC_ID = DOC.ID in the
        // WHERE clause below.
        sbSearch.append("   FROM                                                                                                     \n");
        sbSearch.append("     MOUMI_TOT_REPORT REP                                                                                   \n");
        // An inline view that computes a STATUS for each undeleted document in the window. The
        // same CASE appears in SS and in both subqueries of getStatisticsForAll, so a change to
        // the status rules has to be made in all four places.
        sbSearch.append("     , (                                                                                                   \n");
        sbSearch.append("          SELECT                                                                                           \n");
        sbSearch.append("          DOC.ID                                                                                           \n");
        sbSearch.append("          ,DOC.START_DATE                                                                                  \n");
        // For UNLIMIT the result is 'E' when the strategy PRSS is 4, or when the end date has
        // passed with PRSS 1 or 2. Otherwise it is 'P' only while SYSDATE lies between start and
        // end with PRSS 1 or 2; every other combination leaves STATUS NULL.
        sbSearch.append("          ,CASE WHEN ACPT.ACPT_TYPE = 'UNLIMIT' THEN  /* 수동종료 */                                       \n");
        sbSearch.append("              CASE WHEN ACPT.PRSS = 4                                                                      \n");
        sbSearch.append("                  OR ( DOC.END_DATE < SYSDATE AND ACPT.PRSS IN ( 1, 2 ) ) THEN                             \n");
        sbSearch.append("                  'E'   /* 집계종료 */                                                                     \n");
        sbSearch.append("              ELSE                                                                                         \n");
        sbSearch.append("                  CASE WHEN SYSDATE BETWEEN DOC.START_DATE AND DOC.END_DATE AND ACPT.PRSS IN ( 1, 2 ) THEN \n");
        sbSearch.append("                      'P'   /* 집계진행 */                                                                 \n");
        sbSearch.append("                  END                                                                                      \n");
        sbSearch.append("              END                                                                                          \n");
        // SUBMIT_DATE ends once the number of the document's undeleted TYPE 0 reports in PRSS 6, 7
        // or 12 reaches SUBMIT_LIMIT_CNT. With a limit of 10, ten such reports give 'E'. Nine such
        // reports, with SYSDATE inside the date range and strategy PRSS 1, give 'P'. The count is
        // a correlated subquery evaluated per document.
        sbSearch.append("          WHEN ACPT.ACPT_TYPE = 'SUBMIT_DATE' THEN  /* 선착순종료 */                                       \n");
        sbSearch.append("              CASE WHEN ACPT.PRSS = 4                                                                      \n");
        sbSearch.append("                  OR (ACPT.SUBMIT_LIMIT_CNT <=                                                             \n");
        sbSearch.append("                          (SELECT                                                                          \n");
        sbSearch.append("                              COUNT(ID) AS CNT                                                             \n");
        sbSearch.append("                          FROM                                                                             \n");
        sbSearch.append("                              MOUMI_TOT_REPORT                                                             \n");
        sbSearch.append("                          WHERE                                                                            \n");
        sbSearch.append("                              DOC_ID = DOC.ID                                                              \n");
        sbSearch.append("                              AND DEL_TYPE = 'N'                                                           \n");
        sbSearch.append("                              AND TYPE = 0                                                                 \n");
        sbSearch.append("                              AND PRSS IN (6, 7, 12)                                                       \n");
        sbSearch.append("                          )                                                                                \n");
        sbSearch.append("                      )                                                                                    \n");
        sbSearch.append("              THEN                                                                                         \n");
        sbSearch.append("                  'E'   /* 집계종료 */                                                                     \n");
        sbSearch.append("              ELSE                                                                                         \n");
        sbSearch.append("                  CASE WHEN SYSDATE BETWEEN DOC.START_DATE AND DOC.END_DATE AND ACPT.PRSS IN ( 1, 2 ) THEN \n");
        sbSearch.append("                      'P'   /* 집계진행 */                                                                 \n");
        sbSearch.append("                  END                                                                                      \n");
        sbSearch.append("              END                                                                                          \n");
        // DEADLINE differs from UNLIMIT only in that a passed end date ends the document just for
        // PRSS 2. A past-end document with PRSS 1 cannot get 'P' either, because SYSDATE lies
        // outside its range, so its STATUS is NULL. An ACPT_TYPE outside the three listed also
        // yields NULL.
        sbSearch.append("          WHEN ACPT.ACPT_TYPE = 'DEADLINE' THEN /* 종료일지정 */                                           \n");
        sbSearch.append("              CASE WHEN ACPT.PRSS = 4                                                                      \n");
        sbSearch.append("                  OR ( DOC.END_DATE < SYSDATE AND ACPT.PRSS = 2 ) THEN                                     \n");
        sbSearch.append("                  'E'   /* 집계종료 */                                                                      \n");
        sbSearch.append("              ELSE                                                                                         \n");
        sbSearch.append("                  CASE WHEN SYSDATE BETWEEN DOC.START_DATE AND DOC.END_DATE AND ACPT.PRSS IN ( 1, 2 ) THEN \n");
        sbSearch.append("                      'P'   /* 집계진행 */                                                                  \n");
        sbSearch.append("                  END                                                                                      \n");
        sbSearch.append("              END                                                                                          \n");
        // STATUS is the only column of this view that the outer counters read; ID pairs it with
        // reports and START_DATE supplies the period label.
        sbSearch.append("          END AS STATUS                                                                                    \n");
        sbSearch.append("      FROM                                                                                                 \n");
        // Documents reach their strategy through DOC.ACPT_LIMIT; this is an inner join, so a
        // document with no matching strategy row is dropped.
        sbSearch.append("          MOUMI_TOT_DOC DOC                                                                                \n");
        sbSearch.append("          , MOUMI_ACPT_LIMIT_STRATEGY ACPT                                                                 \n");
        sbSearch.append("      WHERE                                                                                                \n");
        sbSearch.append("          DOC.ACPT_LIMIT = ACPT.ID                                                                         \n");
        // Only documents with GROUP_ID 2 and DEL_TYPE 'N' are counted, here and in every other
        // document subquery of this class.
        sbSearch.append("          AND DOC.GROUP_ID = 2                                                                             \n");
        sbSearch.append("          AND DOC.DEL_TYPE = 'N'                                                                           \n");
        // Each bound is concatenated with a start-of-day or end-of-day time, so a yyyy-MM-dd bind
        // covers its whole first and last day inclusively. The values bound are the ones put into
        // params near the end, which for month and year are the widened bounds.
        sbSearch.append("          AND DOC.START_DATE BETWEEN TO_DATE( :startDate || ' 00:00:00' ,'YYYY-MM-DD HH24:MI:SS')          \n");
        sbSearch.append("                         AND TO_DATE( :endDate || ' 23:59:59' ,'YYYY-MM-DD HH24:MI:SS')                    \n");
        sbSearch.append("     ) DOC                                                                                                 \n");
        // MOUMI_DEPT is added only when an organisation is chosen without a department. The FROM
        // entry, the join condition and the ORGAN filter are each gated by this same condition and
        // must change together. Otherwise the table ends up unjoined, giving a cartesian product,
        // or DEP is referenced without being declared.
        if (!organId.equals("ALL") && deptId.equals("ALL")) { //전체, 기관 (deptSchoolType --> D:대학, S:고등)
            sbSearch.append("     , MOUMI_DEPT DEP                                                                                    \n");
        }
        // Besides the document pairing, reports are kept only when undeleted and in PRSS 0, 3, 4,
        // 6 or 12, which are the codes the three sums inspect.
        sbSearch.append("   WHERE                                                                                                    \n");
        sbSearch.append("     REP.DOC_ID = DOC.ID                                                                                    \n");
        // In MM the department is matched through the report's DEPT_ID, whereas SS below matches
        // through the document's DEPT_ID.
        if (!organId.equals("ALL") && deptId.equals("ALL")) { //전체, 기관 (deptSchoolType --> D:대학, S:고등)
            sbSearch.append("     AND REP.DEPT_ID = DEP.ID                                                                           \n");
        }
        sbSearch.append("     AND REP.DEL_TYPE = 'N'                                                                                 \n");
        sbSearch.append("     AND REP.PRSS IN (0, 3, 4, 6, 12)                                                                       \n");
        // A specific deptId takes precedence and organId is then ignored; otherwise a specific
        // organId filters by DEP.ORGAN. With both set to "ALL" no department condition is added,
        // and :deptId and :organId are never referenced.
        if (!deptId.equals("ALL")) { //선택한 부서ID
            sbSearch.append("     AND REP.DEPT_ID = :deptId                                                                              \n");
        } else if (!organId.equals("ALL")) { //선택한 대학 또는 고등
            sbSearch.append("     AND DEP.ORGAN = :organId                                                                              \n");
            if (deptSchoolType.equals("D")) {
                sbSearch.append("     AND DEP.GRADE IS NULL                                                                              \n");
            } else if (deptSchoolType.equals("S")) {
                sbSearch.append("     AND DEP.GRADE IS NOT NULL                                                                              \n");
            }
        }
        // The GROUP BY repeats the TO_CHAR expression instead of the YMD alias, so it must be kept
        // identical to the expression in the select list.
        sbSearch.append("   GROUP BY                                                                                                 \n");
        if (dateType.equals("day")) {
            sbSearch.append("      TO_CHAR(DOC.START_DATE, 'YYYY-MM-DD')                                                             \n");
        } else if (dateType.equals("month")) {
            sbSearch.append("     TO_CHAR(DOC.START_DATE, 'YYYY-MM')                                                                 \n");
        } else if (dateType.equals("year")) {
            sbSearch.append("     TO_CHAR(DOC.START_DATE, 'YYYY')                                                                        \n");
        }
        // MM yields one row for each label that has at least one qualifying report; labels without
        // any such report are absent here and are supplied by DD.
        sbSearch.append(" ) MM                                                                                                       \n");
        // With MM on the left, RIGHT OUTER JOIN keeps every DD label; a label missing from MM
        // still produces a row whose counts are null until NVL replaces them.
        sbSearch.append(" RIGHT OUTER JOIN                                                                                           \n");
        sbSearch.append(" (                                                                                                          \n");


        // cal is reused after the loop for the month and year widening. Each later use starts with
        // setTime, so the state the loop leaves behind does not carry over.
        Calendar cal = Calendar.getInstance();
        //시작일부터 종료일까지의 모든 날짜를 보기위해서
        int ymd = Calendar.DATE;
        // ymd is the Calendar field advanced by one per label, and tempFormat both truncates the
        // bounds and formats each label. With no dateType branch taken, ymd keeps DATE but
        // tempFormat stays null.
        SimpleDateFormat tempFormat = null;
        // Counts emitted labels, so that UNION ALL is placed only between selects and never before
        // the first one.
        int loop = 0;
        if (dateType.equals("day")) {
            ymd = Calendar.DATE;
            tempFormat = dateFormat;
        } else if (dateType.equals("month")) {
            ymd = Calendar.MONTH;
            tempFormat = monthFormat;
        } else if (dateType.equals("year")) {
            ymd = Calendar.YEAR;
            tempFormat = yearFormat;
        }
        // DateFormat.parse(String) stops at the end of its pattern and ignores trailing text. With
        // monthFormat a yyyy-MM-dd string therefore parses as the first of its month, and with
        // yearFormat as the first of its year. This truncation is what makes a start in mid-period
        // still produce that period's label.
        Date stTempDate = tempFormat.parse(stDate);
        Date edTempDate = tempFormat.parse(edDate);
        // The loop includes both ends. For example, month type from the 15th of one month to the
        // 10th of the second month after yields three labels, one per month. If stDate falls after
        // edDate, no select is appended and DD's parentheses enclose nothing.
        while ((stTempDate.before(edTempDate) || stTempDate.equals(edTempDate))) {
            if (loop > 0) {
                sbSearch.append(" UNION ALL ");
            }
            // Each label is a literal select from DUAL. Its text comes from tempFormat.format of a
            // Date, so it has the formatter's shape, such as yyyy-MM for months.
            sbSearch.append("SELECT '");
            sbSearch.append(tempFormat.format(stTempDate));
            sbSearch.append("' AS YMD FROM DUAL \n");
            loop++;
            // Calendar.add carries into larger fields. Adding one DATE on a month's last day moves
            // to the next month's first day, and adding one MONTH in December moves to January of
            // the next year.
            cal.setTime(stTempDate);
            cal.add(ymd, 1);
            stTempDate = cal.getTime();
        }
        // Closes DD; its alias is what both the RIGHT OUTER JOIN above and the LEFT OUTER JOIN
        // below match against.
        sbSearch.append(" ) DD                                                                                                       \n");
        // Labels are compared as plain strings, which is why the Java formats and the TO_CHAR
        // masks must agree exactly, zero padding included.
        sbSearch.append(" ON DD.YMD = MM.YMD                                                                                         \n");
        // LEFT OUTER JOIN keeps each DD label even when SS has no documents for it. SS counts
        // documents rather than reports, so a label can have status counts with no report counts,
        // or the reverse.
        sbSearch.append(" LEFT OUTER JOIN                                                                                            \n");
        sbSearch.append(" (                                                                                                          \n");
        sbSearch.append("   SELECT                                                                                                   \n");
        sbSearch.append("       YMD                                                                                                  \n");
        // DECODE without a default returns NULL for any other status, so documents whose STATUS is
        // NULL count toward neither PRSS_STATUS nor END_STATUS.
        sbSearch.append("       , NVL(SUM(DECODE(STATUS, 'P', 1)), 0) AS PRSS_STATUS  /* 집계진행 */                                 \n");
        sbSearch.append("       , NVL(SUM(DECODE(STATUS, 'E', 1)), 0) AS END_STATUS   /* 집계종료 */                                 \n");
        sbSearch.append("   FROM                                                                                                     \n");
        sbSearch.append("   (   SELECT                                                                                               \n");
        // Same label mask as in MM and the DD formats; all three must agree for the joins to
        // match.
        if (dateType.equals("day")) {
            sbSearch.append("            TO_CHAR(DOC.START_DATE, 'YYYY-MM-DD') AS YMD                                                \n");
        } else if (dateType.equals("month")) {
            sbSearch.append("           TO_CHAR(DOC.START_DATE, 'YYYY-MM') AS YMD                                                    \n");
        } else if (dateType.equals("year")) {
            sbSearch.append("           TO_CHAR(DOC.START_DATE, 'YYYY') AS YMD                                                           \n");
        }
        // The same status CASE as in MM's document view, here producing STATUS next to the period
        // label instead of the document id.
        sbSearch.append("           ,CASE WHEN ACPT.ACPT_TYPE = 'UNLIMIT' THEN  /* 수동종료 */                                        \n");
        sbSearch.append("               CASE WHEN ACPT.PRSS = 4                                                                      \n");
        sbSearch.append("                   OR ( DOC.END_DATE < SYSDATE AND ACPT.PRSS IN ( 1, 2 ) ) THEN                             \n");
        sbSearch.append("                   'E'   /* 집계종료 */                                                                      \n");
        sbSearch.append("               ELSE                                                                                         \n");
        sbSearch.append("                   CASE WHEN SYSDATE BETWEEN DOC.START_DATE AND DOC.END_DATE AND ACPT.PRSS IN ( 1, 2 ) THEN \n");
        sbSearch.append("                       'P'   /* 집계진행 */                                                                 \n");
        sbSearch.append("                   END                                                                                      \n");
        sbSearch.append("               END                                                                                          \n");
        sbSearch.append("           WHEN ACPT.ACPT_TYPE = 'SUBMIT_DATE' THEN  /* 선착순종료 */                                        \n");
        sbSearch.append("               CASE WHEN ACPT.PRSS = 4                                                                      \n");
        sbSearch.append("                   OR (ACPT.SUBMIT_LIMIT_CNT <=                                                             \n");
        sbSearch.append("                           (SELECT                                                                          \n");
        sbSearch.append("                               COUNT(ID) AS CNT                                                             \n");
        sbSearch.append("                           FROM                                                                             \n");
        sbSearch.append("                               MOUMI_TOT_REPORT                                                             \n");
        sbSearch.append("                           WHERE                                                                            \n");
        sbSearch.append("                               DOC_ID = DOC.ID                                                              \n");
        sbSearch.append("                               AND DEL_TYPE = 'N'                                                           \n");
        sbSearch.append("                               AND TYPE = 0                                                                 \n");
        sbSearch.append("                               AND PRSS IN (6, 7, 12)                                                       \n");
        sbSearch.append("                           )                                                                                \n");
        sbSearch.append("                       )                                                                                    \n");
        sbSearch.append("               THEN                                                                                         \n");
        sbSearch.append("                   'E'   /* 집계종료 */                                                                      \n");
        sbSearch.append("               ELSE                                                                                         \n");
        sbSearch.append("                   CASE WHEN SYSDATE BETWEEN DOC.START_DATE AND DOC.END_DATE AND ACPT.PRSS IN ( 1, 2 ) THEN \n");
        sbSearch.append("                       'P'   /* 집계진행 */                                                                 \n");
        sbSearch.append("                   END                                                                                      \n");
        sbSearch.append("               END                                                                                          \n");
        sbSearch.append("           WHEN ACPT.ACPT_TYPE = 'DEADLINE' THEN /* 종료일지정 */                                           \n");
        sbSearch.append("               CASE WHEN ACPT.PRSS = 4                                                                      \n");
        sbSearch.append("                   OR ( DOC.END_DATE < SYSDATE AND ACPT.PRSS = 2 ) THEN                                     \n");
        sbSearch.append("                   'E'   /* 집계종료 */                                                                      \n");
        sbSearch.append("               ELSE                                                                                         \n");
        sbSearch.append("                   CASE WHEN SYSDATE BETWEEN DOC.START_DATE AND DOC.END_DATE AND ACPT.PRSS IN ( 1, 2 ) THEN \n");
        sbSearch.append("                       'P'   /* 집계진행 */                                                                 \n");
        sbSearch.append("                   END                                                                                      \n");
        sbSearch.append("               END                                                                                          \n");
        sbSearch.append("           END AS STATUS                                                                                    \n");
        sbSearch.append("       FROM                                                                                                 \n");
        sbSearch.append("           MOUMI_TOT_DOC DOC                                                                                \n");
        sbSearch.append("           , MOUMI_ACPT_LIMIT_STRATEGY ACPT                                                                   \n");
        // Unlike MM, SS joins MOUMI_DEPT directly to documents. The table and its join condition
        // are gated by the same test, so they appear together or not at all.
        if (!organId.equals("ALL") && deptId.equals("ALL")) { //전체, 기관 (deptSchoolType --> D:대학, S:고등)
            sbSearch.append("           , MOUMI_DEPT DEP                                                                                    \n");
        }
        sbSearch.append("       WHERE                                                                                                \n");
        sbSearch.append("           DOC.ACPT_LIMIT = ACPT.ID                                                                         \n");
        if (!organId.equals("ALL") && deptId.equals("ALL")) { //전체, 기관 (deptSchoolType --> D:대학, S:고등)
            sbSearch.append("           AND DOC.DEPT_ID = DEP.ID                                                                           \n");
        }
        // Same document scope as MM: group, deletion flag and the day-inclusive :startDate to
        // :endDate window.
        sbSearch.append("           AND DOC.GROUP_ID = 2                                                                             \n");
        sbSearch.append("           AND DOC.DEL_TYPE = 'N'                                                                           \n");
        sbSearch.append("           AND DOC.START_DATE BETWEEN TO_DATE( :startDate || ' 00:00:00' ,'YYYY-MM-DD HH24:MI:SS')          \n");
        sbSearch.append("                           AND TO_DATE( :endDate || ' 23:59:59' ,'YYYY-MM-DD HH24:MI:SS')                   \n");
        // The department filter here applies to DOC.DEPT_ID, with the same precedence as in MM:
        // deptId first, then organId with the optional GRADE condition.
        if (!deptId.equals("ALL")) { //선택한 부서ID
            sbSearch.append("           AND DOC.DEPT_ID = :deptId                                                                              \n");
        } else if (!organId.equals("ALL")) { //선택한 대학 또는 고등
            sbSearch.append("           AND DEP.ORGAN = :organId                                                                              \n");
            if (deptSchoolType.equals("D")) {
                sbSearch.append("           AND DEP.GRADE IS NULL                                                                              \n");
            } else if (deptSchoolType.equals("S")) {
                sbSearch.append("           AND DEP.GRADE IS NOT NULL                                                                              \n");
            }
        }
        sbSearch.append("   )                                                                                                        \n");
        // Grouping by YMD by name works here because YMD is a real column of the inner select, not
        // an alias defined at the same level.
        sbSearch.append("   GROUP BY YMD                                                                                             \n");
        sbSearch.append("   ORDER BY YMD ASC                                                                                         \n");
        sbSearch.append(" ) SS                                                                                                       \n");
        // SS joins to DD rather than MM, so status counts attach to a label even when MM has no
        // row for it.
        sbSearch.append(" ON DD.YMD = SS.YMD                                                                                         \n");
        // Final order follows DD.YMD; zero-padded labels sort as strings in calendar order.
        sbSearch.append(" ORDER BY  DD.YMD                                                                                           \n");

        // 월/년 단위 조회 시 시작일은 기간의 첫날, 종료일은 기간의 마지막 날로 맞춘다.
        if (dateType.equals("month")) {
            // Widening makes the SQL window cover the whole first and last period, so the counts
            // for the edge labels are not cut short. For example, a start on the 15th becomes the
            // 1st of that month, and an end on the 10th of a 30-day month becomes the 30th.
            cal.setTime(startDate);
            // getActualMinimum gives the month's first day. On the end side, getActualMaximum
            // gives 28, 29, 30 or 31 according to the end date's own month and year.
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
            stDate = dateFormat.format(cal.getTime());

            cal.setTime(endDate);
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            edDate = dateFormat.format(cal.getTime());
        } else if (dateType.equals("year")) {
            // For years the month is set before the day, because the day limits depend on the
            // month in force; the start becomes the first day of the start year's first month.
            cal.setTime(startDate);
            cal.set(Calendar.MONTH, cal.getActualMinimum(Calendar.MONTH));
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
            stDate = dateFormat.format(cal.getTime());

            cal.setTime(endDate);
            // The end month is moved to the last month first, so getActualMaximum(DAY_OF_MONTH)
            // then reads that month's length and the end becomes the last day of the end year.
            cal.set(Calendar.MONTH, cal.getActualMaximum(Calendar.MONTH));
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            edDate = dateFormat.format(cal.getTime());
        }
        // These keys are added to the caller's map and supply :startDate and :endDate. In day mode
        // they equal stDate and edDate unchanged, and the map keeps them after the method returns.
        params.put("startDate", stDate);
        params.put("endDate", edDate);
        // The language string selects JDO's SQL query type, so the text goes to the datastore as
        // written. The named parameters are resolved from params when executeWithMap runs.
        Query query = pm.newQuery("javax.jdo.query.SQL", sbSearch.toString());
        // Logs the full SQL and the bounds actually bound, only at debug level.
        if (LOG.isDebugEnabled()) {
            LOG.debug("StatisticsService.getStatisticsByDate ======================\n" +
                    "query=\n{}\n" +
                    "===============================", sbSearch.toString());
            LOG.debug("startDate={}, endDate={}", stDate, edDate);
        }

        // All of params is handed over, including keys such as dateType that the SQL never
        // references. Because MM and SS are grouped by label, the result holds one row per DD
        // label in label order.
        List list = (List)query.executeWithMap(params);
        return list;
    }

    /**
     * Returns a single row of totals with the same columns as getStatisticsByDate except YMD,
     * under the same department and organisation filters. No dates are parsed or widened here, so
     * the caller must already have put yyyy-MM-dd strings under "startDate" and "endDate". organId
     * and deptId must be non-null.
     */
    @SuppressWarnings("rawtypes")
    public List getStatisticsForAll(Map params) throws Exception {
        // Same "ALL" sentinels and filter precedence as getStatisticsByDate. deptSchoolType is
        // read only when an organisation is chosen without a department.
        String organId = (String)params.get("organId");
        String deptId = (String)params.get("deptId");
        String deptSchoolType = (String)params.get("deptSchoolType");

        StringBuilder sbSearch = new StringBuilder();
        // A and B are aggregates without GROUP BY, so each returns exactly one row even when
        // nothing matches. Joining them with a comma therefore yields a single row, and NVL keeps
        // its values at 0.
        sbSearch.append(" SELECT                                                                                                      \n");
        sbSearch.append("   NVL(B.PRSS_STATUS, 0) AS PRSS_STATUS /* 집계진행 */                                                       \n");
        sbSearch.append("   , NVL(B.END_STATUS, 0) AS END_STATUS   /* 집계종료 */                                                     \n");
        sbSearch.append("   , NVL(A.ACCEPT, 0) AS ACCEPT           /* 접수 */                                                         \n");
        sbSearch.append("   , NVL(A.TMP, 0) AS TMP                 /* 제출진행 */                                                     \n");
        sbSearch.append("   , NVL(A.COMP, 0) AS COMP               /* 제출완료 */                                                     \n");
        sbSearch.append(" FROM                                                                                                        \n");
        sbSearch.append("   (                                                                                                         \n");
        sbSearch.append("   SELECT                                                                                                    \n");
        // The same three report counters as in MM, summed over the whole window instead of per
        // label.
        sbSearch.append("     NVL(SUM(CASE WHEN REP.TYPE = 0                                                                          \n");
        sbSearch.append("               AND REP.PRSS IN ( 0, 3 )                                                                      \n");
        sbSearch.append("               AND DOC.STATUS = 'P'   /* 집계진행 */                                                         \n");
        sbSearch.append("     THEN                                                                                                    \n");
        sbSearch.append("       1                                                                                                     \n");
        sbSearch.append("     END), 0) AS ACCEPT                                                                                      \n");
        sbSearch.append("     , NVL(SUM(                                                                                              \n");
        sbSearch.append("       CASE WHEN REP.TYPE = 0                                                                                \n");
        sbSearch.append("         AND REP.PRSS = 4                                                                                    \n");
        sbSearch.append("         AND DOC.STATUS = 'P'   /* 집계진행 */                                                               \n");
        sbSearch.append("       THEN                                                                                                  \n");
        sbSearch.append("         1                                                                                                   \n");
        sbSearch.append("       END), 0) AS TMP                                                                                       \n");
        sbSearch.append("     , NVL(SUM(                                                                                              \n");
        sbSearch.append("       CASE WHEN REP.TYPE = 0                                                                                \n");
        sbSearch.append("         AND REP.PRSS IN ( 6, 12 )                                                                           \n");
        sbSearch.append("       THEN                                                                                                  \n");
        sbSearch.append("         1                                                                                                   \n");
        sbSearch.append("       END), 0) AS COMP                                                                                      \n");
        sbSearch.append("   FROM                                                                                                      \n");
        sbSearch.append("     MOUMI_TOT_REPORT REP                                                                                    \n");
        // The same per-document STATUS view as in getStatisticsByDate; any change to the status
        // rules must be repeated here and in B.
        sbSearch.append("     , (                                                                                                   \n");
        sbSearch.append("          SELECT                                                                                           \n");
        sbSearch.append("          DOC.ID                                                                                           \n");
        sbSearch.append("          ,DOC.START_DATE                                                                                  \n");
        sbSearch.append("          ,CASE WHEN ACPT.ACPT_TYPE = 'UNLIMIT' THEN  /* 수동종료 */                                       \n");
        sbSearch.append("              CASE WHEN ACPT.PRSS = 4                                                                      \n");
        sbSearch.append("                  OR ( DOC.END_DATE < SYSDATE AND ACPT.PRSS IN ( 1, 2 ) ) THEN                             \n");
        sbSearch.append("                  'E'   /* 집계종료 */                                                                     \n");
        sbSearch.append("              ELSE                                                                                         \n");
        sbSearch.append("                  CASE WHEN SYSDATE BETWEEN DOC.START_DATE AND DOC.END_DATE AND ACPT.PRSS IN ( 1, 2 ) THEN \n");
        sbSearch.append("                      'P'   /* 집계진행 */                                                                 \n");
        sbSearch.append("                  END                                                                                      \n");
        sbSearch.append("              END                                                                                          \n");
        sbSearch.append("          WHEN ACPT.ACPT_TYPE = 'SUBMIT_DATE' THEN  /* 선착순종료 */                                       \n");
        sbSearch.append("              CASE WHEN ACPT.PRSS = 4                                                                      \n");
        sbSearch.append("                  OR (ACPT.SUBMIT_LIMIT_CNT <=                                                             \n");
        sbSearch.append("                          (SELECT                                                                          \n");
        sbSearch.append("                              COUNT(ID) AS CNT                                                             \n");
        sbSearch.append("                          FROM                                                                             \n");
        sbSearch.append("                              MOUMI_TOT_REPORT                                                             \n");
        sbSearch.append("                          WHERE                                                                            \n");
        sbSearch.append("                              DOC_ID = DOC.ID                                                              \n");
        sbSearch.append("                              AND DEL_TYPE = 'N'                                                           \n");
        sbSearch.append("                              AND TYPE = 0                                                                 \n");
        sbSearch.append("                              AND PRSS IN (6, 7, 12)                                                       \n");
        sbSearch.append("                          )                                                                                \n");
        sbSearch.append("                      )                                                                                    \n");
        sbSearch.append("              THEN                                                                                         \n");
        sbSearch.append("                  'E'   /* 집계종료 */                                                                     \n");
        sbSearch.append("              ELSE                                                                                         \n");
        sbSearch.append("                  CASE WHEN SYSDATE BETWEEN DOC.START_DATE AND DOC.END_DATE AND ACPT.PRSS IN ( 1, 2 ) THEN \n");
        sbSearch.append("                      'P'   /* 집계진행 */                                                                 \n");
        sbSearch.append("                  END                                                                                      \n");
        sbSearch.append("              END                                                                                          \n");
        sbSearch.append("          WHEN ACPT.ACPT_TYPE = 'DEADLINE' THEN /* 종료일지정 */                                           \n");
        sbSearch.append("              CASE WHEN ACPT.PRSS = 4                                                                      \n");
        sbSearch.append("                  OR ( DOC.END_DATE < SYSDATE AND ACPT.PRSS = 2 ) THEN                                     \n");
        sbSearch.append("                  'E'   /* 집계종료 */                                                                      \n");
        sbSearch.append("              ELSE                                                                                         \n");
        sbSearch.append("                  CASE WHEN SYSDATE BETWEEN DOC.START_DATE AND DOC.END_DATE AND ACPT.PRSS IN ( 1, 2 ) THEN \n");
        sbSearch.append("                      'P'   /* 집계진행 */                                                                  \n");
        sbSearch.append("                  END                                                                                      \n");
        sbSearch.append("              END                                                                                          \n");
        sbSearch.append("          END AS STATUS                                                                                    \n");
        sbSearch.append("      FROM                                                                                                 \n");
        sbSearch.append("          MOUMI_TOT_DOC DOC                                                                                \n");
        sbSearch.append("          , MOUMI_ACPT_LIMIT_STRATEGY ACPT                                                                 \n");
        sbSearch.append("      WHERE                                                                                                \n");
        sbSearch.append("          DOC.ACPT_LIMIT = ACPT.ID                                                                         \n");
        sbSearch.append("          AND DOC.GROUP_ID = 2                                                                             \n");
        sbSearch.append("          AND DOC.DEL_TYPE = 'N'                                                                           \n");
        // Bound from the "startDate" and "endDate" entries of params, with day start and end times
        // appended so that both end days are included.
        sbSearch.append("          AND DOC.START_DATE BETWEEN TO_DATE( :startDate || ' 00:00:00' ,'YYYY-MM-DD HH24:MI:SS')          \n");
        sbSearch.append("                          AND TO_DATE( :endDate || ' 23:59:59' ,'YYYY-MM-DD HH24:MI:SS')                   \n");
        sbSearch.append("     ) DOC                                                                                                 \n");
        // MOUMI_DEPT is brought in only when filtering by organisation alone, and in A it is
        // joined through the report's DEPT_ID.
        if (!organId.equals("ALL") && deptId.equals("ALL")) { //전체, 기관 (deptSchoolType --> D:대학, S:고등)
            sbSearch.append("     , MOUMI_DEPT DEP                                                                                    \n");
        }
        sbSearch.append("   WHERE                                                                                                     \n");
        sbSearch.append("     REP.DOC_ID = DOC.ID                                                                                     \n");
        if (!organId.equals("ALL") && deptId.equals("ALL")) { //전체, 기관 (deptSchoolType --> D:대학, S:고등)
            sbSearch.append("     AND REP.DEPT_ID = DEP.ID                                                                           \n");
        }
        sbSearch.append("     AND REP.DEL_TYPE = 'N'                                                                                  \n");
        // Reports that are deleted or outside PRSS 0, 3, 4, 6 and 12 never reach the sums.
        sbSearch.append("     AND REP.PRSS IN (0, 3, 4, 6, 12)                                                                        \n");
        // deptId takes priority over organId; with both set to "ALL" the totals cover every
        // department in the window.
        if (!deptId.equals("ALL")) { //선택한 부서ID
            sbSearch.append("     AND REP.DEPT_ID = :deptId                                                                              \n");
        } else if (!organId.equals("ALL")) { //선택한 대학 또는 고등
            sbSearch.append("     AND DEP.ORGAN = :organId                                                                              \n");
            if (deptSchoolType.equals("D")) {
                sbSearch.append("     AND DEP.GRADE IS NULL                                                                              \n");
            } else if (deptSchoolType.equals("S")) {
                sbSearch.append("     AND DEP.GRADE IS NOT NULL                                                                              \n");
            }
        }
        sbSearch.append("   ) A                                                                                                       \n");
        // B counts documents by derived STATUS over the same window and filters, whether or not
        // they have any reports.
        sbSearch.append(" , (                                                                                                         \n");
        sbSearch.append("   SELECT                                                                                                    \n");
        // Rows whose STATUS is NULL, because no rule matched or SYSDATE is outside the active
        // range, fall through DECODE and count in neither total.
        sbSearch.append("       NVL(SUM(DECODE(STATUS, 'P', 1)), 0) AS PRSS_STATUS  /* 집계진행 */                                    \n");
        sbSearch.append("       , NVL(SUM(DECODE(STATUS, 'E', 1)), 0) AS END_STATUS   /* 집계종료 */                                  \n");
        sbSearch.append("   FROM                                                                                                      \n");
        sbSearch.append("   (   SELECT                                                                                                \n");
        // This copy of the status CASE omits the document id and start date, since B reads only
        // STATUS.
        sbSearch.append("           CASE WHEN ACPT.ACPT_TYPE = 'UNLIMIT' THEN                                                         \n");
        sbSearch.append("               CASE WHEN ACPT.PRSS = 4                                                                       \n");
        sbSearch.append("                   OR ( DOC.END_DATE < SYSDATE AND ACPT.PRSS IN ( 1, 2 ) ) THEN                              \n");
        sbSearch.append("                   'E'                                                                                       \n");
        sbSearch.append("               ELSE                                                                                          \n");
        sbSearch.append("                   CASE WHEN SYSDATE BETWEEN DOC.START_DATE AND DOC.END_DATE AND ACPT.PRSS IN ( 1, 2 ) THEN  \n");
        sbSearch.append("                       'P'                                                                                   \n");
        sbSearch.append("                   END                                                                                       \n");
        sbSearch.append("               END                                                                                           \n");
        sbSearch.append("           WHEN ACPT.ACPT_TYPE = 'SUBMIT_DATE' THEN                                                          \n");
        sbSearch.append("               CASE WHEN ACPT.PRSS = 4                                                                       \n");
        sbSearch.append("                   OR (ACPT.SUBMIT_LIMIT_CNT <=                                                              \n");
        sbSearch.append("                           (SELECT                                                                           \n");
        sbSearch.append("                               COUNT(ID) AS CNT                                                              \n");
        sbSearch.append("                           FROM                                                                              \n");
        sbSearch.append("                               MOUMI_TOT_REPORT                                                              \n");
        sbSearch.append("                           WHERE                                                                             \n");
        sbSearch.append("                               DOC_ID = DOC.ID                                                               \n");
        sbSearch.append("                               AND DEL_TYPE = 'N'                                                            \n");
        sbSearch.append("                               AND TYPE = 0                                                                  \n");
        sbSearch.append("                               AND PRSS IN (6, 7, 12)                                                        \n");
        sbSearch.append("                           )                                                                                 \n");
        sbSearch.append("                       )                                                                                     \n");
        sbSearch.append("               THEN                                                                                          \n");
        sbSearch.append("                   'E'                                                                                       \n");
        sbSearch.append("               ELSE                                                                                          \n");
        sbSearch.append("                   CASE WHEN SYSDATE BETWEEN DOC.START_DATE AND DOC.END_DATE AND ACPT.PRSS IN ( 1, 2 ) THEN  \n");
        sbSearch.append("                       'P'                                                                                   \n");
        sbSearch.append("                   END                                                                                       \n");
        sbSearch.append("               END                                                                                           \n");
        sbSearch.append("           WHEN ACPT.ACPT_TYPE = 'DEADLINE' THEN                                                             \n");
        sbSearch.append("               CASE WHEN ACPT.PRSS = 4                                                                       \n");
        sbSearch.append("                   OR ( DOC.END_DATE < SYSDATE AND ACPT.PRSS = 2 ) THEN                                      \n");
        sbSearch.append("                   'E' /* 집계종료 */                                                                         \n");
        sbSearch.append("               ELSE                                                                                          \n");
        sbSearch.append("                   CASE WHEN SYSDATE BETWEEN DOC.START_DATE AND DOC.END_DATE AND ACPT.PRSS IN ( 1, 2 ) THEN  \n");
        sbSearch.append("                       'P' /* 집계진행 */                                                                     \n");
        sbSearch.append("                   END                                                                                       \n");
        sbSearch.append("               END                                                                                           \n");
        sbSearch.append("           END AS STATUS                                                                                     \n");
        sbSearch.append("       FROM                                                                                                  \n");
        sbSearch.append("           MOUMI_TOT_DOC DOC                                                                                 \n");
        sbSearch.append("           , MOUMI_ACPT_LIMIT_STRATEGY ACPT                                                                    \n");
        // B's department join goes through DOC.DEPT_ID, unlike A, which uses REP.DEPT_ID. The two
        // halves therefore scope the same organisation through different columns.
        if (!organId.equals("ALL") && deptId.equals("ALL")) { //전체, 기관 (deptSchoolType --> D:대학, S:고등)
            sbSearch.append("           , MOUMI_DEPT DEP                                                                                    \n");
        }
        sbSearch.append("       WHERE                                                                                                 \n");
        sbSearch.append("           DOC.ACPT_LIMIT = ACPT.ID                                                                          \n");
        if (!organId.equals("ALL") && deptId.equals("ALL")) { //전체, 기관 (deptSchoolType --> D:대학, S:고등)
            sbSearch.append("           AND DOC.DEPT_ID = DEP.ID                                                                           \n");
        }
        sbSearch.append("           AND DOC.GROUP_ID = 2                                                                              \n");
        sbSearch.append("           AND DOC.DEL_TYPE = 'N'                                                                            \n");
        sbSearch.append("           AND DOC.START_DATE BETWEEN TO_DATE( :startDate || ' 00:00:00' ,'YYYY-MM-DD HH24:MI:SS')           \n");
        sbSearch.append("                           AND TO_DATE( :endDate || ' 23:59:59' ,'YYYY-MM-DD HH24:MI:SS')                    \n");
        // Same filter precedence as in A, applied to the document's department.
        if (!deptId.equals("ALL")) { //선택한 부서ID
            sbSearch.append("           AND DOC.DEPT_ID = :deptId                                                                              \n");
        } else if (!organId.equals("ALL")) { //선택한 대학 또는 고등
            sbSearch.append("           AND DEP.ORGAN = :organId                                                                              \n");
            if (deptSchoolType.equals("D")) {
                sbSearch.append("           AND DEP.GRADE IS NULL                                                                              \n");
            } else if (deptSchoolType.equals("S")) {
                sbSearch.append("           AND DEP.GRADE IS NOT NULL                                                                              \n");
            }
        }
        sbSearch.append("   )                                                                                                         \n");
        // No ORDER BY follows, since the cross join of two single-row aggregates gives one row.
        sbSearch.append(" ) B                                                                                                         \n");
        
        // Runs as native SQL. Only :startDate, :endDate and, depending on the filters, :deptId or
        // :organId are taken from params.
        Query query = pm.newQuery("javax.jdo.query.SQL", sbSearch.toString());
        if (LOG.isDebugEnabled()) {
            LOG.debug("StatisticsService.getStatisticsForAll ======================\n" +
                    "query=\n{}\n" +
                    "===============================", sbSearch.toString());
            LOG.debug("query={}", sbSearch.toString());
        }
        // The returned list holds one row, with columns PRSS_STATUS, END_STATUS, ACCEPT, TMP and
        // COMP in that order.
        List list = (List)query.executeWithMap(params);
        return list;
    }
}
