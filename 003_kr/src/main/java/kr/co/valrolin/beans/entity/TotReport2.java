/*
 * Persistent JDO entity for one report tied to a TotDoc. It holds department and user ids as
 * strings, workflow state (process, recog, type, assign type), a delimited text payload, byte-list
 * attachments, and inverse-mapped lists of histories, memos and Repoadm records. Public getters
 * and setters never touch fields directly: each goes through a static jdoGet/jdoSet accessor that
 * reads the field, asks the JDO StateManager to load or record it, or, on a detached copy, checks
 * the loaded and modified BitSets in jdoDetachedState. The runtime drives instances through
 * jdoReplaceField, jdoProvideField and jdoCopyFields by absolute field number. That number is a
 * field's position in jdoFieldNames plus the superclass's managed count, and the static block
 * registers these tables with JDOImplHelper.
 */
package kr.co.valrolin.beans.entity;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.JDODetachedFieldAccessException;
import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.NullValue;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.spi.Detachable;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.StateManager;

import kr.co.valrolin.beans.entity.ecross.IRemotePersistable;
import kr.co.valrolin.io.IUploadable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Marked detachable, so an instance can outlive its PersistenceManager and carry jdoDetachedState.
 * The class also implements javax.jdo.spi.PersistenceCapable and Detachable itself, so every read
 * and write of a persistent field below goes through the static accessors rather than plain field
 * access.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class TotReport2 extends AbstractPublicDocument implements
		IUploadable, IRemotePersistable, Detachable, javax.jdo.spi.PersistenceCapable {

	/** Serialiser */
	private static final long serialVersionUID = 8955275337415625177L;

	/**
	 * Written to only when getAcceptanceCode or getActDoc cannot parse the stored string; both
	 * then still return a value instead of failing.
	 */
	private static final transient Logger LOG = LoggerFactory
			.getLogger(TotReport2.class);
	private static final String COL_DELIMITER = "!#";
	/**
	 * getRowCount counts occurrences of this two-character marker in data. It is passed to
	 * String.replaceAll as a regular expression, which works because neither character is a regex
	 * metacharacter.
	 */
	private static final String ROW_DELIMITER = "!%";
	private static final String TABLE_DELIMITER = "!`!";

	/**
	 * Each of these constants caches the declaration position of an enum value, so its int changes
	 * if TotReportProcess, TotReportType or Recog is reordered.
	 */
	private static final int PROCESS_ACCEPT = TotReportProcess.ACCEPT.ordinal();
	private static final int PROCESS_REASSIGN = TotReportProcess.REASSIGN.ordinal();
	private static final int PROCESS_ASSIGN = TotReportProcess.ASSIGN.ordinal();
	private static final int PROCESS_RETURN = TotReportProcess.RETURN.ordinal();
	private static final int PROCESS_TEMP = TotReportProcess.TEMP.ordinal();
	private static final int PROCESS_APPROVE = TotReportProcess.APPROVE
			.ordinal();
	private static final int PROCESS_COMP = TotReportProcess.COMP.ordinal();
	private static final int PROCESS_END = TotReportProcess.END.ordinal();
	private static final int PROCESS_READ = TotReportProcess.READ.ordinal();
	private static final int PROCESS_CANCEL = TotReportProcess.CANCEL.ordinal();
	private static final int PROCESS_ALL = TotReportProcess.ALL.ordinal();
	private static final int PROCESS_NOT = TotReportProcess.NOT.ordinal();
	private static final int TYPE_REPORT = TotReportType.REPORT.ordinal();
	private static final int TYPE_NOT_REPORT = TotReportType.NOT_REPORT.ordinal();
	private static final int TYPE_NOT_REPORT_REQ = TotReportType.NOT_REPORT_REQ.ordinal();
	private static final int RECOG_NOT = Recog.NOT_RECOG.ordinal();
	private static final int RECOG_PRSS = Recog.PRSS.ordinal();
	private static final int RECOG_COMP = Recog.COMP.ordinal();
	private static final int RECOG_RETURN = Recog.RETURN_RECOG.ordinal();
	private static final int RECOG_ARBITRARY = Recog.ARBITRARY.ordinal();
	private static final int RECOG_FINAL_RECOG = Recog.FINAL_RECOG.ordinal();

	/**
	 * NullValue.EXCEPTION makes the JDO implementation reject storing this report while totDoc is
	 * null. The two-argument constructor sets it first for that reason.
	 */
	@Persistent(nullValue = NullValue.EXCEPTION)
	private TotDoc totDoc;
	/**
	 * Kept as text; getAcceptanceCode parses it back with AcceptanceCode.valueOf, and
	 * setAcceptanceCode stores toString().
	 */
	@Persistent
	private String acceptanceCode;
	/**
	 * Stored as text like acceptanceCode and parsed back by getActDoc.
	 */
	@Persistent
	private String acptDoc;
	/**
	 * Defaults to 1 and may not be stored as null, which lets getTableNum unbox it to int.
	 */
	@Persistent(nullValue = NullValue.EXCEPTION)
	private Integer tableNum = 1;
	@Persistent
	private String num;
	/**
	 * Holds only the department id. getDept(pm) resolves it to an MDept, and getDept() returns the
	 * raw id.
	 */
	@Persistent
	private String mDept;
	/**
	 * Holds only the user id; getUser(pm) resolves it, and setUser also copies contact details
	 * into the inherited owner fields.
	 */
	@Persistent
	private String mUser;
	/**
	 * Filled by the datastore value strategy named "timestamp", not by any code in this class.
	 */
	@Persistent(customValueStrategy = "timestamp")
	private Date regDate;
	/**
	 * Set and cleared as a side effect of setProcess; see that method for which process values
	 * change it.
	 */
	@Persistent
	private Date submitDate;
	/**
	 * Text payload in which getRowCount counts ROW_DELIMITER markers; it must be non-null before
	 * that count is taken.
	 */
	@Persistent
	private String data;
	@Persistent
	private String totData;
	/**
	 * May stay null until the first addAttachment call; getAttachments and removeAttachment both
	 * handle the null map.
	 */
	@Persistent
	private Map<String, List<Byte>> attachments;
	/**
	 * Starts at 0; getAppro unboxes it, so a null loaded from the store would fail there.
	 */
	@Persistent
	private Integer appro = 0;
	@Persistent
	private Recog recog = Recog.NOT_RECOG;

	@Persistent
	private String note;

	/**
	 * Non-null by both default and annotation, so isDeleted() can unbox it.
	 */
	@Persistent(nullValue = NullValue.EXCEPTION)
	private Boolean isDeleted = false;
	@Persistent(nullValue = NullValue.EXCEPTION)
	private TotReportType type = TotReportType.REPORT;
	/**
	 * Starts at ACCEPT. Setting it through setProcess may also change submitDate and may store
	 * TEMP in place of RETURN.
	 */
	@Persistent(nullValue = NullValue.EXCEPTION)
	private TotReportProcess process = TotReportProcess.ACCEPT;
	/**
	 * When non-null, setProcess turns a requested RETURN into TEMP.
	 */
	@Persistent
	private TotDoc slaveTotDoc;
	@Persistent
	private TotDoc repTotDoc;
	@Persistent
	private AssignType assignType = AssignType.ASSIGN_TO_DEPT;
	/**
	 * mappedBy means the element's totReport2 field owns the relation. The list starts empty so
	 * addHistory and getHistories work on an object not yet persisted.
	 */
	@Persistent(mappedBy = "totReport2")
	private List<TotReportHistory> totReportHistories = new ArrayList<TotReportHistory>();
	/**
	 * Same inverse mapping as the history list, starting empty for the same reason.
	 */
	@Persistent(mappedBy = "totReport2")
	private List<Memo> memos = new ArrayList<Memo>();

	/**
	 * Inverse list like the others, but getRepoadms hands it out without a read-only wrapper.
	 */
	@Persistent(mappedBy = "totReport2")
	private List<Repoadm> repoadms = new ArrayList<Repoadm>();

	/**
	 * A single Repoadm reference, kept separately from the repoadms list; nothing here checks that
	 * it is one of its elements.
	 */
	@Persistent
	private Repoadm currentRepoadm = null;

	/**
	 * Sets the document before the department; only the department id is kept, and user, number
	 * and data stay unset.
	 */
	public TotReport2(TotDoc totDoc, MDept dept) {
		setTotDoc(totDoc);
		setDept(dept);
	}

	/**
	 * Needed by jdoNewInstance and by the static registration, which both build instances without
	 * arguments.
	 */
	public TotReport2() {
		super();
	}

	public TotDoc getTotDoc() {
		return jdoGettotDoc(this);
	}

	/**
	 * Final, so the constructor's call cannot be redirected by a subclass override.
	 */
	public final void setTotDoc(TotDoc doc) {
		jdoSettotDoc(this, doc);
	}

	public final AcceptanceCode getAcceptanceCode() {
		try {

			// A null stored code yields an AcceptanceCode built from nulls rather than a null
			// return, and nothing is logged in that case.
			if (jdoGetacceptanceCode(this) != null) {
				return AcceptanceCode.valueOf(jdoGetacceptanceCode(this));
			} else {
				return new AcceptanceCode(jdoGetacceptanceCode(this), null);
			}

		} catch (Exception e) {
			// Any exception from AcceptanceCode.valueOf ends here. The raw text is logged and
			// wrapped with a null second argument, so callers still get a non-null object.
			LOG.error("Unable to parse acceptance code for {}",
					jdoGetacceptanceCode(this));

			return new AcceptanceCode(jdoGetacceptanceCode(this), null);
		}
	}

	public final void setAcceptanceCode(AcceptanceCode acceptanceCode) {
		// Stores toString(), so getAcceptanceCode can return an equal value only if
		// AcceptanceCode.valueOf accepts that text.
		jdoSetacceptanceCode(this, (acceptanceCode == null) ? null : acceptanceCode
				.toString());
	}

	public final AcptDoc getActDoc() {
		try {

			// Same null and parse-failure handling as getAcceptanceCode, applied to acptDoc with
			// AcptDoc.valueOf.
			if (jdoGetacptDoc(this) != null) {
				return AcptDoc.valueOf(jdoGetacptDoc(this));
			} else {
				return new AcptDoc(jdoGetacptDoc(this), null);
			}
		} catch (Exception e) {
			LOG.error("Unable to parse acptDoc code for {}",
					jdoGetacptDoc(this));

			return new AcptDoc(jdoGetacptDoc(this), null);
		}
	}

	public final void setAcptDoc(AcptDoc acptDoc) {
		// The stored text must be readable by AcptDoc.valueOf for getActDoc to return something
		// other than the fallback object.
		jdoSetacptDoc(this, (acptDoc == null) ? null : acptDoc.toString());
	}

	public int getTableNum() {
		// Unboxes the Integer from jdoGettableNum; the non-null default and the EXCEPTION null
		// rule keep this from failing.
		return jdoGettableNum(this);
	}
	public void setTableNum(int num){
		jdoSettableNum(this, num);
	}

	/**
	 * A logic based identification number. It's not used like a p-key field and
	 * it's going to be ambiguous identifier in every graph data. It just shows
	 * what the report number is.
	 * 
	 * @return the report number
	 */
	public String getNum() {
		return jdoGetnum(this);
	}

	/**
	 * see {@link #getNum()}
	 * 
	 * @param num
	 */
	public void setNum(String num) {
		jdoSetnum(this, num);
	}

	public String getDept() {
		// Returns the stored id string, not an MDept; use the PersistenceManager overload to get
		// the entity.
		return jdoGetmDept(this);
	}

	public MDept getDept(PersistenceManager pm) {
		try {
			// Looks up by the stored id. A missing department is swallowed and turned into the
			// null return below, so callers must check for null.
			return (MDept) pm.getObjectById(MDept.class, jdoGetmDept(this));
		} catch (JDOObjectNotFoundException jonfe) {
		}
		return null;
	}

	public final void setDept(MDept mDept) {
		// Only the id is stored, so later changes to the MDept object are not reflected here; null
		// clears the reference.
		if (mDept == null) {
			jdoSetmDept(this, null);
		} else {
			jdoSetmDept(this, mDept.getId());
		}
	}

	public MUser getUser(PersistenceManager pm) {
		try {
			// A missing user does not yield null. The code below builds an unsaved MUser that
			// carries only the stored id, so callers always get an object back.
			return (MUser) pm.getObjectById(MUser.class, jdoGetmUser(this));
		} catch (JDOObjectNotFoundException jonfe) {
		}
		MUser nullUser = new MUser();
		nullUser.setId(jdoGetmUser(this));
		return nullUser;
	}

	public void setUser(MUser mUser) {
		// Owner email, name and phone are copied at assignment time. Null clears all four values,
		// and a later change to the MUser does not update these copies.
		if (mUser == null) {
			jdoSetmUser(this, null);
			setOwnerEmail(null);
			setOwnerName(null);
			setOwnerPhone(null);
		} else {
			jdoSetmUser(this, mUser.getId());
			setOwnerEmail(mUser.getEmail());
			// Takes getEncName() rather than a plain name, so the owner name holds whatever form
			// that getter returns.
			setOwnerName(mUser.getEncName());
			setOwnerPhone(mUser.getPhone());
		}
	}

	public Date getRegDate() {
		// Returns a new Date, so a caller mutating the result cannot change the stored timestamp.
		return (jdoGetregDate(this) == null) ? null : new Date(jdoGetregDate(this).getTime());
	}

	public void setRegDate(Date regDate) {
		// Copies the argument for the same reason: mutating the caller's Date afterwards does not
		// alter the stored value.
		jdoSetregDate(this, (regDate == null) ? null : new Date(regDate.getTime()));
	}

	public Date getSubmitDate() {
		// Defensive copy as for regDate; null when setProcess last moved the report to a state
		// before COMP.
		return (jdoGetsubmitDate(this) == null) ? null : new Date(jdoGetsubmitDate(this)
				.getTime());
	}

	public void setSubmitDate(Date submitDate) {
		jdoSetsubmitDate(this, (submitDate == null) ? null : new Date(submitDate
				.getTime()));
	}

	public String getData() {
		return jdoGetdata(this);
	}

	public void setData(String data) {
		jdoSetdata(this, data);
	}

	public String getTotData() {
		return jdoGettotData(this);
	}

	public void setTotData(String data) {
		jdoSettotData(this, data);
	}

	public Map<String, List<Byte>> getAttachments() {
		// With no map yet, returns an empty read-only map; otherwise a read-only view over the
		// live map, so later addAttachment calls show through it.
		if (jdoGetattachments(this) == null) {
			return Collections.unmodifiableMap(new HashMap<String, List<Byte>>());
		} else {
			return Collections.unmodifiableMap(jdoGetattachments(this));
		}
	}

	public void addAttachment(String key, List<Byte> value) {
		// Creates the map on first use. A duplicate key replaces the earlier byte list, because
		// HashMap.put does.
		if (jdoGetattachments(this) == null) {
			jdoSetattachments(this, new HashMap<String, List<Byte>>());
		}
		jdoGetattachments(this).put(key, value);
	}

	public List<Byte> removeAttachment(String key) {
		// Returns null both when no map exists and when the key is absent; otherwise the removed
		// list.
		if (jdoGetattachments(this) == null) {
			return null;
		}
		return (List<Byte>) jdoGetattachments(this).remove(key);
	}

	public int getAppro() {
		// Unboxes the stored Integer; appro starts at 0.
		return jdoGetappro(this);
	}

	public void setAppro(int appro) {
		jdoSetappro(this, appro);
	}

	public Recog getRecog() {
		return jdoGetrecog(this);
	}

	public void setRecog(Recog recog) {
		jdoSetrecog(this, recog);
	}

	public String getNote() {
		return jdoGetnote(this);
	}

	public void setNote(String note) {
		jdoSetnote(this, note);
	}

	public boolean isDeleted() {
		// Unboxes the Boolean; the non-null default and the annotation keep this from throwing on
		// a normally loaded object.
		return jdoGetisDeleted(this);
	}

	public void setDeleted(boolean isDeleted) {
		jdoSetisDeleted(this, isDeleted);
	}

	public TotReportType getType() {
		return jdoGettype(this);
	}

	public void setType(TotReportType type) {
		jdoSettype(this, type);
	}

	public TotReportProcess getProcess() {
		return jdoGetprocess(this);
	}

	public void setProcess(TotReportProcess process) {
		// Date rule by enum order: any process declared before COMP clears submitDate, COMP stamps
		// the current time, and later values keep the existing date. A null argument throws
		// NullPointerException here, before anything is stored.
		if (process.ordinal() < TotReportProcess.COMP.ordinal()) {
			setSubmitDate(null);
		} else if (process == TotReportProcess.COMP) {
			setSubmitDate(new Date());
		}
		// a returned report that has a slave document goes back to the temporary state
		if (process == TotReportProcess.RETURN && this.getSlaveTotDoc() != null) {
			jdoSetprocess(this, TotReportProcess.TEMP);
		} else {
			jdoSetprocess(this, process);
		}
	}

	public TotDoc getSlaveTotDoc() {
		return jdoGetslaveTotDoc(this);
	}

	public void setSlaveTotDoc(TotDoc doc) {
		jdoSetslaveTotDoc(this, doc);
	}

	public TotDoc getRepTotDoc() {
		return jdoGetrepTotDoc(this);
	}

	public void setRepTotDoc(TotDoc doc) {
		jdoSetrepTotDoc(this, doc);
	}

	public AssignType getAssignType() {
		return jdoGetassignType(this);
	}

	public void setAssignType(AssignType assignType) {
		jdoSetassignType(this, assignType);
	}

	public void addHistory(TotReportHistory history) {
		// Appends only to this side's list; getRecentHistory treats the last element as the most
		// recent one, so list order matters.
		jdoGettotReportHistories(this).add(history);
	}

	public void removeHistory(TotReportHistory history) {
		jdoGettotReportHistories(this).remove(history);
	}

	public List<TotReportHistory> getHistories() {
		// Read-only view over the live list; it reflects later addHistory and removeHistory calls.
		return Collections.unmodifiableList(jdoGettotReportHistories(this));
	}

	public void addMemo(Memo memo) {
		jdoGetmemos(this).add(memo);
	}

	public void removeMemo(Memo memo) {
		jdoGetmemos(this).remove(memo);
	}

	public List<Memo> getMemos() {
		// Read-only view, like getHistories.
		return Collections.unmodifiableList(jdoGetmemos(this));
	}

	public void setRepoadms(List<Repoadm> repoadms) {

		// Replaces the whole list reference, so the persistent field now refers to the caller's
		// list object.
		jdoSetrepoadms(this, repoadms);

	}

	public List<Repoadm> getRepoadms() {

		// Returns the live list with no wrapper; callers adding or removing elements change the
		// persistent field directly.
		return jdoGetrepoadms(this);

	}

	public void setCurrentRepoadm(Repoadm currentRepoadm) {

		// Independent of the repoadms list; setting it does not add the value there.
		jdoSetcurrentRepoadm(this, currentRepoadm);

	}

	public Repoadm getCurrentRepoadm() {

		return jdoGetcurrentRepoadm(this);

	}

	/**
	 * @return the recent history
	 */
	public TotReportHistory getRecentHistory() {
		// Stays null when there are no histories.
		TotReportHistory recentHistory = null;
		if (!getHistories().isEmpty()) {
			// Picks the last element, e.g. index 2 of a three-entry list. Each getHistories call
			// wraps the same live list, so all three calls see the same contents.
			recentHistory = (TotReportHistory) getHistories().get(
					getHistories().size() - 1);
		}
		return recentHistory;
	}

	/**
	 * @return the row count of current TOT report
	 */
	public int getRowCount() {
		// Counts ROW_DELIMITER occurrences by removing them and measuring the lost length. For
		// "a!#b!%c!#d!%" (12 chars) the stripped text "a!#bc!#d" has 8, so (12-8)/2 = 2. The
		// result counts markers, not pieces between them, and a null data throws
		// NullPointerException.
		return (this.getData().length() - this.getData().replaceAll(
				ROW_DELIMITER, "").length())
				/ ROW_DELIMITER.length();
	}

	@Override
	public String toString() {
		// Only non-null parts are listed, giving for example super.toString() followed by "[doc,
		// deptId, userId]". Reading through the accessors means a detached copy missing one of
		// these fields throws instead of printing.
		List<String> fieldList = new ArrayList<String>();
		if (jdoGettotDoc(this) != null) {
			fieldList.add(jdoGettotDoc(this).toString());
		}
		if (jdoGetmDept(this) != null) {
			fieldList.add(jdoGetmDept(this).toString());
		}
		if (jdoGetmUser(this) != null) {
			fieldList.add(jdoGetmUser(this).toString());
		}
		if (jdoGetslaveTotDoc(this) != null) {
			fieldList.add("slaveTotDoc::" + jdoGetslaveTotDoc(this));
		}
		if (jdoGetrepTotDoc(this) != null) {
			fieldList.add("repTotDoc::" + jdoGetrepTotDoc(this));
		}
		StringBuilder str = new StringBuilder(100).append(super.toString())
				.append(fieldList);
		return str.toString();
	}

	public MDept getOwnerParty(PersistenceManager pm) {
		// Requires the department to exist. getDept(pm) returns null for a missing id, and calling
		// getRootDept on it would then throw NullPointerException.
		return getDept(pm).getRootDept(pm);
	}

	/**
	 * On a detached copy, element 2 is a BitSet of fields that came along when detaching and
	 * element 3 a BitSet of fields changed since. The accessors below test and set those two bits
	 * by absolute field number.
	 */
	protected Object[] jdoDetachedState;

	private static final byte[] jdoFieldFlags;
	private static final Class jdoPersistenceCapableSuperclass;
	private static final Class[] jdoFieldTypes;
	/**
	 * A field's position in this array, plus jdoInheritedFieldCount, is its absolute number in the
	 * switches and accessors below. If the superclass managed 5 fields, totDoc at position 22
	 * would be number 27.
	 */
	private static final String[] jdoFieldNames = __jdoFieldNamesInit();
	/**
	 * Initialised before the static block runs, so every accessor and switch can subtract or add
	 * the superclass's field count.
	 */
	private static final int jdoInheritedFieldCount = __jdoGetInheritedFieldCount();

	/**
	 * The state manager receives the current detached-state array and returns the one to keep;
	 * without a state manager there is nothing to ask, hence the exception.
	 */
	public final synchronized void jdoReplaceDetachedState() {
		if (this.jdoStateManager == null)
			throw new IllegalStateException("state manager is null");
		this.jdoDetachedState = this.jdoStateManager.replacingDetachedState(
				this, this.jdoDetachedState);
	}

	@Override
	public void jdoMakeDirty(String fieldName) {
		// The state manager is told first; the detached checks below only act when there is none
		// and detached state exists.
		if (this.jdoStateManager != null)
			this.jdoStateManager.makeDirty(this, fieldName);
		if (jdoIsDetached() && (fieldName != null)) {
			String fldName = null;
			// Character 46 is '.', so a qualified name such as "pkg.TotReport2.data" is reduced to
			// "data" before matching.
			if (fieldName.indexOf(46) >= 0)
				fldName = fieldName.substring(fieldName.lastIndexOf(46) + 1);
			else {
				fldName = fieldName;
			}

			// Searches only this class's 25 names; a name that is not found falls through to the
			// superclass call at the end.
			for (int i = 0; i < jdoFieldNames.length; ++i) {
				if (!(jdoFieldNames[i].equals(fldName)))
					continue;

				// Only a field that was detached may be marked modified. The bit set in element 3
				// is what later lets the unchecked getters read it.
				if (((BitSet) this.jdoDetachedState[2]).get(i
						+ jdoInheritedFieldCount)) {
					((BitSet) this.jdoDetachedState[3]).set(i
							+ jdoInheritedFieldCount);
					return;
				}
				// The field belongs to this class but was not detached, so there is no value to
				// mark dirty.
				throw new JDODetachedFieldAccessException(
						"You have just attempted to access a field/property that hasn't been detached. Please detach it first before performing this operation");
			}
		}
		// Reached for superclass fields, for attached objects and for a null name. With a state
		// manager present, the superclass call runs in addition to the makeDirty call above.
		super.jdoMakeDirty(fieldName);
	}

	@Override
	public boolean jdoIsDetached() {
		// Detached means no state manager and a non-null detached state. A brand-new object has
		// neither and counts as not detached.
		if ((this.jdoStateManager != null) || (this.jdoDetachedState == null))
			return false;
		return true;
	}

	public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm) {
		// jdoFlags becomes 1, so the checked accessors (those testing jdoFlags > 0) consult the
		// state manager for fields not yet loaded.
		TotReport2 result = new TotReport2();
		result.jdoFlags = 1;
		result.jdoStateManager = sm;
		return result;
	}

	public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm,
			Object obj) {
		TotReport2 result = new TotReport2();
		result.jdoFlags = 1;
		result.jdoStateManager = sm;
		// Same as the one-argument form, but also copies the key fields out of the given object
		// id, using the superclass's key handling.
		result.jdoCopyKeyFieldsFromObjectId(obj);
		return result;
	}

	@Override
	public void jdoReplaceField(int index) {
		if (this.jdoStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}
		// Subtracting the inherited count turns the absolute number into a position in
		// jdoFieldNames. Numbers 0 to 24 hit the cases, which follow that alphabetical order
		// rather than declaration order, and anything else goes to the superclass.
		switch (index - jdoInheritedFieldCount) {
		case 0:
			// String fields use the string-specific state-manager call; all other types go through
			// replacingObjectField and are cast to the field type.
			this.acceptanceCode = this.jdoStateManager.replacingStringField(
					this, index);
			break;
		case 1:
			this.acptDoc = this.jdoStateManager.replacingStringField(this,
					index);
			break;
		case 2:
			this.appro = ((Integer) this.jdoStateManager.replacingObjectField(
					this, index));
			break;
		case 3:
			this.assignType = ((AssignType) this.jdoStateManager
					.replacingObjectField(this, index));
			break;
		case 4:
			this.attachments = ((Map) this.jdoStateManager
					.replacingObjectField(this, index));
			break;
		case 5:
			this.currentRepoadm = ((Repoadm) this.jdoStateManager
					.replacingObjectField(this, index));
			break;
		case 6:
			this.data = this.jdoStateManager.replacingStringField(this, index);
			break;
		case 7:
			this.isDeleted = ((Boolean) this.jdoStateManager
					.replacingObjectField(this, index));
			break;
		case 8:
			this.mDept = this.jdoStateManager.replacingStringField(this, index);
			break;
		case 9:
			this.mUser = this.jdoStateManager.replacingStringField(this, index);
			break;
		case 10:
			this.memos = ((List) this.jdoStateManager.replacingObjectField(
					this, index));
			break;
		case 11:
			this.note = this.jdoStateManager.replacingStringField(this, index);
			break;
		case 12:
			this.num = this.jdoStateManager.replacingStringField(this, index);
			break;
		case 13:
			this.process = ((TotReportProcess) this.jdoStateManager
					.replacingObjectField(this, index));
			break;
		case 14:
			this.recog = ((Recog) this.jdoStateManager.replacingObjectField(
					this, index));
			break;
		case 15:
			this.regDate = ((Date) this.jdoStateManager.replacingObjectField(
					this, index));
			break;
		case 16:
			this.repTotDoc = ((TotDoc) this.jdoStateManager
					.replacingObjectField(this, index));
			break;
		case 17:
			this.repoadms = ((List) this.jdoStateManager.replacingObjectField(
					this, index));
			break;
		case 18:
			this.slaveTotDoc = ((TotDoc) this.jdoStateManager
					.replacingObjectField(this, index));
			break;
		case 19:
			this.submitDate = ((Date) this.jdoStateManager
					.replacingObjectField(this, index));
			break;
		case 20:
			this.tableNum = ((Integer) this.jdoStateManager
					.replacingObjectField(this, index));
			break;
		case 21:
			this.totData = this.jdoStateManager
					.replacingStringField(this, index);
			break;
		case 22:
			this.totDoc = ((TotDoc) this.jdoStateManager.replacingObjectField(
					this, index));
			break;
		case 23:
			this.totReportHistories = ((List) this.jdoStateManager
					.replacingObjectField(this, index));
			break;
		case 24:
			this.type = ((TotReportType) this.jdoStateManager
					.replacingObjectField(this, index));
			break;
		default:
			super.jdoReplaceField(index);
		}
	}

	@Override
	public void jdoProvideField(int index) {
		if (this.jdoStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}
		// Reverse direction of jdoReplaceField: hands the current field value to the state
		// manager, with the same numbering and the same superclass fallback.
		switch (index - jdoInheritedFieldCount) {
		case 0:
			this.jdoStateManager.providedStringField(this, index,
					this.acceptanceCode);
			break;
		case 1:
			this.jdoStateManager.providedStringField(this, index, this.acptDoc);
			break;
		case 2:
			this.jdoStateManager.providedObjectField(this, index, this.appro);
			break;
		case 3:
			this.jdoStateManager
					.providedObjectField(this, index, this.assignType);
			break;
		case 4:
			this.jdoStateManager.providedObjectField(this, index,
					this.attachments);
			break;
		case 5:
			this.jdoStateManager.providedObjectField(this, index,
					this.currentRepoadm);
			break;
		case 6:
			this.jdoStateManager.providedStringField(this, index, this.data);
			break;
		case 7:
			this.jdoStateManager.providedObjectField(this, index,
					this.isDeleted);
			break;
		case 8:
			this.jdoStateManager.providedStringField(this, index, this.mDept);
			break;
		case 9:
			this.jdoStateManager.providedStringField(this, index, this.mUser);
			break;
		case 10:
			this.jdoStateManager.providedObjectField(this, index, this.memos);
			break;
		case 11:
			this.jdoStateManager.providedStringField(this, index, this.note);
			break;
		case 12:
			this.jdoStateManager.providedStringField(this, index, this.num);
			break;
		case 13:
			this.jdoStateManager.providedObjectField(this, index, this.process);
			break;
		case 14:
			this.jdoStateManager.providedObjectField(this, index, this.recog);
			break;
		case 15:
			this.jdoStateManager.providedObjectField(this, index, this.regDate);
			break;
		case 16:
			this.jdoStateManager.providedObjectField(this, index, this.repTotDoc);
			break;
		case 17:
			this.jdoStateManager.providedObjectField(this, index, this.repoadms);
			break;
		case 18:
			this.jdoStateManager.providedObjectField(this, index,
					this.slaveTotDoc);
			break;
		case 19:
			this.jdoStateManager.providedObjectField(this, index,
					this.submitDate);
			break;
		case 20:
			this.jdoStateManager.providedObjectField(this, index, this.tableNum);
			break;
		case 21:
			this.jdoStateManager.providedStringField(this, index, this.totData);
			break;
		case 22:
			this.jdoStateManager.providedObjectField(this, index, this.totDoc);
			break;
		case 23:
			this.jdoStateManager.providedObjectField(this, index,
					this.totReportHistories);
			break;
		case 24:
			this.jdoStateManager.providedObjectField(this, index, this.type);
			break;
		default:
			super.jdoProvideField(index);
		}
	}

	protected final void jdoCopyField(TotReport2 obj, int index) {
		// Copies references, not contents, so after copying both instances share the same
		// attachments map and the same lists.
		switch (index - jdoInheritedFieldCount) {
		case 0:
			this.acceptanceCode = obj.acceptanceCode;
			break;
		case 1:
			this.acptDoc = obj.acptDoc;
			break;
		case 2:
			this.appro = obj.appro;
			break;
		case 3:
			this.assignType = obj.assignType;
			break;
		case 4:
			this.attachments = obj.attachments;
			break;
		case 5:
			this.currentRepoadm = obj.currentRepoadm;
			break;
		case 6:
			this.data = obj.data;
			break;
		case 7:
			this.isDeleted = obj.isDeleted;
			break;
		case 8:
			this.mDept = obj.mDept;
			break;
		case 9:
			this.mUser = obj.mUser;
			break;
		case 10:
			this.memos = obj.memos;
			break;
		case 11:
			this.note = obj.note;
			break;
		case 12:
			this.num = obj.num;
			break;
		case 13:
			this.process = obj.process;
			break;
		case 14:
			this.recog = obj.recog;
			break;
		case 15:
			this.regDate = obj.regDate;
			break;
		case 16:
			this.repTotDoc = obj.repTotDoc;
			break;
		case 17:
			this.repoadms = obj.repoadms;
			break;
		case 18:
			this.slaveTotDoc = obj.slaveTotDoc;
			break;
		case 19:
			this.submitDate = obj.submitDate;
			break;
		case 20:
			this.tableNum = obj.tableNum;
			break;
		case 21:
			this.totData = obj.totData;
			break;
		case 22:
			this.totDoc = obj.totDoc;
			break;
		case 23:
			this.totReportHistories = obj.totReportHistories;
			break;
		case 24:
			this.type = obj.type;
			break;
		default:
			super.jdoCopyField(obj, index);
		}
	}

	@Override
	public void jdoCopyFields(Object obj, int[] indices) {
		// Both objects must share one state manager; copying between instances managed by
		// different managers is refused.
		if (this.jdoStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}
		if (indices == null) {
			throw new IllegalStateException("fieldNumbers is null");
		}
		if (!(obj instanceof TotReport2)) {
			throw new IllegalArgumentException(
					"object is not an object of type kr.co.valrolin.beans.entity.TotReport2");
		}
		TotReport2 other = (TotReport2) obj;
		if (this.jdoStateManager != other.jdoStateManager) {
			throw new IllegalArgumentException("state managers do not match");
		}

		// Walks the indices from last to first; an empty array copies nothing, and each index goes
		// to jdoCopyField, including superclass indices.
		int i = indices.length - 1;
		if (i >= 0)
			do {
				jdoCopyField(other, indices[i]);
			} while (--i >= 0);
	}

	private static final String[] __jdoFieldNamesInit() {
		// Sorted by character code, which puts "mDept" and "mUser" before "memos" and "repTotDoc"
		// before "repoadms". Adding a field means inserting it here and shifting every later case
		// number, accessor index and table entry to match.
		return new String[] { "acceptanceCode", "acptDoc", "appro",
				"assignType", "attachments", "currentRepoadm", "data",
				"isDeleted", "mDept", "mUser", "memos", "note", "num",
				"process", "recog", "regDate", "repTotDoc", "repoadms",
				"slaveTotDoc", "submitDate", "tableNum", "totData", "totDoc",
				"totReportHistories", "type" };
	}

	private static final Class[] __jdoFieldTypesInit() {
		// One entry per name in jdoFieldNames, in the same order; primitives are never used, so
		// int and boolean fields appear as their wrapper classes.
		return new Class[] {
				___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("java.lang.Integer"),
				___jdo$loadClass("kr.co.valrolin.beans.entity.AssignType"),
				___jdo$loadClass("java.util.Map"),
				___jdo$loadClass("kr.co.valrolin.beans.entity.Repoadm"),
				___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("java.lang.Boolean"),
				___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("java.util.List"),
				___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("kr.co.valrolin.beans.entity.TotReportProcess"),
				___jdo$loadClass("kr.co.valrolin.beans.entity.Recog"),
				___jdo$loadClass("java.util.Date"),
				___jdo$loadClass("kr.co.valrolin.beans.entity.TotDoc"),
				___jdo$loadClass("java.util.List"),
				___jdo$loadClass("kr.co.valrolin.beans.entity.TotDoc"),
				___jdo$loadClass("java.util.Date"),
				___jdo$loadClass("java.lang.Integer"),
				___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("kr.co.valrolin.beans.entity.TotDoc"),
				___jdo$loadClass("java.util.List"),
				___jdo$loadClass("kr.co.valrolin.beans.entity.TotReportType") };
	}

	private static final byte[] __jdoFieldFlagsInit() {
		// One flag byte per field, aligned with jdoFieldNames; the array length must stay 25 like
		// the other tables.
		return new byte[] { 21, 21, 21, 21, 10, 10, 26, 21, 21, 21, 10, 26, 21,
				21, 21, 21, 10, 10, 10, 21, 21, 26, 10, 10, 21 };
	}

	protected static int __jdoGetInheritedFieldCount() {
		// The offset added to every local field number; it depends entirely on how many fields
		// AbstractPublicDocument manages.
		return AbstractPublicDocument.jdoGetManagedFieldCount();
	}

	protected static int jdoGetManagedFieldCount() {
		// The literal 25 must match the length of the name, type and flag arrays; a subclass would
		// use this total as its own offset.
		return 25 + AbstractPublicDocument.jdoGetManagedFieldCount();
	}

	private static Class __jdoPersistenceCapableSuperclassInit() {
		// Names the nearest persistence-capable superclass passed to the registration below.
		return ___jdo$loadClass("kr.co.valrolin.beans.entity.AbstractPublicDocument");
	}

	static {
		// The type and flag tables are filled here. The names and inherited count already exist
		// because their field initialisers appear earlier in the class.
		jdoFieldTypes = __jdoFieldTypesInit();

		jdoFieldFlags = __jdoFieldFlagsInit();

		jdoPersistenceCapableSuperclass = __jdoPersistenceCapableSuperclassInit();

		// Registration comes last because it reads all four tables. It also builds one instance
		// with the no-argument constructor, which runs the field defaults during class loading.
		JDOImplHelper.registerClass(
				___jdo$loadClass("kr.co.valrolin.beans.entity.TotReport2"),
				jdoFieldNames, jdoFieldTypes, jdoFieldFlags,
				jdoPersistenceCapableSuperclass, new TotReport2());
	}

	public static Class ___jdo$loadClass(String className) {
		// Turns a missing class into NoClassDefFoundError, an Error, so the static initialiser
		// fails outright instead of leaving the tables half built.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e2) {
			throw new NoClassDefFoundError(e2.getMessage());
		}
	}

	private Object jdoSuperClone() throws CloneNotSupportedException {
		// The clone starts unmanaged: clearing jdoFlags and the state manager stops it from
		// routing reads and writes through the original's state manager.
		TotReport2 o = (TotReport2) super.clone();
		o.jdoFlags = 0;
		o.jdoStateManager = null;
		return o;
	}

	private static String jdoGetacceptanceCode(TotReport2 objPC) {
		// Checked read: the state manager is consulted only when jdoFlags is positive, a manager
		// exists and the field is not loaded. Otherwise a detached copy must have the field in its
		// loaded set, and the raw field is returned.
		if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 0
						+ jdoInheritedFieldCount))))
			return objPC.jdoStateManager.getStringField(objPC, 0
					+ jdoInheritedFieldCount, objPC.acceptanceCode);
		// A detached copy throws unless the field came along when detaching; assigning it while
		// detached does not make it readable for this kind of accessor.
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2])
						.get(0 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"acceptanceCode\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.acceptanceCode;
	}

	private static void jdoSetacceptanceCode(TotReport2 objPC, String val) {
		// Checked write: with jdoFlags 0 or no state manager, the field is assigned directly and,
		// if detached, marked modified. Otherwise the state manager gets the old and new value and
		// decides what is stored.
		if ((objPC.jdoFlags == 0) || (objPC.jdoStateManager == null)) {
			objPC.acceptanceCode = val;
			if (objPC.jdoIsDetached())
				((BitSet) objPC.jdoDetachedState[3])
						.set(0 + jdoInheritedFieldCount);
			return;
		}
		objPC.jdoStateManager.setStringField(objPC, 0 + jdoInheritedFieldCount,
				objPC.acceptanceCode, val);
	}

	private static String jdoGetacptDoc(TotReport2 objPC) {
		// Same checked read as acceptanceCode, for local field 1.
		if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 1
						+ jdoInheritedFieldCount))))
			return objPC.jdoStateManager.getStringField(objPC, 1
					+ jdoInheritedFieldCount, objPC.acptDoc);
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2])
						.get(1 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"acptDoc\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.acptDoc;
	}

	private static void jdoSetacptDoc(TotReport2 objPC, String val) {
		// Same checked write as acceptanceCode, for local field 1.
		if ((objPC.jdoFlags == 0) || (objPC.jdoStateManager == null)) {
			objPC.acptDoc = val;
			if (objPC.jdoIsDetached())
				((BitSet) objPC.jdoDetachedState[3])
						.set(1 + jdoInheritedFieldCount);
			return;
		}
		objPC.jdoStateManager.setStringField(objPC, 1 + jdoInheritedFieldCount,
				objPC.acptDoc, val);
	}

	private static Integer jdoGetappro(TotReport2 objPC) {
		// Checked read of local field 2; the returned Integer is unboxed by getAppro.
		if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 2
						+ jdoInheritedFieldCount))))
			return ((Integer) objPC.jdoStateManager.getObjectField(objPC, 2
					+ jdoInheritedFieldCount, objPC.appro));
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2])
						.get(2 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"appro\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.appro;
	}

	private static void jdoSetappro(TotReport2 objPC, Integer val) {
		// Checked write of local field 2; setAppro autoboxes its int argument.
		if ((objPC.jdoFlags == 0) || (objPC.jdoStateManager == null)) {
			objPC.appro = val;
			if (objPC.jdoIsDetached())
				((BitSet) objPC.jdoDetachedState[3])
						.set(2 + jdoInheritedFieldCount);
			return;
		}
		objPC.jdoStateManager.setObjectField(objPC, 2 + jdoInheritedFieldCount,
				objPC.appro, val);
	}

	private static AssignType jdoGetassignType(TotReport2 objPC) {
		// Checked read of local field 3.
		if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 3
						+ jdoInheritedFieldCount))))
			return ((AssignType) objPC.jdoStateManager.getObjectField(objPC, 3
					+ jdoInheritedFieldCount, objPC.assignType));
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2])
						.get(3 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"assignType\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.assignType;
	}

	private static void jdoSetassignType(TotReport2 objPC, AssignType val) {
		// Checked write of local field 3.
		if ((objPC.jdoFlags == 0) || (objPC.jdoStateManager == null)) {
			objPC.assignType = val;
			if (objPC.jdoIsDetached())
				((BitSet) objPC.jdoDetachedState[3])
						.set(3 + jdoInheritedFieldCount);
			return;
		}
		objPC.jdoStateManager.setObjectField(objPC, 3 + jdoInheritedFieldCount,
				objPC.assignType, val);
	}

	private static Map jdoGetattachments(TotReport2 objPC) {
		// Unchecked read: the state manager is consulted whenever one exists and the field is not
		// loaded, whatever jdoFlags holds.
		if ((objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 4
						+ jdoInheritedFieldCount))))
			return ((Map) objPC.jdoStateManager.getObjectField(objPC, 4
					+ jdoInheritedFieldCount, objPC.attachments));
		// On a detached copy, a field is readable if it was detached or has since been assigned,
		// since either bit is accepted.
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2]).get(4
						+ jdoInheritedFieldCount)))
				&& (!(((BitSet) objPC.jdoDetachedState[3])
						.get(4 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"attachments\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.attachments;
	}

	private static void jdoSetattachments(TotReport2 objPC, Map val) {
		// Unchecked write: assigns directly only when there is no state manager. The detached
		// marking below runs on both paths, which is what lets jdoGetattachments read a value
		// assigned after detaching.
		if (objPC.jdoStateManager == null)
			objPC.attachments = val;
		else {
			objPC.jdoStateManager.setObjectField(objPC, 4
					+ jdoInheritedFieldCount, objPC.attachments, val);
		}
		if (objPC.jdoIsDetached())
			((BitSet) objPC.jdoDetachedState[3]).set(4 + jdoInheritedFieldCount);
	}

	private static Repoadm jdoGetcurrentRepoadm(TotReport2 objPC) {
		// Unchecked read of local field 5, with the same detached rule as attachments.
		if ((objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 5
						+ jdoInheritedFieldCount))))
			return ((Repoadm) objPC.jdoStateManager.getObjectField(objPC, 5
					+ jdoInheritedFieldCount, objPC.currentRepoadm));
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2]).get(5
						+ jdoInheritedFieldCount)))
				&& (!(((BitSet) objPC.jdoDetachedState[3])
						.get(5 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"currentRepoadm\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.currentRepoadm;
	}

	private static void jdoSetcurrentRepoadm(TotReport2 objPC, Repoadm val) {
		// Unchecked write of local field 5.
		if (objPC.jdoStateManager == null)
			objPC.currentRepoadm = val;
		else {
			objPC.jdoStateManager.setObjectField(objPC, 5
					+ jdoInheritedFieldCount, objPC.currentRepoadm, val);
		}
		if (objPC.jdoIsDetached())
			((BitSet) objPC.jdoDetachedState[3]).set(5 + jdoInheritedFieldCount);
	}

	private static String jdoGetdata(TotReport2 objPC) {
		// Unchecked read of local field 6; getRowCount depends on it being non-null.
		if ((objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 6
						+ jdoInheritedFieldCount))))
			return objPC.jdoStateManager.getStringField(objPC, 6
					+ jdoInheritedFieldCount, objPC.data);
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2]).get(6
						+ jdoInheritedFieldCount)))
				&& (!(((BitSet) objPC.jdoDetachedState[3])
						.get(6 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"data\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.data;
	}

	private static void jdoSetdata(TotReport2 objPC, String val) {
		// Unchecked write of local field 6.
		if (objPC.jdoStateManager == null)
			objPC.data = val;
		else {
			objPC.jdoStateManager.setStringField(objPC, 6
					+ jdoInheritedFieldCount, objPC.data, val);
		}
		if (objPC.jdoIsDetached())
			((BitSet) objPC.jdoDetachedState[3]).set(6 + jdoInheritedFieldCount);
	}

	private static Boolean jdoGetisDeleted(TotReport2 objPC) {
		// Checked read of local field 7; isDeleted() unboxes the result.
		if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 7
						+ jdoInheritedFieldCount))))
			return ((Boolean) objPC.jdoStateManager.getObjectField(objPC, 7
					+ jdoInheritedFieldCount, objPC.isDeleted));
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2])
						.get(7 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"isDeleted\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.isDeleted;
	}

	private static void jdoSetisDeleted(TotReport2 objPC, Boolean val) {
		// Checked write of local field 7.
		if ((objPC.jdoFlags == 0) || (objPC.jdoStateManager == null)) {
			objPC.isDeleted = val;
			if (objPC.jdoIsDetached())
				((BitSet) objPC.jdoDetachedState[3])
						.set(7 + jdoInheritedFieldCount);
			return;
		}
		objPC.jdoStateManager.setObjectField(objPC, 7 + jdoInheritedFieldCount,
				objPC.isDeleted, val);
	}

	private static String jdoGetmDept(TotReport2 objPC) {
		// Checked read of local field 8, the department id string.
		if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 8
						+ jdoInheritedFieldCount))))
			return objPC.jdoStateManager.getStringField(objPC, 8
					+ jdoInheritedFieldCount, objPC.mDept);
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2])
						.get(8 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"mDept\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.mDept;
	}

	private static void jdoSetmDept(TotReport2 objPC, String val) {
		// Checked write of local field 8.
		if ((objPC.jdoFlags == 0) || (objPC.jdoStateManager == null)) {
			objPC.mDept = val;
			if (objPC.jdoIsDetached())
				((BitSet) objPC.jdoDetachedState[3])
						.set(8 + jdoInheritedFieldCount);
			return;
		}
		objPC.jdoStateManager.setStringField(objPC, 8 + jdoInheritedFieldCount,
				objPC.mDept, val);
	}

	private static String jdoGetmUser(TotReport2 objPC) {
		// Checked read of local field 9, the user id string used by getUser and toString.
		if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 9
						+ jdoInheritedFieldCount))))
			return objPC.jdoStateManager.getStringField(objPC, 9
					+ jdoInheritedFieldCount, objPC.mUser);
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2])
						.get(9 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"mUser\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.mUser;
	}

	private static void jdoSetmUser(TotReport2 objPC, String val) {
		// Checked write of local field 9.
		if ((objPC.jdoFlags == 0) || (objPC.jdoStateManager == null)) {
			objPC.mUser = val;
			if (objPC.jdoIsDetached())
				((BitSet) objPC.jdoDetachedState[3])
						.set(9 + jdoInheritedFieldCount);
			return;
		}
		objPC.jdoStateManager.setStringField(objPC, 9 + jdoInheritedFieldCount,
				objPC.mUser, val);
	}

	private static List jdoGetmemos(TotReport2 objPC) {
		// Unchecked read of local field 10; addMemo and removeMemo mutate the list returned here.
		if ((objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 10
						+ jdoInheritedFieldCount))))
			return ((List) objPC.jdoStateManager.getObjectField(objPC, 10
					+ jdoInheritedFieldCount, objPC.memos));
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2]).get(10
						+ jdoInheritedFieldCount)))
				&& (!(((BitSet) objPC.jdoDetachedState[3])
						.get(10 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"memos\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.memos;
	}

	private static void jdoSetmemos(TotReport2 objPC, List val) {
		// Unchecked write of local field 10.
		if (objPC.jdoStateManager == null)
			objPC.memos = val;
		else {
			objPC.jdoStateManager.setObjectField(objPC, 10
					+ jdoInheritedFieldCount, objPC.memos, val);
		}
		if (objPC.jdoIsDetached())
			((BitSet) objPC.jdoDetachedState[3]).set(10 + jdoInheritedFieldCount);
	}

	private static String jdoGetnote(TotReport2 objPC) {
		// Unchecked read of local field 11.
		if ((objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 11
						+ jdoInheritedFieldCount))))
			return objPC.jdoStateManager.getStringField(objPC, 11
					+ jdoInheritedFieldCount, objPC.note);
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2]).get(11
						+ jdoInheritedFieldCount)))
				&& (!(((BitSet) objPC.jdoDetachedState[3])
						.get(11 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"note\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.note;
	}

	private static void jdoSetnote(TotReport2 objPC, String val) {
		// Unchecked write of local field 11.
		if (objPC.jdoStateManager == null)
			objPC.note = val;
		else {
			objPC.jdoStateManager.setStringField(objPC, 11
					+ jdoInheritedFieldCount, objPC.note, val);
		}
		if (objPC.jdoIsDetached())
			((BitSet) objPC.jdoDetachedState[3]).set(11 + jdoInheritedFieldCount);
	}

	private static String jdoGetnum(TotReport2 objPC) {
		// Checked read of local field 12.
		if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 12
						+ jdoInheritedFieldCount))))
			return objPC.jdoStateManager.getStringField(objPC, 12
					+ jdoInheritedFieldCount, objPC.num);
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2])
						.get(12 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"num\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.num;
	}

	private static void jdoSetnum(TotReport2 objPC, String val) {
		// Checked write of local field 12.
		if ((objPC.jdoFlags == 0) || (objPC.jdoStateManager == null)) {
			objPC.num = val;
			if (objPC.jdoIsDetached())
				((BitSet) objPC.jdoDetachedState[3])
						.set(12 + jdoInheritedFieldCount);
			return;
		}
		objPC.jdoStateManager.setStringField(objPC, 12 + jdoInheritedFieldCount,
				objPC.num, val);
	}

	private static TotReportProcess jdoGetprocess(TotReport2 objPC) {
		// Checked read of local field 13.
		if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 13
						+ jdoInheritedFieldCount))))
			return ((TotReportProcess) objPC.jdoStateManager.getObjectField(objPC,
					13 + jdoInheritedFieldCount, objPC.process));
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2])
						.get(13 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"process\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.process;
	}

	private static void jdoSetprocess(TotReport2 objPC, TotReportProcess val) {
		// Checked write of local field 13; it receives the value setProcess chose, which may be
		// TEMP instead of RETURN.
		if ((objPC.jdoFlags == 0) || (objPC.jdoStateManager == null)) {
			objPC.process = val;
			if (objPC.jdoIsDetached())
				((BitSet) objPC.jdoDetachedState[3])
						.set(13 + jdoInheritedFieldCount);
			return;
		}
		objPC.jdoStateManager.setObjectField(objPC, 13
				+ jdoInheritedFieldCount, objPC.process, val);
	}

	private static Recog jdoGetrecog(TotReport2 objPC) {
		// Checked read of local field 14.
		if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 14
						+ jdoInheritedFieldCount))))
			return ((Recog) objPC.jdoStateManager.getObjectField(objPC, 14
					+ jdoInheritedFieldCount, objPC.recog));
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2])
						.get(14 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"recog\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.recog;
	}

	private static void jdoSetrecog(TotReport2 objPC, Recog val) {
		// Checked write of local field 14.
		if ((objPC.jdoFlags == 0) || (objPC.jdoStateManager == null)) {
			objPC.recog = val;
			if (objPC.jdoIsDetached())
				((BitSet) objPC.jdoDetachedState[3])
						.set(14 + jdoInheritedFieldCount);
			return;
		}
		objPC.jdoStateManager.setObjectField(objPC, 14
				+ jdoInheritedFieldCount, objPC.recog, val);
	}

	private static Date jdoGetregDate(TotReport2 objPC) {
		// Checked read of local field 15; getRegDate copies whatever is returned.
		if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 15
						+ jdoInheritedFieldCount))))
			return ((Date) objPC.jdoStateManager.getObjectField(objPC, 15
					+ jdoInheritedFieldCount, objPC.regDate));
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2])
						.get(15 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"regDate\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.regDate;
	}

	private static void jdoSetregDate(TotReport2 objPC, Date val) {
		// Checked write of local field 15.
		if ((objPC.jdoFlags == 0) || (objPC.jdoStateManager == null)) {
			objPC.regDate = val;
			if (objPC.jdoIsDetached())
				((BitSet) objPC.jdoDetachedState[3])
						.set(15 + jdoInheritedFieldCount);
			return;
		}
		objPC.jdoStateManager.setObjectField(objPC, 15
				+ jdoInheritedFieldCount, objPC.regDate, val);
	}

	private static TotDoc jdoGetrepTotDoc(TotReport2 objPC) {
		// Unchecked read of local field 16.
		if ((objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 16
						+ jdoInheritedFieldCount))))
			return ((TotDoc) objPC.jdoStateManager.getObjectField(objPC, 16
					+ jdoInheritedFieldCount, objPC.repTotDoc));
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2]).get(16
						+ jdoInheritedFieldCount)))
				&& (!(((BitSet) objPC.jdoDetachedState[3])
						.get(16 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"repTotDoc\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.repTotDoc;
	}

	private static void jdoSetrepTotDoc(TotReport2 objPC, TotDoc val) {
		// Unchecked write of local field 16.
		if (objPC.jdoStateManager == null)
			objPC.repTotDoc = val;
		else {
			objPC.jdoStateManager.setObjectField(objPC, 16
					+ jdoInheritedFieldCount, objPC.repTotDoc, val);
		}
		if (objPC.jdoIsDetached())
			((BitSet) objPC.jdoDetachedState[3]).set(16 + jdoInheritedFieldCount);
	}

	private static List jdoGetrepoadms(TotReport2 objPC) {
		// Unchecked read of local field 17; getRepoadms returns this list unwrapped.
		if ((objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 17
						+ jdoInheritedFieldCount))))
			return ((List) objPC.jdoStateManager.getObjectField(objPC, 17
					+ jdoInheritedFieldCount, objPC.repoadms));
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2]).get(17
						+ jdoInheritedFieldCount)))
				&& (!(((BitSet) objPC.jdoDetachedState[3])
						.get(17 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"repoadms\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.repoadms;
	}

	private static void jdoSetrepoadms(TotReport2 objPC, List val) {
		// Unchecked write of local field 17.
		if (objPC.jdoStateManager == null)
			objPC.repoadms = val;
		else {
			objPC.jdoStateManager.setObjectField(objPC, 17
					+ jdoInheritedFieldCount, objPC.repoadms, val);
		}
		if (objPC.jdoIsDetached())
			((BitSet) objPC.jdoDetachedState[3]).set(17 + jdoInheritedFieldCount);
	}

	private static TotDoc jdoGetslaveTotDoc(TotReport2 objPC) {
		// Unchecked read of local field 18, consulted by setProcess and toString.
		if ((objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 18
						+ jdoInheritedFieldCount))))
			return ((TotDoc) objPC.jdoStateManager.getObjectField(objPC, 18
					+ jdoInheritedFieldCount, objPC.slaveTotDoc));
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2]).get(18
						+ jdoInheritedFieldCount)))
				&& (!(((BitSet) objPC.jdoDetachedState[3])
						.get(18 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"slaveTotDoc\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.slaveTotDoc;
	}

	private static void jdoSetslaveTotDoc(TotReport2 objPC, TotDoc val) {
		// Unchecked write of local field 18.
		if (objPC.jdoStateManager == null)
			objPC.slaveTotDoc = val;
		else {
			objPC.jdoStateManager.setObjectField(objPC, 18
					+ jdoInheritedFieldCount, objPC.slaveTotDoc, val);
		}
		if (objPC.jdoIsDetached())
			((BitSet) objPC.jdoDetachedState[3]).set(18 + jdoInheritedFieldCount);
	}

	private static Date jdoGetsubmitDate(TotReport2 objPC) {
		// Checked read of local field 19.
		if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 19
						+ jdoInheritedFieldCount))))
			return ((Date) objPC.jdoStateManager.getObjectField(objPC, 19
					+ jdoInheritedFieldCount, objPC.submitDate));
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2])
						.get(19 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"submitDate\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.submitDate;
	}

	private static void jdoSetsubmitDate(TotReport2 objPC, Date val) {
		// Checked write of local field 19, reached through setSubmitDate from setProcess.
		if ((objPC.jdoFlags == 0) || (objPC.jdoStateManager == null)) {
			objPC.submitDate = val;
			if (objPC.jdoIsDetached())
				((BitSet) objPC.jdoDetachedState[3])
						.set(19 + jdoInheritedFieldCount);
			return;
		}
		objPC.jdoStateManager.setObjectField(objPC, 19
				+ jdoInheritedFieldCount, objPC.submitDate, val);
	}

	private static Integer jdoGettableNum(TotReport2 objPC) {
		// Checked read of local field 20; getTableNum unboxes the result.
		if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 20
						+ jdoInheritedFieldCount))))
			return ((Integer) objPC.jdoStateManager.getObjectField(objPC, 20
					+ jdoInheritedFieldCount, objPC.tableNum));
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2])
						.get(20 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"tableNum\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.tableNum;
	}

	private static void jdoSettableNum(TotReport2 objPC, Integer val) {
		// Checked write of local field 20.
		if ((objPC.jdoFlags == 0) || (objPC.jdoStateManager == null)) {
			objPC.tableNum = val;
			if (objPC.jdoIsDetached())
				((BitSet) objPC.jdoDetachedState[3])
						.set(20 + jdoInheritedFieldCount);
			return;
		}
		objPC.jdoStateManager.setObjectField(objPC, 20
				+ jdoInheritedFieldCount, objPC.tableNum, val);
	}

	private static String jdoGettotData(TotReport2 objPC) {
		// Unchecked read of local field 21.
		if ((objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 21
						+ jdoInheritedFieldCount))))
			return objPC.jdoStateManager.getStringField(objPC, 21
					+ jdoInheritedFieldCount, objPC.totData);
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2]).get(21
						+ jdoInheritedFieldCount)))
				&& (!(((BitSet) objPC.jdoDetachedState[3])
						.get(21 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"totData\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.totData;
	}

	private static void jdoSettotData(TotReport2 objPC, String val) {
		// Unchecked write of local field 21.
		if (objPC.jdoStateManager == null)
			objPC.totData = val;
		else {
			objPC.jdoStateManager.setStringField(objPC, 21
					+ jdoInheritedFieldCount, objPC.totData, val);
		}
		if (objPC.jdoIsDetached())
			((BitSet) objPC.jdoDetachedState[3]).set(21 + jdoInheritedFieldCount);
	}

	private static TotDoc jdoGettotDoc(TotReport2 objPC) {
		// Unchecked read of local field 22, the required document reference.
		if ((objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 22
						+ jdoInheritedFieldCount))))
			return ((TotDoc) objPC.jdoStateManager.getObjectField(objPC, 22
					+ jdoInheritedFieldCount, objPC.totDoc));
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2]).get(22
						+ jdoInheritedFieldCount)))
				&& (!(((BitSet) objPC.jdoDetachedState[3])
						.get(22 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"totDoc\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.totDoc;
	}

	private static void jdoSettotDoc(TotReport2 objPC, TotDoc val) {
		// Unchecked write of local field 22; the constructor calls it through setTotDoc before any
		// state manager exists, so it assigns directly.
		if (objPC.jdoStateManager == null)
			objPC.totDoc = val;
		else {
			objPC.jdoStateManager.setObjectField(objPC, 22
					+ jdoInheritedFieldCount, objPC.totDoc, val);
		}
		if (objPC.jdoIsDetached())
			((BitSet) objPC.jdoDetachedState[3]).set(22 + jdoInheritedFieldCount);
	}

	private static List jdoGettotReportHistories(TotReport2 objPC) {
		// Unchecked read of local field 23; addHistory, removeHistory and getHistories all go
		// through it.
		if ((objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 23
						+ jdoInheritedFieldCount))))
			return ((List) objPC.jdoStateManager.getObjectField(objPC, 23
					+ jdoInheritedFieldCount, objPC.totReportHistories));
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2]).get(23
						+ jdoInheritedFieldCount)))
				&& (!(((BitSet) objPC.jdoDetachedState[3])
						.get(23 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"totReportHistories\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.totReportHistories;
	}

	private static void jdoSettotReportHistories(TotReport2 objPC, List val) {
		// Unchecked write of local field 23.
		if (objPC.jdoStateManager == null)
			objPC.totReportHistories = val;
		else {
			objPC.jdoStateManager.setObjectField(objPC, 23
					+ jdoInheritedFieldCount, objPC.totReportHistories, val);
		}
		if (objPC.jdoIsDetached())
			((BitSet) objPC.jdoDetachedState[3]).set(23 + jdoInheritedFieldCount);
	}

	private static TotReportType jdoGettype(TotReport2 objPC) {
		// Checked read of local field 24.
		if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null)
				&& (!(objPC.jdoStateManager.isLoaded(objPC, 24
						+ jdoInheritedFieldCount))))
			return ((TotReportType) objPC.jdoStateManager.getObjectField(objPC, 24
					+ jdoInheritedFieldCount, objPC.type));
		if (objPC.jdoIsDetached()
				&& (!(((BitSet) objPC.jdoDetachedState[2])
						.get(24 + jdoInheritedFieldCount))))
			throw new JDODetachedFieldAccessException(
					"You have just attempted to access field \"type\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
		return objPC.type;
	}

	private static void jdoSettype(TotReport2 objPC, TotReportType val) {
		// Checked write of local field 24, the last local field number.
		if ((objPC.jdoFlags == 0) || (objPC.jdoStateManager == null)) {
			objPC.type = val;
			if (objPC.jdoIsDetached())
				((BitSet) objPC.jdoDetachedState[3])
						.set(24 + jdoInheritedFieldCount);
			return;
		}
		objPC.jdoStateManager.setObjectField(objPC, 24
				+ jdoInheritedFieldCount, objPC.type, val);
	}
}
