/*
 * Stores a report as a JDO persistent entity and converts it to and from a plain TotReport. The
 * constructor copies a TotReport's values into storable fields. Linked Repoadm and TotDoc objects
 * are kept only as their ids. setFieldValues writes the values back, loading each linked object
 * again by id through a persistence manager. Every public accessor goes through a private static
 * helper per field, which reads or writes the Java field directly when no state manager controls
 * the instance and otherwise goes through the JDO StateManager, using an absolute field number
 * equal to the inherited field count plus the field's position in jdoFieldNames. A few setters
 * carry rules: setProcess keeps submitDate in step with the process state, setUser keeps the owner
 * fields together, and the encrypted owner name is decrypted by a database query at most once per
 * instance.
 */
package kr.co.valrolin.beans.entity.ecross;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Date;

import javax.jdo.JDOFatalInternalException;
import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.NullValue;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.StateManager;

import kr.co.valrolin.beans.entity.AcceptanceCode;
import kr.co.valrolin.beans.entity.AssignType;
import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.Recog;
import kr.co.valrolin.beans.entity.Repoadm;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.beans.entity.TotReportType;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.lang.MString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Application identity with subclass-table inheritance means this abstract class has no table of
 * its own; its fields are stored with each concrete subclass, and jdoNewInstance below refuses to
 * create it directly.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
@Inheritance(strategy = InheritanceStrategy.SUBCLASS_TABLE)
public abstract class ECrossTotReport extends ECross<TotReport> implements javax.jdo.spi.PersistenceCapable {
	/**
	 * Used by setFieldValues to trace the process value and by getAcceptanceCode to record a code
	 * it could not parse.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(ECrossTotReport.class);

    // Primary Key
    @Persistent private java.lang.Long id;

    /**
     * 생성날짜
     */
    @Persistent(customValueStrategy = "timestamp") private java.util.Date regDate;

    /**
     * 보고서 구분 번호
     */
    @Persistent private java.lang.String num;

    /**
     * 보고서 구분
     */
    @Persistent(nullValue = NullValue.EXCEPTION) private TotReportType type;

    /**
     * 비고 
     */
    @Persistent private java.lang.String note;

    /**
     * 결재 comment XML data
     */
    @Persistent private java.lang.String data;

    /**
     * 보고서 처리 과정, 결재, 착수, 반려 ...
     */
    @Persistent(nullValue = NullValue.EXCEPTION) private TotReportProcess process;
    
    /**
     * Report 에 대한 대표 TotDoc 문서.
     */
    @Persistent private java.lang.Long totDoc;
    
    /**
     * 착수인 경우 착수 보류자 정보
     */
    @Persistent private java.lang.Long slaveTotDoc;

    /**
     * 대표 documet Key
     */
    @Persistent private java.lang.Long repTotDoc;
    
    /**
     * 대표 사용자
     */
    @Persistent private java.lang.String mUser;
    
    /**
     * 대표 사용자 이메일
     */
    @Persistent private java.lang.String ownerEmail;
    
    /**
     * 대표 사용자 명 (암호화된 값)
     */
    @Persistent private java.lang.String ownerName;
    
    /**
     * 대표사용자 연락처
     */
    @Persistent private java.lang.String ownerPhone;
    
    /**
     * 부서
     */
    @Persistent private java.lang.String mDept;
    
    /**
     * Stored as a string flag that the TotReport constructor first sets to "N" before the copied
     * value replaces it; the null-value rule makes the store reject null, so a persisted report
     * needs a non-null value from setDeleted.
     */
    @Persistent(nullValue = NullValue.EXCEPTION) private String isDeleted;
    
    /**
     * 관리번호
     */
    @Persistent private java.lang.String managementCode;
    
    /**
     * 착수 대문(완료 대문) 출력 유무.
     */
    @Persistent private AssignType assignType;
    
    /**
     * 종검 유무.
     */
    @Persistent private Recog recog;
    
    /**
     * 현재 진행 공문 Key
     */
    @Persistent private java.lang.Long currentRepoadm;
    
    /**
     * 테이블 번호
     */
    @Persistent(nullValue = NullValue.EXCEPTION) private java.lang.Integer tableNum;
    
	/**
	 * 제출 날자
	 */
	@Persistent private java.util.Date submitDate;
    
	/**
	 * Kept boxed for the store while getAppro and setAppro use int, so getAppro unboxes and a
	 * stored null would throw a NullPointerException; the TotReport constructor starts it at 0.
	 */
	@Persistent private java.lang.Integer appro;
	
	/**
	 * Holds the string form of an AcceptanceCode: setAcceptanceCode stores toString(), and
	 * getAcceptanceCode and setFieldValues rebuild it with AcceptanceCode.valueOf.
	 */
	@Persistent private java.lang.String acceptanceCode;
	
	/**
	 * Passed unchanged between this entity and TotReport in both directions; nothing here parses
	 * it.
	 */
	@Persistent private java.lang.String totData;
	
	/**
	 * 복호화된 대표 사용자 명
	 */
	private transient String decName;
	
	/**
	 * True once decName holds a query result, so getOwnerName runs the query at most once per
	 * in-memory instance; being transient it reads false again after deserialization and the query
	 * runs again.
	 */
	private transient boolean isDecrypted;

	private static final long serialVersionUID = -7599148322807245612L;

