/*
 * Persistent entity for one table inside a TotDoc, holding its number, title, note, deprecated
 * type, item size limit, form string and per-column types string. Each public accessor goes
 * through a private static jdoGet/jdoSet helper instead of touching the field directly, so an
 * attached JDO StateManager can lazy-load values and record changes. Every managed field has a
 * fixed index: its position in jdoFieldNames plus jdoInheritedFieldCount, the number of fields
 * LongEntity manages. When the object is detached (no StateManager but jdoDetachedState set),
 * readers check a bitset of detached fields and writers mark a bitset of modified fields.
 */
package kr.co.valrolin.beans.entity;

import java.util.BitSet;

import javax.jdo.JDODetachedFieldAccessException;
import javax.jdo.PersistenceManager;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.NullValue;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.spi.Detachable;
import javax.jdo.spi.JDOImplHelper;

import kr.co.valrolin.beans.entity.ecross.IRemotePersistable;
import kr.co.valrolin.moumi.MoumiConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * a row in TOT doc tables
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION,
		detachable="true")
public class TotTable extends LongEntity implements IRemotePersistable, Detachable, javax.jdo.spi.PersistenceCapable {
	/**
	 * logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(TotTable.class);
	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = 3289123140434821380L;
	
	/**
	 * With NullValue.EXCEPTION, JDO refuses to store a null here, so a table must belong to a
	 * document before it is persisted.
	 */
	@Persistent(nullValue=NullValue.EXCEPTION)
	private TotDoc totDoc;
	
	/**
	 * Starts at 1 for a new table and is stored as a plain int, so it is never null in practice.
	 */
	@Persistent(nullValue=NullValue.EXCEPTION)
	private int num = 1; // number
	
	@Persistent
	private String name; // table title
	
	@Persistent
	private String note; // table note
	
	/**
	 * Defaults to DYNA, so a new table never holds a null type even though setType is deprecated.
	 */
	@Persistent(nullValue=NullValue.EXCEPTION)
	private TotTableType type = TotTableType.DYNA; // table type
	
	/**
	 * Defaults to 10, the upper limit of items described in the field comment; nothing in this
	 * class enforces it.
	 */
	@Persistent
	private int itemSize = 10; // upper limit of item size
	
	/**
	 * Required non-null when persisted; the TotDoc constructor fills it from the owning document.
	 */
	@Persistent(nullValue=NullValue.EXCEPTION)
	private String form; // table form
	
	@Persistent
	private String types; // types string of each columns
	
	public TotTable() {}
	
	/**
	 * Order matters: the document is stored first, then its form is copied. A null totDoc gets
	 * stored and then fails with a NullPointerException on getForm().
	 */
	public TotTable(TotDoc totDoc) {
		setTotDoc(totDoc);
		
		// The deprecated setter is still used here so the table starts with the same form as its
		// document.
		setForm(totDoc.getForm());
	}

	/**
	 * @return tot doc contains this table
	 */
	public TotDoc getTotDoc() {
		// Like every getter in this class, this goes through the static helper so a StateManager
		// can load the value on demand, and so a detached copy throws if this field was not
		// detached.
		return jdoGettotDoc(this);
	}

	/**
	 * @param totDoc totDoc to set
	 */
	public void setTotDoc(TotDoc totDoc) {
		jdoSettotDoc(this, totDoc);
	}

	/**
	 * @return num
	 * @see TotTable#num
	 */
	public int getNum() {
		return jdoGetnum(this);
	}
	
	/**
	 * @param num num to set
	 * @see TotTable#num
	 */
	public void setNum(int num) {
		jdoSetnum(this, num);
	}

	/**
	 * @return name
	 * @see TotTable#name
	 */
	public String getName() {
		return jdoGetname(this);
	}
	
	/**
	 * @param name name to set
	 * @see TotTable#name
	 */
	public void setName(String name) {
		jdoSetname(this, name);
	}
	
	/**
	 * @return note
	 * @see TotTable#note
	 */
	public String getNote() {
		return jdoGetnote(this);
	}
	
	/**
	 * @param note note to set
	 * @see TotTable#note
	 */
	public void setNote(String note) {
		jdoSetnote(this, note);
	}
	
