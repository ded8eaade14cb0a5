/*
 * Builds native SQL that lists user parts with each part's registrant name, department name and a
 * count of active linked groups, filtered by one search type and an optional owner id. Both
 * methods build the same select, a lighter count query and one WHERE clause that is appended to
 * both, so the total and the rows always use the same filter. createUserPartListSearchQuery only
 * stores the count query, the parameters and the search query in the base service.
 * getUserPartListWithSearchWord stores the count query and parameters, then pages the search query
 * by endNo, runs it on the persistence manager and returns UserPartVO rows.
 */
package kr.co.valrolin.service;

import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import kr.co.valrolin.service.vo.UserPartVO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The suppression covers the raw Map parameters and the cast of the query result to
 * List<UserPartVO>.
 */
@SuppressWarnings("unchecked")
public class UserPartService extends BaseService {
	private static final Logger LOG = LoggerFactory.getLogger(UserPartService.class);

	public UserPartService() {
	}

	/**
	 * Queries run on this persistence manager, so the caller opens and closes it and owns its
	 * transaction.
	 */
	public UserPartService(PersistenceManager pm) {
		super(pm);
	}

	/**
	 * Builds the search and count SQL and hands them to the base service without running anything.
	 * params must hold a non-null "type", because equals is called on it directly; "usrId" is
	 * optional. The value that the chosen type binds ("partName", "regDate" or "usrName") must
	 * also be in params for whoever runs the query later.
	 */
	public void createUserPartListSearchQuery(Map params) {
		StringBuilder sbWhere = new StringBuilder();
		StringBuilder sbSearch = new StringBuilder();
		StringBuilder sbCount = new StringBuilder();
		String userId = (String) params.get("usrId");
		String type = (String) params.get("type");  

		sbSearch.append("SELECT                                                                 \n");
		sbSearch.append("  PART.ID                                 AS id                        \n");
		sbSearch.append("  , PART.HANDYID                          AS handyId                   \n");
		sbSearch.append("  , PART.USER_ID                          AS userId                    \n");
		sbSearch.append("  , PART.NAME                             AS name                      \n");
		sbSearch.append("  , PART.REG_DATE                         AS regDate                   \n");
		sbSearch.append("  , PART.DES                              AS des                       \n");
		sbSearch.append("  , PART.USE_YN                           AS useYn                     \n");
		sbSearch.append("  , PART.MOD_DATE                         AS modDate                   \n");
		// userName and deptName come from the two inner joins below, from the part's user to that
		// user's department.
		sbSearch.append("  , USR.NAME                AS userName                  \n");
		sbSearch.append("  , DPT.NAME                              AS deptName                  \n");
		sbSearch.append("      , ROWNUM                          AS rowNo           \n");
		// groupCount adds two correlated counts for the current part: department links and user
		// links, each counted only where the linked department has IS_OUT = 'N'. For example, 2
		// such department links and 3 such user links give groupCount 5.
		sbSearch.append(",(                                                                     \n");
		sbSearch.append("   SELECT COUNT(UD.USER_DEPT_ID) AS CNT                                \n");
		sbSearch.append("   FROM MOUMI_USER_DEPT UD                                             \n");
		sbSearch.append("      , MOUMI_DEPT DT                                                 \n");
		sbSearch.append("     WHERE UD.PART_ID = PART.ID                                         \n");
		sbSearch.append("       AND UD.ID = DT.ID                                               \n");
		sbSearch.append("       AND DT.IS_OUT = 'N'                                             \n");
		sbSearch.append(")                                                                      \n");
		sbSearch.append("+ (                                                                    \n");
		sbSearch.append("   SELECT COUNT(UU.USER_USER_ID) AS CNT                                \n");
		sbSearch.append("   FROM MOUMI_USER_USER UU                                             \n");
		sbSearch.append("     , MOUMI_DEPT DT                                                   \n");
		sbSearch.append("    WHERE UU.PART_ID = PART.ID                                         \n");
		sbSearch.append("       AND UU.DEPT_ID = DT.ID                                          \n");
		sbSearch.append("       AND DT.IS_OUT = 'N'                                             \n");
		sbSearch.append(") AS groupCount                                                        \n");
		sbSearch.append("FROM                                                                   \n");
		sbSearch.append("  MOUMI_USER_PART PART                                                 \n");
		sbSearch.append("  INNER JOIN                                                           \n");
		sbSearch.append("  MOUMI_MUSER USR                                                      \n");
		sbSearch.append("ON  PART.USER_ID = USR.ID                                              \n");
		sbSearch.append("  INNER JOIN                                                           \n");
		sbSearch.append("  MOUMI_DEPT DPT                                                       \n");
		sbSearch.append("ON USR.DEPT_ID = DPT.ID                                                \n");
		// The count query selects only from PART plus the shared WHERE, so it needs no select
		// list, subqueries or ORDER BY.
		sbCount.append("SELECT COUNT(PART.ID) AS CNT                                            \n");
		sbCount.append("FROM                                                                   \n");
		sbCount.append("  MOUMI_USER_PART PART                                                 \n");
		
		// the count query only needs the user join when filtering by registrant name
		if (type.equals("regPerson")) {
			sbCount.append("  INNER JOIN                                                           \n");
			sbCount.append("  MOUMI_MUSER USR                                                      \n");
			sbCount.append("ON  PART.USER_ID = USR.ID                                              \n");
		}

		// WHERE is always written, so each type branch must supply the first condition.
		sbWhere.append("WHERE                                                                  \n");
		
	    // Type "0" means no filter; "1 = 1" is still a complete condition, so the optional "AND
	    // PART.USER_ID" line below can follow it.
	    if (type.equals("0")) {
	        sbWhere.append("  1 = 1                                                                \n");
	    } else if (type.equals("name")) {
	        // This is a substring match, so partName "lab" matches a part named "Math lab 2".
	        sbWhere.append("  PART.NAME LIKE '%' || :partName || '%'                      \n");
	    } else if (type.equals("regDate")) {
	        // Appends start and end times to the same regDate string to cover the whole day from
	        // 00:00:00 to 23:59:59. The string must be in a form the database's CAST to DATE
	        // accepts.
	        sbWhere.append("  PART.REG_DATE BETWEEN CAST( :regDate || ' 00:00:00' AS DATE)\n");
	        sbWhere.append("                        AND CAST( :regDate || ' 23:59:59' AS DATE)    \n");
	    } else if (type.equals("regPerson")) {
	        // Only this branch refers to USR, which is why the count query adds the USR join for
	        // "regPerson" alone.
	        sbWhere.append("  USR.NAME LIKE '%' || :usrName || '%'          \n");
	    }
		// The owner filter begins with AND, so it depends on one of the type branches above having
		// written the first condition.
		if (userId != null && !userId.equals("")) {
			sbWhere.append("  AND PART.USER_ID = :usrId                                           \n");
		}
		
		// ORDER BY goes after the shared WHERE and only into the search query, because the count
		// result does not depend on row order.
		sbSearch.append(sbWhere);
		sbSearch.append("  ORDER BY PART.NAME ASC                                                \n");
		sbCount.append(sbWhere);

		// The count query, the parameter map and the search query are all stored on the base
		// service. No query runs here.
		setCountQuery(sbCount);
		setParams(params);
		setSearchQuery(sbSearch);

		if (LOG.isDebugEnabled()) {
			LOG.debug("UserPartService.createUserPartListSearchQuery ======================\nquery=\n{}\n===============================", sbSearch.toString());
			LOG.debug("params={}", params);
		}
	}