	/**
	 * The literal defaults assigned first are overwritten by the setter calls that follow, which
	 * copy each value from tr.
	 */
	public ECrossTotReport(TotReport tr) {
		super(tr);
		appro = 0;
		assignType = AssignType.ASSIGN_TO_DEPT;
		currentRepoadm = null;
		isDeleted = "N";
		process = TotReportProcess.ACCEPT;
		recog = Recog.NOT_RECOG;
		tableNum = 1;
		type = TotReportType.REPORT;
		
		// A null code stays null; otherwise its toString form is stored.
		setAcceptanceCode(tr.getAcceptanceCode());
		setAppro(tr.getAppro());
		setAssignType(tr.getAssignType());
		setCurrentRepoadm(tr.getCurrentRepoadm());
		setData(tr.getData());
		setDeleted(tr.isDeleted());
		setDept(tr.getDept());
		setId(tr.getId());
		setManagementCode(tr.getManagementCode());
		setNote(tr.getNote());
		setNum(tr.getNum());
		// This must come before the three owner setters below, because setUser(null) clears owner
		// email, name and phone along with the user key; placed after them it would wipe the
		// copied owner data.
		setUser(null);
		setOwnerEmail(tr.getOwnerEmail());
		setOwnerName(tr.getOwnerName());
		setOwnerPhone(tr.getOwnerPhone());
		// tr.getProcess() must be non-null because setProcess calls ordinal() on it. At this point
		// slaveTotDoc has not been copied yet, so the RETURN-to-TEMP rule in setProcess sees no
		// slave document here. The submit date that setProcess derives is then replaced by tr's
		// own value at setSubmitDate below.
		setProcess(tr.getProcess());
		setRecog(tr.getRecog());
		setRegDate(tr.getRegDate());
		setRepTotDoc(tr.getRepTotDoc());
		setSlaveTotDoc(tr.getSlaveTotDoc());
		setSubmitDate(tr.getSubmitDate());
		setTableNum(tr.getTableNum());
		setTotData(tr.getTotData());
		setTotDoc(tr.getTotDoc());
		setType(tr.getType());
	}

	/**
	 * Fills the given TotReport from the stored values and returns that same object. Each stored
	 * key for currentRepoadm, mDept, repTotDoc, slaveTotDoc and totDoc is turned back into an
	 * object with pm.getObjectById, and a null key gives null without a lookup. Plain getters and
	 * the jdoGet helpers read through the same state-manager path, so mixing them changes nothing.
	 */
	@Override
	protected TotReport setFieldValues(MPersistenceManager pm, TotReport tr) {
		tr.setId(getId());
		// A value that MString.isNull treats as empty becomes null; any other value is parsed with
		// valueOf, and unlike getAcceptanceCode a parse failure is not caught here.
		tr.setAcceptanceCode(MString.isNull(jdoGetacceptanceCode(this)) ? null : AcceptanceCode.valueOf(jdoGetacceptanceCode(this)));
		tr.setAppro(jdoGetappro(this));
		tr.setAssignType(jdoGetassignType(this));
		tr.setCurrentRepoadm(jdoGetcurrentRepoadm(this)==null ? null: pm.getObjectById(Repoadm.class, jdoGetcurrentRepoadm(this)));
		tr.setData(getData());
		tr.setDeleted(isDeleted());
		tr.setDept(jdoGetmDept(this)==null ? null : pm.getObjectById(MDept.class, jdoGetmDept(this)));
		tr.setNote(getNote());
		tr.setNum(getNum());
		tr.setProcess(getProcess());
		LOG.debug("PROCESS: {}",getProcess());
		tr.setRecog(getRecog());
		tr.setRegDate(jdoGetregDate(this));
		tr.setRepTotDoc(jdoGetrepTotDoc(this)==null ? null:pm.getObjectById(TotDoc.class, jdoGetrepTotDoc(this)));
		tr.setSlaveTotDoc(jdoGetslaveTotDoc(this)==null? null:pm.getObjectById(TotDoc.class, jdoGetslaveTotDoc(this)));
		tr.setSubmitDate(jdoGetsubmitDate(this));
		tr.setTableNum(jdoGettableNum(this));
		tr.setTotData(jdoGettotData(this));
		tr.setTotDoc(jdoGettotDoc(this)==null ? null : pm.getObjectById(TotDoc.class, jdoGettotDoc(this)));
		tr.setType(getType());
		
		// No MUser is loaded; only the owner email, the still-encrypted owner name and the phone
		// are carried over, which matches the constructor's own setUser(null).
		tr.setUser(null);
		tr.setOwnerEmail(jdoGetownerEmail(this));
		tr.setOwnerName(jdoGetownerName(this));
		tr.setOwnerPhone(jdoGetownerPhone(this));
		
		return tr;
	}

	/**
	 * 코드가 없거나 해석할 수 없으면 원래 값만 담은 AcceptanceCode 를 돌려준다.
	 */
	public final AcceptanceCode getAcceptanceCode() {
		try {
			// A null stored code skips parsing and is wrapped as new AcceptanceCode(null, null); a
			// non-null code goes through valueOf, and any exception from it is logged and answered
			// by the same kind of wrapper around the raw string.
			return jdoGetacceptanceCode(this) != null ? AcceptanceCode.valueOf(jdoGetacceptanceCode(this)) : new AcceptanceCode(jdoGetacceptanceCode(this), null);
		} catch (Exception e) {
			LOG.error("Unable to parse acceptance code for {}", jdoGetacceptanceCode(this));
			return new AcceptanceCode(jdoGetacceptanceCode(this), null);
		}
	}
	
	/**
	 * Unboxes the stored Integer; see the appro field for the null case.
	 */
	public int getAppro() {
		return jdoGetappro(this);
	}
	public String getData() {
		return jdoGetdata(this);
	}

	/**
	 * Null until getOwnerName has run its query; afterwards it holds that query's result.
	 */
	private String getDecName() {
		return decName;
	}
	
	/**
	 * Looks the department up by its stored key on every call; a department that is not found
	 * yields null instead of the exception.
	 */
	public MDept getDept(PersistenceManager pm) {
		try {
			return (MDept) pm.getObjectById(MDept.class, jdoGetmDept(this));
		} catch (JDOObjectNotFoundException jonfe) {
			return null;
		}
	}

	/**
	 * Returns the stored owner name in its encrypted form, which getOwnerName binds as the query
	 * parameter.
	 */
	private String getEncName() {
		return jdoGetownerName(this);
	}

	public Long getId() {
		return jdoGetid(this);
	}

	public final String getManagementCode() {
		return jdoGetmanagementCode(this);
	}

