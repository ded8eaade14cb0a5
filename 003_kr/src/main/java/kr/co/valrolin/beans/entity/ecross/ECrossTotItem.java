/*
 * Keeps a copy of a TotItem's grid position, name, expression, input size, type and document
 * reference as an abstract persistent entity under application identity, with each subclass stored
 * in its own table. The TotItem constructor copies every field in through the setters, and
 * setFieldValues writes them back onto a target TotItem, turning the stored document id into a
 * TotDoc through the persistence manager. Every read and write goes through static jdoGet/jdoSet
 * helpers, which consult the JDO StateManager when the instance is managed and use the raw field
 * otherwise. The eleven fields are numbered 0 to 10 after ECross's inherited fields, and the name
 * and type arrays, the replace, provide and copy switches and the accessor helpers all depend on
 * that same order.
 */
package kr.co.valrolin.beans.entity.ecross;

import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.jdo.JDOFatalInternalException;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.NullValue;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.StateManager;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotItem;
import kr.co.valrolin.beans.entity.TotItemType;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract, so the JDO runtime cannot build instances of this class: both jdoNewInstance overloads
 * throw, and a concrete subclass has to override them.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
@Inheritance(strategy = InheritanceStrategy.SUBCLASS_TABLE)
public abstract class ECrossTotItem extends ECross<TotItem> implements javax.jdo.spi.PersistenceCapable {
	private static final Logger LOG = LoggerFactory
			.getLogger(ECrossTotItem.class);

	@Persistent(nullValue = NullValue.EXCEPTION)
	private int colNum;

	@Persistent
	private String description;

	@Persistent
	private String expr;

	@Persistent
	private Long id;

	@Persistent
	private short inputSize;

	/**
	 * With NullValue.EXCEPTION, trying to store a null name makes the JDO runtime throw instead of
	 * writing a null column; the same holds for totDoc and type below.
	 */
	@Persistent(nullValue = NullValue.EXCEPTION)
	private String name;

	@Persistent(nullValue = NullValue.EXCEPTION)
	private int num;

	@Persistent(nullValue = NullValue.EXCEPTION)
	private int rowNum;

	@Persistent(nullValue = NullValue.EXCEPTION)
	private short tableNum;

	/**
	 * Holds only the id of the TotDoc rather than the object: setTotDoc takes the id, and
	 * setFieldValues looks the document up again by this id.
	 */
	@Persistent(nullValue = NullValue.EXCEPTION)
	private Long totDoc;

	@Persistent(nullValue = NullValue.EXCEPTION)
	private TotItemType type;

	private static final byte[] jdoFieldFlags;
	private static final Class jdoPersistenceCapableSuperclass;
	private static final Class[] jdoFieldTypes;
	/**
	 * Array position is the field number relative to jdoInheritedFieldCount, so "expr" at position
	 * 2 is field 2 + offset everywhere else in the class.
	 */
	private static final String[] jdoFieldNames = __jdoFieldNamesInit();
	/**
	 * Offset that turns this class's local field numbers 0 to 10 into the absolute numbers the
	 * StateManager uses; it equals ECross's managed field count.
	 */
	private static final int jdoInheritedFieldCount;
	private static final long serialVersionUID = -4920569477620228178L;

	// Registers this class's persistent field metadata with the JDO runtime
	static {
		// registerClass reads all of these arrays and the superclass, so they have to be assigned
		// before it runs; jdoFieldNames is already set by its own initializer, which runs earlier
		// in textual order.
		jdoFieldTypes = __jdoFieldTypesInit();
		jdoFieldFlags = __jdoFieldFlagsInit();
		jdoInheritedFieldCount = __jdoGetInheritedFieldCount();
		jdoPersistenceCapableSuperclass = __jdoPersistenceCapableSuperclassInit();
		JDOImplHelper.registerClass(
				___jdo$loadClass("kr.co.valrolin.beans.entity.ecross.ECrossTotItem"),
				jdoFieldNames, jdoFieldTypes, jdoFieldFlags,
				jdoPersistenceCapableSuperclass, null);
	}