	/**
	 * @return type
	 * @see TotTable#type
	 */
	public TotTableType getType() {
		return jdoGettype(this);
	}
	
	/**
	 * @param type type to set
	 * @see TotTable#type
	 */
	@Deprecated
	public void setType(TotTableType type) {
		jdoSettype(this, type);
	}

	/**
	 * @return itemSize
	 * @see TotTable#itemSize
	 */
	public int getItemSize() {
		return jdoGetitemSize(this);
	}
	
	/**
	 * @param itemSize itemSize to set
	 * @see TotTable#itemSize
	 */
	public void setItemSize(int itemSize) {
		jdoSetitemSize(this, itemSize);
	}
	
	/**
	 * @return form
	 * @see TotTable#form
	 */
	public String getForm() {
		return jdoGetform(this);
	}
	
	/**
	 * @param form form to set
	 * @see TotTable#form
	 */
	@Deprecated
	public void setForm(String form) {
		jdoSetform(this, form);
	}
	
	/**
	 * @return types
	 * @see TotTable#types
	 */
	public String getTypes() {
		return jdoGettypes(this);
	}
	
	/**
	 * @param types types to set
	 * @see TotTable#types
	 */
	public void setTypes(String types) {
		jdoSettypes(this, types);
	}

	/* (non-Javadoc)
	 * @see kr.co.valrolin.beans.entity.ecross.IRemotePersistable#getOwnerParty(PersistenceManager)
	 */
	public MDept getOwnerParty(PersistenceManager pm) {
		// Ownership is resolved from the document's department up to its root department. On a
		// detached instance without totDoc, getTotDoc throws JDODetachedFieldAccessException
		// before any department lookup.
		return getTotDoc().getDept(pm).getRootDept(pm);
	}

	/**
	 * enumeration for {@link TotTable} type
	 * 
	 * @see TotTable
	 * @see TotTable#setType(TotTableType)
	 * @see TotTable#getType()
	 */
	@Deprecated
	public static enum TotTableType {
		/**
		 * Display names come from the message bundle when the enum class is first loaded, so that
		 * bundle must be available by then.
		 */
		STATIC(MoumiConfig.getMessageBundle().getString(
				"moumi.message.tot_doc.staticTable")) ,	
		DYNA(MoumiConfig.getMessageBundle().getString(
				"moumi.message.tot_doc.dynaTable")),
		DYNATOTLINE("");
		
		private String name;
		
		private TotTableType(String name) {
			this.name = name;
		}
		
		/**
		 * Maps an ordinal back to a constant: 0 gives STATIC, 1 gives DYNA, 2 gives DYNATOTLINE.
		 * Any other value throws ArrayIndexOutOfBoundsException.
		 */
		public static TotTableType asType(int typeNum) {
			return values()[typeNum];
		}
		
