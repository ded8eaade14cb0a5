/*
 * Wraps another PersistenceManager and passes its calls through to it, changing or adding only a
 * few. getObjectById(Class, key) finds entities whose identity type is NONDURABLE by running a
 * QueryImpl on their id field, and turns String keys into Long for Long identities before
 * delegating. makePersistent rethrows any failure as a RuntimeException. getCrud reports whether
 * an entity would be created or updated, and isRemoteObject compares an entity's owner department
 * with the department named in configuration. The wrapped manager is the only state, so closing
 * this object closes it and every transaction, query and extent comes from it.
 */
package kr.co.valrolin.beans.entity.util;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.jdo.Extent;
import javax.jdo.FetchGroup;
import javax.jdo.FetchPlan;
import javax.jdo.JDOException;
import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.JDOUserException;
import javax.jdo.ObjectState;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;
import javax.jdo.Transaction;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.datastore.JDOConnection;
import javax.jdo.datastore.Sequence;
import javax.jdo.identity.LongIdentity;
import javax.jdo.listener.InstanceLifecycleListener;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.beans.entity.ecross.CRUD;
import kr.co.valrolin.beans.entity.ecross.IRemotePersistable;
import kr.co.valrolin.moumi.MoumiConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PersistenceManager wrapping class for add new functionality.
 * 
 */
public class MPersistenceManager implements PersistenceManager {
	private static final Logger LOG = LoggerFactory.getLogger(MPersistenceManager.class);

	/**
	 * Target of every delegated call; set once by the constructor and shared by all methods,
	 * including the queries built in getObjectById.
	 */
	private PersistenceManager pm;

	/**
	 * The given manager is stored as is and not checked, so a null argument only fails on the
	 * first delegated call.
	 */
	public MPersistenceManager(PersistenceManager pm) {
		this.pm = pm;
	}

	public boolean isClosed() {
		return pm.isClosed();
	}

	/**
	 * Closes the wrapped manager itself; this wrapper has nothing else to release and is unusable
	 * afterwards.
	 */
	public void close() {
		pm.close();

	}

	public Transaction currentTransaction() {
		return pm.currentTransaction();
	}

	public void evict(Object pc) {
		pm.evict(pc);
	}

	public void evictAll(Object... pcs) {
		pm.evictAll(pcs);
	}

	@SuppressWarnings("rawtypes")
	public void evictAll(Collection pcs) {
		pm.evictAll(pcs);
	}

	@SuppressWarnings("rawtypes")
	public void evictAll(boolean subclasses, Class pcClass) {
		pm.evictAll(subclasses, pcClass);
	}

	public void evictAll() {
		pm.evictAll();
	}

	public void refresh(Object pc) {
		pm.refresh(pc);
	}

	public void refreshAll(Object... pcs) {
		pm.refreshAll(pcs);
	}

	@SuppressWarnings("rawtypes")
	public void refreshAll(Collection pcs) {
		pm.refreshAll(pcs);
	}

	public void refreshAll() {
		pm.refreshAll();
	}

	public void refreshAll(JDOException jdoe) {
		pm.refreshAll(jdoe);
	}

	public Query newQuery() {
		return pm.newQuery();
	}

	public Query newQuery(Object compiled) {
		return pm.newQuery(compiled);
	}

	public Query newQuery(String query) {
		return pm.newQuery(query);
	}

	public Query newQuery(String language, Object query) {
		return pm.newQuery(language, query);
	}

	@SuppressWarnings("rawtypes")
	public Query newQuery(Class cls) {
		return pm.newQuery(cls);
	}

	@SuppressWarnings("rawtypes")
	public Query newQuery(Extent cln) {
		return pm.newQuery(cln);
	}

	@SuppressWarnings("rawtypes")
	public Query newQuery(Class cls, Collection cln) {
		return pm.newQuery(cls, cln);
	}

	@SuppressWarnings("rawtypes")
	public Query newQuery(Class cls, String filter) {
		return pm.newQuery(cls, filter);
	}

	@SuppressWarnings("rawtypes")
	public Query newQuery(Class cls, Collection cln, String filter) {
		return pm.newQuery(cls, cln, filter);
	}

	@SuppressWarnings("rawtypes")
	public Query newQuery(Extent cln, String filter) {
		return pm.newQuery(cln, filter);
	}

	@SuppressWarnings("rawtypes")
	public Query newNamedQuery(Class cls, String queryName) {
		return pm.newNamedQuery(cls, queryName);
	}

