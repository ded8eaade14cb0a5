/*
 * Persists one item of a TotDoc document: its place (table, number, row, column), name,
 * description, input width, expression and item type, stored through JDO with application identity
 * on top of LongEntity. Public getters and setters pass every field access through static helpers.
 * These either touch the field directly, when no state manager is attached or the flags allow it,
 * or hand the read or write to the attached JDO state manager. Each persistent field has a fixed
 * relative index, from 0 for colNum to 9 for type in name order. The name, type and flag tables,
 * the replace, provide and copy switches and the accessors all share that index. The static
 * initializer fills the tables and registers the class with JDOImplHelper.
 */
package kr.co.valrolin.beans.entity;

import javax.jdo.PersistenceManager;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.NullValue;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

import kr.co.valrolin.beans.entity.ecross.IRemotePersistable;

@PersistenceCapable(identityType=IdentityType.APPLICATION)
public class TotItem extends LongEntity implements IRemotePersistable, javax.jdo.spi.PersistenceCapable {
	private static final long serialVersionUID = 4629181986141199574L;
	/**
	 * The owning document, which getOwnerParty walks from; a null here is refused when the item is
	 * stored.
	 */
	@Persistent(nullValue=NullValue.EXCEPTION)
	private TotDoc totDoc;
	/**
	 * Starts at table 1, not 0; for primitive fields the null check can never fire, so it matters
	 * only for the object-typed ones.
	 */
	@Persistent(nullValue=NullValue.EXCEPTION)
	private short tableNum = 1;
	@Persistent(nullValue=NullValue.EXCEPTION)
	private int num = 0;
	/**
	 * Has no initializer, so an item must get a name, for example through the two-argument
	 * constructor, before it can be stored.
	 */
	@Persistent(nullValue=NullValue.EXCEPTION)
	private String name;
	@Persistent
	private String description;
	/**
	 * Optional, with a starting width of 10.
	 */
	@Persistent
	private short inputSize = 10;
	@Persistent
	private String expr;
	/**
	 * New items start as CHAR until setType is called.
	 */
	@Persistent(nullValue=NullValue.EXCEPTION)
	private TotItemType type=TotItemType.CHAR;
	@Persistent(nullValue=NullValue.EXCEPTION)
	private int colNum = 0;
	@Persistent(nullValue=NullValue.EXCEPTION)
	private int rowNum = 0;

	/**
	 * Also used by both jdoNewInstance methods and for the prototype passed to registerClass; the
	 * field initializers supply the defaults.
	 */
	public TotItem() {
		super();
	}
	
	public TotItem(TotDoc totDoc) {
		super();
		// No state manager is attached yet, so the setter writes the field directly.
		setTotDoc(totDoc);
	}

	public TotItem(TotDoc totDoc, String name) {
		super();
		setTotDoc(totDoc);
		setName(name);
	}

	public TotDoc getTotDoc() {
		return jdoGettotDoc(this);
	}

	public void setTotDoc(TotDoc totDoc) {
		jdoSettotDoc(this, totDoc);
	}

	public short getTableNum() {
		return jdoGettableNum(this);
	}

	public void setTableNum(short tableNum) {
		jdoSettableNum(this, tableNum);
	}

	public int getNum() {
		return jdoGetnum(this);
	}

	public void setNum(int num) {
		jdoSetnum(this, num);
	}

	public String getName() {
		return jdoGetname(this);
	}

	public void setName(String name) {
		jdoSetname(this, name);
	}

	public String getDescription() {
		return jdoGetdescription(this);
	}

	public void setDescription(String description) {
		jdoSetdescription(this, description);
	}

	public short getInputSize() {
		return jdoGetinputSize(this);
	}

	public void setInputSize(short inputSize) {
		jdoSetinputSize(this, inputSize);
	}

	public String getExpr() {
		return jdoGetexpr(this);
	}

	public void setExpr(String expr) {
		jdoSetexpr(this, expr);
	}

	public TotItemType getType() {
		return jdoGettype(this);
	}

	public void setType(TotItemType t) {
		jdoSettype(this, t);
	}

	public int getColNum() {
		return jdoGetcolNum(this);
	}

	public void setColNum(int colNum) {
		jdoSetcolNum(this, colNum);
	}

	public int getRowNum() {
		return jdoGetrowNum(this);
	}

	public void setRowNum(int rowNum) {
		jdoSetrowNum(this, rowNum);
	}
	
	public MDept getOwnerParty(PersistenceManager pm) {
		// Walks item to document to department to root department; an item whose document is null
		// fails here with a NullPointerException.
		return getTotDoc().getDept(pm).getRootDept(pm);
	}

	/* -------------------------------------------------------------- */
	/*                         Generated JDO Code                     */
	/* -------------------------------------------------------------- */