	/**
	 * totItem must be non-null, since its getters are called directly. The defaults set first
	 * (inputSize 10, tableNum 1, type CHAR) are replaced straight away by the setter calls that
	 * follow, and setTotDoc stores only the document's id.
	 */
	public ECrossTotItem(TotItem totItem) {
		super(totItem);
		this.colNum = 0;
		this.inputSize = 10;
		this.num = 0;
		this.rowNum = 0;
		this.tableNum = 1;
		this.type = TotItemType.CHAR;
		this.setColNum(totItem.getColNum());
		this.setDescription(totItem.getDescription());
		this.setExpr(totItem.getExpr());
		this.setId(totItem.getId());
		this.setInputSize(totItem.getInputSize());
		this.setName(totItem.getName());
		this.setNum(totItem.getNum());
		this.setRowNum(totItem.getRowNum());
		this.setTableNum(totItem.getTableNum());
		this.setTotDoc(totItem.getTotDoc());
		this.setType(totItem.getType());
	}
	
	/**
	 * Reads each value through the jdoGet helpers, so a field the StateManager has not loaded yet
	 * is fetched before it is copied. id is not copied onto toEntity. A null document id stays
	 * null; otherwise an id of 42 becomes pm.getObjectById(TotDoc.class, 42L). The same toEntity
	 * instance is returned.
	 */
	@Override
	protected TotItem setFieldValues(MPersistenceManager pm, TotItem toEntity) {
		toEntity.setColNum(jdoGetcolNum(this));
		toEntity.setDescription(jdoGetdescription(this));
		toEntity.setExpr(jdoGetexpr(this));
		toEntity.setInputSize(jdoGetinputSize(this));
		toEntity.setName(jdoGetname(this));
		toEntity.setNum(jdoGetnum(this));
		toEntity.setRowNum(jdoGetrowNum(this));
		toEntity.setTableNum(jdoGettableNum(this));
		toEntity.setTotDoc(jdoGettotDoc(this) == null ? null : pm.getObjectById(
				TotDoc.class, jdoGettotDoc(this)));
		toEntity.setType(jdoGettype(this));
		return toEntity;
	}

	/**
	 * Each getter goes through its jdoGet helper so that an unloaded field of a managed instance
	 * is fetched instead of returning a stale raw value.
	 */
	public int getColNum() {
		return jdoGetcolNum(this);
	}

	public String getDescription() {
		return jdoGetdescription(this);
	}

	public String getExpr() {
		return jdoGetexpr(this);
	}

	public Long getId() {
		return jdoGetid(this);
	}

	public short getInputSize() {
		return jdoGetinputSize(this);
	}

	public String getName() {
		return jdoGetname(this);
	}

	public int getNum() {
		return jdoGetnum(this);
	}

	public int getRowNum() {
		return jdoGetrowNum(this);
	}

	public short getTableNum() {
		return jdoGettableNum(this);
	}

	public TotItemType getType() {
		return jdoGettype(this);
	}

	/**
	 * Each setter goes through its jdoSet helper so that a managed instance reports the change to
	 * its StateManager instead of changing the field unseen.
	 */
	public void setColNum(int colNum) {
		jdoSetcolNum(this, colNum);
	}

	public void setDescription(String description) {
		jdoSetdescription(this, description);
	}

	public void setExpr(String expr) {
		jdoSetexpr(this, expr);
	}

	public void setId(Long id) {
		jdoSetid(this, id);
	}

	public void setInputSize(short inputSize) {
		jdoSetinputSize(this, inputSize);
	}

	public void setName(String name) {
		jdoSetname(this, name);
	}

	public void setNum(int num) {
		jdoSetnum(this, num);
	}

	public void setRowNum(int rowNum) {
		jdoSetrowNum(this, rowNum);
	}

	public void setTableNum(short tableNum) {
		jdoSettableNum(this, tableNum);
	}

	/**
	 * A null TotDoc clears the stored id; any other TotDoc contributes only its getId() value.
	 */
	public void setTotDoc(TotDoc totDoc) {
		jdoSettotDoc(this, totDoc == null ? null : totDoc.getId());
	}

	public void setType(TotItemType type) {
		jdoSettype(this, type);
	}

	/**
	 * For subclasses and the JDO runtime. No field has an initializer, so everything stays at its
	 * Java default here (inputSize 0, tableNum 0, type null), unlike the TotItem constructor.
	 */
	protected ECrossTotItem() {
		super();
	}

	/**
	 * Returns false for every instance, whatever state it is in.
	 */
	@Override
	public boolean jdoIsDetached() {
		return false;
	}