	/**
	 * Builds the same SQL as createUserPartListSearchQuery and then runs it: the search query is
	 * paged with endNo and executed here, and only the count query and params are stored. The same
	 * preconditions on "type", "usrId" and the bound values apply.
	 */
	public List<UserPartVO> getUserPartListWithSearchWord(Map params) {
		StringBuilder sbWhere = new StringBuilder();
		StringBuilder sbSearch = new StringBuilder();
		StringBuilder sbCount = new StringBuilder();
		String userId = (String) params.get("usrId");

		String type = (String) params.get("type"); 
		
		sbSearch.append("SELECT                                                                 \n");
		sbSearch.append("  PART.ID                                 AS id                        \n");
		sbSearch.append("  , PART.HANDYID                          AS handyId                   \n");
		sbSearch.append("  , PART.USER_ID                          AS userId                    \n");
		sbSearch.append("  , PART.NAME                             AS name                      \n");
		sbSearch.append("  , PART.REG_DATE                         AS regDate                   \n");
		sbSearch.append("  , PART.DES                              AS des                       \n");
		sbSearch.append("  , PART.USE_YN                           AS useYn                     \n");
		sbSearch.append("  , PART.MOD_DATE                         AS modDate                   \n");
		sbSearch.append("  , USR.NAME                AS userName                  \n");
		sbSearch.append("  , DPT.NAME                              AS deptName                  \n");
		sbSearch.append("      , ROWNUM                          AS rowNo           \n");
		sbSearch.append(",(                                                                     \n");
		sbSearch.append("   SELECT COUNT(UD.USER_DEPT_ID) AS CNT                                \n");
		sbSearch.append("   FROM MOUMI_USER_DEPT UD                                             \n");
		sbSearch.append("       , MOUMI_DEPT DT                                                 \n");
		sbSearch.append("      WHERE UD.PART_ID = PART.ID                                       \n");
		sbSearch.append("       AND UD.ID = DT.ID                                               \n");
		sbSearch.append("       AND DT.IS_OUT = 'N'                                             \n");
		sbSearch.append(")                                                                      \n");
		sbSearch.append("+ (                                                                    \n");
		sbSearch.append("   SELECT COUNT(UU.USER_USER_ID) AS CNT                                \n");
		sbSearch.append("   FROM MOUMI_USER_USER UU                                             \n");
		sbSearch.append("       , MOUMI_DEPT DT                                                 \n");
		sbSearch.append("      WHERE UU.PART_ID = PART.ID                                       \n");
		sbSearch.append("       AND UU.DEPT_ID = DT.ID                                          \n");
		sbSearch.append("       AND DT.IS_OUT = 'N'                                             \n");
		sbSearch.append(") AS groupCount                                                        \n");
		sbSearch.append("FROM                                                                   \n");
		sbSearch.append("  MOUMI_USER_PART PART                                                 \n");

		sbSearch.append("  INNER JOIN                                                           \n");
		sbSearch.append("  MOUMI_MUSER USR                                                      \n");
		sbSearch.append("ON  PART.USER_ID = USR.ID                                              \n");
		sbSearch.append("  INNER JOIN                                                           \n");
		sbSearch.append("  MOUMI_DEPT DPT                                                       \n");
		sbSearch.append("ON USR.DEPT_ID = DPT.ID                                                \n");
		sbCount.append("SELECT COUNT(PART.ID) AS CNT                                            \n");
		sbCount.append("FROM                                                                   \n");
		sbCount.append("  MOUMI_USER_PART PART                                                 \n");
		if (type.equals("regPerson")) {
			sbCount.append("  INNER JOIN                                                           \n");
			sbCount.append("  MOUMI_MUSER USR                                                      \n");
			sbCount.append("ON  PART.USER_ID = USR.ID                                              \n");
		}

		// This WHERE builder follows the same rules as the first method: each type writes the
		// first condition, and the owner filter adds "AND".
		sbWhere.append("WHERE                                                                  \n");
		
	    if (type.equals("0")) {
	        sbWhere.append("  1 = 1                                                                \n");
	    } else if (type.equals("name")) {
	        sbWhere.append("  PART.NAME LIKE '%' || :partName || '%'                      \n");
	    } else if (type.equals("regDate")) {
	        sbWhere.append("  PART.REG_DATE BETWEEN CAST( :regDate || ' 00:00:00' AS DATE)\n");
	        sbWhere.append("                        AND CAST( :regDate || ' 23:59:59' AS DATE)    \n");
	    } else if (type.equals("regPerson")) {
	        sbWhere.append("  USR.NAME LIKE '%' || :usrName || '%'          \n");
	    }
		
		if (userId != null && !userId.equals("")) {
			sbWhere.append("  AND PART.USER_ID = :usrId                                           \n");
		}
		sbSearch.append(sbWhere);

		sbSearch.append("  ORDER BY PART.NAME ASC                                                \n");
		// The count query gets the same WHERE text as the search, so its total matches the
		// filtered rows before paging.
		sbCount.append(sbWhere);

		setCountQuery(sbCount);
		setParams(params);
		// endNo is cast to Integer and unboxed. If it is missing, this throws
		// NullPointerException; if it is any other type, it throws ClassCastException.
		StringBuilder pagenatingQuery = procPagenatingQuery(sbSearch, ((Integer) params.get("endNo")).intValue());
		if (LOG.isDebugEnabled()) {
			// The debug output shows the unpaged sbSearch, not pagenatingQuery, which is the query
			// that actually runs.
			LOG.debug("UserPartService.getUserPartListWithSearchWord ======================\nquery=\n{}\n===============================", sbSearch.toString());
			LOG.debug("params={}", params);
		}
		// "javax.jdo.query.SQL" runs the string as native SQL rather than JDOQL.
		Query query = pm.newQuery("javax.jdo.query.SQL", pagenatingQuery.toString());
		// JDO fills UserPartVO by matching result column aliases such as id, userName, rowNo and
		// groupCount to its fields.
		query.setResultClass(UserPartVO.class);
		// The named placeholders (:partName, :regDate, :usrName, :usrId) are bound by key from the
		// same params map.
		List<UserPartVO> list = (List<UserPartVO>) query.executeWithMap(params);
		return list;
	}
}
