/*
 * Persistent base for public documents that holds a management code and the owner's contact
 * fields, stored in each subclass's own table. The owner name is kept in its stored form and
 * decrypted on demand by a database function. The clear value is cached in non-persistent fields
 * until the name is replaced.
 */
package kr.co.valrolin.beans.entity;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

import kr.co.valrolin.lang.MString;

@PersistenceCapable(identityType = IdentityType.APPLICATION)
@Inheritance(strategy=InheritanceStrategy.SUBCLASS_TABLE)
public abstract class AbstractPublicDocument extends LongEntity {

	private static final long serialVersionUID = -3268905356285972843L;

	public final String getManagementCode() { return managementCode; }
	public final void setManagementCode(String managementCode) { this.managementCode = managementCode; }
	@Persistent
	private String	managementCode;
	
	/**
	 * Returns the stored form, not the decrypted one, passed through MString.checkNull.
	 */
	public String getOwnerName() {
		return MString.checkNull(ownerName);
	}
	// Decrypts the stored owner name through the database function and caches the result until
	// setOwnerName changes it
	public String getOwnerName(PersistenceManager pm) {
		if(!isDecrypted) {
			// Runs the SQL function with the stored owner name as its only parameter; setUnique
			// makes execute return one value instead of a list.
			Query q = pm.newQuery(Query.SQL, "SELECT sp_cm_dec_fu(?) FROM dual");
			q.setUnique(true);
			setDecName((String) q.execute(getEncName()));
			
			isDecrypted = true;
		}
			
		return getDecName();
	}
	private void setDecName(String decName) { this.decName = decName; }
	private String getDecName() { return decName; }
	private String getEncName() { return ownerName; }
	public void setOwnerName(String ownerName) { this.ownerName = ownerName; this.isDecrypted = false; }
	@Persistent
	private String ownerName;
	/**
	 * Transient, so it is neither persisted nor serialized, and a freshly loaded or deserialized
	 * instance starts as false and decrypts again.
	 */
	private transient boolean isDecrypted;
	private transient String decName;
	
	public String getOwnerPhone() {
		return MString.checkNull(ownerPhone);
	}
	public void setOwnerPhone(String ownerPhone) {
		this.ownerPhone = ownerPhone;
	}
	@Persistent
	private String ownerPhone;
	
	public String getOwnerEmail() {
		return MString.checkNull(ownerEmail);
	}
	public void setOwnerEmail(String ownerEmail) {
		this.ownerEmail = ownerEmail;
	}
	@Persistent
	private String ownerEmail;
}
