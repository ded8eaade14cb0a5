/*
 * Defines a JDO-persistable report entity that ties a TotDoc and a department to workflow state
 * (process, recog, type, assignType), delimited table text in data and totData, a map of byte-list
 * attachments, and lists of histories, memos and Repoadm entries. Each public getter and setter
 * goes through a private static jdoGet/jdoSet accessor. That accessor defers to the attached
 * StateManager when one is present, enforces the detached-state bitsets when the instance is
 * detached, and otherwise reads or writes the field directly. Every own field has a relative
 * number, its position in jdoFieldNames, which is added to the superclass's managed-field count.
 * jdoReplaceField, jdoProvideField, jdoCopyField, the accessors and the three static tables
 * registered with JDOImplHelper all share that one numbering.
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
import javax.jdo.annotations.Serialized;
import javax.jdo.spi.Detachable;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.StateManager;

import kr.co.valrolin.beans.entity.ecross.IRemotePersistable;
import kr.co.valrolin.io.IUploadable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Application identity means the object id is built from key fields, which jdoNewInstance(sm, obj)
 * copies in through jdoCopyKeyFieldsFromObjectId. detachable="true" is what gives jdoDetachedState
 * and the detached-field checks in every accessor their meaning. Because the class implements
 * PersistenceCapable and Detachable by hand, any persistent field added here must also be added to
 * the name, type and flag tables, to every index switch and to the count in
 * jdoGetManagedFieldCount, all at the same relative position.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class TotReport extends AbstractPublicDocument implements IUploadable, IRemotePersistable, Detachable,
        javax.jdo.spi.PersistenceCapable {

    /**
     * Fixed Java serialization version; changing it makes instances serialized under the old value
     * fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 8955275337415625177L;

    /**
     * This column separates each column.
     */
    public static final String COL_DELIMITER = "!#";

    /**
     * This column separates each row.
     */
    public static final String ROW_DELIMITER = "!%";

    /**
     * This column separates table.
     */
    public static final String TABLE_DELIMITER = "!`!";

    /**
     * The PROCESS_* ints are enum ordinals taken at class load, so inserting or reordering
     * TotReportProcess constants changes their values and any stored or compared integers that
     * rely on them.
     */
    public static final int PROCESS_ACCEPT = TotReportProcess.ACCEPT.ordinal();
    public static final int PROCESS_REASSIGN = TotReportProcess.REASSIGN.ordinal();
    public static final int PROCESS_ASSIGN = TotReportProcess.ASSIGN.ordinal();
    public static final int PROCESS_RETURN = TotReportProcess.RETURN.ordinal();
    public static final int PROCESS_TEMP = TotReportProcess.TEMP.ordinal();
    public static final int PROCESS_APPROVE = TotReportProcess.APPROVE.ordinal();
    public static final int PROCESS_COMP = TotReportProcess.COMP.ordinal();
    public static final int PROCESS_END = TotReportProcess.END.ordinal();
    public static final int PROCESS_READ = TotReportProcess.READ.ordinal();
    public static final int PROCESS_CANCEL = TotReportProcess.CANCEL.ordinal();
    public static final int PROCESS_ALL = TotReportProcess.ALL.ordinal();
    public static final int PROCESS_NOT = TotReportProcess.NOT.ordinal();
    public static final int PROCESS_NOTE = TotReportProcess.NOTE.ordinal();

    /**
     * Same ordinal rule as the process constants, here for TotReportType; the three values follow
     * the enum's declaration order.
     */
    public static final int TYPE_REPORT = TotReportType.REPORT.ordinal();
    public static final int TYPE_NOT_REPORT = TotReportType.NOT_REPORT.ordinal();
    public static final int TYPE_NOT_REPORT_REQ = TotReportType.NOT_REPORT_REQ.ordinal();

    /**
     * Ordinals of Recog; note that RECOG_NOT maps to NOT_RECOG and RECOG_RETURN to RETURN_RECOG,
     * so the constant names do not match the enum names one to one.
     */
    public static final int RECOG_NOT = Recog.NOT_RECOG.ordinal();
    public static final int RECOG_PRSS = Recog.PRSS.ordinal();
    public static final int RECOG_COMP = Recog.COMP.ordinal();
    public static final int RECOG_RETURN = Recog.RETURN_RECOG.ordinal();
    public static final int RECOG_ARBITRARY = Recog.ARBITRARY.ordinal();
    public static final int RECOG_FINAL_RECOG = Recog.FINAL_RECOG.ordinal();
    /**
     * Used only by getAcceptanceCode and getActDoc to record stored strings that could not be
     * turned back into their value objects.
     */
    private static final Logger LOG = LoggerFactory.getLogger(TotReport.class);

    /**
     * NullValue.EXCEPTION makes the JDO implementation refuse to persist this report while totDoc
     * is null, so a report built with the no-argument constructor must get a TotDoc before it is
     * made persistent.
     */
    @Persistent(nullValue = NullValue.EXCEPTION) private TotDoc totDoc;
    /**
     * Holds the string form of an AcceptanceCode; setAcceptanceCode writes toString() and
     * getAcceptanceCode reads it back with AcceptanceCode.valueOf.
     */
    @Persistent private String acceptanceCode;
    /**
     * Holds the string form of an AcptDoc, written by setAcptDoc and parsed again by getActDoc.
     */
    @Persistent private String acptDoc;
    /**
     * Boxed so that a null can reach the datastore check; NullValue.EXCEPTION rejects it, and
     * getTableNum unboxes the value into an int. A new report starts at table 1.
     */
    @Persistent(nullValue = NullValue.EXCEPTION) private Integer tableNum = 1;
    @Persistent private String num;
    /**
     * Stored as an object reference, while the user below is stored only as an id string;
     * getDept() returns just this department's id.
     */
    @Persistent private MDept mDept;
    /**
     * Keeps only the user's id, not an MUser; getUser(pm) turns it back into an MUser and setUser
     * copies the user's contact details into the inherited owner fields.
     */
    @Persistent private String mUser;
    /**
     * Filled through the custom value strategy named "timestamp"; the public getter and setter
     * copy the Date so callers never share the stored instance.
     */
    @Persistent(customValueStrategy = "timestamp") private Date regDate;
    /**
     * Set and cleared only as a side effect of setProcess, apart from direct calls to
     * setSubmitDate.
     */
    @Persistent private Date submitDate;
    /**
     * Delimited table text; getRowCount counts ROW_DELIMITER occurrences in it.
     */
    @Persistent private String data;
    @Persistent private String totData;
    @Persistent @Serialized private Map<String, List<Byte>> attachments;
    /**
     * Approval value, starting at 0; boxed for persistence and unboxed by getAppro.
     */
    @Persistent private Integer appro = 0;
    @Persistent private Recog recog = Recog.NOT_RECOG;
    @Persistent private String note;
    /**
     * Deletion flag kept as a string, "N" by default; isDeleted() returns the string itself, not a
     * boolean, and a null is rejected when persisting.
     */
    @Persistent(nullValue = NullValue.EXCEPTION) private String isDeleted = "N";
    /**
     * Defaults to REPORT; null is rejected when persisting.
     */
    @Persistent(nullValue = NullValue.EXCEPTION) private TotReportType type = TotReportType.REPORT;
    /**
     * Every report starts at ACCEPT. Changes made through setProcess also update submitDate and
     * may substitute TEMP for RETURN.
     */
    @Persistent(nullValue = NullValue.EXCEPTION) private TotReportProcess process = TotReportProcess.ACCEPT;
    /**
     * When non-null, setProcess(RETURN) stores TEMP instead of RETURN.
     */
    @Persistent private TotDoc slaveTotDoc;
    @Persistent private TotDoc repTotDoc;
    /**
     * A new report defaults to ASSIGN_TO_DEPT.
     */
    @Persistent private AssignType assignType = AssignType.ASSIGN_TO_DEPT;
    /**
     * The relation is owned by the totReport field of TotReportHistory, so this list is its
     * inverse side. getRecentHistory treats the last element as the most recent, which makes the
     * order of addHistory calls significant.
     */
    @Persistent(mappedBy = "totReport")
    private List<TotReportHistory> totReportHistories = new ArrayList<TotReportHistory>();
    /**
     * Inverse side of the relation held by Memo.totReport; it is exposed read-only through
     * getMemos and changed only through addMemo and removeMemo.
     */
    @Persistent(mappedBy = "totReport")
    private List<Memo> memos = new ArrayList<Memo>();
    /**
     * Inverse side of the relation held by Repoadm.totReport. Unlike histories and memos,
     * getRepoadms returns the live list and setRepoadms replaces it wholesale.
     */
    @Persistent(mappedBy = "totReport")
    private List<Repoadm> repoadms = new ArrayList<Repoadm>();
    /**
     * Separate single reference; nothing in this class requires it to be an element of repoadms.
     */
    @Persistent
    private Repoadm currentRepoadm = null;

    /**
     * NullValue.DEFAULT lets a null be stored as the datastore's default rather than raising an
     * error; new reports start with "N".
     */
    @Persistent(nullValue = NullValue.DEFAULT)
    private String secuYn = "N";

    /**
     * Non-null only on a detached instance, and jdoIsDetached tests exactly that together with the
     * absent state manager. Slot 2 holds a BitSet of the absolute field numbers loaded when the
     * instance was detached. Slot 3 holds a BitSet of the field numbers changed while detached.
     */
    protected Object[] jdoDetachedState;
    /**
     * One byte per own field, in jdoFieldNames order, passed to JDOImplHelper at registration; its
     * length must stay 26 to match the other tables.
     */
    private static final byte[] jdoFieldFlags;
    /**
     * Class object of AbstractPublicDocument, handed to JDOImplHelper so the persistence layer
     * knows which persistable class this one extends.
     */
    private static final Class jdoPersistenceCapableSuperclass;
    /**
     * One Class per own field, in the same order as jdoFieldNames; built by jdoFieldTypesInit in
     * the static block.
     */
    private static final Class[] jdoFieldTypes;
    /**
     * Initialised at its declaration, which runs before the static block because static
     * initializers execute in textual order, so registration sees a filled array. An entry's index
     * here is that field's relative number: "note" is 11, "type" is 25.
     */
    private static final String[] jdoFieldNames = jdoFieldNamesInit();
    /**
     * Number of managed fields in AbstractPublicDocument. Adding it to a relative number gives the
     * absolute number the StateManager and bitsets use. For example, with 5 inherited fields,
     * "process" (relative 13) becomes 18.
     */
    private static final int jdoInheritedFieldCount;

    /**
     * Both setters are final, so a subclass cannot alter what this constructor does with its
     * arguments. A null dept simply leaves the department unset.
     */
    public TotReport(final TotDoc totDoc, final MDept dept) {
        setTotDoc(totDoc);
        setDept(dept);
    }

    /**
     * Required by jdoNewInstance and by the static block, which registers an instance made through
     * it; it leaves every field at its declared default.
     */
    public TotReport() {
    }

    public String getSecuYn() {
        return jdoGetsecuYn(this);
    }

    public void setSecuYn(final String secuYn) {
        jdoSetsecuYn(this, secuYn);
    }

    /**
     * Reads through jdoGettotDoc, so on an attached instance a field that is not yet loaded is
     * fetched by the StateManager.
     */
    public TotDoc getTotDoc() {
        return jdoGettotDoc(this);
    }

    public final void setTotDoc(final TotDoc doc) {
        jdoSettotDoc(this, doc);
    }

    /**
     * A non-null stored string is parsed with AcceptanceCode.valueOf. A null string is wrapped as
     * new AcceptanceCode(null, null) without parsing. If parsing throws any exception, the string
     * is logged and wrapped the same way with a null second argument, so this method always
     * returns an object and never propagates a parse failure.
     */
    public final AcceptanceCode getAcceptanceCode() {
        try {
            return (jdoGetacceptanceCode(this) != null) ?
                    AcceptanceCode.valueOf(jdoGetacceptanceCode(this)) :
                    new AcceptanceCode(jdoGetacceptanceCode(this), null);
        } catch (final Exception e) {
            LOG.error("Unable to parse acceptance code for {}", jdoGetacceptanceCode(this));
            return new AcceptanceCode(jdoGetacceptanceCode(this), null);
        }
    }

    /**
     * A null argument clears the stored string. Otherwise toString() is stored, which
     * getAcceptanceCode hands back to valueOf, so the two must round-trip.
     */
    public final void setAcceptanceCode(final AcceptanceCode acceptanceCode) {
        jdoSetacceptanceCode(this, (acceptanceCode == null) ? null : acceptanceCode.toString());
    }

    /**
     * Same parse-or-wrap scheme as getAcceptanceCode, applied to the acptDoc string: valueOf on a
     * non-null value and a two-argument AcptDoc holding the raw string when the value is null or
     * fails to parse.
     */
    public final AcptDoc getActDoc() {
        try {
            return (jdoGetacptDoc(this) != null) ?
                    AcptDoc.valueOf(jdoGetacptDoc(this)) :
                    new AcptDoc(jdoGetacptDoc(this), null);
        } catch (final Exception e) {
            LOG.error("Unable to parse acptDoc code for {}", jdoGetacptDoc(this));
            return new AcptDoc(jdoGetacptDoc(this), null);
        }
    }

    /**
     * Stores toString() of the value, or null for a null argument; getActDoc parses it back.
     */
    public final void setAcptDoc(final AcptDoc acptDoc) {
        jdoSetacptDoc(this, (acptDoc == null) ? null : acptDoc.toString());
    }

    /**
     * The stored value is an Integer, so it is unboxed on return.
     */
    public int getTableNum() {
        return jdoGettableNum(this);
    }

    public void setTableNum(final int num) {
        jdoSettableNum(this, num);
    }

    public String getNum() {
        return jdoGetnum(this);
    }

    public void setNum(final String num) {
        jdoSetnum(this, num);
    }


    /**
     * Returns only the referenced department's id; a department must have been set, because getId
     * is called on the result without a check.
     */
    public String getDept() {
        return jdoGetmDept(this).getId();
    }

    /**
     * Reloads the department through the given PersistenceManager using the stored reference's id.
     * A department missing from the store yields null instead of an exception, so callers such as
     * getOwnerParty depend on it being found.
     */
    public MDept getDept(final PersistenceManager pm) {
        try {
            return (MDept) pm.getObjectById(MDept.class, ((MDept) jdoGetmDept(this)).getId());
        } catch (final JDOObjectNotFoundException jonfe) {
            return null;
        }
    }

    /**
     * Stores the given department, or clears the reference when it is null.
     */
    public final void setDept(final MDept mDept) {
        if (mDept == null) {
            jdoSetmDept(this, null);
        } else {
            jdoSetmDept(this, mDept);
        }
    }

    /**
     * Looks the user up by the stored id. When no such user exists, it returns a new MUser with
     * only that id set, so callers always get a non-null object but must not expect its other
     * fields to be filled.
     */
    public MUser getUser(final PersistenceManager pm) {
        try {
            return (MUser) pm.getObjectById(MUser.class, jdoGetmUser(this));
        } catch (final JDOObjectNotFoundException jonfe) {
            final MUser nullUser = new MUser();
            nullUser.setId(jdoGetmUser(this));
            return nullUser;
        }
    }

    /**
     * Returns the raw stored user id without touching any PersistenceManager.
     */
    public String getUser() {
        return jdoGetmUser(this);
    }


    /**
     * Keeps the inherited owner fields in step with the user. A user stores its id, email,
     * getEncName() value and phone; null clears all four, so afterwards no stale owner details
     * remain from an earlier user.
     */
    public void setUser(final MUser mUser) {
        if (mUser == null) {
            jdoSetmUser(this, null);
            setOwnerEmail(null);
            setOwnerName(null);
            setOwnerPhone(null);
        } else {
            jdoSetmUser(this, mUser.getId());
            setOwnerEmail(mUser.getEmail());
            setOwnerName(mUser.getEncName());
            setOwnerPhone(mUser.getPhone());
        }
    }

    /**
     * Hands out a copy, so mutating the returned Date does not change the stored registration
     * date; null stays null.
     */
    public Date getRegDate() {
        return (jdoGetregDate(this) == null) ? null : new Date(jdoGetregDate(this).getTime());
    }

    /**
     * Stores a copy of the argument, so later changes to the caller's Date do not leak into the
     * entity.
     */
    public void setRegDate(final Date regDate) {
        jdoSetregDate(this, (regDate == null) ? null : new Date(regDate.getTime()));
    }

    /**
     * Copy-on-read like getRegDate.
     */
    public Date getSubmitDate() {
        return (jdoGetsubmitDate(this) == null) ? null : new Date(jdoGetsubmitDate(this).getTime());
    }

    /**
     * Copy-on-write; setProcess calls this with null or with the current time.
     */
    public void setSubmitDate(final Date submitDate) {
        jdoSetsubmitDate(this, (submitDate == null) ? null : new Date(submitDate.getTime()));
    }

    public String getData() {
        return jdoGetdata(this);
    }

    public void setData(final String data) {
        jdoSetdata(this, data);
    }

    public String getTotData() {
        return jdoGettotData(this);
    }

    /**
     * Writes totData, not data, whatever the parameter is called.
     */
    public void setTotData(final String data) {
        jdoSettotData(this, data);
    }


    /**
     * Returns a read-only view. When the map is null, an empty HashMap is wrapped instead. The
     * view reflects later addAttachment calls on the same stored map, but the List<Byte> values
     * inside are not wrapped and stay mutable.
     */
    public Map<String, List<Byte>> getAttachments() {
        if (jdoGetattachments(this) == null) {
            return Collections.unmodifiableMap(new HashMap<String, List<Byte>>());
        } else {
            return Collections.unmodifiableMap(jdoGetattachments(this));
        }
    }

    /**
     * Creates the map through the accessor on first use, so an attached instance reports the new
     * field value, then puts into whatever map the getter returns. An existing key has its value
     * replaced.
     */
    public void addAttachment(final String key, final List<Byte> value) {
        if (jdoGetattachments(this) == null) {
            jdoSetattachments(this, new HashMap<String, List<Byte>>());
        }
        jdoGetattachments(this).put(key, value);
    }

    /**
     * Returns null both when no map exists and when the key is absent; otherwise returns the
     * removed byte list.
     */
    public List<Byte> removeAttachment(final String key) {
        if (jdoGetattachments(this) == null) {
            return null;
        }
        return (List<Byte>) jdoGetattachments(this).remove(key);
    }

    /**
     * Empties the current map and then sets the field to null, so the next getAttachments returns
     * a fresh empty view and the next addAttachment builds a new map.
     */
    public void clearAttachment() {
        if (jdoGetattachments(this) == null) {
            return;
        }
        jdoGetattachments(this).clear();
        jdoSetattachments(this, null);
    }

    /**
     * Unboxes the stored Integer approval value.
     */
    public int getAppro() {
        return jdoGetappro(this);
    }

    /**
     * The int is boxed on the way to jdoSetappro.
     */
    public void setAppro(final int approval) {
        jdoSetappro(this, approval);
    }

    public Recog getRecog() {
        return jdoGetrecog(this);
    }

    public void setRecog(final Recog recog) {
        jdoSetrecog(this, recog);
    }


    public String getNote() {
        return jdoGetnote(this);
    }

    public void setNote(final String note) {
        jdoSetnote(this, note);
    }

    /**
     * Returns the stored flag string as is, "N" by default, rather than a boolean.
     */
    public String isDeleted() {
        return jdoGetisDeleted(this);
    }

    public void setDeleted(final String isDeleted) {
        jdoSetisDeleted(this, isDeleted);
    }

    public TotReportType getType() {
        return jdoGettype(this);
    }

    public void setType(final TotReportType type) {
        jdoSettype(this, type);
    }

    /**
     * Reads through jdoGetprocess, so a detached instance must have had process loaded when it was
     * detached.
     */
    public TotReportProcess getProcess() {
        return jdoGetprocess(this);
    }

    /**
     * The process argument must not be null, because its ordinal is read first. The submit date is
     * decided by the requested process, not the one finally stored. Any process whose ordinal is
     * below COMP's clears it, COMP stamps the current time on every call, and anything above COMP
     * leaves it as it was.
     */
    public void setProcess(final TotReportProcess process) {
        if (process.ordinal() < TotReportProcess.COMP.ordinal()) {
            setSubmitDate(null);
        } else if (process == TotReportProcess.COMP) {
            setSubmitDate(new Date());
        }

        // A report with a slave TotDoc does not record RETURN: it is stored as TEMP and the method
        // returns early, after the submit-date step above has already run for RETURN.
        if (process == TotReportProcess.RETURN) {
            if (getSlaveTotDoc() != null) {
                jdoSetprocess(this, TotReportProcess.TEMP);
                return;
            }
        }
        jdoSetprocess(this, process);
    }

    public TotDoc getSlaveTotDoc() {
        return jdoGetslaveTotDoc(this);
    }

    /**
     * Only stores the reference; it changes nothing about the current process, but later
     * setProcess(RETURN) calls will store TEMP while it is non-null.
     */
    public void setSlaveTotDoc(final TotDoc doc) {
        jdoSetslaveTotDoc(this, doc);
    }


    public TotDoc getRepTotDoc() {
        return jdoGetrepTotDoc(this);
    }

    /**
     * Stores the reference through jdoSetrepTotDoc, which also marks the field modified on a
     * detached instance.
     */
    public void setRepTotDoc(final TotDoc doc) {
        jdoSetrepTotDoc(this, doc);
    }

    public AssignType getAssignType() {
        return jdoGetassignType(this);
    }

    /**
     * Stores the enum value as given; a new report starts with ASSIGN_TO_DEPT.
     */
    public void setAssignType(final AssignType assignType) {
        jdoSetassignType(this, assignType);
    }


    /**
     * Appends to the live list returned by the accessor, so the call order decides which entry
     * getRecentHistory reports.
     */
    public void addHistory(final TotReportHistory history) {
        jdoGettotReportHistories(this).add(history);
    }

    /**
     * List.remove(Object) removes only the first element equal to the argument and does nothing if
     * none matches.
     */
    public void removeHistory(final TotReportHistory history) {
        jdoGettotReportHistories(this).remove(history);
    }

    /**
     * Read-only view over the stored list; histories can only change through addHistory and
     * removeHistory.
     */
    public List<TotReportHistory> getHistories() {
        return Collections.unmodifiableList(jdoGettotReportHistories(this));
    }

    /**
     * Appends to the live memo list obtained through the accessor.
     */
    public void addMemo(final Memo memo) {
        jdoGetmemos(this).add(memo);
    }

    /**
     * Removes the first memo equal to the argument, if any.
     */
    public void removeMemo(final Memo memo) {
        jdoGetmemos(this).remove(memo);
    }

    /**
     * Read-only view of the memos, matching how histories are exposed.
     */
    public List<Memo> getMemos() {
        return Collections.unmodifiableList(jdoGetmemos(this));
    }

    /**
     * Replaces the whole list reference rather than copying its elements.
     */
    public void setRepoadms(final List<Repoadm> repoadms) {
        jdoSetrepoadms(this, repoadms);
    }

    /**
     * Returns the live list, so callers can change it directly, unlike getHistories and getMemos.
     */
    public List<Repoadm> getRepoadms() {
        return jdoGetrepoadms(this);
    }

    /**
     * Stored independently of the repoadms list.
     */
    public void setCurrentRepoadm(final Repoadm currentRepoadm) {
        jdoSetcurrentRepoadm(this, currentRepoadm);
    }

    public Repoadm getCurrentRepoadm() {
        return jdoGetcurrentRepoadm(this);
    }

    /**
     * The most recent history is taken to be the last element of the list. With three histories
     * added in order A, B, C it returns C, and with none it returns null.
     */
    public TotReportHistory getRecentHistory() {
        TotReportHistory recentHistory = null;
        if (!getHistories().isEmpty()) {
            recentHistory = getHistories().get(getHistories().size() - 1);
        }
        return recentHistory;
    }

    /**
     * Counts ROW_DELIMITER occurrences by comparing lengths before and after removing them. For
     * "a!#b!%c!#d!%", the lengths are 12 before and 8 after, and (12 - 8) / 2 = 2. replaceAll
     * treats the delimiter as a regular expression, and "!%" contains no special characters. data
     * must not be null.
     */
    public int getRowCount() {
        return ((getData().length() - getData().replaceAll(TotReport.ROW_DELIMITER, "").length()) / TotReport.ROW_DELIMITER
                .length());
    }

    @Override
    public String toString() {
        final List<String> fieldList = new ArrayList<String>();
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

        // 100 is only the builder's starting capacity; longer output still grows the builder.
        final StringBuilder builder = new StringBuilder(100).append(super.toString()).append(fieldList);
        return builder.toString();
    }

    /**
     * Resolves the department through getDept(pm) and asks it for its root department; this relies
     * on getDept(pm) finding the department, since its null result is used directly.
     */
    public MDept getOwnerParty(final PersistenceManager pm) {
        return getDept(pm).getRootDept(pm);
    }


    /**
     * Lets the StateManager swap in a new detached-state array while this instance is managed;
     * synchronized so two threads cannot replace it at the same time. It throws if no StateManager
     * is attached.
     */
    public final synchronized void jdoReplaceDetachedState() {
        if (this.jdoStateManager == null)
        {
            throw new IllegalStateException("state manager is null");
        }
        this.jdoDetachedState = this.jdoStateManager.replacingDetachedState(this, 
                                                                            this.jdoDetachedState);
    }

    @Override
    public void jdoMakeDirty(final String fieldName) {
        if (this.jdoStateManager != null)
        {
            this.jdoStateManager.makeDirty(this, fieldName);
        }
        if (jdoIsDetached() && fieldName != null)
        {
            String fldName = null;
            // Accepts qualified names by keeping only the part after the last dot, so
            // "TotReport.memos" becomes "memos".
            if (fieldName.indexOf('.') >= 0)
            {
                fldName = fieldName.substring(fieldName.lastIndexOf('.') + 1);
            }
            else
            {
                fldName = fieldName;
            }
            // A linear scan over the 26 own names. The matching index i is relative, so the
            // inherited count is added before the bitsets are consulted.
            for (int i = 0; i < jdoFieldNames.length; i++)
            {
                if (jdoFieldNames[i].equals(fldName))
                {
                    // Example: with 5 inherited fields, dirtying "memos" (relative 10) checks
                    // loaded bit 15 and then sets modified bit 15.
                    if (((BitSet) this.jdoDetachedState[2]).get(i + jdoInheritedFieldCount))
                    {
                        ((BitSet) this.jdoDetachedState[3]).set(i + jdoInheritedFieldCount);
                        return;
                    }
                    // Reached when the named field exists here but was not loaded at detach, so
                    // its value on this copy cannot be trusted to be written back.
                    throw new JDODetachedFieldAccessException("You have just attempted to access a field/property that hasn't been detached. Please detach it first before performing this operation");
                }
            }
        }
        // Runs for attached instances as well as for names this class does not own.
        super.jdoMakeDirty(fieldName);
    }

    @Override
    public boolean jdoIsDetached() {
        if (this.jdoStateManager == null && this.jdoDetachedState != null)
        {
            return true;
        }
        return false;
    }


    @Override
    public javax.jdo.spi.PersistenceCapable jdoNewInstance(final StateManager sm) {
        final TotReport result = new TotReport();
        result.jdoFlags = 1;
        result.jdoStateManager = sm;
        return result;
    }

    @Override
    public javax.jdo.spi.PersistenceCapable jdoNewInstance(final StateManager sm, final Object obj) {
        final TotReport result = new TotReport();
        result.jdoFlags = 1;
        result.jdoStateManager = sm;
        result.jdoCopyKeyFieldsFromObjectId(obj);
        return result;
    }

    @Override
    public void jdoReplaceField(final int index) {
        if (this.jdoStateManager == null)
        {
            throw new IllegalStateException("state manager is null");
        }
        // Example: with 5 inherited fields, index 18 becomes case 13 and replaces process.
        switch (index - jdoInheritedFieldCount)
        {
            case 0:
                this.acceptanceCode = this.jdoStateManager.replacingStringField(this, index);
                break;
            case 1:
                this.acptDoc = this.jdoStateManager.replacingStringField(this, index);
                break;
            case 2:
                this.appro = (Integer) this.jdoStateManager.replacingObjectField(this, index);
                break;
            case 3:
                this.assignType = (AssignType) this.jdoStateManager.replacingObjectField(this, index);
                break;
            case 4:
                this.attachments = (Map<String, List<Byte>>) this.jdoStateManager.replacingObjectField(this, index);
                break;
            case 5:
                this.currentRepoadm = (Repoadm) this.jdoStateManager.replacingObjectField(this, index);
                break;
            case 6:
                this.data = this.jdoStateManager.replacingStringField(this, index);
                break;
            case 7:
                this.isDeleted = this.jdoStateManager.replacingStringField(this, index);
                break;
            case 8:
                this.mDept = (MDept) this.jdoStateManager.replacingObjectField(this, index);
                break;
            case 9:
                this.mUser = this.jdoStateManager.replacingStringField(this, index);
                break;
            case 10:
                this.memos = (List<Memo>) this.jdoStateManager.replacingObjectField(this, index);
                break;
            case 11:
                this.note = this.jdoStateManager.replacingStringField(this, index);
                break;
            case 12:
                this.num = this.jdoStateManager.replacingStringField(this, index);
                break;
            case 13:
                this.process = (TotReportProcess) this.jdoStateManager.replacingObjectField(this, index);
                break;
            case 14:
                this.recog = (Recog) this.jdoStateManager.replacingObjectField(this, index);
                break;
            case 15:
                this.regDate = (Date) this.jdoStateManager.replacingObjectField(this, index);
                break;
            case 16:
                this.repTotDoc = (TotDoc) this.jdoStateManager.replacingObjectField(this, index);
                break;
            case 17:
                this.repoadms = (List<Repoadm>) this.jdoStateManager.replacingObjectField(this, index);
                break;
            case 18:
                this.secuYn = this.jdoStateManager.replacingStringField(this, index);
                break;
            case 19:
                this.slaveTotDoc = (TotDoc) this.jdoStateManager.replacingObjectField(this, index);
                break;
            case 20:
                this.submitDate = (Date) this.jdoStateManager.replacingObjectField(this, index);
                break;
            case 21:
                this.tableNum = (Integer) this.jdoStateManager.replacingObjectField(this, index);
                break;
            case 22:
                this.totData = this.jdoStateManager.replacingStringField(this, index);
                break;
            case 23:
                this.totDoc = (TotDoc) this.jdoStateManager.replacingObjectField(this, index);
                break;
            case 24:
                this.totReportHistories = (List<TotReportHistory>) this.jdoStateManager.replacingObjectField(this, index);
                break;
            case 25:
                this.type = (TotReportType) this.jdoStateManager.replacingObjectField(this, index);
                break;
            default:
                // Inherited fields have negative relative numbers here and are handled by
                // AbstractPublicDocument.
                super.jdoReplaceField(index);
                break;
        }
    }

    @Override
    public void jdoProvideField(final int index) {
        if (this.jdoStateManager == null)
        {
            throw new IllegalStateException("state manager is null");
        }
        switch (index - jdoInheritedFieldCount)
        {
            case 0:
                this.jdoStateManager.providedStringField(this, index, this.acceptanceCode);
                break;
            case 1:
                this.jdoStateManager.providedStringField(this, index, this.acptDoc);
                break;
            case 2:
                this.jdoStateManager.providedObjectField(this, index, this.appro);
                break;
            case 3:
                this.jdoStateManager.providedObjectField(this, index, this.assignType);
                break;
            case 4:
                this.jdoStateManager.providedObjectField(this, index, this.attachments);
                break;
            case 5:
                this.jdoStateManager.providedObjectField(this, index, this.currentRepoadm);
                break;
            case 6:
                this.jdoStateManager.providedStringField(this, index, this.data);
                break;
            case 7:
                this.jdoStateManager.providedStringField(this, index, this.isDeleted);
                break;
            case 8:
                this.jdoStateManager.providedObjectField(this, index, this.mDept);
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
                this.jdoStateManager.providedStringField(this, index, this.secuYn);
                break;
            case 19:
                this.jdoStateManager.providedObjectField(this, index, this.slaveTotDoc);
                break;
            case 20:
                this.jdoStateManager.providedObjectField(this, index, this.submitDate);
                break;
            case 21:
                this.jdoStateManager.providedObjectField(this, index, this.tableNum);
                break;
            case 22:
                this.jdoStateManager.providedStringField(this, index, this.totData);
                break;
            case 23:
                this.jdoStateManager.providedObjectField(this, index, this.totDoc);
                break;
            case 24:
                this.jdoStateManager.providedObjectField(this, index, this.totReportHistories);
                break;
            case 25:
                this.jdoStateManager.providedObjectField(this, index, this.type);
                break;
            default:
                // Inherited fields are provided by the superclass.
                super.jdoProvideField(index);
                break;
        }
    }

    /**
     * Copies field references from another TotReport without going through the StateManager. The
     * lists and the attachments map are shared by both objects afterwards, not duplicated.
     */
    protected final void jdoCopyField(final TotReport obj, final int index) {
        switch (index - jdoInheritedFieldCount)
        {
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
                this.secuYn = obj.secuYn;
                break;
            case 19:
                this.slaveTotDoc = obj.slaveTotDoc;
                break;
            case 20:
                this.submitDate = obj.submitDate;
                break;
            case 21:
                this.tableNum = obj.tableNum;
                break;
            case 22:
                this.totData = obj.totData;
                break;
            case 23:
                this.totDoc = obj.totDoc;
                break;
            case 24:
                this.totReportHistories = obj.totReportHistories;
                break;
            case 25:
                this.type = obj.type;
                break;
            default:
                // Inherited field numbers are copied by the superclass.
                super.jdoCopyField(obj, index);
                break;
        }
    }

    @Override
    public void jdoCopyFields(final Object obj, final int[] indices) {
        if (this.jdoStateManager == null)
        {
            throw new IllegalStateException("state manager is null");
        }
        if (indices == null)
        {
            throw new IllegalStateException("fieldNumbers is null");
        }
        if (!(obj instanceof TotReport))
        {
            throw new IllegalArgumentException("object is not an object of type kr.co.valrolin.beans.entity.TotReport");
        }
        final TotReport other = (TotReport) obj;
        if (this.jdoStateManager != other.jdoStateManager)
        {
            throw new IllegalArgumentException("state managers do not match");
        }
        // Walks the indices from last to first; each copy is independent of the others.
        for (int i = indices.length - 1; i >= 0; --i)
        {
            jdoCopyField(other, indices[i]);
        }
    }

    /**
     * Names in alphabetical order; an entry's position is that field's relative number in every
     * switch and accessor, so inserting a name shifts every field after it.
     */
    private static final String[] jdoFieldNamesInit() {
        return new String[]{ "acceptanceCode", "acptDoc", "appro", "assignType", "attachments", "currentRepoadm", "data", "isDeleted", "mDept", "mUser", "memos", "note", "num", "process", "recog", "regDate", "repTotDoc", "repoadms", "secuYn", "slaveTotDoc", "submitDate", "tableNum", "totData", "totDoc", "totReportHistories", "type" };
    }

    /**
     * One type per name, in the same order; the three tables would disagree if only one of them
     * were reordered.
     */
    private static final Class[] jdoFieldTypesInit() {
        return new Class[]{ ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.Integer"), ___jdo$loadClass("kr.co.valrolin.beans.entity.AssignType"), ___jdo$loadClass("java.util.Map"), ___jdo$loadClass("kr.co.valrolin.beans.entity.Repoadm"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("kr.co.valrolin.beans.entity.MDept"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.util.List"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("kr.co.valrolin.beans.entity.TotReportProcess"), ___jdo$loadClass("kr.co.valrolin.beans.entity.Recog"), ___jdo$loadClass("java.util.Date"), ___jdo$loadClass("kr.co.valrolin.beans.entity.TotDoc"), ___jdo$loadClass("java.util.List"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("kr.co.valrolin.beans.entity.TotDoc"), ___jdo$loadClass("java.util.Date"), ___jdo$loadClass("java.lang.Integer"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("kr.co.valrolin.beans.entity.TotDoc"), ___jdo$loadClass("java.util.List"), ___jdo$loadClass("kr.co.valrolin.beans.entity.TotReportType") };
    }

    /**
     * One flag byte per field name, in the same order as the name and type tables; the values are
     * passed unchanged to JDOImplHelper.
     */
    private static final byte[] jdoFieldFlagsInit() {
        return new byte[]{ 21, 21, 21, 21, 10, 10, 26, 21, 10, 21, 10, 26, 21, 21, 21, 21, 10, 10, 21, 10, 21, 21, 26, 10, 10, 21 };
    }

    /**
     * The superclass's managed-field count, captured once into jdoInheritedFieldCount by the
     * static block.
     */
    protected static int __jdoGetInheritedFieldCount() {
        return AbstractPublicDocument.jdoGetManagedFieldCount();
    }

    /**
     * Own count plus inherited count; a persistable subclass of TotReport would use this total as
     * its offset. The 26 must match the length of the field tables.
     */
    protected static int jdoGetManagedFieldCount() {
        return 26 + AbstractPublicDocument.jdoGetManagedFieldCount();
    }

    /**
     * Loads AbstractPublicDocument by name for registration.
     */
    private static Class jdoPersistenceCapableSuperclassInit() {
        return ___jdo$loadClass("kr.co.valrolin.beans.entity.AbstractPublicDocument");
    }

    /**
     * Fills the type and flag tables, takes the inherited count and loads the superclass before
     * registering. jdoFieldNames is already set by its own initializer, and registration needs all
     * of these values.
     */
    static
    {
        jdoFieldTypes = jdoFieldTypesInit();
        jdoFieldFlags = jdoFieldFlagsInit();
        jdoInheritedFieldCount = __jdoGetInheritedFieldCount();
        jdoPersistenceCapableSuperclass = jdoPersistenceCapableSuperclassInit();
        // Registers the class's metadata and a blank instance with JDOImplHelper; the helper can
        // then create further instances through jdoNewInstance on that blank one.
        JDOImplHelper.registerClass(___jdo$loadClass("kr.co.valrolin.beans.entity.TotReport"), jdoFieldNames, jdoFieldTypes, jdoFieldFlags, jdoPersistenceCapableSuperclass, new TotReport());
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked Error, which is what
     * allows the static initializer and the table builders to call it without handling a checked
     * exception.
     */
    public static Class ___jdo$loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (final ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Clones through the superclass and then detaches the copy from management: flags 0 and no
     * StateManager make the accessors read and write the copy's fields directly.
     */
    private Object jdoSuperClone() throws CloneNotSupportedException {
        final TotReport copy = (TotReport) super.clone();
        copy.jdoFlags = 0;
        copy.jdoStateManager = null;
        return copy;
    }

    /**
     * Flag-checking read. When jdoFlags is above zero and an attached StateManager has not loaded
     * relative field 0, the StateManager supplies the value. A detached instance throws unless the
     * field was loaded at detach. Otherwise the raw field is returned. Only the loaded bit counts
     * here, not the modified bit.
     */
    private static String jdoGetacceptanceCode(final TotReport objPC) {
        if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 0 + TotReport.jdoInheritedFieldCount)))
            return objPC.jdoStateManager.getStringField(objPC, 0 + TotReport.jdoInheritedFieldCount, objPC.acceptanceCode);
        if (objPC.jdoIsDetached())
        {
            if (!((BitSet) objPC.jdoDetachedState[2]).get(0 + TotReport.jdoInheritedFieldCount))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"acceptanceCode\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.acceptanceCode;
        }
        return objPC.acceptanceCode;
    }

    /**
     * Flag-checking write. With nonzero flags and a StateManager, the StateManager receives the
     * old and new values and records the change. Otherwise the field is assigned directly, and a
     * detached instance also gets modified bit 0 plus the inherited count set.
     */
    private static void jdoSetacceptanceCode(final TotReport objPC, final String val) {
        if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null))
            objPC.jdoStateManager.setStringField(objPC, 0 + TotReport.jdoInheritedFieldCount, objPC.acceptanceCode, val);
        else
        {
            objPC.acceptanceCode = val;
            if (objPC.jdoIsDetached())
                ((BitSet) objPC.jdoDetachedState[3]).set(0 + TotReport.jdoInheritedFieldCount);
        }
    }

    /**
     * Same flag-checking read as acceptanceCode, for relative field 1; getActDoc parses its
     * result.
     */
    private static String jdoGetacptDoc(final TotReport objPC) {
        if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 1 + TotReport.jdoInheritedFieldCount)))
            return objPC.jdoStateManager.getStringField(objPC, 1 + TotReport.jdoInheritedFieldCount, objPC.acptDoc);
        if (objPC.jdoIsDetached())
        {
            if (!((BitSet) objPC.jdoDetachedState[2]).get(1 + TotReport.jdoInheritedFieldCount))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"acptDoc\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.acptDoc;
        }
        return objPC.acptDoc;
    }

    /**
     * Same flag-checking write as acceptanceCode, for relative field 1.
     */
    private static void jdoSetacptDoc(final TotReport objPC, final String val) {
        if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null))
            objPC.jdoStateManager.setStringField(objPC, 1 + TotReport.jdoInheritedFieldCount, objPC.acptDoc, val);
        else
        {
            objPC.acptDoc = val;
            if (objPC.jdoIsDetached())
                ((BitSet) objPC.jdoDetachedState[3]).set(1 + TotReport.jdoInheritedFieldCount);
        }
    }

    /**
     * Flag-checking read of the boxed approval value at relative 2; getAppro unboxes what it
     * returns.
     */
    private static Integer jdoGetappro(final TotReport objPC) {
        if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 2 + TotReport.jdoInheritedFieldCount)))
            return (Integer) objPC.jdoStateManager.getObjectField(objPC, 2 + TotReport.jdoInheritedFieldCount, objPC.appro);
        if (objPC.jdoIsDetached())
        {
            if (!((BitSet) objPC.jdoDetachedState[2]).get(2 + TotReport.jdoInheritedFieldCount))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"appro\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.appro;
        }
        return objPC.appro;
    }

    /**
     * Flag-checking write at relative 2, reached from setAppro with a boxed int.
     */
    private static void jdoSetappro(final TotReport objPC, final Integer val) {
        if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null))
            objPC.jdoStateManager.setObjectField(objPC, 2 + TotReport.jdoInheritedFieldCount, objPC.appro, val);
        else
        {
            objPC.appro = val;
            if (objPC.jdoIsDetached())
                ((BitSet) objPC.jdoDetachedState[3]).set(2 + TotReport.jdoInheritedFieldCount);
        }
    }

    /**
     * Flag-checking read at relative 3; a detached copy throws unless assignType was loaded.
     */
    private static AssignType jdoGetassignType(final TotReport objPC) {
        if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 3 + TotReport.jdoInheritedFieldCount)))
            return (AssignType) objPC.jdoStateManager.getObjectField(objPC, 3 + TotReport.jdoInheritedFieldCount, objPC.assignType);
        if (objPC.jdoIsDetached())
        {
            if (!((BitSet) objPC.jdoDetachedState[2]).get(3 + TotReport.jdoInheritedFieldCount))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"assignType\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.assignType;
        }
        return objPC.assignType;
    }

    /**
     * Flag-checking write at relative 3.
     */
    private static void jdoSetassignType(final TotReport objPC, final AssignType val) {
        if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null))
            objPC.jdoStateManager.setObjectField(objPC, 3 + TotReport.jdoInheritedFieldCount, objPC.assignType, val);
        else
        {
            objPC.assignType = val;
            if (objPC.jdoIsDetached())
                ((BitSet) objPC.jdoDetachedState[3]).set(3 + TotReport.jdoInheritedFieldCount);
        }
    }

    /**
     * Unlike the flag-checking reads, this one asks an attached StateManager whenever the field is
     * unloaded, regardless of jdoFlags. A detached instance may read the field if it was either
     * loaded at detach or set since, which lets addAttachment work after creating a new map on a
     * detached copy.
     */
    private static Map jdoGetattachments(final TotReport objPC) {
        if ((objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 4 + TotReport.jdoInheritedFieldCount)))
            return (Map) objPC.jdoStateManager.getObjectField(objPC, 4 + TotReport.jdoInheritedFieldCount, objPC.attachments);
        if (objPC.jdoIsDetached())
        {
            if ((!((BitSet) objPC.jdoDetachedState[2]).get(4 + TotReport.jdoInheritedFieldCount)) && (!((BitSet) objPC.jdoDetachedState[3]).get(4 + TotReport.jdoInheritedFieldCount)))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"attachments\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.attachments;
        }
        return objPC.attachments;
    }

    /**
     * Goes through the StateManager whenever one is attached, otherwise assigns directly. The
     * modified bit is set on any detached instance after the write, whichever branch ran.
     */
    private static void jdoSetattachments(final TotReport objPC, final Map val) {
        if (objPC.jdoStateManager == null)
            objPC.attachments = val;
        else
            objPC.jdoStateManager.setObjectField(objPC, 4 + TotReport.jdoInheritedFieldCount, objPC.attachments, val);
        if (objPC.jdoIsDetached())
            ((BitSet) objPC.jdoDetachedState[3]).set(4 + TotReport.jdoInheritedFieldCount);
    }

    /**
     * Same unconditional StateManager read as attachments, at relative 5, accepting the loaded or
     * the modified bit when detached.
     */
    private static Repoadm jdoGetcurrentRepoadm(final TotReport objPC) {
        if ((objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 5 + TotReport.jdoInheritedFieldCount)))
            return (Repoadm) objPC.jdoStateManager.getObjectField(objPC, 5 + TotReport.jdoInheritedFieldCount, objPC.currentRepoadm);
        if (objPC.jdoIsDetached())
        {
            if ((!((BitSet) objPC.jdoDetachedState[2]).get(5 + TotReport.jdoInheritedFieldCount)) && (!((BitSet) objPC.jdoDetachedState[3]).get(5 + TotReport.jdoInheritedFieldCount)))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"currentRepoadm\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.currentRepoadm;
        }
        return objPC.currentRepoadm;
    }

    /**
     * Same write rule as attachments, at relative 5.
     */
    private static void jdoSetcurrentRepoadm(final TotReport objPC, final Repoadm val) {
        if (objPC.jdoStateManager == null)
            objPC.currentRepoadm = val;
        else
            objPC.jdoStateManager.setObjectField(objPC, 5 + TotReport.jdoInheritedFieldCount, objPC.currentRepoadm, val);
        if (objPC.jdoIsDetached())
            ((BitSet) objPC.jdoDetachedState[3]).set(5 + TotReport.jdoInheritedFieldCount);
    }

    /**
     * Reads data (relative 6) with the same rule as attachments; getRowCount uses it through
     * getData.
     */
    private static String jdoGetdata(final TotReport objPC) {
        if ((objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 6 + TotReport.jdoInheritedFieldCount)))
            return objPC.jdoStateManager.getStringField(objPC, 6 + TotReport.jdoInheritedFieldCount, objPC.data);
        if (objPC.jdoIsDetached())
        {
            if ((!((BitSet) objPC.jdoDetachedState[2]).get(6 + TotReport.jdoInheritedFieldCount)) && (!((BitSet) objPC.jdoDetachedState[3]).get(6 + TotReport.jdoInheritedFieldCount)))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"data\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.data;
        }
        return objPC.data;
    }

    /**
     * Writes data at relative 6; a detached copy records the change in the slot-3 bitset.
     */
    private static void jdoSetdata(final TotReport objPC, final String val) {
        if (objPC.jdoStateManager == null)
            objPC.data = val;
        else
            objPC.jdoStateManager.setStringField(objPC, 6 + TotReport.jdoInheritedFieldCount, objPC.data, val);
        if (objPC.jdoIsDetached())
            ((BitSet) objPC.jdoDetachedState[3]).set(6 + TotReport.jdoInheritedFieldCount);
    }

    /**
     * Flag-checking read at relative 7; a detached copy throws unless isDeleted was loaded at
     * detach.
     */
    private static String jdoGetisDeleted(final TotReport objPC) {
        if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 7 + TotReport.jdoInheritedFieldCount)))
            return objPC.jdoStateManager.getStringField(objPC, 7 + TotReport.jdoInheritedFieldCount, objPC.isDeleted);
        if (objPC.jdoIsDetached())
        {
            if (!((BitSet) objPC.jdoDetachedState[2]).get(7 + TotReport.jdoInheritedFieldCount))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"isDeleted\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.isDeleted;
        }
        return objPC.isDeleted;
    }

    /**
     * Flag-checking write at relative 7.
     */
    private static void jdoSetisDeleted(final TotReport objPC, final String val) {
        if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null))
            objPC.jdoStateManager.setStringField(objPC, 7 + TotReport.jdoInheritedFieldCount, objPC.isDeleted, val);
        else
        {
            objPC.isDeleted = val;
            if (objPC.jdoIsDetached())
                ((BitSet) objPC.jdoDetachedState[3]).set(7 + TotReport.jdoInheritedFieldCount);
        }
    }

    /**
     * Reads the department reference at relative 8 without the jdoFlags check, so toString and
     * both getDept variants trigger loading on any attached instance.
     */
    private static MDept jdoGetmDept(final TotReport objPC) {
        if ((objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 8 + TotReport.jdoInheritedFieldCount)))
            return (MDept) objPC.jdoStateManager.getObjectField(objPC, 8 + TotReport.jdoInheritedFieldCount, objPC.mDept);
        if (objPC.jdoIsDetached())
        {
            if ((!((BitSet) objPC.jdoDetachedState[2]).get(8 + TotReport.jdoInheritedFieldCount)) && (!((BitSet) objPC.jdoDetachedState[3]).get(8 + TotReport.jdoInheritedFieldCount)))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"mDept\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.mDept;
        }
        return objPC.mDept;
    }

    /**
     * Writes the department reference at relative 8 and marks it modified on a detached copy.
     */
    private static void jdoSetmDept(final TotReport objPC, final MDept val) {
        if (objPC.jdoStateManager == null)
            objPC.mDept = val;
        else
            objPC.jdoStateManager.setObjectField(objPC, 8 + TotReport.jdoInheritedFieldCount, objPC.mDept, val);
        if (objPC.jdoIsDetached())
            ((BitSet) objPC.jdoDetachedState[3]).set(8 + TotReport.jdoInheritedFieldCount);
    }

    /**
     * Flag-checking read of the user id string at relative 9.
     */
    private static String jdoGetmUser(final TotReport objPC) {
        if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 9 + TotReport.jdoInheritedFieldCount)))
            return objPC.jdoStateManager.getStringField(objPC, 9 + TotReport.jdoInheritedFieldCount, objPC.mUser);
        if (objPC.jdoIsDetached())
        {
            if (!((BitSet) objPC.jdoDetachedState[2]).get(9 + TotReport.jdoInheritedFieldCount))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"mUser\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.mUser;
        }
        return objPC.mUser;
    }

    /**
     * Flag-checking write at relative 9, reached through setUser.
     */
    private static void jdoSetmUser(final TotReport objPC, final String val) {
        if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null))
            objPC.jdoStateManager.setStringField(objPC, 9 + TotReport.jdoInheritedFieldCount, objPC.mUser, val);
        else
        {
            objPC.mUser = val;
            if (objPC.jdoIsDetached())
                ((BitSet) objPC.jdoDetachedState[3]).set(9 + TotReport.jdoInheritedFieldCount);
        }
    }

    /**
     * Reads the memo list at relative 10; addMemo, removeMemo and getMemos all depend on it
     * returning the live list.
     */
    private static List jdoGetmemos(final TotReport objPC) {
        if ((objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 10 + TotReport.jdoInheritedFieldCount)))
            return (List) objPC.jdoStateManager.getObjectField(objPC, 10 + TotReport.jdoInheritedFieldCount, objPC.memos);
        if (objPC.jdoIsDetached())
        {
            if ((!((BitSet) objPC.jdoDetachedState[2]).get(10 + TotReport.jdoInheritedFieldCount)) && (!((BitSet) objPC.jdoDetachedState[3]).get(10 + TotReport.jdoInheritedFieldCount)))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"memos\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.memos;
        }
        return objPC.memos;
    }

    /**
     * Replaces the memo list reference at relative 10 under the same rule as attachments; no
     * public method in this class calls it.
     */
    private static void jdoSetmemos(final TotReport objPC, final List val) {
        if (objPC.jdoStateManager == null)
            objPC.memos = val;
        else
            objPC.jdoStateManager.setObjectField(objPC, 10 + TotReport.jdoInheritedFieldCount, objPC.memos, val);
        if (objPC.jdoIsDetached())
            ((BitSet) objPC.jdoDetachedState[3]).set(10 + TotReport.jdoInheritedFieldCount);
    }

    /**
     * Reads note at relative 11, asking an attached StateManager whenever the field is unloaded.
     */
    private static String jdoGetnote(final TotReport objPC) {
        if ((objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 11 + TotReport.jdoInheritedFieldCount)))
            return objPC.jdoStateManager.getStringField(objPC, 11 + TotReport.jdoInheritedFieldCount, objPC.note);
        if (objPC.jdoIsDetached())
        {
            if ((!((BitSet) objPC.jdoDetachedState[2]).get(11 + TotReport.jdoInheritedFieldCount)) && (!((BitSet) objPC.jdoDetachedState[3]).get(11 + TotReport.jdoInheritedFieldCount)))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"note\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.note;
        }
        return objPC.note;
    }

    /**
     * Writes note at relative 11 and marks it modified when detached.
     */
    private static void jdoSetnote(final TotReport objPC, final String val) {
        if (objPC.jdoStateManager == null)
            objPC.note = val;
        else
            objPC.jdoStateManager.setStringField(objPC, 11 + TotReport.jdoInheritedFieldCount, objPC.note, val);
        if (objPC.jdoIsDetached())
            ((BitSet) objPC.jdoDetachedState[3]).set(11 + TotReport.jdoInheritedFieldCount);
    }

    /**
     * Flag-checking read of num at relative 12.
     */
    private static String jdoGetnum(final TotReport objPC) {
        if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 12 + TotReport.jdoInheritedFieldCount)))
            return objPC.jdoStateManager.getStringField(objPC, 12 + TotReport.jdoInheritedFieldCount, objPC.num);
        if (objPC.jdoIsDetached())
        {
            if (!((BitSet) objPC.jdoDetachedState[2]).get(12 + TotReport.jdoInheritedFieldCount))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"num\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.num;
        }
        return objPC.num;
    }

    /**
     * Flag-checking write of num at relative 12.
     */
    private static void jdoSetnum(final TotReport objPC, final String val) {
        if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null))
            objPC.jdoStateManager.setStringField(objPC, 12 + TotReport.jdoInheritedFieldCount, objPC.num, val);
        else
        {
            objPC.num = val;
            if (objPC.jdoIsDetached())
                ((BitSet) objPC.jdoDetachedState[3]).set(12 + TotReport.jdoInheritedFieldCount);
        }
    }

    /**
     * Flag-checking read of the process enum at relative 13, used by getProcess.
     */
    private static TotReportProcess jdoGetprocess(final TotReport objPC) {
        if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 13 + TotReport.jdoInheritedFieldCount)))
            return (TotReportProcess) objPC.jdoStateManager.getObjectField(objPC, 13 + TotReport.jdoInheritedFieldCount, objPC.process);
        if (objPC.jdoIsDetached())
        {
            if (!((BitSet) objPC.jdoDetachedState[2]).get(13 + TotReport.jdoInheritedFieldCount))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"process\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.process;
        }
        return objPC.process;
    }

    /**
     * Flag-checking write at relative 13; setProcess calls it once, with TEMP or with the
     * requested value.
     */
    private static void jdoSetprocess(final TotReport objPC, final TotReportProcess val) {
        if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null))
            objPC.jdoStateManager.setObjectField(objPC, 13 + TotReport.jdoInheritedFieldCount, objPC.process, val);
        else
        {
            objPC.process = val;
            if (objPC.jdoIsDetached())
                ((BitSet) objPC.jdoDetachedState[3]).set(13 + TotReport.jdoInheritedFieldCount);
        }
    }

    /**
     * Flag-checking read of recog at relative 14.
     */
    private static Recog jdoGetrecog(final TotReport objPC) {
        if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 14 + TotReport.jdoInheritedFieldCount)))
            return (Recog) objPC.jdoStateManager.getObjectField(objPC, 14 + TotReport.jdoInheritedFieldCount, objPC.recog);
        if (objPC.jdoIsDetached())
        {
            if (!((BitSet) objPC.jdoDetachedState[2]).get(14 + TotReport.jdoInheritedFieldCount))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"recog\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.recog;
        }
        return objPC.recog;
    }

    /**
     * Flag-checking write of recog at relative 14.
     */
    private static void jdoSetrecog(final TotReport objPC, final Recog val) {
        if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null))
            objPC.jdoStateManager.setObjectField(objPC, 14 + TotReport.jdoInheritedFieldCount, objPC.recog, val);
        else
        {
            objPC.recog = val;
            if (objPC.jdoIsDetached())
                ((BitSet) objPC.jdoDetachedState[3]).set(14 + TotReport.jdoInheritedFieldCount);
        }
    }

    /**
     * Flag-checking read of regDate at relative 15; getRegDate copies the Date it returns.
     */
    private static Date jdoGetregDate(final TotReport objPC) {
        if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 15 + TotReport.jdoInheritedFieldCount)))
            return (Date) objPC.jdoStateManager.getObjectField(objPC, 15 + TotReport.jdoInheritedFieldCount, objPC.regDate);
        if (objPC.jdoIsDetached())
        {
            if (!((BitSet) objPC.jdoDetachedState[2]).get(15 + TotReport.jdoInheritedFieldCount))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"regDate\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.regDate;
        }
        return objPC.regDate;
    }

    /**
     * Flag-checking write at relative 15; setRegDate passes in a copy.
     */
    private static void jdoSetregDate(final TotReport objPC, final Date val) {
        if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null))
            objPC.jdoStateManager.setObjectField(objPC, 15 + TotReport.jdoInheritedFieldCount, objPC.regDate, val);
        else
        {
            objPC.regDate = val;
            if (objPC.jdoIsDetached())
                ((BitSet) objPC.jdoDetachedState[3]).set(15 + TotReport.jdoInheritedFieldCount);
        }
    }

    /**
     * Reads repTotDoc at relative 16 without the jdoFlags check; toString uses it directly.
     */
    private static TotDoc jdoGetrepTotDoc(final TotReport objPC) {
        if ((objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 16 + TotReport.jdoInheritedFieldCount)))
            return (TotDoc) objPC.jdoStateManager.getObjectField(objPC, 16 + TotReport.jdoInheritedFieldCount, objPC.repTotDoc);
        if (objPC.jdoIsDetached())
        {
            if ((!((BitSet) objPC.jdoDetachedState[2]).get(16 + TotReport.jdoInheritedFieldCount)) && (!((BitSet) objPC.jdoDetachedState[3]).get(16 + TotReport.jdoInheritedFieldCount)))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"repTotDoc\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.repTotDoc;
        }
        return objPC.repTotDoc;
    }

    /**
     * Writes repTotDoc at relative 16, marking it modified on a detached copy.
     */
    private static void jdoSetrepTotDoc(final TotReport objPC, final TotDoc val) {
        if (objPC.jdoStateManager == null)
            objPC.repTotDoc = val;
        else
            objPC.jdoStateManager.setObjectField(objPC, 16 + TotReport.jdoInheritedFieldCount, objPC.repTotDoc, val);
        if (objPC.jdoIsDetached())
            ((BitSet) objPC.jdoDetachedState[3]).set(16 + TotReport.jdoInheritedFieldCount);
    }

    /**
     * Reads the repoadms list at relative 17; getRepoadms returns its result without wrapping.
     */
    private static List jdoGetrepoadms(final TotReport objPC) {
        if ((objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 17 + TotReport.jdoInheritedFieldCount)))
            return (List) objPC.jdoStateManager.getObjectField(objPC, 17 + TotReport.jdoInheritedFieldCount, objPC.repoadms);
        if (objPC.jdoIsDetached())
        {
            if ((!((BitSet) objPC.jdoDetachedState[2]).get(17 + TotReport.jdoInheritedFieldCount)) && (!((BitSet) objPC.jdoDetachedState[3]).get(17 + TotReport.jdoInheritedFieldCount)))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"repoadms\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.repoadms;
        }
        return objPC.repoadms;
    }

    /**
     * Replaces the repoadms list at relative 17, reached from setRepoadms.
     */
    private static void jdoSetrepoadms(final TotReport objPC, final List val) {
        if (objPC.jdoStateManager == null)
            objPC.repoadms = val;
        else
            objPC.jdoStateManager.setObjectField(objPC, 17 + TotReport.jdoInheritedFieldCount, objPC.repoadms, val);
        if (objPC.jdoIsDetached())
            ((BitSet) objPC.jdoDetachedState[3]).set(17 + TotReport.jdoInheritedFieldCount);
    }

    /**
     * Flag-checking read of secuYn at relative 18.
     */
    private static String jdoGetsecuYn(final TotReport objPC) {
        if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 18 + TotReport.jdoInheritedFieldCount)))
            return objPC.jdoStateManager.getStringField(objPC, 18 + TotReport.jdoInheritedFieldCount, objPC.secuYn);
        if (objPC.jdoIsDetached())
        {
            if (!((BitSet) objPC.jdoDetachedState[2]).get(18 + TotReport.jdoInheritedFieldCount))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"secuYn\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.secuYn;
        }
        return objPC.secuYn;
    }

    /**
     * Flag-checking write of secuYn at relative 18.
     */
    private static void jdoSetsecuYn(final TotReport objPC, final String val) {
        if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null))
            objPC.jdoStateManager.setStringField(objPC, 18 + TotReport.jdoInheritedFieldCount, objPC.secuYn, val);
        else
        {
            objPC.secuYn = val;
            if (objPC.jdoIsDetached())
                ((BitSet) objPC.jdoDetachedState[3]).set(18 + TotReport.jdoInheritedFieldCount);
        }
    }

    /**
     * Reads slaveTotDoc at relative 19 without the jdoFlags check; setProcess calls it through
     * getSlaveTotDoc to decide whether RETURN becomes TEMP.
     */
    private static TotDoc jdoGetslaveTotDoc(final TotReport objPC) {
        if ((objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 19 + TotReport.jdoInheritedFieldCount)))
            return (TotDoc) objPC.jdoStateManager.getObjectField(objPC, 19 + TotReport.jdoInheritedFieldCount, objPC.slaveTotDoc);
        if (objPC.jdoIsDetached())
        {
            if ((!((BitSet) objPC.jdoDetachedState[2]).get(19 + TotReport.jdoInheritedFieldCount)) && (!((BitSet) objPC.jdoDetachedState[3]).get(19 + TotReport.jdoInheritedFieldCount)))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"slaveTotDoc\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.slaveTotDoc;
        }
        return objPC.slaveTotDoc;
    }

    /**
     * Writes slaveTotDoc at relative 19 and marks it modified when detached.
     */
    private static void jdoSetslaveTotDoc(final TotReport objPC, final TotDoc val) {
        if (objPC.jdoStateManager == null)
            objPC.slaveTotDoc = val;
        else
            objPC.jdoStateManager.setObjectField(objPC, 19 + TotReport.jdoInheritedFieldCount, objPC.slaveTotDoc, val);
        if (objPC.jdoIsDetached())
            ((BitSet) objPC.jdoDetachedState[3]).set(19 + TotReport.jdoInheritedFieldCount);
    }

    /**
     * Flag-checking read of submitDate at relative 20.
     */
    private static Date jdoGetsubmitDate(final TotReport objPC) {
        if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 20 + TotReport.jdoInheritedFieldCount)))
            return (Date) objPC.jdoStateManager.getObjectField(objPC, 20 + TotReport.jdoInheritedFieldCount, objPC.submitDate);
        if (objPC.jdoIsDetached())
        {
            if (!((BitSet) objPC.jdoDetachedState[2]).get(20 + TotReport.jdoInheritedFieldCount))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"submitDate\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.submitDate;
        }
        return objPC.submitDate;
    }

    /**
     * Flag-checking write at relative 20; setProcess reaches it through setSubmitDate.
     */
    private static void jdoSetsubmitDate(final TotReport objPC, final Date val) {
        if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null))
            objPC.jdoStateManager.setObjectField(objPC, 20 + TotReport.jdoInheritedFieldCount, objPC.submitDate, val);
        else
        {
            objPC.submitDate = val;
            if (objPC.jdoIsDetached())
                ((BitSet) objPC.jdoDetachedState[3]).set(20 + TotReport.jdoInheritedFieldCount);
        }
    }

    /**
     * Flag-checking read of the boxed table number at relative 21; getTableNum unboxes the result.
     */
    private static Integer jdoGettableNum(final TotReport objPC) {
        if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 21 + TotReport.jdoInheritedFieldCount)))
            return (Integer) objPC.jdoStateManager.getObjectField(objPC, 21 + TotReport.jdoInheritedFieldCount, objPC.tableNum);
        if (objPC.jdoIsDetached())
        {
            if (!((BitSet) objPC.jdoDetachedState[2]).get(21 + TotReport.jdoInheritedFieldCount))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"tableNum\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.tableNum;
        }
        return objPC.tableNum;
    }

    /**
     * Flag-checking write at relative 21; setTableNum boxes its int argument.
     */
    private static void jdoSettableNum(final TotReport objPC, final Integer val) {
        if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null))
            objPC.jdoStateManager.setObjectField(objPC, 21 + TotReport.jdoInheritedFieldCount, objPC.tableNum, val);
        else
        {
            objPC.tableNum = val;
            if (objPC.jdoIsDetached())
                ((BitSet) objPC.jdoDetachedState[3]).set(21 + TotReport.jdoInheritedFieldCount);
        }
    }

    /**
     * Reads totData at relative 22, asking an attached StateManager whenever the field is
     * unloaded.
     */
    private static String jdoGettotData(final TotReport objPC) {
        if ((objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 22 + TotReport.jdoInheritedFieldCount)))
            return objPC.jdoStateManager.getStringField(objPC, 22 + TotReport.jdoInheritedFieldCount, objPC.totData);
        if (objPC.jdoIsDetached())
        {
            if ((!((BitSet) objPC.jdoDetachedState[2]).get(22 + TotReport.jdoInheritedFieldCount)) && (!((BitSet) objPC.jdoDetachedState[3]).get(22 + TotReport.jdoInheritedFieldCount)))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"totData\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.totData;
        }
        return objPC.totData;
    }

    /**
     * Writes totData at relative 22 and marks it modified when detached.
     */
    private static void jdoSettotData(final TotReport objPC, final String val) {
        if (objPC.jdoStateManager == null)
            objPC.totData = val;
        else
            objPC.jdoStateManager.setStringField(objPC, 22 + TotReport.jdoInheritedFieldCount, objPC.totData, val);
        if (objPC.jdoIsDetached())
            ((BitSet) objPC.jdoDetachedState[3]).set(22 + TotReport.jdoInheritedFieldCount);
    }

    /**
     * Reads totDoc at relative 23 without the jdoFlags check; toString and getTotDoc go through
     * it.
     */
    private static TotDoc jdoGettotDoc(final TotReport objPC) {
        if ((objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 23 + TotReport.jdoInheritedFieldCount)))
            return (TotDoc) objPC.jdoStateManager.getObjectField(objPC, 23 + TotReport.jdoInheritedFieldCount, objPC.totDoc);
        if (objPC.jdoIsDetached())
        {
            if ((!((BitSet) objPC.jdoDetachedState[2]).get(23 + TotReport.jdoInheritedFieldCount)) && (!((BitSet) objPC.jdoDetachedState[3]).get(23 + TotReport.jdoInheritedFieldCount)))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"totDoc\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.totDoc;
        }
        return objPC.totDoc;
    }

    /**
     * Writes totDoc at relative 23; the constructor reaches it through setTotDoc before any
     * StateManager exists, so the direct branch runs there.
     */
    private static void jdoSettotDoc(final TotReport objPC, final TotDoc val) {
        if (objPC.jdoStateManager == null)
            objPC.totDoc = val;
        else
            objPC.jdoStateManager.setObjectField(objPC, 23 + TotReport.jdoInheritedFieldCount, objPC.totDoc, val);
        if (objPC.jdoIsDetached())
            ((BitSet) objPC.jdoDetachedState[3]).set(23 + TotReport.jdoInheritedFieldCount);
    }

    /**
     * Reads the history list at relative 24; addHistory, removeHistory, getHistories and
     * getRecentHistory all rely on it.
     */
    private static List jdoGettotReportHistories(final TotReport objPC) {
        if ((objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 24 + TotReport.jdoInheritedFieldCount)))
            return (List) objPC.jdoStateManager.getObjectField(objPC, 24 + TotReport.jdoInheritedFieldCount, objPC.totReportHistories);
        if (objPC.jdoIsDetached())
        {
            if ((!((BitSet) objPC.jdoDetachedState[2]).get(24 + TotReport.jdoInheritedFieldCount)) && (!((BitSet) objPC.jdoDetachedState[3]).get(24 + TotReport.jdoInheritedFieldCount)))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"totReportHistories\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.totReportHistories;
        }
        return objPC.totReportHistories;
    }

    /**
     * Replaces the history list at relative 24 under the same rule as attachments; no public
     * method here calls it.
     */
    private static void jdoSettotReportHistories(final TotReport objPC, final List val) {
        if (objPC.jdoStateManager == null)
            objPC.totReportHistories = val;
        else
            objPC.jdoStateManager.setObjectField(objPC, 24 + TotReport.jdoInheritedFieldCount, objPC.totReportHistories, val);
        if (objPC.jdoIsDetached())
            ((BitSet) objPC.jdoDetachedState[3]).set(24 + TotReport.jdoInheritedFieldCount);
    }

    /**
     * Flag-checking read of the report type at relative 25, the last own field number.
     */
    private static TotReportType jdoGettype(final TotReport objPC) {
        if ((objPC.jdoFlags > 0) && (objPC.jdoStateManager != null) && (!objPC.jdoStateManager.isLoaded(objPC, 25 + TotReport.jdoInheritedFieldCount)))
            return (TotReportType) objPC.jdoStateManager.getObjectField(objPC, 25 + TotReport.jdoInheritedFieldCount, objPC.type);
        if (objPC.jdoIsDetached())
        {
            if (!((BitSet) objPC.jdoDetachedState[2]).get(25 + TotReport.jdoInheritedFieldCount))
            {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"type\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
            return objPC.type;
        }
        return objPC.type;
    }

    /**
     * Flag-checking write of the report type at relative 25.
     */
    private static void jdoSettype(final TotReport objPC, final TotReportType val) {
        if ((objPC.jdoFlags != 0) && (objPC.jdoStateManager != null))
            objPC.jdoStateManager.setObjectField(objPC, 25 + TotReport.jdoInheritedFieldCount, objPC.type, val);
        else
        {
            objPC.type = val;
            if (objPC.jdoIsDetached())
                ((BitSet) objPC.jdoDetachedState[3]).set(25 + TotReport.jdoInheritedFieldCount);
        }
    }
}