	public String getNote() {
		return jdoGetnote(this);
	}

	public String getNum() {
		return jdoGetnum(this);
	}

	/**
	 * Passes the stored email through MString.checkNull, unlike getData and getNote, which return
	 * their values as stored.
	 */
	public String getOwnerEmail() {
		return MString.checkNull(jdoGetownerEmail(this));
	}
	
	/**
	 * 암호화된 대표 사용자 명을 DB 함수로 한 번 복호화하고 그 결과를 보관한다.
	 */
	public String getOwnerName(PersistenceManager pm) {
		if(!isDecrypted) {
			// A native SQL query that selects the database function's result from dual with one
			// positional parameter; setUnique(true) makes execute return that single value rather
			// than a list, which the String cast below relies on.
			Query q = pm.newQuery("javax.jdo.query.SQL","SELECT sp_cm_dec_fu(?) FROM dual");
			q.setUnique(true);
			setDecName((String)q.execute(getEncName()));
			// setOwnerName and setUser do not reset this flag, so after the owner changes on the
			// same instance the earlier decrypted name is still returned.
			isDecrypted=true;
		}
		return getDecName();
	}

	public String getOwnerPhone() {
		// Normalised through MString.checkNull like getOwnerEmail.
		return MString.checkNull(jdoGetownerPhone(this));
	}

	public TotReportProcess getProcess() {
		return jdoGetprocess(this);
	}

	public Recog getRecog() {
		return jdoGetrecog(this);
	}

	public Date getRegDate() {
		// Returns a copy so a caller cannot change the stored date in place; setRegDate copies on
		// the way in too.
		return jdoGetregDate(this) == null ? null : new Date(jdoGetregDate(this).getTime());
	}

	public Date getSubmitDate() {
		// Same copy-out behaviour as getRegDate; the value is maintained by setProcess as well as
		// set directly.
		return jdoGetsubmitDate(this) == null ? null : new Date(jdoGetsubmitDate(this).getTime());
	}

	public int getTableNum() {
		// Unboxes the stored Integer, which the null-value rule on tableNum keeps non-null once
		// stored.
		return jdoGettableNum(this);
	}

	public String getTotData() {
		return jdoGettotData(this);
	}

	public TotReportType getType() {
		return jdoGettype(this);
	}

	/**
	 * Unlike getDept, a user that is not found yields a placeholder MUser that carries only the
	 * stored id, so callers get an object even when the lookup fails with not-found.
	 */
	public MUser getUser(PersistenceManager pm) {
		try {
			return (MUser) pm.getObjectById(MUser.class, jdoGetmUser(this));
		} catch(JDOObjectNotFoundException jonfe) {
			MUser nullUser = new MUser();
			nullUser.setId(jdoGetmUser(this));
			return nullUser;
		}
	}
	
	/**
	 * Returns the stored flag string itself, not a boolean.
	 */
	public String isDeleted() {
		return jdoGetisDeleted(this);
	}
	
	public final void setAcceptanceCode(final AcceptanceCode ac) {
		// The stored text must be something AcceptanceCode.valueOf accepts for getAcceptanceCode
		// to return a parsed code rather than its fallback wrapper.
		jdoSetacceptanceCode(this, ac == null ? null : ac.toString());
	}

	public void setAppro(int appro) {
		jdoSetappro(this, appro);
	}

	public void setAssignType(AssignType t) {
		jdoSetassignType(this, t);
	}

	public void setCurrentRepoadm(Repoadm currentRepoadm) {
		// Only the id is stored; setFieldValues loads the Repoadm back by that id.
		jdoSetcurrentRepoadm(this, currentRepoadm == null ? null : currentRepoadm.getId());
	}
	
	public void setData(String data) {
		jdoSetdata(this, data);
	}

	private void setDecName(String decName) {
		this.decName = decName;
	}

	public void setDeleted(String isDeleted) {
		jdoSetisDeleted(this, isDeleted);
	}

	public final void setDept(String mDept) {
		// Stores the department key string as given; getDept and setFieldValues resolve it to an
		// MDept.
		jdoSetmDept(this, mDept);
	}

	public void setId(Long id) {
		jdoSetid(this, id);
	}
	
	public final void setManagementCode(String code) {
		jdoSetmanagementCode(this, code);
	}

	public void setNote(String note) {
		jdoSetnote(this, note);
	}

	public void setNum(String num) {
		jdoSetnum(this, num);
	}

	/**
	 * The owner setters are protected; setUser is the public path and sets the user key and all
	 * three owner fields together.
	 */
	protected void setOwnerEmail(String email) {
		jdoSetownerEmail(this, email);
	}

	protected void setOwnerName(String name) {
		jdoSetownerName(this, name);
	}
	
	protected void setOwnerPhone(String phone) {
		jdoSetownerPhone(this, phone);
	}
	
	/**
	 * Requires a non-null state. A state ordered before COMP clears the submit date, COMP stamps
	 * the current time, and a state ordered after COMP leaves the date as it was. For example,
	 * moving to COMP sets the submit date to now, and a later move to a state after COMP keeps
	 * that date.
	 */
	public void setProcess(TotReportProcess p) {
		if(p.ordinal()<TotReportProcess.COMP.ordinal()) {
			setSubmitDate(null);
		} else if (p == TotReportProcess.COMP){
			setSubmitDate(new Date());
		}
		
		// 배제가 되었는데.. 상태를 반려로 변경하려는 경우 본 상태를 반려가 아닌 임시 상태로 변경한다.
		if(p == TotReportProcess.RETURN && jdoGetslaveTotDoc(this)!=null) p=TotReportProcess.TEMP;
		// The date step above has already run with the state as passed, so a RETURN turned into
		// TEMP still had its submit date cleared as for RETURN. Because the check reads the stored
		// slaveTotDoc, whether the conversion happens depends on setSlaveTotDoc having been called
		// first.
		jdoSetprocess(this, p);
	}

	public void setRecog(Recog r) {
		jdoSetrecog(this, r);
	}