	/**
	 * The runtime calls this to create a new instance bound to sm; an abstract class has none to
	 * give, so it throws a JDOFatalInternalException.
	 */
	public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm) {
		throw new JDOFatalInternalException(
				"Cannot instantiate abstract class.");
	}

	public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm,
			Object obj) {
		throw new JDOFatalInternalException(
				"Cannot instantiate abstract class.");
	}

	/**
	 * Index is absolute, so the local case is index minus the inherited count. If ECross manages 3
	 * fields, index 5 gives case 2 and loads expr from the StateManager. Any index below the
	 * offset goes negative and falls through to ECross.
	 */
	public void jdoReplaceField(int index) {
		if (this.jdoStateManager == null)
			throw new IllegalStateException("state manager is null");
		switch (index - ECrossTotItem.jdoInheritedFieldCount) {
		case 0:
			this.colNum = this.jdoStateManager.replacingIntField(this, index);
			break;
		case 1:
			this.description = this.jdoStateManager.replacingStringField(this,
					index);
			break;
		case 2:
			this.expr = this.jdoStateManager.replacingStringField(this, index);
			break;
		case 3:
			this.id = ((Long) this.jdoStateManager.replacingObjectField(this,
					index));
			break;
		case 4:
			this.inputSize = this.jdoStateManager.replacingShortField(this,
					index);
			break;
		case 5:
			this.name = this.jdoStateManager.replacingStringField(this, index);
			break;
		case 6:
			this.num = this.jdoStateManager.replacingIntField(this, index);
			break;
		case 7:
			this.rowNum = this.jdoStateManager.replacingIntField(this, index);
			break;
		case 8:
			this.tableNum = this.jdoStateManager.replacingShortField(this,
					index);
			break;
		case 9:
			this.totDoc = ((Long) this.jdoStateManager.replacingObjectField(
					this, index));
			break;
		case 10:
			this.type = ((TotItemType) this.jdoStateManager.replacingObjectField(
					this, index));
			break;
		default:
			super.jdoReplaceField(index);
		}
	}

	/**
	 * Mirrors jdoReplaceField: it hands the raw value of the requested field to the StateManager
	 * without going through the jdoGet helpers, using the same numbering and passing inherited
	 * indices to ECross.
	 */
	public void jdoProvideField(int index) {
		if (this.jdoStateManager == null)
			throw new IllegalStateException("state manager is null");
		switch (index - ECrossTotItem.jdoInheritedFieldCount) {
		case 0:
			this.jdoStateManager.providedIntField(this, index, this.colNum);
			break;
		case 1:
			this.jdoStateManager.providedStringField(this, index,
					this.description);
			break;
		case 2:
			this.jdoStateManager.providedStringField(this, index, this.expr);
			break;
		case 3:
			this.jdoStateManager.providedObjectField(this, index, this.id);
			break;
		case 4:
			this.jdoStateManager.providedShortField(this, index,
					this.inputSize);
			break;
		case 5:
			this.jdoStateManager.providedStringField(this, index, this.name);
			break;
		case 6:
			this.jdoStateManager.providedIntField(this, index, this.num);
			break;
		case 7:
			this.jdoStateManager.providedIntField(this, index, this.rowNum);
			break;
		case 8:
			this.jdoStateManager.providedShortField(this, index,
					this.tableNum);
			break;
		case 9:
			this.jdoStateManager.providedObjectField(this, index, this.totDoc);
			break;
		case 10:
			this.jdoStateManager.providedObjectField(this, index, this.type);
			break;
		default:
			super.jdoProvideField(index);
		}
	}

	/**
	 * Copies the raw field straight from obj, with no StateManager involved. Indices that are not
	 * this class's own go to the ECross version.
	 */
	protected final void jdoCopyField(ECrossTotItem obj,
			int index) {
		switch (index - ECrossTotItem.jdoInheritedFieldCount) {
		case 0:
			this.colNum = obj.colNum;
			break;
		case 1:
			this.description = obj.description;
			break;
		case 2:
			this.expr = obj.expr;
			break;
		case 3:
			this.id = obj.id;
			break;
		case 4:
			this.inputSize = obj.inputSize;
			break;
		case 5:
			this.name = obj.name;
			break;
		case 6:
			this.num = obj.num;
			break;
		case 7:
			this.rowNum = obj.rowNum;
			break;
		case 8:
			this.tableNum = obj.tableNum;
			break;
		case 9:
			this.totDoc = obj.totDoc;
			break;
		case 10:
			this.type = obj.type;
			break;
		default:
			super.jdoCopyField(obj, index);
		}
	}

	/**
	 * Requires a StateManager, a non-null index array, an ECrossTotItem argument and a shared
	 * StateManager, in that order of checks. It then copies the listed fields from the last index
	 * back to the first; an empty array copies nothing.
	 */
	public void jdoCopyFields(Object obj, int[] indices) {
		if (this.jdoStateManager == null)
			throw new IllegalStateException("state manager is null");
		if (indices == null)
			throw new IllegalStateException("fieldNumbers is null");
		if (!(obj instanceof ECrossTotItem))
			throw new IllegalArgumentException(
					"object is not an object of type kr.co.valrolin.beans.entity.ecross.ECrossTotItem");
		ECrossTotItem other = (ECrossTotItem) obj;
		if (this.jdoStateManager != other.jdoStateManager)
			throw new IllegalArgumentException(
					"state managers do not match");
		for (int i = indices.length - 1; i >= 0; --i)
			jdoCopyField(other, indices[i]);
	}

	/**
	 * The order here fixes the field numbers, so it must stay in step with __jdoFieldTypesInit,
	 * the switches and the numbers 0 to 10 in the accessor helpers.
	 */
	private static final String[] __jdoFieldNamesInit() {
		return new String[] { "colNum", "description", "expr", "id",
				"inputSize", "name", "num", "rowNum", "tableNum", "totDoc",
				"type" };
	}

	/**
	 * Parallel to the names array; primitive fields use Integer.TYPE and Short.TYPE, and the rest
	 * are loaded by name.
	 */
	private static final Class[] __jdoFieldTypesInit() {
		return new Class[] { Integer.TYPE,
				___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("java.lang.Long"), Short.TYPE,
				___jdo$loadClass("java.lang.String"), Integer.TYPE,
				Integer.TYPE, Short.TYPE,
				___jdo$loadClass("java.lang.Long"),
				___jdo$loadClass("kr.co.valrolin.beans.entity.TotItemType") };
	}

	private static final byte[] __jdoFieldFlagsInit() {
		return new byte[] { 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21 };
	}

	protected static int __jdoGetInheritedFieldCount() {
		return ECross.jdoGetManagedFieldCount();
	}

	/**
	 * This class's 11 fields on top of ECross's count, which a subclass would use as its own
	 * offset. If ECross manages 3, this returns 14 and the fields here occupy numbers 3 to 13.
	 */
	protected static int jdoGetManagedFieldCount() {
		return 11 + ECross.jdoGetManagedFieldCount();
	}

	private static Class __jdoPersistenceCapableSuperclassInit() {
		return ___jdo$loadClass("kr.co.valrolin.beans.entity.ecross.ECross");
	}

	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError, so a missing class makes static
	 * initialization fail with an Error carrying the original message.
	 */
	public static Class ___jdo$loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e
					.getMessage());
		}
	}

	/**
	 * The clone gets zero flags and no StateManager, so it starts out unmanaged and does not share
	 * the original's StateManager.
	 */
	private Object jdoSuperClone() throws CloneNotSupportedException {
		ECrossTotItem copy = (ECrossTotItem) super.clone();
		copy.jdoFlags = 0;
		copy.jdoStateManager = null;
		return copy;
	}

	/**
	 * jdoPreSerialize runs first so that a managed instance's unloaded fields are fetched before
	 * defaultWriteObject writes the raw fields.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		jdoPreSerialize();
		out.defaultWriteObject();
	}

	/**
	 * Field number 0 plus the offset. The StateManager is consulted only when jdoFlags is
	 * positive, a manager is attached and the field is not loaded yet; the raw colNum is passed in
	 * as the current value. In every other case the raw field is returned.
	 */
	private static int jdoGetcolNum(ECrossTotItem item) {
		if ((item.jdoFlags > 0)
				&& (item.jdoStateManager != null)
				&& (!item.jdoStateManager.isLoaded(
						item, 0 + jdoInheritedFieldCount)))
			return item.jdoStateManager.getIntField(
					item, 0 + jdoInheritedFieldCount,
					item.colNum);
		return item.colNum;
	}

	/**
	 * An unmanaged instance, or one with jdoFlags 0, gets the raw field written directly.
	 * Otherwise the StateManager receives the field number and both the old and new values, and
	 * writes the field itself.
	 */
	private static void jdoSetcolNum(ECrossTotItem item, int value) {
		if ((item.jdoFlags == 0)
				|| (item.jdoStateManager == null)) {
			item.colNum = value;
			return;
		}
		item.jdoStateManager.setIntField(item, 0
				+ jdoInheritedFieldCount, item.colNum, value);
	}

	/**
	 * Same pattern as colNum for local field 1, using the String variant of the StateManager
	 * calls.
	 */
	private static String jdoGetdescription(ECrossTotItem item) {
		if ((item.jdoFlags > 0)
				&& (item.jdoStateManager != null)
				&& (!item.jdoStateManager.isLoaded(
						item, 1 + jdoInheritedFieldCount)))
			return item.jdoStateManager.getStringField(
					item, 1 + jdoInheritedFieldCount,
					item.description);
		return item.description;
	}

	private static void jdoSetdescription(ECrossTotItem item,
			String value) {
		if ((item.jdoFlags == 0)
				|| (item.jdoStateManager == null)) {
			item.description = value;
			return;
		}
		item.jdoStateManager.setStringField(item, 1
				+ jdoInheritedFieldCount, item.description,
				value);
	}

	private static String jdoGetexpr(ECrossTotItem item) {
		if ((item.jdoFlags > 0)
				&& (item.jdoStateManager != null)
				&& (!item.jdoStateManager.isLoaded(
						item, 2 + jdoInheritedFieldCount)))
			return item.jdoStateManager.getStringField(
					item, 2 + jdoInheritedFieldCount,
					item.expr);
		return item.expr;
	}

	private static void jdoSetexpr(ECrossTotItem item,
			String value) {
		if ((item.jdoFlags == 0)
				|| (item.jdoStateManager == null)) {
			item.expr = value;
			return;
		}
		item.jdoStateManager.setStringField(item, 2
				+ jdoInheritedFieldCount, item.expr, value);
	}

	/**
	 * Local field 3. getObjectField returns Object, so the result is cast back to Long.
	 */
	private static Long jdoGetid(ECrossTotItem item) {
		if ((item.jdoFlags > 0)
				&& (item.jdoStateManager != null)
				&& (!item.jdoStateManager.isLoaded(
						item, 3 + jdoInheritedFieldCount)))
			return (Long) item.jdoStateManager.getObjectField(
					item, 3 + jdoInheritedFieldCount,
					item.id);
		return item.id;
	}

	private static void jdoSetid(ECrossTotItem item, Long value) {
		if ((item.jdoFlags == 0)
				|| (item.jdoStateManager == null)) {
			item.id = value;
			return;
		}
		item.jdoStateManager.setObjectField(item, 3
				+ jdoInheritedFieldCount, item.id, value);
	}

	/**
	 * Local field 4, using the short variants; the setter below passes the old and new short
	 * values the same way.
	 */
	private static short jdoGetinputSize(ECrossTotItem item) {
		if ((item.jdoFlags > 0)
				&& (item.jdoStateManager != null)
				&& (!item.jdoStateManager.isLoaded(
						item, 4 + jdoInheritedFieldCount)))
			return item.jdoStateManager.getShortField(
					item, 4 + jdoInheritedFieldCount,
					item.inputSize);
		return item.inputSize;
	}

	private static void jdoSetinputSize(ECrossTotItem item, short value) {
		if ((item.jdoFlags == 0)
				|| (item.jdoStateManager == null)) {
			item.inputSize = value;
			return;
		}
		item.jdoStateManager.setShortField(item, 4
				+ jdoInheritedFieldCount, item.inputSize,
				value);
	}

	/**
	 * Local field 5. A null that reaches the raw field through the setter is only rejected later,
	 * when the instance is stored.
	 */
	private static String jdoGetname(ECrossTotItem item) {
		if ((item.jdoFlags > 0)
				&& (item.jdoStateManager != null)
				&& (!item.jdoStateManager.isLoaded(
						item, 5 + jdoInheritedFieldCount)))
			return item.jdoStateManager.getStringField(
					item, 5 + jdoInheritedFieldCount,
					item.name);
		return item.name;
	}

	private static void jdoSetname(ECrossTotItem item,
			String value) {
		if ((item.jdoFlags == 0)
				|| (item.jdoStateManager == null)) {
			item.name = value;
			return;
		}
		item.jdoStateManager.setStringField(item, 5
				+ jdoInheritedFieldCount, item.name, value);
	}

	/**
	 * Local fields 6 and 7 (num and rowNum) both use the int variants, like colNum.
	 */
	private static int jdoGetnum(ECrossTotItem item) {
		if ((item.jdoFlags > 0)
				&& (item.jdoStateManager != null)
				&& (!item.jdoStateManager.isLoaded(
						item, 6 + jdoInheritedFieldCount)))
			return item.jdoStateManager.getIntField(
					item, 6 + jdoInheritedFieldCount,
					item.num);
		return item.num;
	}

	private static void jdoSetnum(ECrossTotItem item, int value) {
		if ((item.jdoFlags == 0)
				|| (item.jdoStateManager == null)) {
			item.num = value;
			return;
		}
		item.jdoStateManager.setIntField(item, 6
				+ jdoInheritedFieldCount, item.num, value);
	}

	private static int jdoGetrowNum(ECrossTotItem item) {
		if ((item.jdoFlags > 0)
				&& (item.jdoStateManager != null)
				&& (!item.jdoStateManager.isLoaded(
						item, 7 + jdoInheritedFieldCount)))
			return item.jdoStateManager.getIntField(
					item, 7 + jdoInheritedFieldCount,
					item.rowNum);
		return item.rowNum;
	}

	private static void jdoSetrowNum(ECrossTotItem item, int value) {
		if ((item.jdoFlags == 0)
				|| (item.jdoStateManager == null)) {
			item.rowNum = value;
			return;
		}
		item.jdoStateManager.setIntField(item, 7
				+ jdoInheritedFieldCount, item.rowNum, value);
	}

	/**
	 * Local field 8, the last of the short-typed fields.
	 */
	private static short jdoGettableNum(ECrossTotItem item) {
		if ((item.jdoFlags > 0)
				&& (item.jdoStateManager != null)
				&& (!item.jdoStateManager.isLoaded(
						item, 8 + jdoInheritedFieldCount)))
			return item.jdoStateManager.getShortField(
					item, 8 + jdoInheritedFieldCount,
					item.tableNum);
		return item.tableNum;
	}

	private static void jdoSettableNum(ECrossTotItem item, short value) {
		if ((item.jdoFlags == 0)
				|| (item.jdoStateManager == null)) {
			item.tableNum = value;
			return;
		}
		item.jdoStateManager.setShortField(item, 8
				+ jdoInheritedFieldCount, item.tableNum,
				value);
	}

	/**
	 * Local field 9, holding the document id as a Long, which is cast back after getObjectField.
	 */
	private static Long jdoGettotDoc(ECrossTotItem item) {
		if ((item.jdoFlags > 0)
				&& (item.jdoStateManager != null)
				&& (!item.jdoStateManager.isLoaded(
						item, 9 + jdoInheritedFieldCount)))
			return (Long) item.jdoStateManager.getObjectField(
					item, 9 + jdoInheritedFieldCount,
					item.totDoc);
		return item.totDoc;
	}

	/**
	 * Accepts null, which setTotDoc passes for a missing document; the null check for this field
	 * happens only when the instance is stored.
	 */
	private static void jdoSettotDoc(ECrossTotItem item, Long value) {
		if ((item.jdoFlags == 0)
				|| (item.jdoStateManager == null)) {
			item.totDoc = value;
			return;
		}
		item.jdoStateManager.setObjectField(item, 9
				+ jdoInheritedFieldCount, item.totDoc, value);
	}

	/**
	 * Local field 10, the last field of this class; higher local numbers fall into the default
	 * branches and go to ECross.
	 */
	private static TotItemType jdoGettype(ECrossTotItem item) {
		if ((item.jdoFlags > 0)
				&& (item.jdoStateManager != null)
				&& (!item.jdoStateManager.isLoaded(
						item, 10 + jdoInheritedFieldCount)))
			return (TotItemType) item.jdoStateManager
					.getObjectField(item, 10
							+ jdoInheritedFieldCount, item.type);
		return item.type;
	}

	private static void jdoSettype(ECrossTotItem item,
			TotItemType value) {
		if ((item.jdoFlags == 0)
				|| (item.jdoStateManager == null)) {
			item.type = value;
			return;
		}
		item.jdoStateManager.setObjectField(item,
				10 + jdoInheritedFieldCount, item.type,
				value);
	}
}