		/**
		 * Returns the localized label given to the constructor, not the constant name, so it must
		 * not be fed to valueOf.
		 */
		public String toString() {
			return name;
		}
	}
//	jdo generated stuffs//
protected Object[] jdoDetachedState;

/**
 * Per-field flags passed to JDOImplHelper, one per entry of jdoFieldNames and in the same order.
 */
private static final byte[] jdoFieldFlags;
private static final Class jdoPersistenceCapableSuperclass;
private static final Class[] jdoFieldTypes;
private static final String[] jdoFieldNames = __jdoFieldNamesInit();
/**
 * Count of fields managed by LongEntity. Each local field number in the switches below is shifted
 * by it to form the absolute field index.
 */
private static final int jdoInheritedFieldCount;

static { jdoFieldTypes = TotTable.__jdoFieldTypesInit();
jdoFieldFlags = TotTable.__jdoFieldFlagsInit();
jdoInheritedFieldCount = TotTable.__jdoGetInheritedFieldCount();
jdoPersistenceCapableSuperclass = TotTable.__jdoPersistenceCapableSuperclassInit();
// Registers field names, types, flags, superclass and a prototype instance with JDOImplHelper,
// which JDO uses to create instances through jdoNewInstance. jdoFieldNames is already set because
// its declaration runs before this block.
JDOImplHelper.registerClass(___jdo$loadClass("kr.co.valrolin.beans.entity.TotTable"), jdoFieldNames, jdoFieldTypes, jdoFieldFlags, jdoPersistenceCapableSuperclass, new TotTable()); }
/**
 * Requires an attached StateManager and lets it replace the detached state array. The method is
 * synchronized so concurrent replacements of jdoDetachedState do not interleave.
 */
public final synchronized void jdoReplaceDetachedState() {
if (jdoStateManager == null)
{ throw new IllegalStateException("state manager is null"); }
jdoDetachedState = jdoStateManager.replacingDetachedState(this,jdoDetachedState);
}

/**
 * Marks a field as changed. An attached object delegates to the StateManager; a detached one
 * records the change in its own modified-field bitset.
 */
public void jdoMakeDirty(java.lang.String fieldName)
{ 
 if (jdoStateManager != null) jdoStateManager.makeDirty(this, fieldName);

// Only a detached object does the name lookup below; attached objects and null names go straight
// to the superclass.
if (jdoIsDetached() && fieldName != null) {
String fldName = null;
// Accepts qualified names by keeping only the text after the last dot, so "x.TotTable.name" is
// matched as "name".
if (fieldName.indexOf('.') >= 0){
     fldName = fieldName.substring(fieldName.lastIndexOf('.') + 1);
}
else    {
fldName = fieldName;
}
 // For a matching local field, slot 2 of jdoDetachedState must show it was detached before slot 3
 // marks it modified. With 2 inherited fields, "note" at position 3 sets bit 5, and an undetached
 // field throws.
 for (int i=0; i<jdoFieldNames.length; i++) { if (jdoFieldNames[i].equals(fldName)) { if (((BitSet)jdoDetachedState[2]).get(i + jdoInheritedFieldCount)) {((BitSet)jdoDetachedState[3]).set(i + jdoInheritedFieldCount); 
return; }
else {throw new JDODetachedFieldAccessException("You have just attempted to access a field/property that hasn't been detached. " + "Please detach it first before performing this operation");}}}}
// Reached when the name is not one of this class's fields, or when the object is not detached, so
// LongEntity can handle its own fields.
super.jdoMakeDirty(fieldName);
}
/**
 * Detached means no StateManager is attached and detached state exists; a transient new instance
 * has neither and is not detached.
 */
public boolean jdoIsDetached(){

if ((jdoStateManager == null) && (jdoDetachedState != null)){ return true; }
else { return false; }
}
/**
 * Builds a blank instance bound to the given StateManager with jdoFlags set to 1, which makes the
 * field helpers route reads and writes through that manager.
 */
public javax.jdo.spi.PersistenceCapable jdoNewInstance(javax.jdo.spi.StateManager sm)
{ TotTable result = new TotTable();
result.jdoFlags = 1;
result.jdoStateManager = sm;
return result; }
public javax.jdo.spi.PersistenceCapable jdoNewInstance(javax.jdo.spi.StateManager sm, Object obj)
{ TotTable result = new TotTable();
result.jdoFlags = 1;
result.jdoStateManager = sm;
// Same as above, then fills key fields from the given object id.
result.jdoCopyKeyFieldsFromObjectId(obj);
return result; }
/**
 * Asks the StateManager for a new value for one absolute field index. Index minus
 * jdoInheritedFieldCount selects the local field in alphabetical order, from form as 0 to types as
 * 7.
 */
public void jdoReplaceField(int index)
{ if (jdoStateManager == null)
{ throw new IllegalStateException("state manager is null"); }
// Any index outside 0 to 7 after the shift belongs to LongEntity and falls through to
// super.jdoReplaceField.
switch (index - jdoInheritedFieldCount)
{
case 0:
 this.form = jdoStateManager.replacingStringField(this, index); 
return;
case 1:
 this.itemSize = jdoStateManager.replacingIntField(this, index); 
return;
case 2:
 this.name = jdoStateManager.replacingStringField(this, index); 
return;
case 3:
 this.note = jdoStateManager.replacingStringField(this, index); 
return;
case 4:
 this.num = jdoStateManager.replacingIntField(this, index); 
return;
case 5:
 this.totDoc = (kr.co.valrolin.beans.entity.TotDoc)jdoStateManager.replacingObjectField(this, index); 
return;
case 6:
 this.type = (kr.co.valrolin.beans.entity.TotTable.TotTableType)jdoStateManager.replacingObjectField(this, index); 
return;
case 7:
 this.types = jdoStateManager.replacingStringField(this, index); 
return;
}
super.jdoReplaceField(index); }
/**
 * The reverse of jdoReplaceField: hands the current value of one field to the StateManager, using
 * the same index mapping.
 */
public void jdoProvideField(int index)
{ if (jdoStateManager == null)
{ throw new IllegalStateException("state manager is null"); }
switch (index - jdoInheritedFieldCount)
{
case 0:
 jdoStateManager.providedStringField(this, index,  this.form); 
return;
case 1:
 jdoStateManager.providedIntField(this, index,  this.itemSize); 
return;
case 2:
 jdoStateManager.providedStringField(this, index,  this.name); 
return;
case 3:
 jdoStateManager.providedStringField(this, index,  this.note); 
return;
case 4:
 jdoStateManager.providedIntField(this, index,  this.num); 
return;
case 5:
 jdoStateManager.providedObjectField(this, index,  this.totDoc); 
return;
case 6:
 jdoStateManager.providedObjectField(this, index,  this.type); 
return;
case 7:
 jdoStateManager.providedStringField(this, index,  this.types); 
return;
}
super.jdoProvideField(index); }
/**
 * Copies one field value from another TotTable without any StateManager check; callers such as
 * jdoCopyFields do that checking.
 */
protected final void jdoCopyField(TotTable obj, int index)
{ switch (index - jdoInheritedFieldCount)
{
case 0:
 this.form = obj.form; 
return;
case 1:
 this.itemSize = obj.itemSize; 
return;
case 2:
 this.name = obj.name; 
return;
case 3:
 this.note = obj.note; 
return;
case 4:
 this.num = obj.num; 
return;
case 5:
 this.totDoc = obj.totDoc; 
return;
case 6:
 this.type = obj.type; 
return;
case 7:
 this.types = obj.types; 
return;
}
super.jdoCopyField(obj, index); }

/**
 * Copies the listed fields from another TotTable. A null list, a different type or a different
 * StateManager is rejected before anything is copied.
 */
public void jdoCopyFields(Object obj, int[] indices)
{ if (jdoStateManager == null)
{ throw new IllegalStateException("state manager is null"); }
if (indices == null)
{ throw new IllegalStateException("fieldNumbers is null"); }
if (!(obj instanceof TotTable))
{ throw new IllegalArgumentException("object is not an object of type kr.co.valrolin.beans.entity.TotTable"); }
TotTable other = (TotTable) obj;
// Both objects must share one StateManager, so copied values stay under the same management
// context.
if (jdoStateManager != other.jdoStateManager)
{ throw new IllegalArgumentException("state managers do not match"); }

// Walks the index array from last to first and dispatches each entry to jdoCopyField.
for(int i=indices.length -1; i>=0;i--) jdoCopyField(other, indices[i]); }
/**
 * The order of these names fixes each field's local number and must match the switch cases and the
 * types and flags arrays.
 */
private static final String[] __jdoFieldNamesInit()
{ return new String[] {"form","itemSize","name","note","num","totDoc","type","types" };}
private static final Class[] __jdoFieldTypesInit()
{ return new Class[] {___jdo$loadClass("java.lang.String"),int.class,___jdo$loadClass("java.lang.String"),___jdo$loadClass("java.lang.String"),int.class,___jdo$loadClass("kr.co.valrolin.beans.entity.TotDoc"),___jdo$loadClass("kr.co.valrolin.beans.entity.TotTable$TotTableType"),___jdo$loadClass("java.lang.String") };}
private static final byte[] __jdoFieldFlagsInit()
{ return new byte[] {26,21,21,21,21,10,21,21 };}
protected static int __jdoGetInheritedFieldCount()
{ return LongEntity.jdoGetManagedFieldCount(); }
/**
 * Reports 8 local fields plus LongEntity's count; a subclass would use this total as its own
 * inherited count.
 */
protected static int jdoGetManagedFieldCount()
{ return 8 + LongEntity.jdoGetManagedFieldCount(); }
private static Class __jdoPersistenceCapableSuperclassInit()
{ return ___jdo$loadClass("kr.co.valrolin.beans.entity.LongEntity"); }
/**
 * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked error, so it can be called
 * from static initializers.
 */
public static Class ___jdo$loadClass(String className)
 {
  try {
   return Class.forName(className);
  } catch (ClassNotFoundException e) {
   throw new NoClassDefFoundError(e.getMessage());
  }
 }
/**
 * Clones through the superclass, then clears the flags and StateManager so the copy starts
 * unmanaged.
 */
private Object jdoSuperClone() throws CloneNotSupportedException
{ TotTable o = (TotTable) super.clone();
o.jdoFlags = 0;
o.jdoStateManager = null;
return o; }
/**
 * Reads form lazily from the StateManager when the field is not loaded, without checking jdoFlags.
 * A detached copy throws only if form was neither detached nor modified after detaching.
 */
private static String jdoGetform(TotTable objPC)
{ if (objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 0 + jdoInheritedFieldCount))
{return objPC.jdoStateManager.getStringField(objPC, 0 + jdoInheritedFieldCount, objPC.form);}
// Checking the modified bitset as well means a value set after detaching can be read back.
if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(0 + jdoInheritedFieldCount) && !((BitSet)objPC.jdoDetachedState[3]).get(0 + jdoInheritedFieldCount)) {throw new JDODetachedFieldAccessException("You have just attempted to access field \"form\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");}
return objPC.form; }
/**
 * Without a StateManager the value is written directly; otherwise the manager receives both old
 * and new values so it can track the change.
 */