	public void setRegDate(Date regDate) {
		// Stores a copy so later changes to the caller's Date object do not reach the entity.
		jdoSetregDate(this, regDate == null ? null : new Date(regDate.getTime()));
	}

	public void setRepTotDoc(TotDoc tDoc) {
		// Keeps only the TotDoc id, which setFieldValues resolves again; setSlaveTotDoc and
		// setTotDoc below follow the same pattern.
		jdoSetrepTotDoc(this, tDoc == null ? null : tDoc.getId());
	}
	
	public void setSlaveTotDoc(TotDoc tDoc) {
		// A non-null value here is what makes setProcess turn RETURN into TEMP.
		jdoSetslaveTotDoc(this, tDoc == null ? null : tDoc.getId());
	}

	public void setSubmitDate(Date submitDate) {
		// Copies the date on the way in; null clears it.
		jdoSetsubmitDate(this, submitDate == null ? null : new Date(submitDate.getTime()));
	}
	
	public void setTableNum(int num) {
		// Boxed on the way into the store; the null-value rule on tableNum does not apply to this
		// int parameter.
		jdoSettableNum(this, num);
	}

	public void setTotData(String data) {
		jdoSettotData(this, data);
	}

	public final void setTotDoc(TotDoc tDoc) {
		jdoSettotDoc(this, tDoc == null ? null : tDoc.getId());
	}
	
	public void setType(TotReportType t) {
		jdoSettype(this, t);
	}

	/**
	 * Keeps the user key and the three owner fields in step. Null clears all four; otherwise it
	 * copies the id, email, encrypted name (getEncName) and phone from the user. The cached
	 * decrypted name is not refreshed.
	 */
	public void setUser(MUser user) {
		if(user==null) {
			jdoSetmUser(this, null);
			setOwnerEmail(null);
			setOwnerName(null);
			setOwnerPhone(null);
		} else {
			jdoSetmUser(this, user.getId());
			setOwnerEmail(user.getEmail());
			setOwnerName(user.getEncName());
			setOwnerPhone(user.getPhone());
		}
	}

	/**
	 * Leaves every field at its Java default, with none of the defaults the TotReport constructor
	 * sets; JDO creates persistent instances of concrete subclasses through a no-argument
	 * constructor.
	 */
	protected ECrossTotReport(){
		
	}
	
	
    /**
     * The position of a name in this array plus jdoInheritedFieldCount is the absolute field
     * number that every switch and accessor below uses, so names, types, flags and switch cases
     * must keep the same order. For example, if ECross manages 3 fields, process at position 15
     * has field number 18.
     */
    private static final String[] jdoFieldNames = __jdoFieldNamesInit();
    private static final Class[] jdoFieldTypes = __jdoFieldTypesInit();
    private static final byte[] jdoFieldFlags = __jdoFieldFlagsInit();
    /**
     * Number of fields that ECross manages; subtracted in each switch and added in each accessor
     * to move between local positions and absolute numbers.
     */
    private static final int jdoInheritedFieldCount = __jdoGetInheritedFieldCount();
    private static final Class jdoPersistenceCapableSuperclass = __jdoPersistenceCapableSuperclassInit();
    