	public boolean jdoIsDetached() {
		// Instances of this class always report that they are not detached.
		return false;
	}

	public javax.jdo.spi.PersistenceCapable jdoNewInstance(
			javax.jdo.spi.StateManager sm) {
		TotItem result = new TotItem();
		// A flag value of 1 makes the name, num and other flag-checked getters consult the state
		// manager for fields it has not loaded yet.
		result.jdoFlags = 1;
		result.jdoStateManager = sm;
		return result;
	}

	public javax.jdo.spi.PersistenceCapable jdoNewInstance(
			javax.jdo.spi.StateManager sm, Object obj) {
		TotItem result = new TotItem();
		result.jdoFlags = 1;
		result.jdoStateManager = sm;
		// Fills the key fields from the supplied identity object, so the new instance stands for
		// that stored row.
		result.jdoCopyKeyFieldsFromObjectId(obj);
		return result;
	}

	public void jdoReplaceField(int index) {
		// Asks the state manager for a new value and stores it in the field chosen by index.
		if (jdoStateManager == null) throw new IllegalStateException("state manager is null");
		// Absolute indices are shifted by the superclass's field count; if that count were 2,
		// index 6 gives 6 - 2 = 4 and replaces name.
		switch (index - jdoInheritedFieldCount) {
			case 0: colNum = jdoStateManager.replacingIntField(this, index); break;
			case 1: description = jdoStateManager.replacingStringField(this, index); break;
			case 2: expr = jdoStateManager.replacingStringField(this, index); break;
			case 3: inputSize = jdoStateManager.replacingShortField(this, index); break;
			case 4: name = jdoStateManager.replacingStringField(this, index); break;
			case 5: num = jdoStateManager.replacingIntField(this, index); break;
			case 6: rowNum = jdoStateManager.replacingIntField(this, index); break;
			case 7: tableNum = jdoStateManager.replacingShortField(this, index); break;
			case 8: totDoc = (kr.co.valrolin.beans.entity.TotDoc) jdoStateManager.replacingObjectField(this, index); break;
			case 9: type = (kr.co.valrolin.beans.entity.TotItemType) jdoStateManager.replacingObjectField(this, index); break;
			// Indices below this class's range fall through to LongEntity.
			default: super.jdoReplaceField(index); break;
		}
	}

	/**
	 * The reverse of jdoReplaceField: hands the current raw field value to the state manager.
	 */
	public void jdoProvideField(int index) {
		if (jdoStateManager == null) throw new IllegalStateException("state manager is null");
		switch (index - jdoInheritedFieldCount) {
			case 0: jdoStateManager.providedIntField(this, index, colNum); break;
			case 1: jdoStateManager.providedStringField(this, index, description); break;
			case 2: jdoStateManager.providedStringField(this, index, expr); break;
			case 3: jdoStateManager.providedShortField(this, index, inputSize); break;
			case 4: jdoStateManager.providedStringField(this, index, name); break;
			case 5: jdoStateManager.providedIntField(this, index, num); break;
			case 6: jdoStateManager.providedIntField(this, index, rowNum); break;
			case 7: jdoStateManager.providedShortField(this, index, tableNum); break;
			case 8: jdoStateManager.providedObjectField(this, index, totDoc); break;
			case 9: jdoStateManager.providedObjectField(this, index, type); break;
			default: super.jdoProvideField(index); break;
		}
	}

	/**
	 * Copies raw fields from another instance without checks; jdoCopyFields validates the
	 * arguments first.
	 */
	protected final void jdoCopyField(TotItem obj, int index) {
		switch (index - jdoInheritedFieldCount) {
			case 0: colNum = obj.colNum; break;
			case 1: description = obj.description; break;
			case 2: expr = obj.expr; break;
			case 3: inputSize = obj.inputSize; break;
			case 4: name = obj.name; break;
			case 5: num = obj.num; break;
			case 6: rowNum = obj.rowNum; break;
			case 7: tableNum = obj.tableNum; break;
			case 8: totDoc = obj.totDoc; break;
			case 9: type = obj.type; break;
			default: super.jdoCopyField(obj, index); break;
		}
	}

	public void jdoCopyFields(Object obj, int[] indices) {
		if (jdoStateManager == null) throw new IllegalStateException("state manager is null");
		if (indices == null) throw new IllegalStateException("fieldNumbers is null");
		if (!(obj instanceof TotItem)) throw new IllegalArgumentException("object is not an object of type kr.co.valrolin.beans.entity.TotItem");
		TotItem other = (TotItem)obj;
		// Both objects must share one state manager, or the copy is rejected before any field
		// changes.
		if (jdoStateManager != other.jdoStateManager) throw new IllegalArgumentException("state managers do not match");
		// preconditions: fieldNumbers are valid
		for (int i = indices.length - 1; i >= 0; --i) {
			// Walks the indices from last to first, copying each from the other object's raw
			// field.
			jdoCopyField(other, indices[i]);
		}
	}