private static void jdoSetform(TotTable objPC, String val)
{ if (objPC.jdoStateManager == null)

{ objPC.form = val; }

else

{ objPC.jdoStateManager.setStringField(objPC, 0 + jdoInheritedFieldCount, objPC.form, val); }

// A detached object records the write in slot 3 so the change can later be sent back on attach.
if (objPC.jdoIsDetached())

{ ((BitSet)objPC.jdoDetachedState[3]).set(0 + jdoInheritedFieldCount); }
}
/**
 * Unlike form, this getter consults the StateManager only when jdoFlags is positive; with flags 0
 * it returns the local value.
 */
private static int jdoGetitemSize(TotTable objPC)
{ if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 1 + jdoInheritedFieldCount))
{return objPC.jdoStateManager.getIntField(objPC, 1 + jdoInheritedFieldCount, objPC.itemSize);}
if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(1 + jdoInheritedFieldCount)) {throw new JDODetachedFieldAccessException("You have just attempted to access field \"itemSize\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");}
return objPC.itemSize; }
/**
 * Writes locally when jdoFlags is 0 or there is no manager, marking the modified bitset if
 * detached; otherwise only the StateManager performs the write.
 */
private static void jdoSetitemSize(TotTable objPC, int val)
{ if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
objPC.itemSize = val;
if (objPC.jdoIsDetached()) {
((BitSet)objPC.jdoDetachedState[3]).set(1 + jdoInheritedFieldCount);}
return;
}objPC.jdoStateManager.setIntField(objPC, 1 + jdoInheritedFieldCount, objPC.itemSize, val); }
private static String jdoGetname(TotTable objPC)
{ if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 2 + jdoInheritedFieldCount))
{return objPC.jdoStateManager.getStringField(objPC, 2 + jdoInheritedFieldCount, objPC.name);}
if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(2 + jdoInheritedFieldCount)) {throw new JDODetachedFieldAccessException("You have just attempted to access field \"name\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");}
return objPC.name; }
private static void jdoSetname(TotTable objPC, String val)
{ if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
objPC.name = val;
if (objPC.jdoIsDetached()) {
((BitSet)objPC.jdoDetachedState[3]).set(2 + jdoInheritedFieldCount);}
return;
}objPC.jdoStateManager.setStringField(objPC, 2 + jdoInheritedFieldCount, objPC.name, val); }
private static String jdoGetnote(TotTable objPC)
{ if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 3 + jdoInheritedFieldCount))
{return objPC.jdoStateManager.getStringField(objPC, 3 + jdoInheritedFieldCount, objPC.note);}
if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(3 + jdoInheritedFieldCount)) {throw new JDODetachedFieldAccessException("You have just attempted to access field \"note\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");}
return objPC.note; }
private static void jdoSetnote(TotTable objPC, String val)
{ if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
objPC.note = val;
if (objPC.jdoIsDetached()) {
((BitSet)objPC.jdoDetachedState[3]).set(3 + jdoInheritedFieldCount);}
return;
}objPC.jdoStateManager.setStringField(objPC, 3 + jdoInheritedFieldCount, objPC.note, val); }
private static int jdoGetnum(TotTable objPC)
{ if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 4 + jdoInheritedFieldCount))
{return objPC.jdoStateManager.getIntField(objPC, 4 + jdoInheritedFieldCount, objPC.num);}
if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(4 + jdoInheritedFieldCount)) {throw new JDODetachedFieldAccessException("You have just attempted to access field \"num\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");}
return objPC.num; }
private static void jdoSetnum(TotTable objPC, int val)
{ if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
objPC.num = val;
if (objPC.jdoIsDetached()) {
((BitSet)objPC.jdoDetachedState[3]).set(4 + jdoInheritedFieldCount);}
return;
}objPC.jdoStateManager.setIntField(objPC, 4 + jdoInheritedFieldCount, objPC.num, val); }
/**
 * Same rules as the form getter: lazy load from the manager regardless of jdoFlags, and on a
 * detached copy totDoc is readable if it was detached or set afterwards.
 */
