/*
 * Board is a persistent bulletin-board post. It holds the writer's user id, a password, a title,
 * the body, the write time, a view count, reply order and depth, a category, an owning TotDoc, a
 * parent post, its replies, a popup flag, and named attachments kept as boxed byte lists. The
 * public getters and setters never touch the fields directly; they call private static jdo
 * accessors, which either use the field itself or pass the access to the JDO StateManager attached
 * to the instance. The lower half implements the javax.jdo.spi.PersistenceCapable contract by
 * hand. A static block registers field names, types and flags with JDOImplHelper, and the replace,
 * provide and copy methods find a field by subtracting the superclass's managed field count from
 * the absolute field number.
 */
package kr.co.valrolin.beans.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.NullValue;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.Serialized;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.StateManager;

import kr.co.valrolin.beans.entity.ecross.IRemotePersistable;
import kr.co.valrolin.io.IUploadable;
import kr.co.valrolin.lang.MString;

/**
 * Application identity means the object id is built from key fields; jdoCopyKeyFieldsFromObjectId,
 * which this class calls but does not declare, fills them in from an id.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Board extends LongEntity implements IUploadable, IRemotePersistable, javax.jdo.spi.PersistenceCapable {
	
	private static final long serialVersionUID = 8641238241124185801L;
	
	/**
	 * Holds the user's id string, not an MUser reference; getUser resolves it through a
	 * PersistenceManager and setUser stores MUser.getId().
	 */
	@Persistent
	private String mUser;
	
	@Persistent
	private String password;
	
	/**
	 * Null is refused when persisting, which is why setTitle substitutes a single space for values
	 * that MString.isNull flags.
	 */
	@Persistent(nullValue = NullValue.EXCEPTION)
	private String title;
	
	@Persistent
	private String contents;
	
	/**
	 * The timestamp value strategy lets the store supply the time; null is refused.
	 */
	@Persistent(customValueStrategy = "timestamp", nullValue = NullValue.EXCEPTION)
	private Date writeDate;
	
	/**
	 * Keyed by file name, with one file's bytes boxed as a List<Byte> per entry; the whole map is
	 * stored in serialized form rather than as related objects.
	 */
	@Persistent
	@Serialized
	private Map<String, List<Byte>> attachments;
	
	@Persistent(nullValue = NullValue.EXCEPTION)
	private int visit = 0;
	
	/**
	 * 답글 순서
	 */
	@Persistent(nullValue = NullValue.EXCEPTION)
	private int step = 0;
	
	/**
	 * 답글 레벨
	 */
	@Persistent(nullValue = NullValue.EXCEPTION)
	private int repLevel = 0;
	
	@Persistent(nullValue = NullValue.EXCEPTION)
	private Category category;
	
	@Persistent
	private TotDoc totDoc;
	
	/**
	 * Parent post of a reply; childBoards is the inverse side of this field, so a reply is linked
	 * to its parent by setting this field.
	 */
	@Persistent
	private Board upperBoard;
	
	/**
	 * Mapped by upperBoard; it starts as an empty list, so a new post that is not yet persisted
	 * has no null child list.
	 */
	@Persistent(mappedBy = "upperBoard")
	private List<Board> childBoards = new ArrayList<Board>();
	
	/**
	 * Defaults to "N"; setPopupYn passes any string through without checking it.
	 */
	@Persistent(nullValue = NullValue.EXCEPTION)
	private String popup_yn = "N";


	public Board() {
		super();
	}
	
	public Board(String title) {
		super();
		setTitle(title);
	}


	/**
	 * @return the user
	 */
	public MUser getUser(PersistenceManager pm) {
		try {
			return pm.getObjectById(MUser.class, jdoGetmUser(this));
		} catch (JDOObjectNotFoundException jonfe) {
			return null;
		}
	}

	/**
	 * @param mUser the user to set
	 */
	public void setUser(MUser mUser) {
		// A null user clears the stored id; otherwise only the id is kept, so later changes to the
		// MUser object are not reflected here.
		if (mUser == null) {
			this.jdoSetmUser(this, null);
		} else {
			this.jdoSetmUser(this, mUser.getId());
		}
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return this.jdoGetpassword(this);
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.jdoSetpassword(this, password);
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return this.jdoGettitle(this);
	}

	/**
	 * @param title the title to set
	 */
	final public void setTitle(String title) {
		// A blank or null title becomes " ", so setTitle(null) stores a single space. The method
		// is final, so subclasses cannot change what the Board(String) constructor runs.
		if (MString.isNull(title)) {
			title = " ";
		}
		this.jdoSettitle(this, title);
	}

	/**
	 * @return the contents
	 */
	public String getContents() {
		return this.jdoGetcontents(this);
	}

	/**
	 * @param contents the contents to set
	 */
	public void setContents(String contents) {
		this.jdoSetcontents(this, contents);
	}

	/**
	 * @return the writeDate
	 */
	public Date getWriteDate() {
		return this.jdoGetwriteDate(this);
	}

	/**
	 * @param writeDate the writeDate to set
	 */
	public void setWriteDate(Date writeDate) {
		this.jdoSetwriteDate(this, writeDate);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, List<Byte>> getAttachments() {
		// With no map yet, an empty read-only map is returned; otherwise a read-only view of the
		// live map. Callers see later additions but must use addAttachment and removeAttachment to
		// change it.
		if (this.jdoGetattachments(this) == null) {
			return Collections.unmodifiableMap(new HashMap<String, List<Byte>>());
		} else {
			return java.util.Collections.unmodifiableMap(this.jdoGetattachments(this));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void addAttachment(String fileName, List<Byte> aData) {
		// Creates the map on first use. A file name that is already present has its bytes
		// replaced, since Map.put keeps one value per key.
		if (this.jdoGetattachments(this) == null) {
			this.jdoSetattachments(this, new HashMap<String, List<Byte>>());
		}
		this.jdoGetattachments(this).put(fileName, aData);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Byte> removeAttachment(String key) {
		// Returns null both when nothing was ever attached and when the key is absent.
		if (this.jdoGetattachments(this) == null) {
			return null;
		}
		return (List<Byte>) this.jdoGetattachments(this).remove(key);
	}

	/**
	 * @return the visit
	 */
	public int getVisit() {
		return this.jdoGetvisit(this);
	}

	/**
	 * @param visit the visit to set
	 */
	public void setVisit(int visit) {
		this.jdoSetvisit(this, visit);
	}

	/**
	 * @return the step
	 */
	public int getStep() {
		return this.jdoGetstep(this);
	}

	/**
	 * @param step the step to set
	 */
	public void setStep(int step) {
		this.jdoSetstep(this, step);
	}

	/**
	 * @return the level
	 */
	public int getRepLevel() {
		return this.jdoGetrepLevel(this);
	}

	/**
	 * @param level the level to set
	 */
	public void setRepLevel(int level) {
		this.jdoSetrepLevel(this, level);
	}

	/**
	 * @return the category
	 */
	public Category getCategory() {
		return this.jdoGetcategory(this);
	}

	/**
	 * @param groupId the category to set
	 */
	public void setCategory(Category groupId) {
		this.jdoSetcategory(this, groupId);
	}

	/**
	 * @return the totDoc
	 */
	public TotDoc getTotDoc() {
		return this.jdoGettotDoc(this);
	}

	/**
	 * @param doc the totDoc to set
	 */
	public void setTotDoc(TotDoc doc) {
		this.jdoSettotDoc(this, doc);
	}

	/**
	 * @return the upperBoard
	 */
	public Board getUpperBoard() {
		return this.jdoGetupperBoard(this);
	}

	/**
	 * @param upperBoard the upperBoard to set
	 */
	public void setUpperBoard(Board upperBoard) {
		this.jdoSetupperBoard(this, upperBoard);
	}

	/**
	 * @param childBoards the childBoards to set
	 */
	@SuppressWarnings("unchecked")
	public void setChildBoards(List<Board> childBoards) {
		// Replaces the whole list; the upperBoard of each child in the new list is not set here.
		this.jdoSetchildBoards(this, childBoards);
	}

	/**
	 * @return the childBoards
	 */
	@SuppressWarnings("unchecked")
	public List<Board> getChildBoards() {
		return this.jdoGetchildBoards(this);
	}


	//==============================================================================================

	
	public MDept getOwnerParty(PersistenceManager pm) {
		// Walks from TotDoc to its MDept through getDept, then to that dept's root through
		// getRootDept. totDoc must be set, and getDept must return non-null, or the chain throws a
		// NullPointerException.
		return this.getTotDoc().getDept(pm).getRootDept(pm);
	}
	
	
	public void setPopupYn(String flag) {
		this.jdoSetpopup_yn(this, flag);
	}

	public String getPopupYn() {
		return this.jdoGetpopup_yn(this);
	}




	// ======================================================================================
	
	
	private static final byte jdoFieldFlags[] = __jdoFieldFlagsInit();
	
	/**
	 * Assigned in the static block rather than at declaration, and set there before registerClass
	 * reads it.
	 */
	private static final Class jdoPersistenceCapableSuperclass;
	
	/**
	 * jdoFieldTypes, jdoFieldNames and jdoFieldFlags are parallel arrays indexed by relative field
	 * number; for example, entry 3 in each describes contents, matching case 3 in every switch
	 * below. A new field must be inserted at the same position in all three arrays and in each
	 * switch.
	 */
	private static final Class jdoFieldTypes[] = __jdoFieldTypesInit();

	private static final String jdoFieldNames[] = __jdoFieldNamesInit();

	/**
	 * Number of managed fields owned by LongEntity and its ancestors. An absolute field number for
	 * this class is that count plus the relative index; with a count of 2, absolute 11 is relative
	 * 9, which is title.
	 */
	private static final int jdoInheritedFieldCount = __jdoGetInheritedFieldCount();

	private static byte[] __jdoFieldFlagsInit() {
		// One flag byte per field, in the same order as the names array.
		return new byte[] {10, 10, 10, 26, 21, 21, 21, 21, 21, 21, 10, 10, 21, 21};
	}

	private static Class[] __jdoFieldTypesInit() {
		return new Class[] {
				___jdo$loadClass("java.util.Map"), ___jdo$loadClass("kr.co.valrolin.beans.entity.Category"), ___jdo$loadClass("java.util.List"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), 
				Integer.TYPE, Integer.TYPE, ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("kr.co.valrolin.beans.entity.TotDoc"), ___jdo$loadClass("kr.co.valrolin.beans.entity.Board"), Integer.TYPE, ___jdo$loadClass("java.util.Date"), 
			};
	}

	/**
	 * Names are in alphabetical order, and this order fixes the relative index of each field.
	 */
	private static String[] __jdoFieldNamesInit() {
		return new String[] {
				"attachments", "category", "childBoards", "contents", "mUser", "password", "popup_yn", "repLevel", "step", "title", "totDoc", "upperBoard", "visit", "writeDate", 
			};
	}

	protected static int __jdoGetInheritedFieldCount() {
		return LongEntity.jdoGetManagedFieldCount();
	}

	/**
	 * Reports this class's 14 fields plus the superclass's, so numbering for any subclass starts
	 * after 14 plus LongEntity's count.
	 */
	protected static int jdoGetManagedFieldCount() {
		return 14 + LongEntity.jdoGetManagedFieldCount();
	}
	
	//	class registration with the JDO implementation helper
	
	static {
		// Static initializers run in textual order, so the three arrays and the inherited count
		// declared above are already filled when registration runs. registerClass also receives a
		// fresh Board, the instance on which the JDO helper can call jdoNewInstance.
		jdoPersistenceCapableSuperclass = __jdoPersistenceCapableSuperclassInit();
		JDOImplHelper.registerClass(___jdo$loadClass("kr.co.valrolin.beans.entity.Board"), jdoFieldNames, jdoFieldTypes, jdoFieldFlags, jdoPersistenceCapableSuperclass, new Board());
	}

	private static Class __jdoPersistenceCapableSuperclassInit() {
		return ___jdo$loadClass("kr.co.valrolin.beans.entity.LongEntity");
	}
	
	/**
	 * Turns a missing class into NoClassDefFoundError, which is unchecked, so the static
	 * initializers can call it without handling a checked exception.
	 */
	public static Class ___jdo$loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	@Override
	public boolean jdoIsDetached() {
		// Always reports false, whatever state the instance is in.
		return false;
	}

	//	new instance
	@Override
	public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm) {
		// Creates a blank instance bound to sm with jdoFlags set to 1. That value makes the
		// flag-checked accessors below consult the state manager instead of reading fields
		// directly.
		Board result = new Board();
		result.jdoFlags = 1;
		result.jdoStateManager = sm;
		return result;
	}
	
	//	new instance with key
	
	@Override
	public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm, Object obj) {
		Board result = new Board();
		result.jdoFlags = 1;
		result.jdoStateManager = sm;
		// Also copies the key out of the given object id into the new instance's inherited key
		// fields.
		result.jdoCopyKeyFieldsFromObjectId(obj);
		return result;
	}
	
	//	field replacing methods
	@SuppressWarnings("unchecked")
	@Override
	public void jdoReplaceField(int i) {
		// Replacing needs an attached state manager to supply the values.
		if (jdoStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}
		// Subtracting the inherited count turns the absolute number into this class's index. Any
		// result outside 0 to 13, including the negative results for superclass fields, goes to
		// super.
		switch (i - jdoInheritedFieldCount) {
			case 0:
				this.attachments = (Map) jdoStateManager.replacingObjectField(this, i);
				break;
			case 1:
				this.category = (Category) jdoStateManager.replacingObjectField(this, i);
				break;
			case 2:
				this.childBoards = (List) jdoStateManager.replacingObjectField(this, i);
				break;
			case 3:
				this.contents = jdoStateManager.replacingStringField(this, i);
				break;
			case 4:
				this.mUser= jdoStateManager.replacingStringField(this, i);
				break;
			case 5:
				this.password = jdoStateManager.replacingStringField(this, i);
				break;
			case 6:
				this.popup_yn = jdoStateManager.replacingStringField(this, i);
				break;
			case 7:
				this.repLevel = jdoStateManager.replacingIntField(this, i);
				break;
			case 8:
				this.step = jdoStateManager.replacingIntField(this, i);
				break;
			case 9:
				this.title = jdoStateManager.replacingStringField(this, i);
				break;
			case 10:
				this.totDoc = (TotDoc) jdoStateManager.replacingObjectField(this, i);
				break;
			case 11:
				this.upperBoard = (Board) jdoStateManager.replacingObjectField(this, i);
				break;
			case 12:
				this.visit = jdoStateManager.replacingIntField(this, i);
				break;
			case 13:
				this.writeDate = (Date) jdoStateManager.replacingObjectField(this, i);
				break;
			default:
				super.jdoReplaceField(i);
		}
	}
	
	//	field providing methods
	@Override
	public void jdoProvideField(int i) {
		// Hands the raw field value to the state manager. The field is read directly rather than
		// through its accessor, so no reload is triggered.
		if (jdoStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}
		switch (i - jdoInheritedFieldCount) {
			case 0:
				jdoStateManager.providedObjectField(this, i, this.attachments);
				break;
			case 1:
				jdoStateManager.providedObjectField(this, i, this.category);
				break;
			case 2:
				jdoStateManager.providedObjectField(this, i, this.childBoards);
				break;
			case 3:
				jdoStateManager.providedStringField(this, i, this.contents);
				break;
			case 4:
				jdoStateManager.providedStringField(this, i, this.mUser);
				break;
			case 5:
				jdoStateManager.providedStringField(this, i, this.password);
				break;
			case 6:
				jdoStateManager.providedStringField(this, i, this.popup_yn);
				break;
			case 7:
				jdoStateManager.providedIntField(this, i, this.repLevel);
				break;
			case 8:
				jdoStateManager.providedIntField(this, i, this.step);
				break;
			case 9:
				jdoStateManager.providedStringField(this, i, this.title);
				break;
			case 10:
				jdoStateManager.providedObjectField(this, i, this.totDoc);
				break;
			case 11:
				jdoStateManager.providedObjectField(this, i, this.upperBoard);
				break;
			case 12:
				jdoStateManager.providedIntField(this, i, this.visit);
				break;
			case 13:
				jdoStateManager.providedObjectField(this, i, this.writeDate);
				break;
			default:
				super.jdoProvideField(i);
		}
	}
	
	//	field copy method
	
	protected final void jdoCopyField(Board obj, int index) {
		// Copies raw values from another Board with no state-manager involvement; collections and
		// referenced objects are shared by reference, not duplicated.
		switch (index - jdoInheritedFieldCount) {
			case 0:
				this.attachments = obj.attachments;
				break;
			case 1:
				this.category = obj.category;
				break;
			case 2:
				this.childBoards = obj.childBoards;
				break;
			case 3:
				this.contents = obj.contents;
				break;
			case 4:
				this.mUser = obj.mUser;
				break;
			case 5:
				this.password = obj.password;
				break;
			case 6:
				this.popup_yn = obj.popup_yn;
				break;
			case 7:
				this.repLevel = obj.repLevel;
				break;
			case 8:
				this.step = obj.step;
				break;
			case 9:
				this.title = obj.title;
				break;
			case 10:
				this.totDoc = obj.totDoc;
				break;
			case 11:
				this.upperBoard = obj.upperBoard;
				break;
			case 12:
				this.visit = obj.visit;
				break;
			case 13:
				this.writeDate = obj.writeDate;
				break;
			default:
				super.jdoCopyField(obj, index);
		}
	}

	@Override
	public void jdoCopyFields(Object obj, int fieldNumbers[]) {
		// Copying is only accepted between instances managed by the same StateManager, and
		// fieldNumbers must be non-null.
		if (jdoStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}
		if (fieldNumbers == null) {
			throw new IllegalStateException("fieldNumbers is null");
		}
		if (!(obj instanceof Board)) {
			throw new IllegalArgumentException("object is not an object of type kr.co.valrolin.beans.entity.Board");
		}
		Board other = (Board) obj;
		if (jdoStateManager != other.jdoStateManager) {
			throw new IllegalArgumentException("state managers do not match");
		}
		// field copying
		for (int i = fieldNumbers.length - 1; i >= 0; --i) {
			// Fields are copied from the last listed number to the first. Each assignment is
			// independent, so the order does not change the result.
			jdoCopyField(other, fieldNumbers[i]);
		}
	}

	//	object clone method
	
	private Object jdoSuperClone() throws CloneNotSupportedException {
		// The clone keeps the field values but leaves management: with flags 0 and no state
		// manager, its accessors read and write the fields directly.
		Board o = (Board) super.clone();
		o.jdoFlags = 0;
		o.jdoStateManager = null;
		return o;
	}
	
	//	field accessor, mutator for jdo object field
	
	@SuppressWarnings("unchecked")
	private static Map jdoGetattachments(Board objPC) {
		// For attachments, category, childBoards, contents, totDoc and upperBoard, jdoFlags is not
		// consulted. The manager is asked only when one is attached and reports the field as not
		// loaded, and the current raw value is passed along.
		if (objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 0 + jdoInheritedFieldCount)) {
			return (Map) objPC.jdoStateManager.getObjectField(objPC, 0 + jdoInheritedFieldCount, objPC.attachments);
		}
		return objPC.attachments;
	}

	@SuppressWarnings("unchecked")
	private static void jdoSetattachments(Board objPC, Map val) {
		// Without a state manager the field is written directly; otherwise the manager receives
		// both the old and new values and performs the write.
		if (objPC.jdoStateManager == null) {
			objPC.attachments = val;
		} else {
			objPC.jdoStateManager.setObjectField(objPC, 0 + jdoInheritedFieldCount, objPC.attachments, val);
		}
	}

	private static Category jdoGetcategory(Board objPC) {
		if (objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 1 + jdoInheritedFieldCount)) {
			return (Category) objPC.jdoStateManager.getObjectField(objPC, 1 + jdoInheritedFieldCount, objPC.category);
		}
		return objPC.category;
	}

	private static void jdoSetcategory(Board objPC, Category val) {
		if (objPC.jdoStateManager == null) {
			objPC.category = val;
		} else {
			objPC.jdoStateManager.setObjectField(objPC, 1 + jdoInheritedFieldCount, objPC.category, val);
		}
	}

	@SuppressWarnings("unchecked")
	private static List jdoGetchildBoards(Board objPC) {
		if (objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 2 + jdoInheritedFieldCount)) {
			return (List) objPC.jdoStateManager.getObjectField(objPC, 2 + jdoInheritedFieldCount, objPC.childBoards);
		}
		return objPC.childBoards;
	}

	@SuppressWarnings("unchecked")
	private static void jdoSetchildBoards(Board objPC, List val) {
		if (objPC.jdoStateManager == null) {
			objPC.childBoards = val;
		} else {
			objPC.jdoStateManager.setObjectField(objPC, 2 + jdoInheritedFieldCount, objPC.childBoards, val);
		}
	}

	private static String jdoGetcontents(Board objPC) {
		if (objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 3 + jdoInheritedFieldCount)) {
			return objPC.jdoStateManager.getStringField(objPC, 3 + jdoInheritedFieldCount, objPC.contents);
		}
		return objPC.contents;
	}

	private static void jdoSetcontents(Board objPC, String val) {
		if (objPC.jdoStateManager == null) {
			objPC.contents = val;
		} else {
			objPC.jdoStateManager.setStringField(objPC, 3 + jdoInheritedFieldCount, objPC.contents, val);
		}
	}

	private static String jdoGetmUser(Board objPC) {
		// For the flag-checked fields, the raw value is returned when jdoFlags is 0 or negative,
		// when no manager is attached, or when the field is loaded. For example, after
		// jdoNewInstance sets flags to 1 and mUser is not yet loaded, getUser obtains the id from
		// the manager.
		if (objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 4 + jdoInheritedFieldCount)) {
			return objPC.mUser;
		}
		return objPC.jdoStateManager.getStringField(objPC, 4 + jdoInheritedFieldCount, objPC.mUser);
	}

	private static void jdoSetmUser(Board objPC, String val) {
		// Writes go straight to the field only when jdoFlags is exactly 0 or no manager is
		// attached. Any other flag value, including a negative one, routes the write through
		// setStringField with the old and new values.
		if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
			objPC.mUser = val;
		} else {
			objPC.jdoStateManager.setStringField(objPC, 4 + jdoInheritedFieldCount, objPC.mUser, val);
		}
	}

	private static String jdoGetpassword(Board objPC) {
		if (objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 5 + jdoInheritedFieldCount)) {
			return objPC.password;
		}
		return objPC.jdoStateManager.getStringField(objPC, 5 + jdoInheritedFieldCount, objPC.password);
	}

	private static void jdoSetpassword(Board objPC, String val) {
		if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
			objPC.password = val;
		} else {
			objPC.jdoStateManager.setStringField(objPC, 5 + jdoInheritedFieldCount, objPC.password, val);
		}
	}

	private static String jdoGetpopup_yn(Board objPC) {
		if (objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 6 + jdoInheritedFieldCount)) {
			return objPC.popup_yn;
		}
		return objPC.jdoStateManager.getStringField(objPC, 6 + jdoInheritedFieldCount, objPC.popup_yn);
	}

	private static void jdoSetpopup_yn(Board objPC, String val) {
		if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
			objPC.popup_yn = val;
		} else {
			objPC.jdoStateManager.setStringField(objPC, 6 + jdoInheritedFieldCount, objPC.popup_yn, val);
		}
	}

	private static int jdoGetrepLevel(Board objPC) {
		if (objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 7 + jdoInheritedFieldCount)) {
			return objPC.repLevel;
		}
		return objPC.jdoStateManager.getIntField(objPC, 7 + jdoInheritedFieldCount, objPC.repLevel);
	}

	private static void jdoSetrepLevel(Board objPC, int val) {
		// Same rule as the string setters: with jdoFlags other than 0 and a manager attached,
		// setRepLevel, setStep and setVisit all go through setIntField.
		if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
			objPC.repLevel = val;
		} else {
			objPC.jdoStateManager.setIntField(objPC, 7 + jdoInheritedFieldCount, objPC.repLevel, val);
		}
	}

	private static int jdoGetstep(Board objPC) {
		if (objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 8 + jdoInheritedFieldCount)) {
			return objPC.step;
		}
		return objPC.jdoStateManager.getIntField(objPC, 8 + jdoInheritedFieldCount, objPC.step);
	}

	private static void jdoSetstep(Board objPC, int val) {
		if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
			objPC.step = val;
		} else {
			objPC.jdoStateManager.setIntField(objPC, 8 + jdoInheritedFieldCount, objPC.step, val);
		}
	}

	private static String jdoGettitle(Board objPC) {
		if (objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 9 + jdoInheritedFieldCount)) {
			return objPC.title;
		}
		return objPC.jdoStateManager.getStringField(objPC, 9 + jdoInheritedFieldCount, objPC.title);
	}

	private static void jdoSettitle(Board objPC, String val) {
		if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
			objPC.title = val;
		} else {
			objPC.jdoStateManager.setStringField(objPC, 9 + jdoInheritedFieldCount, objPC.title, val);
		}
	}

	private static TotDoc jdoGettotDoc(Board objPC) {
		if (objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 10 + jdoInheritedFieldCount)) {
			return (TotDoc) objPC.jdoStateManager.getObjectField(objPC, 10 + jdoInheritedFieldCount, objPC.totDoc);
		}
		return objPC.totDoc;
	}

	private static void jdoSettotDoc(Board objPC, TotDoc val) {
		if (objPC.jdoStateManager == null) {
			objPC.totDoc = val;
		} else {
			objPC.jdoStateManager.setObjectField(objPC, 10 + jdoInheritedFieldCount, objPC.totDoc, val);
		}
	}

	private static Board jdoGetupperBoard(Board objPC) {
		if (objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 11 + jdoInheritedFieldCount)) {
			return (Board) objPC.jdoStateManager.getObjectField(objPC, 11 + jdoInheritedFieldCount, objPC.upperBoard);
		}
		return objPC.upperBoard;
	}

	private static void jdoSetupperBoard(Board objPC, Board val) {
		if (objPC.jdoStateManager == null) {
			objPC.upperBoard = val;
		} else {
			objPC.jdoStateManager.setObjectField(objPC, 11 + jdoInheritedFieldCount, objPC.upperBoard, val);
		}
	}

	private static int jdoGetvisit(Board objPC) {
		if (objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 12 + jdoInheritedFieldCount)) {
			return objPC.visit;
		}
		return objPC.jdoStateManager.getIntField(objPC, 12 + jdoInheritedFieldCount, objPC.visit);
	}

	private static void jdoSetvisit(Board objPC, int val) {
		if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
			objPC.visit = val;
		} else {
			objPC.jdoStateManager.setIntField(objPC, 12 + jdoInheritedFieldCount, objPC.visit, val);
		}
	}

	private static Date jdoGetwriteDate(Board objPC) {
		// writeDate is read the same way as the flag-checked string fields, but with
		// getObjectField and a cast to Date, because Date is not a primitive or a String.
		if (objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 13 + jdoInheritedFieldCount)) {
			return objPC.writeDate;
		}
		return (Date) objPC.jdoStateManager.getObjectField(objPC, 13 + jdoInheritedFieldCount, objPC.writeDate);
	}

	private static void jdoSetwriteDate(Board objPC, Date val) {
		if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
			objPC.writeDate = val;
		} else {
			objPC.jdoStateManager.setObjectField(objPC, 13 + jdoInheritedFieldCount, objPC.writeDate, val);
		}
	}
}
