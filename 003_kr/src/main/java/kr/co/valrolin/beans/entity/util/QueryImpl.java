/*
 * Wraps a JDO Query so callers can add equality, substring and date conditions from a map of field
 * paths to values, each bound as a named filter_N parameter. The filter and parameter declarations
 * set by callers are kept in fields, and each execute or deletePersistentAll first joins them with
 * the search clause and declarations, writes the result into the wrapped query and then appends
 * the search values after the caller's own. Positional calls depend on the search values being
 * ordered filter_0, filter_1 and so on, which the custom map ordering guarantees. Every other
 * method passes straight through to the wrapped query.
 */
package kr.co.valrolin.beans.entity.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.jdo.Extent;
import javax.jdo.FetchPlan;
import javax.jdo.JDOUserException;
import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryImpl implements Query {
	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = 2472055604216979420L;

	private static final Logger LOG = LoggerFactory.getLogger(QueryImpl.class);

	/**
	 * The filter and parameter declarations are held in the fields below. They reach this wrapped
	 * query only when an execute or deletePersistentAll method runs, merged with the clause built
	 * by setSearchFilter.
	 */
	private Query q;

	/**
	 * Caller's own filter text from setFilter(String); the search clause is appended to it with &&
	 * at execution time.
	 */
	private String filter = "";
	/**
	 * Parenthesised search clause built by setSearchFilter, or null before any search filter is
	 * set.
	 */
	private StringBuilder searchFilter;
	/**
	 * Caller's own parameter declarations; they always come before the filter_N declarations, so
	 * positional values must list the caller's parameters first.
	 */
	private String declare = "";
	/**
	 * Comma-separated declarations of the filter_N parameters, built alongside searchFilter in the
	 * same order.
	 */
	private StringBuilder searchFilterDeclare;
	/**
	 * Values for the filter_N parameters, keyed by parameter name and ordered by N.
	 */
	private SortedMap<String, Object> searchFilterMap = newSearchFilterMap();

	/**
	 * Orders keys by length first and then alphabetically, so filter_2 (8 characters) comes before
	 * filter_10 (9 characters) where plain string order would put filter_10 first. values()
	 * therefore follows the declaration order filter_0, filter_1, and so on.
	 */
	private static SortedMap<String, Object> newSearchFilterMap() {
		return new TreeMap<String, Object>(new Comparator<String>() {
			public int compare(String a, String b) {
				return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
			}
		});
	}
	
	public QueryImpl(Query query) {
		this.q = query;
	}

	/**
	 * Each constructor builds the wrapped query from the given manager; the filter given to a
	 * filter-taking constructor goes straight to that query, and this.filter stays empty.
	 */
	public QueryImpl(PersistenceManager pm) {
		this.q = pm.newQuery();
	}
	
	public QueryImpl(PersistenceManager pm, Class<?> cls) {
		this.q = pm.newQuery(cls);
	}

	public QueryImpl(PersistenceManager pm, Class<?> cls, Collection<?> cln) {
		this.q = pm.newQuery(cls, cln);
	}

	public QueryImpl(PersistenceManager pm, Class<?> cls, Collection<?> cln, String filter) {
		this.q = pm.newQuery(cls, cln, filter);
	}

	public QueryImpl(PersistenceManager pm, Class<?> cls, String filter) {
		this.q = pm.newQuery(cls, filter);
	}

	public QueryImpl(PersistenceManager pm, Extent<?> cln) {
		this.q = pm.newQuery(cln);
	}

	public QueryImpl(PersistenceManager pm, Extent<?> cln, String filter) {
		this.q = pm.newQuery(cln, filter);
	}

	public QueryImpl(PersistenceManager pm, Object compiled) {
		this.q = pm.newQuery(compiled);
	}

	public QueryImpl(PersistenceManager pm, String query) {
		this.q = pm.newQuery(query);
	}

	public QueryImpl(PersistenceManager pm, String language, Object query) {
		this.q = pm.newQuery(language, query);
	}

	public void addExtension(String key, Object value) {
		this.q.addExtension(key, value);
	}

	public void addSubquery(Query subquery, String variableDecls, String candidateExpr) {
		this.q.addSubquery(subquery, variableDecls, candidateExpr);
	}

	public void addSubquery(Query subquery, String variableDecls, String candidateExpr, String paramName) {
		this.q.addSubquery(subquery, variableDecls, candidateExpr, paramName);
	}

	public void addSubquery(Query subquery, String variableDecls, String candidateExpr, String... paramNames) {
		this.q.addSubquery(subquery, variableDecls, candidateExpr, paramNames);
	}

	public void addSubquery(Query subquery, String variableDecls, String candidateExpr, Map paramMap) {
		this.q.addSubquery(subquery, variableDecls, candidateExpr, paramMap);
	}

	public void cancel(Thread thread) {
		this.q.cancel(thread);
	}

	public void cancelAll() {
		this.q.cancelAll();
	}

	public void close(Object result) {
		this.q.close(result);
	}

	public void closeAll() {
		this.q.closeAll();
	}

	public void compile() {
		this.q.compile();
	}

	public void declareImports(String imports) {
		this.q.declareImports(imports);
	}

	/**
	 * Stored only. The wrapped query sees it, joined with the search declarations, when an execute
	 * or deletePersistentAll method runs.
	 */
	public void declareParameters(String parameters) {
		this.declare = parameters;
	}

	/**
	 * Writes the combined declaration only when it is non-empty, so a query with no declared
	 * parameters keeps whatever declaration the wrapped query already had.
	 */
	private void declareParameters() {
		StringBuilder declare = new StringBuilder(this.declare);
		if (this.searchFilterDeclare != null && this.searchFilterDeclare.length() > 0) {
			if(this.declare != null && this.declare.length() > 0) {
				declare.append(", ");
			}
			declare.append(this.searchFilterDeclare.toString());
		}
		if (declare.length() > 0) {
			this.q.declareParameters(declare.toString());
		}
	}

	public void declareVariables(String variables) {
		this.q.declareVariables(variables);
	}

	/**
	 * The search values are passed by name, so no caller parameters can be bound here; with no
	 * search filter the map is empty.
	 */
	public long deletePersistentAll() {
		setFilter();
		declareParameters();
		return this.q.deletePersistentAll(this.searchFilterMap);
	}

	/**
	 * Caller values come first and search values after, matching the order in which the
	 * declarations were joined.
	 */
	public long deletePersistentAll(Object... objects) {
		setFilter();
		declareParameters();
		List<Object> paramValueList = new ArrayList<Object>();
		paramValueList.addAll(Arrays.asList(objects));
		paramValueList.addAll(this.searchFilterMap.values());
		return this.q.deletePersistentAll(paramValueList.toArray());
	}

	/**
	 * The filter_N entries are added into the caller's map, so the map passed in changes and a
	 * caller key named filter_N would be overwritten.
	 */
	public long deletePersistentAll(Map paramMap) {
		setFilter();
		declareParameters();
		paramMap.putAll(this.searchFilterMap);
		return this.q.deletePersistentAll(paramMap);
	}

	public Object execute() {
		setFilter();
		declareParameters();
		return this.q.executeWithMap(this.searchFilterMap);
	}

	/**
	 * With declareParameters("java.lang.Long key") and a search for name "kim", the wrapped query
	 * receives the declaration "java.lang.Long key, java.lang.String filter_0" and the values
	 * [first, ".*kim.*"].
	 */
	public Object execute(Object first) {
		setFilter();
		declareParameters();
		List<Object> paramValueList = new ArrayList<Object>();
		paramValueList.add(first);
		paramValueList.addAll(this.searchFilterMap.values()); 
		return this.q.executeWithArray(paramValueList.toArray());
	}

	public Object execute(Object first, Object second) {
		setFilter();
		declareParameters();
		List<Object> paramValueList = new ArrayList<Object>();
		paramValueList.add(first);
		paramValueList.add(second);
		paramValueList.addAll(this.searchFilterMap.values());
		return this.q.executeWithArray(paramValueList.toArray());
	}

	public Object execute(Object first, Object second, Object third) {
		setFilter();
		declareParameters();
		List<Object> paramValueList = new ArrayList<Object>();
		paramValueList.add(first);
		paramValueList.add(second);
		paramValueList.add(third);
		paramValueList.addAll(this.searchFilterMap.values());
		return this.q.executeWithArray(paramValueList.toArray());
	}

	public Object execute(Object first, Object second, Object third, Object fourth) {
		setFilter();
		declareParameters();
		List<Object> paramValueList = new ArrayList<Object>();
		paramValueList.add(first);
		paramValueList.add(second);
		paramValueList.add(third);
		paramValueList.add(fourth);
		paramValueList.addAll(this.searchFilterMap.values());
		return this.q.executeWithArray(paramValueList.toArray());
	}

	public Object executeWithArray(Object... values) {
		setFilter();
		declareParameters();
		List<Object> paramValueList = new ArrayList<Object>();
		paramValueList.addAll(Arrays.asList(values));
		paramValueList.addAll(this.searchFilterMap.values());
		return this.q.executeWithArray(paramValueList.toArray());
	}

	/**
	 * As with deletePersistentAll(Map), the caller's map gains the filter_N entries before it is
	 * passed on.
	 */
	public Object executeWithMap(Map paramMap) {
		setFilter();
		declareParameters();
		paramMap.putAll(this.searchFilterMap);
		return this.q.executeWithMap(paramMap);
	}

	public Integer getDatastoreReadTimeoutMillis() {
		return this.q.getDatastoreReadTimeoutMillis();
	}

	public Integer getDatastoreWriteTimeoutMillis() {
		return this.q.getDatastoreWriteTimeoutMillis();
	}

	public FetchPlan getFetchPlan() {
		return q.getFetchPlan();
	}

	public boolean getIgnoreCache() {
		return this.q.getIgnoreCache();
	}

	public PersistenceManager getPersistenceManager() {
		return this.q.getPersistenceManager();
	}

	public Boolean getSerializeRead() {
		return this.q.getSerializeRead();
	}

	public boolean isUnmodifiable() {
		return this.q.isUnmodifiable();
	}

	public void setCandidates(Extent candidates) {
		this.q.setCandidates(candidates);
	}

	public void setCandidates(Collection candidates) {
		this.q.setCandidates(candidates);
	}

	public void setClass(Class cls) {
		this.q.setClass(cls);
	}

	public void setDatastoreReadTimeoutMillis(Integer interval) {
		this.q.setDatastoreReadTimeoutMillis(interval);
	}

	public void setDatastoreWriteTimeoutMillis(Integer interval) {
		this.q.setDatastoreWriteTimeoutMillis(interval);
	}

	public void setExtensions(Map extensions) {
		this.q.setExtensions(extensions);
	}

	/**
	 * Stored only; the wrapped query sees this text, joined with the search clause, when an
	 * execute or deletePersistentAll method runs.
	 */
	public void setFilter(String filterExpr) {
		this.filter = filterExpr;
	}

	/**
	 * A clause of just "()" means setSearchFilter ran but added no condition, so it is left out.
	 * When both parts are empty the wrapped query keeps its current filter, such as one given to a
	 * constructor.
	 */
	private void setFilter() {
		StringBuilder filter = new StringBuilder(this.filter);
		if (this.searchFilter != null && this.searchFilter.length() > "()".length()) {
			if(this.filter != null && this.filter.length() > 0) {
				filter.append(" && ");
			}
			filter.append(this.searchFilter.toString());
		}
		if(filter.length() > 0) {
			this.q.setFilter(filter.toString());
		}
	}

	public void setGrouping(String grouping) {
		this.q.setGrouping(grouping);
	}

	public void setIgnoreCache(boolean ignoreCache) {
		this.q.setIgnoreCache(ignoreCache);
	}

	public void setOrdering(String ordering) {
		this.q.setOrdering(ordering);
	}

	public void setRange(String range) {
		this.q.setRange(range);
	}

	public void setRange(long fromInclusive, long toExclusive) {
		this.q.setRange(fromInclusive, toExclusive);
	}

	public void setResult(String result) {
		this.q.setResult(result);
	}

	public void setResultClass(Class resultClass) {
		this.q.setResultClass(resultClass);
	}

	/**
	 * Set filter and its declaration parameters.
	 * Parameter name will be filter_NUM.
	 * 
	 * @param filterKey field expression to filter on
	 * @param filterValue value to match
	 */
	public void setSearchFilter(String filterKey, Object filterValue) {
		Map<String, Object> filterMap = new HashMap<String, Object>(1);
		filterMap.put(filterKey, filterValue);
		setSearchFilter(filterMap);
	}

	/**
	 * Set filter using Map object.
	 * 
	 * @param filterMap map object
	 */
	public void setSearchFilter(Map<String, Object> filterMap) {
		// A null or empty map leaves any earlier search clause and values in place.
		if(filterMap == null || filterMap.isEmpty()) {
			return;
		}

		// Each call starts a new clause and value map, so search conditions from an earlier call
		// are replaced, not added to.
		this.searchFilterMap = newSearchFilterMap();
		
		searchFilter = new StringBuilder(300);
		searchFilterDeclare = new StringBuilder(300);
		searchFilter.append("(");
		Iterator<String> keyIterator = filterMap.keySet().iterator();
		while (keyIterator.hasNext()) {
			String filterKey = keyIterator.next();
			Object filterValue = filterMap.get(filterKey);
			// Empty keys and the two totDoc.mUser name paths are skipped without adding a
			// condition.
			if(filterKey != null && filterKey.length() > 0 && !filterKey.equals("totDoc.mUser.name") && !filterKey.equals("totDoc.mUser.name2")) {
				// Keys are written into the filter text, so only dot-separated Java identifiers
				// are accepted; anything else is rejected before the query is built.
				if(!isFieldPath(filterKey)) {
					throw new JDOUserException("Invalid filter field: " + filterKey);
				}
				// The map's size counts the conditions already added, so it both decides whether a
				// separator is needed and gives the next N.
				if(!this.searchFilterMap.isEmpty()){
					searchFilter.append(" && ");
					searchFilterDeclare.append(", ");
				}
				// A String value becomes a regular expression match anywhere in the field: "kim"
				// is bound as ".*kim.*" and matches "kimura" as well.
				if(filterValue instanceof String) {
					// the pattern is bound as a parameter so the value cannot alter the query text
					searchFilter.append(filterKey).append(".matches(").append("filter_").append(this.searchFilterMap.size()).append(")");
					searchFilterDeclare.append(String.class.getCanonicalName()).append(" ").append("filter_").append(this.searchFilterMap.size());
					searchFilterMap.put("filter_" + this.searchFilterMap.size(), ".*" + filterValue + ".*");
				}else {
					// A Date matches when getYear, getMonth and getDay agree on both sides, so
					// hours, minutes and seconds are not compared.
					if(filterValue instanceof Date) {
						searchFilter.append(filterKey).append(".getYear() == ").append("filter_").append(this.searchFilterMap.size()).append(".getYear()")
							.append(" && ").append(filterKey).append(".getMonth() == ").append("filter_").append(this.searchFilterMap.size()).append(".getMonth()")
							.append(" && ").append(filterKey).append(".getDay() == ").append("filter_").append(this.searchFilterMap.size()).append(".getDay()");
					}else {
						searchFilter.append(filterKey).append(" == ").append("filter_").append(this.searchFilterMap.size());
					}
					// The declared type is the value's runtime class, so a Long value declares
					// java.lang.Long and an Integer value declares java.lang.Integer.
					searchFilterDeclare.append(filterValue.getClass().getCanonicalName()).append(" ").append("filter_").append(this.searchFilterMap.size());
					searchFilterMap.put("filter_" + this.searchFilterMap.size(), filterValue);
				}
	
			}
		}
		// If every key was skipped, the clause stays "()" and the private setFilter leaves it out.
		searchFilter.append(")");
	}

	/**
	 * Accepts strings such as "totDoc.title"; it rejects "a..b" and "a." because split with limit
	 * -1 keeps empty parts, and rejects "name)" because ')' cannot be part of an identifier.
	 */
	private static boolean isFieldPath(String expr) {
		for (String part : expr.split("\\.", -1)) {
			if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
				return false;
			}
			for (int i = 1; i < part.length(); i++) {
				if (!Character.isJavaIdentifierPart(part.charAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	public void setSerializeRead(Boolean serializeRead) {
		this.q.setSerializeRead(serializeRead);
	}

	public void setUnique(boolean unique) {
		this.q.setUnique(unique);
	}

	public void setUnmodifiable() {
		this.q.setUnmodifiable();
	}

}