private static TotDoc jdoGettotDoc(TotTable objPC)
{ if (objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 5 + jdoInheritedFieldCount))
{return (TotDoc) objPC.jdoStateManager.getObjectField(objPC, 5 + jdoInheritedFieldCount, objPC.totDoc);}
if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(5 + jdoInheritedFieldCount) && !((BitSet)objPC.jdoDetachedState[3]).get(5 + jdoInheritedFieldCount)) {throw new JDODetachedFieldAccessException("You have just attempted to access field \"totDoc\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");}
return objPC.totDoc; }
private static void jdoSettotDoc(TotTable objPC, TotDoc val)
{ if (objPC.jdoStateManager == null)

{ objPC.totDoc = val; }

else

{ objPC.jdoStateManager.setObjectField(objPC, 5 + jdoInheritedFieldCount, objPC.totDoc, val); }

if (objPC.jdoIsDetached())

{ ((BitSet)objPC.jdoDetachedState[3]).set(5 + jdoInheritedFieldCount); }
}
/**
 * The value comes back from getObjectField as Object and is cast to the enum type.
 */
private static TotTableType jdoGettype(TotTable objPC)
{ if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 6 + jdoInheritedFieldCount))
{return (TotTableType) objPC.jdoStateManager.getObjectField(objPC, 6 + jdoInheritedFieldCount, objPC.type);}
if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(6 + jdoInheritedFieldCount)) {throw new JDODetachedFieldAccessException("You have just attempted to access field \"type\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");}
return objPC.type; }
private static void jdoSettype(TotTable objPC, TotTableType val)
{ if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
objPC.type = val;
if (objPC.jdoIsDetached()) {
((BitSet)objPC.jdoDetachedState[3]).set(6 + jdoInheritedFieldCount);}
return;
}objPC.jdoStateManager.setObjectField(objPC, 6 + jdoInheritedFieldCount, objPC.type, val); }
private static String jdoGettypes(TotTable objPC)
{ if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 7 + jdoInheritedFieldCount))
{return objPC.jdoStateManager.getStringField(objPC, 7 + jdoInheritedFieldCount, objPC.types);}
if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(7 + jdoInheritedFieldCount)) {throw new JDODetachedFieldAccessException("You have just attempted to access field \"types\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");}
return objPC.types; }
/**
 * Same rule as the other flag-checked setters: a local write marks slot 3 when detached, and with
 * a manager and nonzero flags only the manager writes.
 */
private static void jdoSettypes(TotTable objPC, String val)
{ if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
objPC.types = val;
if (objPC.jdoIsDetached()) {
((BitSet)objPC.jdoDetachedState[3]).set(7 + jdoInheritedFieldCount);}
return;
}objPC.jdoStateManager.setStringField(objPC, 7 + jdoInheritedFieldCount, objPC.types, val); }
}
