/*
 * Common base for JDO entities with a generic id type, adding a readable toString, named-query
 * support and table-name lookup. A single OMFContext is built once, when the class loads, from the
 * configured factory properties and shared by all callers.
 */
package kr.co.valrolin.beans.entity;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import kr.co.valrolin.moumi.MoumiConfig;

import org.datanucleus.OMFContext;
import org.datanucleus.jdo.JDOPersistenceManagerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MoumiEntity<T> implements IMoumiEntity<T> {

	private static final long serialVersionUID = 9001792590328116313L;

	private static final Logger LOG = LoggerFactory.getLogger(MoumiEntity.class);

	private static final OMFContext omfContext = new JDOPersistenceManagerFactory(
			MoumiConfig.getPmfProperties()).getOMFContext();

	@Override
	public abstract void setId(T id);

	@Override
	public abstract T getId();

	/**
	 * Runs the named query for cls and uses its result list as the candidate collection of a fresh
	 * query, so the caller can filter or sort within those results.
	 */
	protected <C extends MoumiEntity<?>> Query getNamedQuery(
			PersistenceManager pm, Class<C> cls, String name) {
		Query q = pm.newNamedQuery(cls, name);
		return pm.newQuery(cls, (List<?>) q.execute());
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(100).append(getClass().getSimpleName())
				.append("@").append(getId());
		return sb.toString();
	}

	/**
	 * Reads the table name from the DataNucleus metadata for clazz through the shared context.
	 */
	public static String getTableName(Class clazz) {
		return omfContext
				.getMetaDataManager()
				.getMetaDataForClass(clazz, omfContext.getClassLoaderResolver(null))
				.getTable();
	}
}