	public <T> Extent<T> getExtent(Class<T> persistenceCapableClass, boolean subclasses) {
		return pm.getExtent(persistenceCapableClass, subclasses);
	}

	public <T> Extent<T> getExtent(Class<T> persistenceCapableClass) {
		return pm.getExtent(persistenceCapableClass);
	}

	public Object getObjectById(Object oid, boolean validate) {
		return pm.getObjectById(oid, validate);
	}

	/**
	 * Find Entity from class identitify.
	 * 
	 * @param cls Entity class
	 * @param key JDO Key
	 * @return the entity with the given key
	 */
	public <T> T getObjectById(Class<T> cls, Object key) {
		// The entity class must carry @PersistenceCapable, since identityType() is read from the
		// annotation without a null check.
		PersistenceCapable pc = cls.getAnnotation(PersistenceCapable.class);
		if (pc.identityType() == IdentityType.NONDURABLE) {
			try {
				// For NONDURABLE classes the key is matched against the id property, so getId must
				// exist to tell which parameter type to declare.
				Method m = cls.getMethod("getId");
				// The declared type follows getId's return type: a getId returning Long gives the
				// declaration "java.lang.Long key" with filter "id == key".
				String typeName = m.getReturnType().getCanonicalName();
				// The query is built on the wrapped manager, not on this wrapper; QueryImpl only
				// pushes the filter and declaration into it when execute runs.
				QueryImpl q = new QueryImpl(pm, cls);
				q.setFilter("id == key");
				q.declareParameters(typeName + " key");
				Iterator<T> objIter = ((List<T>) q.execute(key)).iterator();
				// An empty result is reported as not found, the same exception the
				// datastore-identity path raises, so callers can catch one type for both.
				if (!objIter.hasNext()) {
					throw new JDOObjectNotFoundException("Class: " + cls, " key: " + key);
				}
				// Only the first match is returned; further rows with the same id are ignored.
				return objIter.next();
			} catch (SecurityException e) {
				throw new RuntimeException(e);
			} catch (NoSuchMethodException e) {
				// A class without getId is treated as a mapping error of the caller rather than a
				// runtime failure.
				throw new JDOUserException(cls + " doesn't have identity.");
			}
		} else {
			// For application or datastore identity, the wrapped manager resolves the key itself.
			// A String key of a Long id is the identity's string form (JDO), which DataNucleus 2.2
			// does not take in place of the Long.
			if (key instanceof String && pm.getObjectIdClass(cls) == LongIdentity.class) {
				// For example the key "42" becomes 42L; a key that is not a decimal number fails
				// here with NumberFormatException.
				key = Long.valueOf((String) key);
			}
			return pm.<T>getObjectById(cls, key);
		}
	}

	public Object getObjectById(Object oid) {
		return pm.getObjectById(oid);
	}

	public Object getObjectId(Object pc) {
		return pm.getObjectId(pc);
	}

	public Object getTransactionalObjectId(Object pc) {
		return pm.getTransactionalObjectId(pc);
	}

	@SuppressWarnings("rawtypes")
	public Object newObjectIdInstance(Class pcClass, Object key) {
		return pm.newObjectIdInstance(pcClass, key);
	}

	@SuppressWarnings("rawtypes")
	public Collection getObjectsById(Collection oids, boolean validate) {
		return pm.getObjectsById(oids, validate);
	}

	@SuppressWarnings("rawtypes")
	public Collection getObjectsById(Collection oids) {
		return pm.getObjectsById(oids);
	}

	public Object[] getObjectsById(Object[] oids, boolean validate) {
		return pm.getObjectsById(oids, validate);
	}

	public Object[] getObjectsById(boolean validate, Object... oids) {
		return pm.getObjectsById(validate, oids);
	}

	public Object[] getObjectsById(Object... oids) {
		return pm.getObjectsById(oids);
	}

