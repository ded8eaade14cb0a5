/*
 * Abstract persistent rule that limits acceptances for one TotDoc and holds a limit count and the
 * current TotDocProcess stage. Subclasses supply the completed reports, process evaluation and
 * description, and create builds a subclass from its simple name. The owning party is found
 * through the document's department up to its root.
 */
package kr.co.valrolin.beans.entity;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.NullValue;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

import kr.co.valrolin.beans.entity.ecross.IRemotePersistable;

@PersistenceCapable(
		identityType = IdentityType.APPLICATION)
public abstract class AcceptanceLimitStrategy extends LongEntity
	implements IRemotePersistable {
	
	private static final long serialVersionUID = -8462477835809004737L;
	
	// Instantiates the strategy subclass of the given simple name in this package
	public static AcceptanceLimitStrategy create(final String strategyName, final Long limitCount)
		throws IllegalArgumentException {
		// The class must sit in this package and declare a public constructor taking a Long, so
		// the name "Foo" loads kr.co.valrolin.beans.entity.Foo. Each caught reflective failure is
		// printed and the method returns null, so callers must check the result. A class that is
		// not a strategy fails the cast with an uncaught ClassCastException.
		AcceptanceLimitStrategy als = null;
		try {
			als = (AcceptanceLimitStrategy) Class.forName(AcceptanceLimitStrategy.class.getPackage().getName()
				+ "." + strategyName)
				.getConstructor(new Class[] { Long.class })
				.newInstance(new Object[] { limitCount });
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}		
		return als;
	}
	
	public void setTotDoc(TotDoc totDoc){ this.totDoc = totDoc; }
	public TotDoc getTotDoc(){ return this.totDoc; }
	/**
	 * The link is stored through TotDoc's acceptanceLimitStrategy field rather than a column of
	 * its own.
	 */
	@Persistent(mappedBy = "acceptanceLimitStrategy")
	private TotDoc totDoc;
	
	protected AcceptanceLimitStrategy(Long limitCount){
		this.limitCount = limitCount;
	}
	public void setLimitCount(Long limitCount){ this.limitCount = limitCount; }
	public Long getLimitCount(){ return this.limitCount; }
	@Persistent
	private Long limitCount;
	
	public void setProcess(TotDocProcess process){ this.process = process; }
	public TotDocProcess getProcess(){ return this.process; }
	/**
	 * New strategies start at REG, and persisting a null process throws.
	 */
	@Persistent(nullValue=NullValue.EXCEPTION)
	private TotDocProcess process = TotDocProcess.REG;
	
	public AcceptanceLimitStrategy(){}
	
	public abstract List<TotReport> getCompReports(PersistenceManager pm, Map<String, Object> params);
	public abstract TotDocProcess getProcess(PersistenceManager pm);
	@Override
	public MDept getOwnerParty(PersistenceManager pm) {
		return getTotDoc().getDept(pm).getRootDept(pm);
	}
	
	public abstract String getDescription(PersistenceManager pm);
}