    static {
        // Registers the field metadata with JDOImplHelper when the class loads; the instance
        // argument is null because this abstract class cannot supply one.
        JDOImplHelper.registerClass(___jdo$loadClass("kr.co.valrolin.beans.entity.ecross.ECrossTotReport"), jdoFieldNames, jdoFieldTypes, jdoFieldFlags, jdoPersistenceCapableSuperclass, null);
    }
    /**
     * Always reports that the instance is not detached.
     */
    public boolean jdoIsDetached() {
        return false;
    }
    public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager stateManager) {
        // Throws because this class is abstract; concrete subclasses have to supply the instances.
        throw new JDOFatalInternalException("Cannot instantiate abstract class.");
    }
    public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager stateManager, Object o) {
        throw new JDOFatalInternalException("Cannot instantiate abstract class.");
    }
    /**
     * The state manager calls this to push a value into one field. Subtracting the inherited count
     * gives a local position from 0 to 24, and any other number is handed up to ECross. String
     * fields use the string variant, and every other field uses the object variant with a cast.
     */
    public void jdoReplaceField(int index) {
        if (jdoStateManager == null) {
            throw new IllegalStateException("state manager is null");
        }
        switch (index - jdoInheritedFieldCount) {
        case 0:
            acceptanceCode = jdoStateManager.replacingStringField(this, index);
            break;
        case 1:
            appro = (java.lang.Integer)jdoStateManager.replacingObjectField(this, index);
            break;
        case 2:
            assignType = (AssignType)jdoStateManager.replacingObjectField(this, index);
            break;
        case 3:
            currentRepoadm = (java.lang.Long)jdoStateManager.replacingObjectField(this, index);
            break;
        case 4:
            data = jdoStateManager.replacingStringField(this, index);
            break;
        case 5:
            id = (java.lang.Long)jdoStateManager.replacingObjectField(this, index);
            break;
        case 6:
            isDeleted = jdoStateManager.replacingStringField(this, index);
            break;
        case 7:
            mDept = jdoStateManager.replacingStringField(this, index);
            break;
        case 8:
            mUser = jdoStateManager.replacingStringField(this, index);
            break;
        case 9:
            managementCode = jdoStateManager.replacingStringField(this, index);
            break;
        case 10:
            note = jdoStateManager.replacingStringField(this, index);
            break;
        case 11:
            num = jdoStateManager.replacingStringField(this, index);
            break;
        case 12:
            ownerEmail = jdoStateManager.replacingStringField(this, index);
            break;
        case 13:
            ownerName = jdoStateManager.replacingStringField(this, index);
            break;
        case 14:
            ownerPhone = jdoStateManager.replacingStringField(this, index);
            break;
        case 15:
            process = (TotReportProcess)jdoStateManager.replacingObjectField(this, index);
            break;
        case 16:
            recog = (Recog)jdoStateManager.replacingObjectField(this, index);
            break;
        case 17:
            regDate = (java.util.Date)jdoStateManager.replacingObjectField(this, index);
            break;
        case 18:
            repTotDoc = (java.lang.Long)jdoStateManager.replacingObjectField(this, index);
            break;
        case 19:
            slaveTotDoc = (java.lang.Long)jdoStateManager.replacingObjectField(this, index);
            break;
        case 20:
            submitDate = (java.util.Date)jdoStateManager.replacingObjectField(this, index);
            break;
        case 21:
            tableNum = (java.lang.Integer)jdoStateManager.replacingObjectField(this, index);
            break;
        case 22:
            totData = jdoStateManager.replacingStringField(this, index);
            break;
        case 23:
            totDoc = (java.lang.Long)jdoStateManager.replacingObjectField(this, index);
            break;
        case 24:
            type = (TotReportType)jdoStateManager.replacingObjectField(this, index);
            break;
        default:
            super.jdoReplaceField(index);
        }
    }
    /**
     * Hands one field's value to the state manager, the mirror of jdoReplaceField with the same
     * numbering, and passes numbers outside this class's range to ECross.
     */
    public void jdoProvideField(int index) {
        if (jdoStateManager == null) {
            throw new IllegalStateException("state manager is null");
        }
        switch (index - jdoInheritedFieldCount) {
        case 0:
            jdoStateManager.providedStringField(this, index, acceptanceCode);
            break;
        case 1:
            jdoStateManager.providedObjectField(this, index, appro);
            break;
        case 2:
            jdoStateManager.providedObjectField(this, index, assignType);
            break;
        case 3:
            jdoStateManager.providedObjectField(this, index, currentRepoadm);
            break;
        case 4:
            jdoStateManager.providedStringField(this, index, data);
            break;
        case 5:
            jdoStateManager.providedObjectField(this, index, id);
            break;
        case 6:
            jdoStateManager.providedStringField(this, index, isDeleted);
            break;
        case 7:
            jdoStateManager.providedStringField(this, index, mDept);
            break;
        case 8:
            jdoStateManager.providedStringField(this, index, mUser);
            break;
        case 9:
            jdoStateManager.providedStringField(this, index, managementCode);
            break;
        case 10:
            jdoStateManager.providedStringField(this, index, note);
            break;
        case 11:
            jdoStateManager.providedStringField(this, index, num);
            break;
        case 12:
            jdoStateManager.providedStringField(this, index, ownerEmail);
            break;
        case 13:
            jdoStateManager.providedStringField(this, index, ownerName);
            break;
        case 14:
            jdoStateManager.providedStringField(this, index, ownerPhone);
            break;
        case 15:
            jdoStateManager.providedObjectField(this, index, process);
            break;
        case 16:
            jdoStateManager.providedObjectField(this, index, recog);
            break;
        case 17:
            jdoStateManager.providedObjectField(this, index, regDate);
            break;
        case 18:
            jdoStateManager.providedObjectField(this, index, repTotDoc);
            break;
        case 19:
            jdoStateManager.providedObjectField(this, index, slaveTotDoc);
            break;
        case 20:
            jdoStateManager.providedObjectField(this, index, submitDate);
            break;
        case 21:
            jdoStateManager.providedObjectField(this, index, tableNum);
            break;
        case 22:
            jdoStateManager.providedStringField(this, index, totData);
            break;
        case 23:
            jdoStateManager.providedObjectField(this, index, totDoc);
            break;
        case 24:
            jdoStateManager.providedObjectField(this, index, type);
            break;
        default:
            super.jdoProvideField(index);
        }
    }
    /**
     * Copies one field straight from another instance of this type without going through any state
     * manager, delegating unknown numbers to ECross.
     */
    protected final void jdoCopyField(ECrossTotReport objPC, int index) {
        switch (index - jdoInheritedFieldCount) {
        case 0:
            acceptanceCode = objPC.acceptanceCode;
            break;
        case 1:
            appro = objPC.appro;
            break;
        case 2:
            assignType = objPC.assignType;
            break;
        case 3:
            currentRepoadm = objPC.currentRepoadm;
            break;
        case 4:
            data = objPC.data;
            break;
        case 5:
            id = objPC.id;
            break;
        case 6:
            isDeleted = objPC.isDeleted;
            break;
        case 7:
            mDept = objPC.mDept;
            break;
        case 8:
            mUser = objPC.mUser;
            break;
        case 9:
            managementCode = objPC.managementCode;
            break;
        case 10:
            note = objPC.note;
            break;
        case 11:
            num = objPC.num;
            break;
        case 12:
            ownerEmail = objPC.ownerEmail;
            break;
        case 13:
            ownerName = objPC.ownerName;
            break;
        case 14:
            ownerPhone = objPC.ownerPhone;
            break;
        case 15:
            process = objPC.process;
            break;
        case 16:
            recog = objPC.recog;
            break;
        case 17:
            regDate = objPC.regDate;
            break;
        case 18:
            repTotDoc = objPC.repTotDoc;
            break;
        case 19:
            slaveTotDoc = objPC.slaveTotDoc;
            break;
        case 20:
            submitDate = objPC.submitDate;
            break;
        case 21:
            tableNum = objPC.tableNum;
            break;
        case 22:
            totData = objPC.totData;
            break;
        case 23:
            totDoc = objPC.totDoc;
            break;
        case 24:
            type = objPC.type;
            break;
        default:
            super.jdoCopyField(objPC, index);
        }
    }
    /**
     * Both instances must share the same non-null state manager, and the field-number array must
     * be non-null. The listed fields are then copied one by one, from the last entry to the first.
     */
    public void jdoCopyFields(Object obj, int[] index) {
        if (jdoStateManager == null) {
            throw new IllegalStateException("state manager is null");
        }
        if (index == null) {
            throw new IllegalStateException("fieldNumbers is null");
        }
        if (!(obj instanceof ECrossTotReport)) {
            throw new IllegalArgumentException("object is not an object of type kr.co.valrolin.beans.entity.ecross.ECrossTotReport");
        }
        ECrossTotReport o = (ECrossTotReport)obj;
        if (jdoStateManager != o.jdoStateManager) {
            throw new IllegalArgumentException("state managers do not match");
        }
        // Replace field values
        for (int i = index.length - 1; i >= 0; i--) {
            jdoCopyField(o, index[i]);
        }
    }
    private static final String[] __jdoFieldNamesInit() {
        // Alphabetical order fixes the local positions; inserting a name shifts every later
        // position, and with it every switch case and accessor offset.
        return new String[] {"acceptanceCode", "appro", "assignType", "currentRepoadm", "data", "id", "isDeleted", "mDept", "mUser", "managementCode", "note", "num", "ownerEmail", "ownerName", "ownerPhone", "process", "recog", "regDate", "repTotDoc", "slaveTotDoc", "submitDate", "tableNum", "totData", "totDoc", "type"};
    }
    private static final Class[] __jdoFieldTypesInit() {
        // Each entry gives the declared type of the name at the same position, with Integer and
        // Long in their boxed forms.
        return new Class[] {___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.Integer"), ___jdo$loadClass("kr.co.valrolin.beans.entity.AssignType"), ___jdo$loadClass("java.lang.Long"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.Long"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("kr.co.valrolin.beans.entity.TotReportProcess"), ___jdo$loadClass("kr.co.valrolin.beans.entity.Recog"), ___jdo$loadClass("java.util.Date"), ___jdo$loadClass("java.lang.Long"), ___jdo$loadClass("java.lang.Long"), ___jdo$loadClass("java.util.Date"), ___jdo$loadClass("java.lang.Integer"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.Long"), ___jdo$loadClass("kr.co.valrolin.beans.entity.TotReportType")};
    }
    private static final byte[] __jdoFieldFlagsInit() {
        // Holds one entry per managed field, in the same order as the names.
        return new byte[] {21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21};
    }
    protected static int __jdoGetInheritedFieldCount() {
        // Local position 0 of this class starts right after the fields that ECross manages.
        return ECross.jdoGetManagedFieldCount();
    }
    protected static int jdoGetManagedFieldCount() {
        // This class's 25 fields plus those of ECross; for example, if ECross reports 3, this
        // returns 28, which a subclass would use as its own inherited count. Adding a field here
        // means changing 25 along with every array and switch.
        return 25 + ECross.jdoGetManagedFieldCount();
    }
    private static Class __jdoPersistenceCapableSuperclassInit() {
        return ___jdo$loadClass("kr.co.valrolin.beans.entity.ecross.ECross");
    }
    /**
     * Turns a missing class into NoClassDefFoundError, so a failure while loading the static
     * metadata stops class initialisation.
     */
    public static Class ___jdo$loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e1) {
            throw new NoClassDefFoundError(e1.getMessage());
        }
    }
    /**
     * The clone gets zero flags and no state manager, so its accessors read and write its own
     * fields directly and the copy does not share the original's persistence state.
     */
    private Object jdoSuperClone() throws CloneNotSupportedException {
        ECrossTotReport o = (ECrossTotReport)super.clone();
        o.jdoFlags = 0;
        o.jdoStateManager = null;
        return o;
    }
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Runs the pre-serialisation hook before default serialisation so that fields not yet
        // loaded by the state manager can be filled first; the transient decName and isDecrypted
        // are not written.
        jdoPreSerialize();
        out.defaultWriteObject();
    }
    private static String jdoGetacceptanceCode(ECrossTotReport objPC) {
        // Read pattern used by every getter helper: the Java field is read directly when the flags
        // are zero or negative, there is no state manager, or the state manager reports this field
        // number as loaded; otherwise the state manager supplies the value, loading it if needed.
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 0 + jdoInheritedFieldCount))) {
            return objPC.acceptanceCode;
        }
        return (String)objPC.jdoStateManager.getStringField(objPC, 0 + jdoInheritedFieldCount, objPC.acceptanceCode);
    }
    private static void jdoSetacceptanceCode(ECrossTotReport objPC, String val) {
        // Write pattern used by every setter helper: a direct write happens only when the flags
        // are exactly zero or there is no state manager. Otherwise the state manager receives both
        // the old and the new value, so a negative flag still lets reads go direct while writes
        // are routed for change tracking.
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.acceptanceCode = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, 0 + jdoInheritedFieldCount, objPC.acceptanceCode, val);
    }
    private static java.lang.Integer jdoGetappro(ECrossTotReport objPC) {
        // appro is an Integer, so it goes through the object variant with a cast instead of the
        // string variant.
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 1 + jdoInheritedFieldCount))) {
            return objPC.appro;
        }
        return (java.lang.Integer)objPC.jdoStateManager.getObjectField(objPC, 1 + jdoInheritedFieldCount, objPC.appro);
    }
    private static void jdoSetappro(ECrossTotReport objPC, java.lang.Integer val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.appro = val;
            return;
        }
        objPC.jdoStateManager.setObjectField(objPC, 1 + jdoInheritedFieldCount, objPC.appro, val);
    }
    private static AssignType jdoGetassignType(ECrossTotReport objPC) {
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 2 + jdoInheritedFieldCount))) {
            return objPC.assignType;
        }
        return (AssignType)objPC.jdoStateManager.getObjectField(objPC, 2 + jdoInheritedFieldCount, objPC.assignType);
    }
    private static void jdoSetassignType(ECrossTotReport objPC, AssignType val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.assignType = val;
            return;
        }
        objPC.jdoStateManager.setObjectField(objPC, 2 + jdoInheritedFieldCount, objPC.assignType, val);
    }
    private static java.lang.Long jdoGetcurrentRepoadm(ECrossTotReport objPC) {
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 3 + jdoInheritedFieldCount))) {
            return objPC.currentRepoadm;
        }
        return (java.lang.Long)objPC.jdoStateManager.getObjectField(objPC, 3 + jdoInheritedFieldCount, objPC.currentRepoadm);
    }
    private static void jdoSetcurrentRepoadm(ECrossTotReport objPC, java.lang.Long val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.currentRepoadm = val;
            return;
        }
        objPC.jdoStateManager.setObjectField(objPC, 3 + jdoInheritedFieldCount, objPC.currentRepoadm, val);
    }
    private static String jdoGetdata(ECrossTotReport objPC) {
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 4 + jdoInheritedFieldCount))) {
            return objPC.data;
        }
        return (String)objPC.jdoStateManager.getStringField(objPC, 4 + jdoInheritedFieldCount, objPC.data);
    }
    private static void jdoSetdata(ECrossTotReport objPC, String val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.data = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, 4 + jdoInheritedFieldCount, objPC.data, val);
    }
    private static java.lang.Long jdoGetid(ECrossTotReport objPC) {
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 5 + jdoInheritedFieldCount))) {
            return objPC.id;
        }
        return (java.lang.Long)objPC.jdoStateManager.getObjectField(objPC, 5 + jdoInheritedFieldCount, objPC.id);
    }
    private static void jdoSetid(ECrossTotReport objPC, java.lang.Long val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.id = val;
            return;
        }
        objPC.jdoStateManager.setObjectField(objPC, 5 + jdoInheritedFieldCount, objPC.id, val);
    }
    private static String jdoGetisDeleted(ECrossTotReport objPC) {
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 6 + jdoInheritedFieldCount))) {
            return objPC.isDeleted;
        }
        return (String)objPC.jdoStateManager.getStringField(objPC, 6 + jdoInheritedFieldCount, objPC.isDeleted);
    }
    private static void jdoSetisDeleted(ECrossTotReport objPC, String val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.isDeleted = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, 6 + jdoInheritedFieldCount, objPC.isDeleted, val);
    }
    private static String jdoGetmDept(ECrossTotReport objPC) {
        // The department key is read by getDept and setFieldValues through this helper at local
        // position 7.
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 7 + jdoInheritedFieldCount))) {
            return objPC.mDept;
        }
        return (String)objPC.jdoStateManager.getStringField(objPC, 7 + jdoInheritedFieldCount, objPC.mDept);
    }
    private static void jdoSetmDept(ECrossTotReport objPC, String val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.mDept = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, 7 + jdoInheritedFieldCount, objPC.mDept, val);
    }
    private static String jdoGetmUser(ECrossTotReport objPC) {
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 8 + jdoInheritedFieldCount))) {
            return objPC.mUser;
        }
        return (String)objPC.jdoStateManager.getStringField(objPC, 8 + jdoInheritedFieldCount, objPC.mUser);
    }
    private static void jdoSetmUser(ECrossTotReport objPC, String val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.mUser = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, 8 + jdoInheritedFieldCount, objPC.mUser, val);
    }
    private static String jdoGetmanagementCode(ECrossTotReport objPC) {
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 9 + jdoInheritedFieldCount))) {
            return objPC.managementCode;
        }
        return (String)objPC.jdoStateManager.getStringField(objPC, 9 + jdoInheritedFieldCount, objPC.managementCode);
    }
    private static void jdoSetmanagementCode(ECrossTotReport objPC, String val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.managementCode = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, 9 + jdoInheritedFieldCount, objPC.managementCode, val);
    }
    private static String jdoGetnote(ECrossTotReport objPC) {
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 10 + jdoInheritedFieldCount))) {
            return objPC.note;
        }
        return (String)objPC.jdoStateManager.getStringField(objPC, 10 + jdoInheritedFieldCount, objPC.note);
    }
    private static void jdoSetnote(ECrossTotReport objPC, String val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.note = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, 10 + jdoInheritedFieldCount, objPC.note, val);
    }
    private static String jdoGetnum(ECrossTotReport objPC) {
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 11 + jdoInheritedFieldCount))) {
            return objPC.num;
        }
        return (String)objPC.jdoStateManager.getStringField(objPC, 11 + jdoInheritedFieldCount, objPC.num);
    }
    private static void jdoSetnum(ECrossTotReport objPC, String val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.num = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, 11 + jdoInheritedFieldCount, objPC.num, val);
    }
    private static String jdoGetownerEmail(ECrossTotReport objPC) {
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 12 + jdoInheritedFieldCount))) {
            return objPC.ownerEmail;
        }
        return (String)objPC.jdoStateManager.getStringField(objPC, 12 + jdoInheritedFieldCount, objPC.ownerEmail);
    }
    private static void jdoSetownerEmail(ECrossTotReport objPC, String val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.ownerEmail = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, 12 + jdoInheritedFieldCount, objPC.ownerEmail, val);
    }
    private static String jdoGetownerName(ECrossTotReport objPC) {
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 13 + jdoInheritedFieldCount))) {
            return objPC.ownerName;
        }
        return (String)objPC.jdoStateManager.getStringField(objPC, 13 + jdoInheritedFieldCount, objPC.ownerName);
    }
    private static void jdoSetownerName(ECrossTotReport objPC, String val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.ownerName = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, 13 + jdoInheritedFieldCount, objPC.ownerName, val);
    }
    private static String jdoGetownerPhone(ECrossTotReport objPC) {
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 14 + jdoInheritedFieldCount))) {
            return objPC.ownerPhone;
        }
        return (String)objPC.jdoStateManager.getStringField(objPC, 14 + jdoInheritedFieldCount, objPC.ownerPhone);
    }
    private static void jdoSetownerPhone(ECrossTotReport objPC, String val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.ownerPhone = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, 14 + jdoInheritedFieldCount, objPC.ownerPhone, val);
    }
    private static TotReportProcess jdoGetprocess(ECrossTotReport objPC) {
        // Local position 15; setProcess writes this only after its submit-date and RETURN rules
        // have run.
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 15 + jdoInheritedFieldCount))) {
            return objPC.process;
        }
        return (TotReportProcess)objPC.jdoStateManager.getObjectField(objPC, 15 + jdoInheritedFieldCount, objPC.process);
    }
    private static void jdoSetprocess(ECrossTotReport objPC, TotReportProcess val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.process = val;
            return;
        }
        objPC.jdoStateManager.setObjectField(objPC, 15 + jdoInheritedFieldCount, objPC.process, val);
    }
    private static Recog jdoGetrecog(ECrossTotReport objPC) {
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 16 + jdoInheritedFieldCount))) {
            return objPC.recog;
        }
        return (Recog)objPC.jdoStateManager.getObjectField(objPC, 16 + jdoInheritedFieldCount, objPC.recog);
    }
    private static void jdoSetrecog(ECrossTotReport objPC, Recog val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.recog = val;
            return;
        }
        objPC.jdoStateManager.setObjectField(objPC, 16 + jdoInheritedFieldCount, objPC.recog, val);
    }
    private static java.util.Date jdoGetregDate(ECrossTotReport objPC) {
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 17 + jdoInheritedFieldCount))) {
            return objPC.regDate;
        }
        return (java.util.Date)objPC.jdoStateManager.getObjectField(objPC, 17 + jdoInheritedFieldCount, objPC.regDate);
    }
    private static void jdoSetregDate(ECrossTotReport objPC, java.util.Date val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.regDate = val;
            return;
        }
        objPC.jdoStateManager.setObjectField(objPC, 17 + jdoInheritedFieldCount, objPC.regDate, val);
    }
    private static java.lang.Long jdoGetrepTotDoc(ECrossTotReport objPC) {
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 18 + jdoInheritedFieldCount))) {
            return objPC.repTotDoc;
        }
        return (java.lang.Long)objPC.jdoStateManager.getObjectField(objPC, 18 + jdoInheritedFieldCount, objPC.repTotDoc);
    }
    private static void jdoSetrepTotDoc(ECrossTotReport objPC, java.lang.Long val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.repTotDoc = val;
            return;
        }
        objPC.jdoStateManager.setObjectField(objPC, 18 + jdoInheritedFieldCount, objPC.repTotDoc, val);
    }
    private static java.lang.Long jdoGetslaveTotDoc(ECrossTotReport objPC) {
        // The value setProcess checks for the RETURN-to-TEMP rule, read through this helper so an
        // unloaded field is fetched first.
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 19 + jdoInheritedFieldCount))) {
            return objPC.slaveTotDoc;
        }
        return (java.lang.Long)objPC.jdoStateManager.getObjectField(objPC, 19 + jdoInheritedFieldCount, objPC.slaveTotDoc);
    }
    private static void jdoSetslaveTotDoc(ECrossTotReport objPC, java.lang.Long val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.slaveTotDoc = val;
            return;
        }
        objPC.jdoStateManager.setObjectField(objPC, 19 + jdoInheritedFieldCount, objPC.slaveTotDoc, val);
    }
    private static java.util.Date jdoGetsubmitDate(ECrossTotReport objPC) {
        // Local position 20; read by getSubmitDate and setFieldValues, and written both directly
        // and through setProcess.
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 20 + jdoInheritedFieldCount))) {
            return objPC.submitDate;
        }
        return (java.util.Date)objPC.jdoStateManager.getObjectField(objPC, 20 + jdoInheritedFieldCount, objPC.submitDate);
    }
    private static void jdoSetsubmitDate(ECrossTotReport objPC, java.util.Date val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.submitDate = val;
            return;
        }
        objPC.jdoStateManager.setObjectField(objPC, 20 + jdoInheritedFieldCount, objPC.submitDate, val);
    }
    private static java.lang.Integer jdoGettableNum(ECrossTotReport objPC) {
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 21 + jdoInheritedFieldCount))) {
            return objPC.tableNum;
        }
        return (java.lang.Integer)objPC.jdoStateManager.getObjectField(objPC, 21 + jdoInheritedFieldCount, objPC.tableNum);
    }
    private static void jdoSettableNum(ECrossTotReport objPC, java.lang.Integer val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.tableNum = val;
            return;
        }
        objPC.jdoStateManager.setObjectField(objPC, 21 + jdoInheritedFieldCount, objPC.tableNum, val);
    }
    private static String jdoGettotData(ECrossTotReport objPC) {
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 22 + jdoInheritedFieldCount))) {
            return objPC.totData;
        }
        return (String)objPC.jdoStateManager.getStringField(objPC, 22 + jdoInheritedFieldCount, objPC.totData);
    }
    private static void jdoSettotData(ECrossTotReport objPC, String val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.totData = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, 22 + jdoInheritedFieldCount, objPC.totData, val);
    }
    private static java.lang.Long jdoGettotDoc(ECrossTotReport objPC) {
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 23 + jdoInheritedFieldCount))) {
            return objPC.totDoc;
        }
        return (java.lang.Long)objPC.jdoStateManager.getObjectField(objPC, 23 + jdoInheritedFieldCount, objPC.totDoc);
    }
    private static void jdoSettotDoc(ECrossTotReport objPC, java.lang.Long val) {
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.totDoc = val;
            return;
        }
        objPC.jdoStateManager.setObjectField(objPC, 23 + jdoInheritedFieldCount, objPC.totDoc, val);
    }
    private static TotReportType jdoGettype(ECrossTotReport objPC) {
        if ((objPC.jdoFlags <= 0 || objPC.jdoStateManager == null || objPC.jdoStateManager.isLoaded(objPC, 24 + jdoInheritedFieldCount))) {
            return objPC.type;
        }
        return (TotReportType)objPC.jdoStateManager.getObjectField(objPC, 24 + jdoInheritedFieldCount, objPC.type);
    }
    private static void jdoSettype(ECrossTotReport objPC, TotReportType val) {
        // Local position 24, the last field of this class; numbers above it belong to no field
        // here, and numbers below the inherited count go to ECross in the switches above.
        if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
            objPC.type = val;
            return;
        }
        objPC.jdoStateManager.setObjectField(objPC, 24 + jdoInheritedFieldCount, objPC.type, val);
    }
}