	/**
	 * Every exception from the wrapped call, JDO ones included, comes out wrapped as the cause of
	 * a RuntimeException, so callers catching JDOException must inspect getCause.
	 */
	public <T> T makePersistent(T pc) {
		try {
			return pm.makePersistent(pc);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

    /**
     * Returns true only for IRemotePersistable entities whose owner department differs from this
     * installation's department; any other object is treated as local.
     */
    public <T> boolean isRemoteObject(T pc) {
    	if(pc instanceof IRemotePersistable) {
    		IRemotePersistable rp = (IRemotePersistable) pc;
    		// The department id comes from the moumi.partyDeptId setting as a String, so it relies
    		// on the String to Long conversion in getObjectById when MDept uses a Long identity.
    		// It is looked up again on each call.
    		MDept currentParty = getObjectById(MDept.class, MoumiConfig.getInitParameter("moumi.partyDeptId"));
    		// The owner lookup gets this wrapper, so any getObjectById it makes goes through the
    		// conversions above.
    		MDept ownerParty = rp.getOwnerParty(this);
    		// Ids are compared with equals, so two departments match only if their ids are equal
    		// objects, not merely the same instance.
    		if(!ownerParty.getId().equals(currentParty.getId()))
    			return true;
    		else
    			return false;
    	}
    	return false;
    }
    
	/**
	 * Decides between insert and update for a MoumiEntity; any other type fails with
	 * ClassCastException at the cast below.
	 */
	public <T> CRUD getCrud(T pc) {
		CRUD crud = CRUD.U;
		MoumiEntity me = (MoumiEntity)pc;
		// An entity without an id has never been stored, so it is reported as a create without
		// asking the datastore.
		if(me.getId() == null) {
			crud = CRUD.C;
		}
		else {
			try {
				// The lookup uses the wrapped manager directly and only decides the result: if it
				// finds the row the answer stays U, a not-found makes it C, and any other
				// exception propagates.
				pm.getObjectById(pc.getClass(), me.getId());
			}catch (JDOObjectNotFoundException jonfe) {
				crud = CRUD.C;
			}
		}
		return crud;
	}

	/**
	 * Unlike makePersistent, failures here pass through unchanged as the wrapped manager throws
	 * them.
	 */
	public <T> T[] makePersistentAll(T... pcs) {
		return pm.makePersistentAll(pcs);
	}

	public <T> Collection<T> makePersistentAll(Collection<T> pcs) {
		return pm.makePersistentAll(pcs);
	}

	public void deletePersistent(Object pc) {
		pm.deletePersistent(pc);
	}

	public void deletePersistentAll(Object... pcs) {
		pm.deletePersistentAll(pcs);
	}

	@SuppressWarnings("rawtypes")
	public void deletePersistentAll(Collection pcs) {
		pm.deletePersistentAll(pcs);
	}

	public void makeTransient(Object pc) {
		pm.makeTransient(pc);
	}

	public void makeTransientAll(Object... pcs) {
		pm.makeTransientAll(pcs);
	}

	@SuppressWarnings("rawtypes")
	public void makeTransientAll(Collection pcs) {
		pm.makeTransientAll(pcs);
	}

	public void makeTransient(Object pc, boolean useFetchPlan) {
		pm.makeTransient(pc, useFetchPlan);
	}

	public void makeTransientAll(Object[] pcs, boolean useFetchPlan) {
		pm.makeTransientAll(pcs, useFetchPlan);
	}

	public void makeTransientAll(boolean useFetchPlan, Object... pcs) {
		pm.makeTransientAll(useFetchPlan, pcs);
	}

	@SuppressWarnings("rawtypes")
	public void makeTransientAll(Collection pcs, boolean useFetchPlan) {
		pm.makeTransientAll(pcs, useFetchPlan);
	}

	public void makeTransactional(Object pc) {
		pm.makeTransactional(pc);
	}

	public void makeTransactionalAll(Object... pcs) {
		pm.makeTransactionalAll(pcs);
	}

	@SuppressWarnings("rawtypes")
	public void makeTransactionalAll(Collection pcs) {
		pm.makeTransactionalAll(pcs);
	}

	public void makeNontransactional(Object pc) {
		pm.makeNontransactional(pc);
	}

	public void makeNontransactionalAll(Object... pcs) {
		pm.makeNontransactionalAll(pcs);
	}

	@SuppressWarnings("rawtypes")
	public void makeNontransactionalAll(Collection pcs) {
		pm.makeNontransactionalAll(pcs);
	}

	public void retrieve(Object pc) {
		pm.retrieve(pc);
	}

	public void retrieve(Object pc, boolean useFetchPlan) {
		pm.retrieve(pc, useFetchPlan);
	}

	@SuppressWarnings("rawtypes")
	public void retrieveAll(Collection pcs) {
		pm.retrieveAll(pcs);
	}

	@SuppressWarnings("rawtypes")
	public void retrieveAll(Collection pcs, boolean useFetchPlan) {
		pm.retrieveAll(pcs, useFetchPlan);
	}

	public void retrieveAll(Object... pcs) {
		pm.retrieveAll(pcs);
	}

	public void retrieveAll(Object[] pcs, boolean useFetchPlan) {
		pm.retrieveAll(pcs, useFetchPlan);
	}

	public void retrieveAll(boolean useFetchPlan, Object... pcs) {
		pm.retrieveAll(useFetchPlan, pcs);
	}

	public void setUserObject(Object o) {
		pm.setUserObject(o);
	}

	public Object getUserObject() {
		return pm.getUserObject();
	}

	public PersistenceManagerFactory getPersistenceManagerFactory() {
		return pm.getPersistenceManagerFactory();
	}

	@SuppressWarnings("rawtypes")
	public Class getObjectIdClass(Class cls) {
		return pm.getObjectIdClass(cls);
	}

	public void setMultithreaded(boolean flag) {
		pm.setMultithreaded(flag);
	}

	public boolean getMultithreaded() {
		return pm.getMultithreaded();
	}

	public void setIgnoreCache(boolean flag) {
		pm.setIgnoreCache(flag);
	}

	public boolean getIgnoreCache() {
		return pm.getIgnoreCache();
	}

	public void setDatastoreReadTimeoutMillis(Integer interval) {
		pm.setDatastoreReadTimeoutMillis(interval);
	}

	public Integer getDatastoreReadTimeoutMillis() {
		return pm.getDatastoreReadTimeoutMillis();
	}

	public void setDatastoreWriteTimeoutMillis(Integer interval) {
		pm.setDatastoreWriteTimeoutMillis(interval);
	}

	public Integer getDatastoreWriteTimeoutMillis() {
		return pm.getDatastoreWriteTimeoutMillis();
	}

	public boolean getDetachAllOnCommit() {
		return pm.getDetachAllOnCommit();
	}

	public void setDetachAllOnCommit(boolean flag) {
		pm.setDetachAllOnCommit(flag);
	}

	public boolean getCopyOnAttach() {
		return pm.getCopyOnAttach();
	}

	public void setCopyOnAttach(boolean flag) {
		pm.setCopyOnAttach(flag);
	}

	public <T> T detachCopy(T pc) {
		return pm.detachCopy(pc);
	}

	@SuppressWarnings("rawtypes")
	public <T> Collection<T> detachCopyAll(Collection<T> pcs) {
		return pm.detachCopyAll(pcs);
	}

	public <T> T[] detachCopyAll(T... pcs) {
		return pm.detachCopyAll(pcs);
	}

	public Object putUserObject(Object key, Object val) {
		return pm.putUserObject(key, val);
	}

	public Object getUserObject(Object key) {
		return pm.getUserObject(key);
	}

	public Object removeUserObject(Object key) {
		return pm.removeUserObject(key);
	}

	public void flush() {
		pm.flush();
	}

	public void checkConsistency() {
		pm.checkConsistency();
	}

	public FetchPlan getFetchPlan() {
		return pm.getFetchPlan();
	}

	public <T> T newInstance(Class<T> pcClass) {
		return pm.newInstance(pcClass);
	}

	public Sequence getSequence(String name) {
		return pm.getSequence(name);
	}

	public JDOConnection getDataStoreConnection() {
		return pm.getDataStoreConnection();
	}

	@SuppressWarnings("rawtypes")
	public void addInstanceLifecycleListener(InstanceLifecycleListener listener, Class... classes) {
		pm.addInstanceLifecycleListener(listener, classes);
	}

	public void removeInstanceLifecycleListener(InstanceLifecycleListener listener) {
		pm.removeInstanceLifecycleListener(listener);
	}

	public Date getServerDate() {
		return pm.getServerDate();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Set getManagedObjects() {
		return pm.getManagedObjects();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Set getManagedObjects(EnumSet<ObjectState> states) {
		return pm.getManagedObjects(states);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Set getManagedObjects(Class... classes) {
		return pm.getManagedObjects(classes);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Set getManagedObjects(EnumSet<ObjectState> states, Class... classes) {
		return pm.getManagedObjects(states, classes);
	}

	@SuppressWarnings("rawtypes")
	public FetchGroup getFetchGroup(Class cls, String name) {
		return pm.getFetchGroup(cls, name);
	}
}