	private static final String[]	jdoFieldNames;
	private static final Class[]	jdoFieldTypes;
	private static final byte[]	    jdoFieldFlags;
	private static final Class		jdoPersistenceCapableSuperclass;
	/**
	 * Count of fields managed by superclasses, added to every relative index in this class.
	 */
	private static final int		jdoInheritedFieldCount;

	private static final String[] __jdoFieldNamesInit() {
		// The order must match the relative indices in every switch and accessor; reordering this
		// list alone would map values onto the wrong fields.
		return new String[] {"colNum", "description", "expr", "inputSize", "name", "num", "rowNum", "tableNum", "totDoc", "type"};
	}

	private static final Class[] __jdoFieldTypesInit() {
		// Same order as the names: one entry per field, primitives as their primitive classes.
		return new Class[] { int.class,  ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), short.class,  ___jdo$loadClass("java.lang.String"), int.class,  int.class,  short.class,  ___jdo$loadClass("kr.co.valrolin.beans.entity.TotDoc"), ___jdo$loadClass("kr.co.valrolin.beans.entity.TotItemType")};
	}

	private static final byte[] __jdoFieldFlagsInit() {
		// One flag byte per field, in the same order as the names.
		return new byte[] {21,26,26,21,21,21,21,21,10,21};
	}

	protected static int __jdoGetInheritedFieldCount() {
		return LongEntity.jdoGetManagedFieldCount();
	}

	protected static int jdoGetManagedFieldCount() {
		// Ten fields here plus those of LongEntity; a subclass of TotItem would take this total as
		// its inherited count.
		return 10 + LongEntity.jdoGetManagedFieldCount();
	}

	private static Class __jdoPersistenceCapableSuperclassInit() {
		return ___jdo$loadClass("kr.co.valrolin.beans.entity.LongEntity");
	}

	static {
		// The tables and inherited count must be set before registerClass, which reads them.
		jdoFieldNames = __jdoFieldNamesInit();
		jdoFieldTypes = __jdoFieldTypesInit();
		jdoFieldFlags = __jdoFieldFlagsInit();
		jdoInheritedFieldCount = __jdoGetInheritedFieldCount();
		jdoPersistenceCapableSuperclass = __jdoPersistenceCapableSuperclassInit();
		// Registers the metadata with a fresh TotItem as the prototype that later jdoNewInstance
		// calls start from.
		javax.jdo.spi.JDOImplHelper.registerClass(___jdo$loadClass("kr.co.valrolin.beans.entity.TotItem"), jdoFieldNames, jdoFieldTypes, jdoFieldFlags, jdoPersistenceCapableSuperclass,new TotItem());
	}

	public static java.lang.Class ___jdo$loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (java.lang.ClassNotFoundException e1) {
			// A missing class becomes an Error, so a failure in the static block stops the class
			// from loading at all.
			throw new java.lang.NoClassDefFoundError(e1.getMessage());
		}
	}

	private Object jdoSuperClone()
	throws java.lang.CloneNotSupportedException {
		TotItem o = (TotItem) super.clone();
		// The clone starts unmanaged: zero flags and no state manager, so its accessors use plain
		// field access.
		o.jdoFlags = 0;
		o.jdoStateManager = null;
		return o;
	}

	private static int jdoGetcolNum(TotItem objPC) {
		// Returns the raw field when flags are zero or below, when there is no state manager, or
		// when the field is already loaded; otherwise the state manager supplies it.
		if (objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 0 + jdoInheritedFieldCount)) return objPC.colNum;
		return objPC.jdoStateManager.getIntField(objPC, 0 + jdoInheritedFieldCount, objPC.colNum);
	}

	private static void jdoSetcolNum(TotItem objPC, int val) {
		// Writes directly only when flags are zero or nothing manages the object, so a managed
		// instance has its changes reported.
		if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
			objPC.colNum = val;
			return;
		}
		// The state manager gets both the old and the new value and decides how the field is
		// updated.
		objPC.jdoStateManager.setIntField(objPC, 0 + jdoInheritedFieldCount, objPC.colNum, val);
	}

	private static String jdoGetdescription(TotItem objPC) {
		// Unlike the flag-checked getters, this one skips the flag test, so with a state manager
		// attached any unloaded description is fetched through it.
		if (objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 1 + jdoInheritedFieldCount)) return objPC.description;
		return objPC.jdoStateManager.getStringField(objPC, 1 + jdoInheritedFieldCount, objPC.description);
	}

	private static void jdoSetdescription(TotItem objPC, String val) {
		// Only a missing state manager leads to a direct write here; flags are not consulted.
		if (objPC.jdoStateManager == null) {
			objPC.description = val;
			return;
		}
		objPC.jdoStateManager.setStringField(objPC, 1 + jdoInheritedFieldCount, objPC.description, val);
	}

	private static String jdoGetexpr(TotItem objPC) {
		// Same pattern as description: no flag test before the loaded check.
		if (objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 2 + jdoInheritedFieldCount)) return objPC.expr;
		return objPC.jdoStateManager.getStringField(objPC, 2 + jdoInheritedFieldCount, objPC.expr);
	}

	private static void jdoSetexpr(TotItem objPC, String val) {
		if (objPC.jdoStateManager == null) {
			objPC.expr = val;
			return;
		}
		objPC.jdoStateManager.setStringField(objPC, 2 + jdoInheritedFieldCount, objPC.expr, val);
	}

	private static short jdoGetinputSize(TotItem objPC) {
		if (objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 3 + jdoInheritedFieldCount)) return objPC.inputSize;
		return objPC.jdoStateManager.getShortField(objPC, 3 + jdoInheritedFieldCount, objPC.inputSize);
	}

	private static void jdoSetinputSize(TotItem objPC, short val) {
		if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
			objPC.inputSize = val;
			return;
		}
		objPC.jdoStateManager.setShortField(objPC, 3 + jdoInheritedFieldCount, objPC.inputSize, val);
	}

	private static String jdoGetname(TotItem objPC) {
		if (objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 4 + jdoInheritedFieldCount)) return objPC.name;
		return objPC.jdoStateManager.getStringField(objPC, 4 + jdoInheritedFieldCount, objPC.name);
	}

	private static void jdoSetname(TotItem objPC, String val) {
		if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
			objPC.name = val;
			return;
		}
		objPC.jdoStateManager.setStringField(objPC, 4 + jdoInheritedFieldCount, objPC.name, val);
	}

	private static int jdoGetnum(TotItem objPC) {
		if (objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 5 + jdoInheritedFieldCount)) return objPC.num;
		return objPC.jdoStateManager.getIntField(objPC, 5 + jdoInheritedFieldCount, objPC.num);
	}

	private static void jdoSetnum(TotItem objPC, int val) {
		if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
			objPC.num = val;
			return;
		}
		objPC.jdoStateManager.setIntField(objPC, 5 + jdoInheritedFieldCount, objPC.num, val);
	}

	private static int jdoGetrowNum(TotItem objPC) {
		if (objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 6 + jdoInheritedFieldCount)) return objPC.rowNum;
		return objPC.jdoStateManager.getIntField(objPC, 6 + jdoInheritedFieldCount, objPC.rowNum);
	}

	private static void jdoSetrowNum(TotItem objPC, int val) {
		if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
			objPC.rowNum = val;
			return;
		}
		objPC.jdoStateManager.setIntField(objPC, 6 + jdoInheritedFieldCount, objPC.rowNum, val);
	}

	private static short jdoGettableNum(TotItem objPC) {
		if (objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 7 + jdoInheritedFieldCount)) return objPC.tableNum;
		return objPC.jdoStateManager.getShortField(objPC, 7 + jdoInheritedFieldCount, objPC.tableNum);
	}

	private static void jdoSettableNum(TotItem objPC, short val) {
		if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
			objPC.tableNum = val;
			return;
		}
		objPC.jdoStateManager.setShortField(objPC, 7 + jdoInheritedFieldCount, objPC.tableNum, val);
	}

	private static TotDoc jdoGettotDoc(TotItem objPC) {
		// The document reference follows the same no-flag pattern, so with a state manager
		// attached an unloaded reference is fetched through it.
		if (objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 8 + jdoInheritedFieldCount)) return objPC.totDoc;
		return (TotDoc) objPC.jdoStateManager.getObjectField(objPC, 8 + jdoInheritedFieldCount, objPC.totDoc);
	}

	private static void jdoSettotDoc(TotItem objPC, TotDoc val) {
		if (objPC.jdoStateManager == null) {
			objPC.totDoc = val;
			return;
		}
		// Assigning a new document while managed goes through setObjectField with the previous
		// reference.
		objPC.jdoStateManager.setObjectField(objPC, 8 + jdoInheritedFieldCount, objPC.totDoc, val);
	}

	private static TotItemType jdoGettype(TotItem objPC) {
		// The flag test returns to the pattern used by most fields.
		if (objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 9 + jdoInheritedFieldCount)) return objPC.type;
		return (TotItemType) objPC.jdoStateManager.getObjectField(objPC, 9 + jdoInheritedFieldCount, objPC.type);
	}

	private static void jdoSettype(TotItem objPC, TotItemType val) {
		if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
			objPC.type = val;
			return;
		}
		// A managed instance reports the type change to its state manager instead of writing the
		// field itself.
		objPC.jdoStateManager.setObjectField(objPC, 9 + jdoInheritedFieldCount, objPC.type, val);
	}

}
