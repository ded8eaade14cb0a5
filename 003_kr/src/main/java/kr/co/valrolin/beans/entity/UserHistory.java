/*
 * Persistent record linking a TotDoc to a from user, a to user and a department. The document is
 * held as a reference, but the users and department are stored only as string ids. Setters reduce
 * MUser and MDept objects to their getId() value. The getters that take a PersistenceManager load
 * them again by id and return null both when no id was stored and when the object can no longer be
 * found, so callers cannot tell those two cases apart.
 */
package kr.co.valrolin.beans.entity;

import java.util.Date;

import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.NullValue;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class UserHistory extends LongEntity {
	private static final long serialVersionUID = -2372294792945647578L;
	
	/**
	 * NullValue.EXCEPTION makes persisting with a null totDoc fail instead of storing a null.
	 */
	@Persistent (nullValue = NullValue.EXCEPTION)
    private TotDoc totDoc;
    
    @Persistent
    private String fromUser;
    
    @Persistent
    private String toUser;

    /**
     * The full constructor fills this with the to user's department id.
     */
    @Persistent
    private String mDept;
    
    /**
     * Filled by the "timestamp" value strategy, and null is rejected on persist; the full
     * constructor also sets it explicitly.
     */
    @Persistent (customValueStrategy = "timestamp", nullValue = NullValue.EXCEPTION)
    private Date writeDate;

    // default constructor
    public UserHistory () {
    }
    
    public TotDoc getTotDoc () {
    	return totDoc;
    }
    
    public void setTotDoc (TotDoc doc) {
    	this.totDoc = doc;
    }
    
    public MUser getFromUser (PersistenceManager pm) {
    	if (fromUser == null)
    		return null;
    	// A stale id that no longer matches a stored MUser yields null rather than propagating the
    	// exception.
    	try {
			return (MUser) pm.getObjectById (MUser.class, fromUser);
		} catch (JDOObjectNotFoundException jonfe) {
			return null;
		}
    }

    public void setFromUser (MUser fromUser) {
    	// Passing null clears the stored id, so a later getFromUser returns null without querying.
    	if (fromUser == null)
    		this.fromUser = null;
    	else
    		this.fromUser = fromUser.getId ();
    }

    public MUser getToUser (PersistenceManager pm) {
    	if (toUser == null)
    		return null;
    	try {
			return (MUser) pm.getObjectById (MUser.class, toUser);
		} catch (JDOObjectNotFoundException jonfe) {
			return null;
		}
    }

    public void setToUser (MUser toUser) {
    	if (toUser == null)
    		this.toUser = null;
    	else
    		this.toUser = toUser.getId ();
    }

    public MDept getDept (PersistenceManager pm) {
    	if (mDept == null)
    		return null;
    	try {
			return (MDept) pm.getObjectById (MDept.class, mDept);
		} catch (JDOObjectNotFoundException jonfe) {
			return null;
		}
    }

    public void setDept (MDept mDept) {
    	if (mDept == null)
    		this.mDept = null;
    	else
    		this.mDept = mDept.getId ();
    }
    
    public Date getWriteDate () {
    	return writeDate;
    }
    
    public void setWriteDate (Date writeDate) {
    	this.writeDate = writeDate;
    }

    /**
     * Calls each setter so every object reference is reduced to an id, then stamps writeDate with
     * the current time.
     */
    public UserHistory (TotDoc totDoc, MUser fromUser, MUser toUser,
		    MDept toUserDept) {
		setTotDoc (totDoc);
		setFromUser (fromUser);
    	setToUser (toUser);
    	setDept (toUserDept);
    	setWriteDate (new Date (System.currentTimeMillis ()));
    }
}
