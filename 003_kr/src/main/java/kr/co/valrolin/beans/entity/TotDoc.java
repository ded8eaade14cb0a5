/*
 * Persistent JDO entity for a tot document. It holds the document's scalar attributes, its parent
 * document and parent report, and its child documents, items, reports, tables, board and
 * acceptance strategy, and it answers board and report queries through QueryImpl. Every public
 * getter and setter goes through a private static jdoGet/jdoSet helper, which reads the plain
 * field, asks the attached StateManager to load or record it, or checks the detached-state
 * bitsets. Report queries select this document's TotReports with JDOQL, order them by department
 * columns, and can pass the result to getRecursiveAllReports, which replaces any report that owns
 * a slave TotDoc with that slave's reports. A field number is its index in jdoFieldNames plus
 * jdoInheritedFieldCount, so the name, type and flag arrays, the switch cases and the offsets in
 * the helpers must stay aligned, and the static initializer fills those arrays and registers the
 * class with JDOImplHelper.
 */
package kr.co.valrolin.beans.entity;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jdo.JDODetachedFieldAccessException;
import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.NullValue;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.spi.Detachable;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.StateManager;

import kr.co.valrolin.beans.entity.ecross.IRemotePersistable;
import kr.co.valrolin.beans.entity.util.QueryImpl;
import kr.co.valrolin.io.IUploadable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Application identity with no key field declared in this class, so the identity fields must come
 * from AbstractPublicDocument; detachable="true" is what lets jdoDetachedState and the
 * detached-field checks below come into play.
 */
@PersistenceCapable(identityType=IdentityType.APPLICATION, detachable="true")
public class TotDoc extends AbstractPublicDocument implements IUploadable, IRemotePersistable, Detachable,
        javax.jdo.spi.PersistenceCapable {
    
    /**
     * enum type for range of the TotDoc
     */
    public static enum TotRange {
        /**
         * Ordinal 0; toString returns the Korean label passed to the constructor, not the constant
         * name.
         */
        INTERNAL("내부집계"),
        /**
         * Ordinal 1, so asTotRange(1) returns this constant.
         */
        EXTERNAL("기관학교집계");
        
        TotRange(String name){
            this.name = name;  
        }
        
        /**
         * Maps a stored ordinal back to a constant by indexing values(): 0 gives INTERNAL, 1 gives
         * EXTERNAL, and any other number, negatives included, throws
         * ArrayIndexOutOfBoundsException. Reordering the constants changes what every stored
         * number means.
         */
        public static TotRange asTotRange(int rangeNum) {
			return TotRange.values()[rangeNum];
		}
        
        /**
         * Returns the display label, so code that needs the identifier, for example to pass to
         * valueOf, must use name() instead.
         */
        public String toString(){
            return name;
        }
        
        /**
         * Display label, assigned once by the constructor.
         */
        private String name;
    }

	private transient static final long serialVersionUID = 9200425438952946683L;
	/**
	 * Reports execution codes that fail to parse, and logs the user id that setUser copies.
	 */
	private transient static final Logger LOG = LoggerFactory.getLogger(TotDoc.class);

	/**
	 * Recursion default for the report overloads that take no boolean; true means reports that
	 * point to a slave document are replaced by that document's reports.
	 */
	private transient static final boolean DEFAULT_REPORT_RECURSION = true;
	
    /**
     * Ordinals of TotDocProcess constants captured at class load; each value holds only while the
     * enum keeps its current constant order.
     */
    private transient static final int PROCESS_FORM = TotDocProcess.FORM.ordinal();
    private transient static final int PROCESS_REG = TotDocProcess.REG.ordinal();
    private transient static final int PROCESS_PRSS = TotDocProcess.PRSS.ordinal();
    private transient static final int PROCESS_END = TotDocProcess.END.ordinal();
    private transient static final int PROCESS_CANCEL = TotDocProcess.CANCEL.ordinal();
    private transient static final int PROCESS_REASSIGN = TotDocProcess.REG.ordinal();
    private transient static final int PROCESS_READ = TotDocProcess.READ.ordinal();
    private transient static final int PROCESS_ALL = TotDocProcess.ALL.ordinal();

    /**
     * Ordinals of AccessAuth constants captured at class load, under the same ordering rule as the
     * process ordinals above.
     */
    private transient static final int ACCESSAUTH_PER = AccessAuth.PER.ordinal();
    private transient static final int ACCESSAUTH_DEPT = AccessAuth.DEPT.ordinal();
    private transient static final int ACCESSAUTH_PART = AccessAuth.PART.ordinal();
    private transient static final int ACCESSAUTH_ALL = AccessAuth.ALL.ordinal();

    
    @Persistent
	private String name;
    @Persistent
	private String executionCode;
	@Persistent
	private Long group;
	/**
	 * Holds only the user's id. getUser(PersistenceManager) resolves it to an MUser, and setUser
	 * also copies the owner's contact values into the inherited owner fields.
	 */
	@Persistent
	private String mUser;
	/**
	 * Defaults to the moment the object is constructed; NullValue.EXCEPTION makes persisting a
	 * null start date fail instead of writing a null column.
	 */
	@Persistent(nullValue=NullValue.EXCEPTION)
	private Date startDate = Calendar.getInstance().getTime();
	/**
	 * Same construction-time default and null rule as startDate.
	 */
	@Persistent(nullValue=NullValue.EXCEPTION)
	private Date endDate = Calendar.getInstance().getTime();
    /**
     * Filled by the "timestamp" value strategy when persisted rather than by a field initializer,
     * and may not be stored as null.
     */
    @Persistent(customValueStrategy = "timestamp", nullValue=NullValue.EXCEPTION)
    private Date regDate;
	@Persistent(nullValue=NullValue.EXCEPTION)
	private AccessAuth accessAuth = AccessAuth.PER;			//공람구분	0는 개인 1은 부서 2는 부분 3은 전체	
	@Persistent
	private String form;
	/**
	 * Parent document. The parent's slaveTotDocs is mapped by this field, so setting the parent
	 * here is what places this document in that set.
	 */
	@Persistent
	private TotDoc masterTotDoc;

	/**
	 * Inverse side of TotReport.slaveTotDoc: the report whose slaveTotDoc is this document.
	 * getRecursiveAllReports follows that link in the other direction, from report to slave
	 * document.
	 */
	@Persistent(mappedBy = "slaveTotDoc")
	private TotReport masterTotReport;
	
	/**
	 * Inverse of masterTotDoc; callers only see it read-only through getSlaveTotDocs.
	 */
	@Persistent(mappedBy="masterTotDoc")
	private Set<TotDoc> slaveTotDocs;
	/**
	 * Exposed through getRepDept and setRepDept rather than through accessors named after the
	 * field.
	 */
	@Persistent
	private MDept masterDept;
	/**
	 * Soft-delete flag kept as a string, "N" on new documents; this class stores and returns it
	 * without interpreting it.
	 */
	@Persistent(nullValue=NullValue.EXCEPTION)
	private String isDeleted = "N";							// 삭제되었는지의 유무
    /**
     * COPY by default; may not be stored as null.
     */
    @Persistent(nullValue=NullValue.EXCEPTION)
	private TotDocAppendType appendType = TotDocAppendType.COPY;
	/**
	 * TOT_DOC by default; unlike the neighbouring enum fields, no null rule is declared, so null
	 * may be stored.
	 */
	@Persistent
	private TotDocType type = TotDocType.TOT_DOC;
	/**
	 * Owning department. getDept(), getDept(pm) and getOwnerParty all dereference it, so they
	 * require it to be set.
	 */
	@Persistent
	private MDept mDept;
	/**
	 * Primitive int, 0 by default; the field itself can never hold null.
	 */
	@Persistent(nullValue=NullValue.EXCEPTION)
	private int fixNum = 0;
	@Persistent
	private String handyName;
	/**
	 * INTERNAL by default; may not be stored as null.
	 */
	@Persistent(nullValue=NullValue.EXCEPTION)
    private TotRange totRange = TotRange.INTERNAL;
	/**
	 * Inverse of Board.totDoc. The attachment methods delegate to this board, so they need it to
	 * be linked.
	 */
	@Persistent(mappedBy = "totDoc")
	private Board board;
	/**
	 * Holds the process state and the completed-report query for this document; the default is
	 * built by AcceptanceLimitStrategy.create from the name "LimitByDeadlineStrategy" and
	 * Long.MAX_VALUE.
	 */
	@Persistent(nullValue=NullValue.EXCEPTION)
	private AcceptanceLimitStrategy acceptanceLimitStrategy = 
	        AcceptanceLimitStrategy.create("LimitByDeadlineStrategy", Long.MAX_VALUE);
	
	/**
	 * Items keyed on TotItem.totDoc; starts as an empty list so a new, unmanaged document can take
	 * addItem before it is persisted.
	 */
	@Persistent(mappedBy = "totDoc")
	private List<TotItem> totItems = new ArrayList<>();
	
	/**
	 * Reports keyed on TotReport.totDoc, held as a set, so a report equal to one already present
	 * is not added twice.
	 */
	@Persistent(mappedBy = "totDoc")
    private Set<TotReport> totReports = new HashSet<>();
	
	/**
	 * Tables keyed on TotTable.totDoc, with the same set rules as totReports.
	 */
	@Persistent(mappedBy = "totDoc")
    private Set<TotTable> totTables = new HashSet<>();
	   
	/**
	 * NullValue.DEFAULT asks the store to use the column default when the field is null; new
	 * objects start with "N".
	 */
	@Persistent(nullValue=NullValue.DEFAULT)
     private String autoRtnYn="N";
       
     /**
      * Same null handling and "N" default as autoRtnYn.
      */
     @Persistent(nullValue=NullValue.DEFAULT)
     private String periodicalDocYn="N";

     /**
      * Same null handling and "N" default as autoRtnYn.
      */
     @Persistent(nullValue=NullValue.DEFAULT)
     private String regularDocYn="N";
	/**
	 * Default Empty Constructor
	 */
	public TotDoc(){        
	}
	
	/**
	 * Sets name, department and form through final setters, so a subclass cannot change what runs
	 * during construction; every other field keeps its initializer default.
	 */
	public TotDoc(String name,MDept dept,  String form){
		setName(name);
		setDept(dept);
		setForm(form);
	}
	
	//getter,setter 
	public String getRegularDocYn() {
		return jdoGetregularDocYn(this);
	}


	/**
	 * Stores any string as given; this class neither checks nor reads the value.
	 */
	public void setRegularDocYn(String regularDocYn){	    
		jdoSetregularDocYn(this,regularDocYn);
	}	
	public String getAutoRtnYn() {
		return jdoGetautoRtnYn(this);
	}


	public void setAutoRtnYn(String autoRtnYn){	    
		jdoSetautoRtnYn(this,autoRtnYn);
	}	
	
	
	public String getPeriodicalDocYn() {
		return jdoGetperiodicalDocYn(this);
	}


	public void setPeriodicalDocYn(String periodicalDocYn){	    
		jdoSetperiodicalDocYn(this,periodicalDocYn);
	}
	
	public String getName() {
		return jdoGetname(this);
	}			
	
	/**
	 * final because the constructor calls it.
	 */
	public final void setName(String name){	    
		jdoSetname(this,name);
	}
	
	
	/**
	 * Never returns null. A stored code is parsed with ExecutionCode.valueOf, a missing one
	 * becomes an ExecutionCode built from null and two nulls, and any exception during parsing is
	 * logged and answered with an ExecutionCode wrapping the raw text.
	 */
	public final ExecutionCode getExecutionCode() {
		try {
			if(jdoGetexecutionCode(this) != null) {
				return ExecutionCode.valueOf(jdoGetexecutionCode(this));
			} else {
				return new ExecutionCode(jdoGetexecutionCode(this), null, null);
			}
		} catch (Exception e) {
			LOG.error("Unable to parse execution code for {}", jdoGetexecutionCode(this));
			return new ExecutionCode(jdoGetexecutionCode(this), null, null);
		}
	}
	
	/**
	 * Stores the code's toString form, which getExecutionCode later feeds to valueOf; a null code
	 * clears the column.
	 */
	public final void setExecutionCode(ExecutionCode executionCode) {
		jdoSetexecutionCode(this, executionCode == null ? null : executionCode.toString());
	}
	
	/**
	 * Looks the user up by the stored id on every call. If no row exists, a new MUser carrying
	 * only that id is returned, so callers still get an object to read the id from.
	 */
	public MUser getUser(PersistenceManager pm){
		try {
            return pm.getObjectById(MUser.class, jdoGetmUser(this));
        } catch (JDOObjectNotFoundException jonfe) {
            MUser nullUser = new MUser();
            nullUser.setId(jdoGetmUser(this));
            return nullUser;
        }
	}	
	
	/**
	 * Keeps the id plus copies of the user's email, getEncName() value and phone in the inherited
	 * owner fields; later changes to that MUser are not reflected here. A null user clears all
	 * four values.
	 */
	public final void setUser(MUser mUser) {
	    if(mUser == null) {
	        jdoSetmUser(this, null);
	        setOwnerEmail(null);
            setOwnerName(null);
            setOwnerPhone(null);
	    } else {
	        LOG.debug("tot doc user id: {}", mUser.getId());
	    	jdoSetmUser(this, mUser.getId());
	        setOwnerEmail(mUser.getEmail());
	        setOwnerName(mUser.getEncName());
	        setOwnerPhone(mUser.getPhone());
	    }
	}
	
	/**
	 * Returns only the stored id, with no lookup; getUser(PersistenceManager) is the form that
	 * returns an MUser.
	 */
	public String getUser() {
		return jdoGetmUser(this);
	}
	
	public Date getStartDate() {
		return jdoGetstartDate(this);
	}
	
	public void setStartDate(Date stDate) {
		jdoSetstartDate(this,stDate);
		
	}
	
	public Date getEndDate() {
		return jdoGetendDate(this);
	}
	
	public void setEndDate(Date edDate) {
		jdoSetendDate(this,edDate);
	}
	
	public Date getRegDate() {
		return jdoGetregDate(this);
	}
	
	public void setRegDate(Date regDate) {
		jdoSetregDate(this,regDate);
	}
	public AccessAuth getAccessAuth() {
		return jdoGetaccessAuth(this);
	}
	
	public void setAccessAuth(AccessAuth accAuth){
		jdoSetaccessAuth(this,accAuth);
	}	
	
	public String getForm() {
		return jdoGetform(this);
	}
	public final void setForm(String form) {
		jdoSetform(this,form);
	}
	
	public TotDoc getMasterTotDoc() {
		return jdoGetmasterTotDoc(this);
	}
	
	/**
	 * Writes only this side of the parent link; the parent's slaveTotDocs is the mapped view of
	 * it.
	 */
	public void setMasterTotDoc(TotDoc doc) {
		jdoSetmasterTotDoc(this,doc);
		
	}
	
	/**
	 * Read-only view; a child is added or removed by calling setMasterTotDoc on the child.
	 */
	public Set<TotDoc> getSlaveTotDocs() {
	    return Collections.unmodifiableSet(jdoGetslaveTotDocs(this));
	}
    
    /**
     * Returns only masterDept's id, or null when none is set.
     */
    public String getRepDept() {
        if( jdoGetmasterDept(this) == null){
            return null;
        } else {
            return jdoGetmasterDept(this).getId();
        }
        
    }

    /**
     * Re-reads masterDept by id through the given manager, so the result belongs to that manager;
     * null when no masterDept is set. A missing row is not caught here, unlike getDept(pm).
     */
    public MDept getRepDept(PersistenceManager pm) {
        if( jdoGetmasterDept(this) == null) {
            return null;
        } else {
            return pm.getObjectById(MDept.class, jdoGetmasterDept(this).getId());   
        }
    }

    /**
     * Null clears the representative department; any other value is stored as given.
     */
    public void setRepDept(MDept masterDept) {
        if( masterDept == null) {
            jdoSetmasterDept(this, null);
        } else {
            jdoSetmasterDept(this, masterDept);
        }
    }
	
	/**
	 * Returns the stored flag string, "N" unless changed, not a boolean.
	 */
	public String isDeleted() {
		return jdoGetisDeleted(this);
	}
	
	/**
	 * Stores the value as given, with no check.
	 */
	public void setDeleted(String isDeleted) {
		jdoSetisDeleted(this,isDeleted);
	}
	
	/**
	 * The process is held by the acceptance-limit strategy, not by a field of this class, and the
	 * strategy may consult the datastore through pm.
	 */
	public TotDocProcess getProcess(PersistenceManager pm) {
	    return getAcceptanceLimitStrategy().getProcess(pm);
	}

    /**
     * Changes the strategy object in place; the acceptanceLimitStrategy reference is not
     * reassigned, so this document's own field is not written by this call.
     */
    public void setProcess(TotDocProcess p) {
        getAcceptanceLimitStrategy().setProcess(p);
    }
    
    public void setAppendType(TotDocAppendType appendType) {
        jdoSetappendType(this,appendType);
    }
    
    public TotDocAppendType getAppendType() {
        return jdoGetappendType(this);
    }
    
    /**
     * @return the type of this document
     */
    public TotDocType getType() {
        return jdoGettype(this);
    }
    
    /**
     * set the type of this TotDoc
     * @param t
     */
    public void setType(TotDocType t) {
        jdoSettype(this,t);
    }
	
	/**
	 * Returns the department id straight from mDept with no null check, so the document must have
	 * a department.
	 */
	public String getDept() {
		return jdoGetmDept(this).getId();
	}
	
	/**
	 * Re-reads the department by id through pm and returns null when that row no longer exists;
	 * mDept itself must still be set.
	 */
	public MDept getDept(PersistenceManager pm) {
	    try {
	        return pm.getObjectById(MDept.class, jdoGetmDept(this).getId());      
        } catch (JDOObjectNotFoundException jonfe) {
            return null;
        }
	}
	
	/**
	 * final because the constructor calls it; null clears the department.
	 */
	public final void setDept(MDept mDept) {
		if(mDept == null) {
	        jdoSetmDept(this, null);
	    } else {
	    	jdoSetmDept(this, mDept);
	    }
	}
	
	   public int getFixNum() {
	        return jdoGetfixNum(this);
	    }

	    public void setFixNum(int num) {
	        jdoSetfixNum(this,num);
	    }

	    public String getHandyName() {
	        return jdoGethandyName(this);
	    }

	    public void setHandyName(String name) {
	        jdoSethandyName(this,name);
	    }
	    
    /**
     * Attachments live on the Board: all three attachment methods delegate to getBoard(), so they
     * require a linked board.
     */
    @Override
    public Map<String, List<Byte>> getAttachments() {
        return getBoard().getAttachments();
    }

    @Override
    public void addAttachment(String key, List<Byte> value) {
        // Stores the bytes under key in the board; what happens to an existing key is decided by
        // Board.
        getBoard().addAttachment(key, value);
    }

    @Override
    public List<Byte> removeAttachment(String key) {
        return getBoard().removeAttachment(key);
        
    }

    /**
     * @return masterTotReport
     * get masterTotReport 
     */
    public TotReport getMasterTotReport() {
    	return jdoGetmasterTotReport(this);
    }

    /*
     * 부모 문서에서 자신의 보고서를 가져오기 위한 api
     * @param masterTotReport
     * set masterTotReport 
     */
    public void setMasterTotReport(TotReport masterTotReport) {
    	jdoSetmasterTotReport(this,masterTotReport);
    }
	
    /**
     * @return totRange
     * the range of the TotDoc
     */
    public TotRange getTotRange() {
        return jdoGettotRange(this);
    }
    
    /**
     * set this TotDoc's Range
     * @param r
     * the range to be set. 
     */
    public void setTotRange(TotRange r) {
        jdoSettotRange(this,r);
    }
    
	public Board getBoard() {
		return jdoGetboard(this);
	}
	
	/**
	 * Board.totDoc is the mapped side of this link.
	 */
	public void setBoard(Board board) {
		jdoSetboard(this,board);
	}
	
    /**
     * @return {@link AcceptanceLimitStrategy}
     * the {@link AcceptanceLimitStrategy} of this TotDoc
     */

    //used "final"  to preventing overriding.
    public final AcceptanceLimitStrategy getAcceptanceLimitStrategy() {
        // getProcess, setProcess and getCompReports all reach the strategy through this getter.
        return jdoGetacceptanceLimitStrategy(this);
    }

    /**
     * @param acceptanceLimitStrategy
     * set Strategy to this TotDoc
     * {@link AcceptanceLimitStrategy}
     */
    public final void setAcceptanceLimitStrategy(AcceptanceLimitStrategy acceptanceLimitStrategy){
        // Replacing the strategy also replaces the process state, since getProcess and setProcess
        // go through whichever strategy is stored.
        jdoSetacceptanceLimitStrategy(this,acceptanceLimitStrategy);
    }
    
	/**
	 * Read-only view in list order; addItem and removeTotItem are the ways to change it.
	 */
	public List<TotItem> getTotItems() {
		return Collections.unmodifiableList(jdoGettotItems(this));
	}
	public void addItem(TotItem item) {
	    // Appends to the list returned by the field accessor; it does not set the item's totDoc,
	    // which is the side named in the mappedBy.
	    jdoGettotItems(this).add(item);
	}
	public void removeTotItem(TotItem item){
	    // Removes the first element equal to item; an absent item leaves the list unchanged.
	    jdoGettotItems(this).remove(item);
	}

    public Set<TotReport> getTotReports() {
        // Read-only view; addTotReport and removeTotReport are the ways to change it.
        return Collections.unmodifiableSet(jdoGettotReports(this));
    }

    public void addTotReport(TotReport totReport) {
        // Adds to the set; a report equal to one already present is not added again, and the
        // report's own totDoc is not set here.
        jdoGettotReports(this).add(totReport);
    }
    
    public void removeTotReport(TotReport totReport) {
        jdoGettotReports(this).remove(totReport);
    }
    
    public Set<TotTable> getTotTables() {
        // Read-only view; addTotTable and removeTotTable are the ways to change it.
        return Collections.unmodifiableSet(jdoGettotTables(this));
    }

    public void addTotTable(TotTable totTable) {
        // Same set and mapping rules as addTotReport.
        jdoGettotTables(this).add(totTable);
    }
    
    public void removeTotTable(TotTable totTable) {
        jdoGettotTables(this).remove(totTable);
    }
    
    public void setGroup(Long group) {
        jdoSetgroup(this,group);
    }
    
    public Long getGroup() {
        return jdoGetgroup(this);
    }
    
    //TODO clean unnecessary code for filtering
	public List<Board> getBoards(PersistenceManager pm, Category category){
	    // Passes a null filter map, so only the category and document conditions apply.
	    return getBoards(pm, category, null);
	}

	public List<Board> getBoards(PersistenceManager pm, Category category, String filterKey, String filterValue){
	    // Wraps the single key/value pair in a map; a null key or value goes into it as given.
	    Map<String, Object> filterMap = new HashMap<String, Object>(1);
	    filterMap.put(filterKey, filterValue);
	    return getBoards(pm, category, filterMap);
	}
	
	public List<Board> getBoards(PersistenceManager pm, Category category, Map<String, Object> filterMap){
		QueryImpl q = new QueryImpl(pm, Board.class);
		// Matches boards of the given category attached either to this document or to its parent;
		// for a document with no parent, only its own boards can match.
		q.setFilter("category == board_category && (totDoc == tot_doc || totDoc == tot_doc.masterTotDoc)");
		q.declareParameters("kr.co.valrolin.beans.entity.TotDoc tot_doc, kr.co.valrolin.beans.entity.Category board_category");
		q.setSearchFilter(filterMap);
		// Newest boards first, by descending id.
		q.setOrdering("id desc");
		// Argument order must follow the declared parameters: this document as tot_doc, then the
		// category as board_category.
		return (List<Board>)q.execute(this,category);
	}
	
	//TODO clean unnecessary code for filtering
	public List<TotReport> getAllReports(PersistenceManager pm, boolean recursive){
	    // Null here resolves to the Map overload because the boolean argument matches without
	    // boxing, so no filter is applied.
	    return getAllReports(pm, null, recursive);
	}

	public List<TotReport> getAllReports(PersistenceManager pm, String filterKey, Object filterValue){
	    // Runs with DEFAULT_REPORT_RECURSION, so slave documents are expanded.
	    return getAllReports(pm, filterKey, filterValue, DEFAULT_REPORT_RECURSION);
	}
	
	public List<TotReport>  getAllReports(PersistenceManager pm, String filterKey,Object filterValue, boolean recursive){
	    // Wraps the one key/value pair in a map, then runs the Map overload.
	    Map<String, Object> filterMap = new HashMap<String, Object>(1);
	    filterMap.put(filterKey, filterValue);
	    return getAllReports(pm, filterMap, recursive);
	}
	
	public List<TotReport> getAllReports(PersistenceManager pm, Map<String, Object> filterMap){
	    // Map form with the default recursion.
	    return getAllReports(pm, filterMap, DEFAULT_REPORT_RECURSION);	    
	}
	
	public List<TotReport> getSortOrgReports(PersistenceManager pm){
	    // No filter, default recursion, organization-first order.
	    return getSortOrgReports(pm, null, DEFAULT_REPORT_RECURSION);
	}
	/**
	 * Same document and not-deleted filter as getAllReports, ordered by organ, upperDept, grade,
	 * foundation, then name. With recursive set, each report that has a slave document is replaced
	 * by that document's reports in their own order, so the final list is ordered within each
	 * expansion, not as a whole.
	 */
	public List<TotReport> getSortOrgReports(PersistenceManager pm, Map<String, Object> filterMap, boolean recursive){
        QueryImpl q = new QueryImpl(pm, TotReport.class);
        q.setFilter("totDoc == tot_doc && isDeleted == false");
        q.declareParameters("kr.co.valrolin.beans.entity.TotDoc tot_doc");
        q.setSearchFilter(filterMap);
        q.setOrdering("mDept.organ ASC, mDept.upperDept, mDept.grade ASC,mDept.foundation ASC, mDept.name ASC");
        // tot_doc is bound to this document.
        List<TotReport> reportList = (List<TotReport>)q.execute(this);        
        return recursive ? getRecursiveAllReports(pm, reportList, filterMap) : reportList;
	}

	
	public List<TotReport> getSortSchReports(PersistenceManager pm){
	    // No filter, default recursion, grade-first order.
	    return getSortSchReports(pm, null, DEFAULT_REPORT_RECURSION);
	}
	
	/**
	 * Differs from getSortOrgReports only in ordering: grade, foundation, organ, upperDept, then
	 * name.
	 */
	public List<TotReport> getSortSchReports(PersistenceManager pm, Map<String, Object> filterMap, boolean recursive){
        QueryImpl q = new QueryImpl(pm, TotReport.class);
        q.setFilter("totDoc == tot_doc && isDeleted == false");
        q.declareParameters("kr.co.valrolin.beans.entity.TotDoc tot_doc");
        q.setSearchFilter(filterMap);
        q.setOrdering("mDept.grade ASC,mDept.foundation ASC, mDept.organ ASC, mDept.upperDept, mDept.name ASC");
        List<TotReport> reportList = (List<TotReport>)q.execute(this);        
        return recursive ? getRecursiveAllReports(pm, reportList, filterMap) : reportList;
	}
	
	
	public List<TotReport> getAllReports(PersistenceManager pm){
	    // Null resolves to the Map overload, so there is no filter, and recursion takes the
	    // default.
	    return getAllReports(pm, null, DEFAULT_REPORT_RECURSION);
	}
	
	/**
	 * Base report query: this document's reports whose isDeleted is false, in grade-first order.
	 * getRecursiveAllReports calls it on each slave document with recursive false, so the
	 * expansion is driven from that method alone.
	 */
	public List<TotReport> getAllReports(PersistenceManager pm, Map<String, Object> filterMap, boolean recursive){
		QueryImpl q = new QueryImpl(pm, TotReport.class);
		q.setFilter("totDoc == tot_doc && isDeleted == false");
		q.declareParameters("kr.co.valrolin.beans.entity.TotDoc tot_doc");
		q.setSearchFilter(filterMap);
		q.setOrdering("  mDept.grade ASC, mDept.foundation ASC, mDept.organ ASC, mDept.upperDept, mDept.name ASC");
		List<TotReport> reportList = (List<TotReport>)q.execute(this);	
		return recursive ? getRecursiveAllReports(pm, reportList, filterMap) : reportList;
	}

	
    public List<TotReport> getSortReports2(PersistenceManager pm,String key,String value){
        // Passes DEFAULT_REPORT_RECURSION to the four-argument form.
        return getSortReports2(pm, key, value, DEFAULT_REPORT_RECURSION);
    }

    /**
     * Loads this document's non-deleted reports with upperDept descending, expands slave documents
     * through getRecursiveAllReports with no filter, and, when value is non-empty, keeps the
     * reports whose department name, organ name or owner name contains value. A null or empty
     * value returns the expanded list unfiltered.
     */
    public List<TotReport> getSortReports2(PersistenceManager pm,String key,String value,boolean recursive){
        List tmpList = null;
        StringBuilder filter = new StringBuilder();
        QueryImpl q = new QueryImpl(pm, TotReport.class);
        
        List<TotReport> reportList = null;
        
        filter.append("totDoc == tot_doc && isDeleted == false");        
        
        q.setFilter(filter.toString());
        q.declareParameters("kr.co.valrolin.beans.entity.TotDoc tot_doc");         
        
        q.setOrdering("mDept.grade ASC,mDept.foundation ASC,mDept.organ ASC,mDept.upperDept DESC,mDept.name ASC");       
        
        reportList = (List<TotReport>)q.execute(this);
        reportList =  getRecursiveAllReports(pm, reportList, null);  
        
        List<TotReport> reportList2 = new ArrayList<TotReport>();
        
        // Case-sensitive substring test via indexOf. Example: value "East" keeps a report from
        // department "East Office" and one whose organ is "East Region", each once, because the
        // else-if chain stops at the first match.
        if( value !=null && !value.equals("")){
            for (TotReport report : reportList) {
                 // getDept(pm) and getOrgan(pm) are called for every report, so each report needs
                 // a department with an organ.
                 String tmp1 = report.getDept(pm).getName();
                 String tmp2 = report.getDept(pm).getOrgan(pm).getName();
                 String tmp3 = report.getOwnerName();
                 
                 if(tmp1 != null && tmp1.indexOf(value) >=0)
                     reportList2.add(report);
                 else if( tmp2 != null && tmp2.indexOf(value) >=0)
                     reportList2.add(report);
                 else if( tmp3 != null && tmp3.indexOf(value) >=0)
                     reportList2.add(report);
             }         
            return reportList2;
        } else {
            return reportList;
        }
        
    }
    
    public List<TotReport> getAllReports2(PersistenceManager pm,String key,String value){
        // Passes DEFAULT_REPORT_RECURSION to the four-argument form.
        return getAllReports2(pm, key, value, DEFAULT_REPORT_RECURSION);
    } 
    
    /**
     * Same loading, expansion and substring filtering as getSortReports2, but ordered organ,
     * upperDept ascending, grade, foundation, then name.
     */
    public List<TotReport> getAllReports2(PersistenceManager pm,String key,String value,boolean recursive){
        List tmpList = null;
        StringBuilder filter = new StringBuilder();
        QueryImpl q = new QueryImpl(pm, TotReport.class);
        
        List<TotReport> reportList = null;
        
        filter.append("totDoc == tot_doc && isDeleted == false");        
        
        q.setFilter(filter.toString());
        q.declareParameters("kr.co.valrolin.beans.entity.TotDoc tot_doc");         
        
        q.setOrdering("mDept.organ ASC,mDept.upperDept,mDept.grade ASC,mDept.foundation ASC, mDept.name ASC");       
        
        reportList = (List<TotReport>)q.execute(this);
        reportList =  getRecursiveAllReports(pm, reportList, null);  
        
        List<TotReport> reportList2 = new ArrayList<TotReport>();
        
        if( value !=null && !value.equals("")){
            for (TotReport report : reportList) {
                 String tmp1 = report.getDept(pm).getName();
                 String tmp2 = report.getDept(pm).getOrgan(pm).getName();
                 String tmp3 = report.getOwnerName();
                 
                 if(tmp1 != null && tmp1.indexOf(value) >=0)
                     reportList2.add(report);
                 else if( tmp2 != null && tmp2.indexOf(value) >=0)
                     reportList2.add(report);
                 else if( tmp3 != null && tmp3.indexOf(value) >=0)
                     reportList2.add(report);
             }         
            return reportList2;
        } else {
            return reportList;
        }
        
    }

    public List<TotReport> getPrssReports(PersistenceManager pm, int listType, String filterKey, Object filterValue, String howSort) {
        // listType is an ordinal of TotReportProcess; a number outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        return getPrssReports(pm, TotReportProcess.values()[listType], filterKey, filterValue, howSort);
    }

	/**
	 * Builds the filter from process: NOT_REPORT keeps reports whose process ordinal is below
	 * COMP's, ALL adds nothing, and every other value requires process to equal the passed
	 * constant. A non-empty howSort replaces the whole default ordering string and also limits
	 * results to reports with a submitDate.
	 */
	public List<TotReport> getPrssReports(PersistenceManager pm,TotReportProcess process,String filterKey,
			Object filterValue ,String howSort){
        
        String ordering = "mDept.organ ASC,mDept.upperDept,mDept.grade,mDept.foundation ASC,mDept.name ASC";
        if( howSort == null || howSort.equals("")){
            ordering = ordering;        //default sort
        } else {
            ordering  = howSort;            //sort option
        }
            
        List tmpList = null;
        QueryImpl q = new QueryImpl(pm, TotReport.class);
		StringBuilder filter = new StringBuilder();
		// This query compares isDeleted to the string 'N'. Example: process COMP with howSort
		// "submitDate DESC" ends up as totDoc==tot_doc && isDeleted=='N' && process==prss &&
		// submitDate != null.
		filter.append("totDoc==tot_doc && isDeleted=='N'");
		
		if(process == TotReportProcess.NOT_REPORT){
		    // Depends on COMP's position in TotReportProcess; reordering that enum changes which
		    // reports count here.
		    filter.append(" && process.ordinal()<TotReportProcess.COMP.ordinal()");
		} else if(process == TotReportProcess.ALL) {
		    filter.append("");
		} else if(process == TotReportProcess.COMP)	{
			filter.append(" && process==prss ");
		} else if(process == TotReportProcess.NOTE)	{				
			filter.append(" && process==prss ");			
		}
		else{				
			filter.append(" && process==prss");			
		}		
        if( howSort != null && !howSort.equals("")){
            filter.append("&& submitDate != null");
        }
		
		q.setFilter(filter.toString());	
		q.setOrdering(ordering);
        
		// The declared parameters must match the execute arguments one for one: only tot_doc for
		// ALL and NOT_REPORT, tot_doc and prss for every other process.
		if(process == TotReportProcess.ALL || process == TotReportProcess.NOT_REPORT){
			q.declareParameters("kr.co.valrolin.beans.entity.TotDoc tot_doc");
			return (List<TotReport>)q.execute(this);
		} else {
			q.declareParameters("kr.co.valrolin.beans.entity.TotDoc tot_doc, kr.co.valrolin.beans.entity.TotReportProcess prss");
			return (List<TotReport>)q.execute(this,process);
		}			
	}
	
    public List<TotReport> getPrssFoundReports(PersistenceManager pm, int listType, String filterKey, Object filterValue, String howSort) {
        // Same ordinal-to-TotReportProcess mapping and range rule as getPrssReports.
        return getPrssFoundReports(pm, TotReportProcess.values()[listType], filterKey, filterValue, howSort);
    }

    /**
     * Same filter and parameter rules as getPrssReports, but with isDeleted compared to false and
     * a grade-first default order: grade, foundation, organ, upperDept, name.
     */
    public List<TotReport> getPrssFoundReports(PersistenceManager pm,TotReportProcess process,String filterKey,
            Object filterValue ,String howSort){
        
        String ordering = "mDept.grade,mDept.foundation ASC,mDept.organ ASC,mDept.upperDept,mDept.name ASC";
        if( howSort == null || howSort.equals("")){
            ordering = ordering;        //default sort
        } else {
            ordering  = howSort;            //sort option
        }
            
        List tmpList = null;
        QueryImpl q = new QueryImpl(pm, TotReport.class);
        StringBuilder filter = new StringBuilder();
        filter.append("totDoc==tot_doc && isDeleted==false");
        
        if(process == TotReportProcess.NOT_REPORT){ 
            filter.append(" && process.ordinal()<TotReportProcess.COMP.ordinal()");
        } else if(process == TotReportProcess.ALL) {
            filter.append("");
        } else if(process == TotReportProcess.COMP) {
            filter.append(" && process==prss ");
        } else if(process == TotReportProcess.NOTE) {
            filter.append(" && process==prss ");
        }
        else{
            filter.append(" && process==prss");
        }
        if( howSort != null && !howSort.equals("")){
            filter.append("&& submitDate != null");
        }
        
        q.setFilter(filter.toString());
        q.setOrdering(ordering);
        
        // prss is declared and passed only for processes whose filter mentions it.
        if(process == TotReportProcess.ALL || process == TotReportProcess.NOT_REPORT){
            q.declareParameters("kr.co.valrolin.beans.entity.TotDoc tot_doc");
            return (List<TotReport>)q.execute(this);
        } else {
            q.declareParameters("kr.co.valrolin.beans.entity.TotDoc tot_doc, kr.co.valrolin.beans.entity.TotReportProcess prss");
            return (List<TotReport>)q.execute(this,process);
        }           
    }
    
    
    public List<TotReport> getFoundationFoundReports(PersistenceManager pm, int listType, String filterKey, Object filterValue, String howSort) {
        // Same ordinal mapping and range rule as the other int overloads.
        return getFoundationFoundReports(pm, TotReportProcess.values()[listType], filterKey, filterValue, howSort);
    }  
	
	/**
	 * Same filter, default ordering and parameter rules as getPrssFoundReports.
	 */
	public List<TotReport> getFoundationFoundReports(PersistenceManager pm,TotReportProcess process,String filterKey,
			Object filterValue ,String howSort){
        
        String ordering = "mDept.grade,mDept.foundation ASC,mDept.organ ASC,mDept.upperDept,mDept.name ASC";
        if( howSort == null || howSort.equals("")){
            ordering = ordering;        //default sort
        } else {
            ordering  = howSort;            //sort option
        }
            
        List tmpList = null;
        QueryImpl q = new QueryImpl(pm, TotReport.class);
		StringBuilder filter = new StringBuilder();
		filter.append("totDoc==tot_doc && isDeleted==false");
		
		if(process == TotReportProcess.NOT_REPORT){ 
		    filter.append(" && process.ordinal()<TotReportProcess.COMP.ordinal()");
		} else if(process == TotReportProcess.ALL) {
		    filter.append("");
		} else if(process == TotReportProcess.COMP) {
			filter.append(" && process==prss ");
		} else if(process == TotReportProcess.NOTE) {			
			filter.append(" && process==prss ");			
		}
		else{				
			filter.append(" && process==prss");			
		}		
        if( howSort != null && !howSort.equals("")){
            filter.append("&& submitDate != null");
        }
		
		q.setFilter(filter.toString());
		q.setOrdering(ordering);
        
		// Parameter declaration again follows whether prss appears in the filter.
		if(process == TotReportProcess.ALL || process == TotReportProcess.NOT_REPORT){
			q.declareParameters("kr.co.valrolin.beans.entity.TotDoc tot_doc");
			return (List<TotReport>)q.execute(this);
		} else {
			q.declareParameters("kr.co.valrolin.beans.entity.TotDoc tot_doc, kr.co.valrolin.beans.entity.TotReportProcess prss");
			return (List<TotReport>)q.execute(this,process);
		}			
	}
    
    public List<TotReport2> getPrssReports2(PersistenceManager pm, int listType, String filterKey, Object filterValue, String howSort) {
        // Same ordinal mapping, returning TotReport2 results.
        return getPrssReports2(pm, TotReportProcess.values()[listType], filterKey, filterValue, howSort);
    }    
    
    /**
     * Queries TotReport2 rather than TotReport. Process handling matches getPrssReports, except
     * that COMP and NOTE share the general branch. When filterKey is exactly "mDept.name", the
     * department name must also contain searchWord, bound to filterValue. filterKey must not be
     * null, since equals is called on it.
     */
    public List<TotReport2> getPrssReports2(PersistenceManager pm,TotReportProcess process,String filterKey,
            Object filterValue ,String howSort){
        
        String ordering = "mDept.organ, mDept.upperDept, mDept.grade, mDept.foundation,mDept.name ASC";
        if( howSort == null || howSort.equals("")){
            ordering = "mDept.organ, mDept.upperDept, mDept.grade,mDept.foundation,mDept.name ASC";        //default sort
        } else {
            ordering  = howSort;            //sort option
        }
            
        List tmpList = null;
        QueryImpl q = new QueryImpl(pm, TotReport2.class);
        StringBuilder filter = new StringBuilder();
        filter.append("totDoc==tot_doc && isDeleted==false");
        
        if(process == TotReportProcess.NOT_REPORT){
            filter.append(" && process.ordinal()<TotReportProcess.COMP.ordinal()");
        } else if(process == TotReportProcess.ALL) {
            filter.append("");
        } else {            
            filter.append(" && process==prss");         
        }
        
        // Any other filterKey adds no condition, and filterValue is then not bound.
        if(filterKey.equals("mDept.name"))
        {
            filter.append(" && mDept.name.contains(searchWord)");           
        }
        
        
        if( howSort != null && !howSort.equals("")){
            filter.append("&& submitDate != null");
        }
        
        q.setFilter(filter.toString());
        q.setOrdering(ordering);
        
        // Four declaration and argument combinations keep parameters aligned; for example process
        // COMP with filterKey "mDept.name" and filterValue "East" declares tot_doc, prss and
        // searchWord and executes with this document, COMP and "East".
        if(process == TotReportProcess.ALL || process == TotReportProcess.NOT_REPORT){
            if(filterKey.equals("mDept.name"))
            {
                q.declareParameters("kr.co.valrolin.beans.entity.TotDoc tot_doc,String searchWord");
                return (List<TotReport2>)q.execute(this,filterValue);                
            }
            else {
                q.declareParameters("kr.co.valrolin.beans.entity.TotDoc tot_doc");
                return (List<TotReport2>)q.execute(this);
            }
        } else {
            if(filterKey.equals("mDept.name"))
            {
                q.declareParameters("kr.co.valrolin.beans.entity.TotDoc tot_doc, kr.co.valrolin.beans.entity.TotReportProcess prss,String searchWord");
                return (List<TotReport2>)q.execute(this,process,filterValue);
            }
            else {
                q.declareParameters("kr.co.valrolin.beans.entity.TotDoc tot_doc, kr.co.valrolin.beans.entity.TotReportProcess prss");
                return (List<TotReport2>)q.execute(this,process);
            } 
        }           
    }
    
    /*
     * 부서명에 검색어가 포함된 부서를 찾는다
     * @param pm 
     * @param searchVal
     * 검색어	 
     * */
    public List<String> getSearchDept(PersistenceManager pm, Object searchVal) {
    	try{
	    	// Native SQL, not JDOQL: matches moumi_Dept rows whose name contains searchVal
	    	// anywhere, and returns one string per row made by joining id, organ and upper_dept
	    	// with SQL ||. searchVal is turned to text by string concatenation, so null becomes
	    	// "null", and any % or _ it contains acts as a LIKE wildcard.
	    	Query q = pm.newQuery("javax.jdo.query.SQL", "SELECT id||organ||upper_dept FROM moumi_Dept WHERE name like ?");
	    	return (List<String>) q.execute("%"+searchVal+"%");
    	}catch( Exception  ex ){
    		ex.printStackTrace();
    		throw new UnsupportedOperationException("Error! Error!");
    	}
    }
    
    
    public List<TotReport> getCompReports(PersistenceManager pm) {
        // Calls the three-argument form, so the strategy receives a map holding one entry with a
        // null key and a null value, not a null map.
        return getCompReports(pm, null, null);
    }
	
    public List<TotReport> getCompReports(PersistenceManager pm, String filterKey, Object filterValue) {        
        // Wraps the pair in a one-entry map before delegating.
        Map<String, Object> filterMap = new HashMap<String, Object>(1);
        filterMap.put(filterKey, filterValue);
        return getCompReports(pm, filterMap);
    }
    
    public List<TotReport> getCompReports(PersistenceManager pm, Map<String, Object> filterMap) {
        // The strategy decides which reports count as completed; this document only forwards the
        // call.
        return this.getAcceptanceLimitStrategy().getCompReports(pm, filterMap);
    }
    
    /**
     * Depth-first expansion: a report with no slave document is kept, and a report that has one is
     * dropped and replaced by that document's non-deleted reports, expanded the same way, with
     * filterMap applied at every level. Example: [A, B], where B's slave document has reports [C,
     * D], gives [A, C, D]. An empty input gives an empty result, and the input list is not
     * changed.
     */
    public List<TotReport> getRecursiveAllReports(PersistenceManager pm, List<TotReport> reportList, Map<String, Object> filterMap) {
        List<TotReport> resultReportList = new ArrayList<TotReport>();
        
        for(TotReport report : reportList){
            if(report.getSlaveTotDoc() == null){
                resultReportList.add(report);
            } else {
                // recursive is false so that getAllReports does not expand the slave's reports
                // itself; the recursive call on the next line does that once.
                List<TotReport> slaveReportList = report.getSlaveTotDoc().getAllReports(pm, filterMap, false);
                resultReportList.addAll(getRecursiveAllReports(pm, slaveReportList,filterMap));
            }
            
        }      
        return resultReportList;
    }

    public MDept getOwnerParty(PersistenceManager pm) {
        // Root of this document's department chain; getDept(pm) returns null for a missing
        // department row, so that row must exist.
        return getDept(pm).getRootDept(pm);
    }
    /**
     * Per-field metadata arrays indexed by relative field number, filled once in the static
     * initializer.
     */
    private static final byte[] jdoFieldFlags;
    private static final Class jdoPersistenceCapableSuperclass;
    private static final Class[] jdoFieldTypes;
    private static final String[] jdoFieldNames;
    /**
     * Count of managed fields declared by AbstractPublicDocument; added to each relative number to
     * give the absolute field number the StateManager uses.
     */
    private static final int jdoInheritedFieldCount;
    /**
     * Asks the StateManager for a new detached-state array to replace the current one; requires a
     * manager. synchronized, so two calls on one instance cannot interleave the replacement.
     */
    public final synchronized void jdoReplaceDetachedState() {
        if (jdoStateManager == null) {
            throw new IllegalStateException("state manager is null");
        }
        jdoDetachedState = jdoStateManager.replacingDetachedState(this, jdoDetachedState);
    }
    /**
     * jdoIsDetached treats a non-null value with no StateManager as detached. As used here, slot 2
     * is a BitSet of the fields present at detach time and slot 3 a BitSet of the fields written
     * since, both indexed by absolute field number.
     */
    protected Object[] jdoDetachedState;
    /**
     * An attached object tells its StateManager. A detached object also records the write in slot
     * 3, but only for a field whose slot-2 bit is set; otherwise it throws
     * JDODetachedFieldAccessException. Names that are not this class's fields, and all attached
     * cases, fall through to the superclass.
     */
    public void jdoMakeDirty(String fieldName) {
        if (jdoStateManager != null) {
            jdoStateManager.makeDirty(this, fieldName);
        }
        if (jdoIsDetached() && fieldName != null) {
            String fldName = null;
            // 46 is the character '.', so a qualified name such as
            // kr.co.valrolin.beans.entity.TotDoc.name is reduced to name before matching.
            if (fieldName.indexOf(46) >= 0) {
                fldName = fieldName.substring(fieldName.lastIndexOf(46) + 1);
            }
            else {
                fldName = fieldName;
            }
            // Linear search over this class's own names; the matching index plus
            // jdoInheritedFieldCount is the bit position.
            for (int i = 0; i < jdoFieldNames.length; i++) {
                if (jdoFieldNames[i].equals(fldName)) {
                    if (((BitSet)jdoDetachedState[2]).get(i + jdoInheritedFieldCount)) {
                        ((BitSet)jdoDetachedState[3]).set(i + jdoInheritedFieldCount);
                        return;
                    }
                    else {
                        throw new JDODetachedFieldAccessException("You have just attempted to access a field/property that hasn't been detached. " + "Please detach it first before performing this operation");
                    }
                }
            }
        }
        super.jdoMakeDirty(fieldName);
    }
    /**
     * Detached means no StateManager and a detached-state array present; a new transient object
     * has neither, so it is not detached.
     */
    public boolean jdoIsDetached() {
        if (jdoStateManager == null) {
            if (jdoDetachedState != null) {
                return true;
            }
        }
        return false;
    }
    /**
     * Builds a blank instance for the StateManager. Field initializers still run, so defaults such
     * as startDate and the empty collections exist until the manager replaces them; jdoFlags is
     * set to 1, so the jdoFlags-guarded accessors consult the manager.
     */
    public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm) {
        TotDoc result = new TotDoc();
        result.jdoFlags = 1;
        result.jdoStateManager = sm;
        return result;
    }
    /**
     * Same as the one-argument form, then copies identity values out of the given object id
     * through the inherited key-copy method.
     */
    public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm, Object obj) {
        TotDoc result = new TotDoc();
        result.jdoFlags = 1;
        result.jdoStateManager = sm;
        result.jdoCopyKeyFieldsFromObjectId(obj);
        return result;
    }
    /**
     * Reloads one field from the StateManager. The switch works on the number relative to this
     * class: with, say, 10 inherited fields, absolute number 15 becomes case 5 and loads endDate.
     * Results outside 0 to 27, negatives for inherited fields included, go to the superclass.
     */
    public void jdoReplaceField(int fieldNumber) {
        if (jdoStateManager == null) {
            throw new IllegalStateException("state manager is null");
        }
        switch (fieldNumber - jdoInheritedFieldCount) {
            case 0: {
                acceptanceLimitStrategy = (AcceptanceLimitStrategy)jdoStateManager.replacingObjectField(this, fieldNumber);
                break;
            }
            case 1: {
                accessAuth = (AccessAuth)jdoStateManager.replacingObjectField(this, fieldNumber);
                break;
            }
            case 2: {
                appendType = (TotDocAppendType)jdoStateManager.replacingObjectField(this, fieldNumber);
                break;
            }
            case 3: {
                // String fields use replacingStringField; all other reference fields come back
                // from replacingObjectField and are cast to the field's type.
                autoRtnYn = jdoStateManager.replacingStringField(this, fieldNumber);
                break;
            }
            case 4: {
                board = (Board)jdoStateManager.replacingObjectField(this, fieldNumber);
                break;
            }
            case 5: {
                endDate = (Date)jdoStateManager.replacingObjectField(this, fieldNumber);
                break;
            }
            case 6: {
                executionCode = jdoStateManager.replacingStringField(this, fieldNumber);
                break;
            }
            case 7: {
                // fixNum is the only field loaded through replacingIntField, which keeps it
                // primitive.
                fixNum = jdoStateManager.replacingIntField(this, fieldNumber);
                break;
            }
            case 8: {
                form = jdoStateManager.replacingStringField(this, fieldNumber);
                break;
            }
            case 9: {
                group = (Long)jdoStateManager.replacingObjectField(this, fieldNumber);
                break;
            }
            case 10: {
                handyName = jdoStateManager.replacingStringField(this, fieldNumber);
                break;
            }
            case 11: {
                isDeleted = jdoStateManager.replacingStringField(this, fieldNumber);
                break;
            }
            case 12: {
                mDept = (MDept)jdoStateManager.replacingObjectField(this, fieldNumber);
                break;
            }
            case 13: {
                mUser = jdoStateManager.replacingStringField(this, fieldNumber);
                break;
            }
            case 14: {
                masterDept = (MDept)jdoStateManager.replacingObjectField(this, fieldNumber);
                break;
            }
            case 15: {
                masterTotDoc = (TotDoc)jdoStateManager.replacingObjectField(this, fieldNumber);
                break;
            }
            case 16: {
                masterTotReport = (TotReport)jdoStateManager.replacingObjectField(this, fieldNumber);
                break;
            }
            case 17: {
                name = jdoStateManager.replacingStringField(this, fieldNumber);
                break;
            }
            case 18: {
                periodicalDocYn = jdoStateManager.replacingStringField(this, fieldNumber);
                break;
            }
            case 19: {
                regDate = (Date)jdoStateManager.replacingObjectField(this, fieldNumber);
                break;
            }
            case 20: {
                regularDocYn = jdoStateManager.replacingStringField(this, fieldNumber);
                break;
            }
            case 21: {
                // Collection fields take whatever collection the manager hands back, cast to the
                // raw Set or List type.
                slaveTotDocs = (Set)jdoStateManager.replacingObjectField(this, fieldNumber);
                break;
            }
            case 22: {
                startDate = (Date)jdoStateManager.replacingObjectField(this, fieldNumber);
                break;
            }
            case 23: {
                totItems = (List)jdoStateManager.replacingObjectField(this, fieldNumber);
                break;
            }
            case 24: {
                totRange = (TotRange)jdoStateManager.replacingObjectField(this, fieldNumber);
                break;
            }
            case 25: {
                totReports = (Set)jdoStateManager.replacingObjectField(this, fieldNumber);
                break;
            }
            case 26: {
                totTables = (Set)jdoStateManager.replacingObjectField(this, fieldNumber);
                break;
            }
            case 27: {
                type = (TotDocType)jdoStateManager.replacingObjectField(this, fieldNumber);
                break;
            }
            // Numbers outside this class's range belong to AbstractPublicDocument.
            default: {
                super.jdoReplaceField(fieldNumber);
                break;
            }
        }
    }
    /**
     * Reverse of jdoReplaceField: hands the current value of one field to the StateManager, using
     * the same relative numbering and the same split between string, int and object calls.
     */
    public void jdoProvideField(int fieldNumber) {
        if (jdoStateManager == null) {
            throw new IllegalStateException("state manager is null");
        }
        switch (fieldNumber - jdoInheritedFieldCount) {
            case 0: {
                jdoStateManager.providedObjectField(this, fieldNumber, acceptanceLimitStrategy);
                break;
            }
            case 1: {
                jdoStateManager.providedObjectField(this, fieldNumber, accessAuth);
                break;
            }
            case 2: {
                jdoStateManager.providedObjectField(this, fieldNumber, appendType);
                break;
            }
            case 3: {
                jdoStateManager.providedStringField(this, fieldNumber, autoRtnYn);
                break;
            }
            case 4: {
                jdoStateManager.providedObjectField(this, fieldNumber, board);
                break;
            }
            case 5: {
                jdoStateManager.providedObjectField(this, fieldNumber, endDate);
                break;
            }
            case 6: {
                jdoStateManager.providedStringField(this, fieldNumber, executionCode);
                break;
            }
            case 7: {
                // providedIntField passes fixNum as a primitive.
                jdoStateManager.providedIntField(this, fieldNumber, fixNum);
                break;
            }
            case 8: {
                jdoStateManager.providedStringField(this, fieldNumber, form);
                break;
            }
            case 9: {
                jdoStateManager.providedObjectField(this, fieldNumber, group);
                break;
            }
            case 10: {
                jdoStateManager.providedStringField(this, fieldNumber, handyName);
                break;
            }
            case 11: {
                jdoStateManager.providedStringField(this, fieldNumber, isDeleted);
                break;
            }
            case 12: {
                jdoStateManager.providedObjectField(this, fieldNumber, mDept);
                break;
            }
            case 13: {
                jdoStateManager.providedStringField(this, fieldNumber, mUser);
                break;
            }
            case 14: {
                jdoStateManager.providedObjectField(this, fieldNumber, masterDept);
                break;
            }
            case 15: {
                jdoStateManager.providedObjectField(this, fieldNumber, masterTotDoc);
                break;
            }
            case 16: {
                jdoStateManager.providedObjectField(this, fieldNumber, masterTotReport);
                break;
            }
            case 17: {
                jdoStateManager.providedStringField(this, fieldNumber, name);
                break;
            }
            case 18: {
                jdoStateManager.providedStringField(this, fieldNumber, periodicalDocYn);
                break;
            }
            case 19: {
                jdoStateManager.providedObjectField(this, fieldNumber, regDate);
                break;
            }
            case 20: {
                jdoStateManager.providedStringField(this, fieldNumber, regularDocYn);
                break;
            }
            case 21: {
                jdoStateManager.providedObjectField(this, fieldNumber, slaveTotDocs);
                break;
            }
            case 22: {
                jdoStateManager.providedObjectField(this, fieldNumber, startDate);
                break;
            }
            case 23: {
                jdoStateManager.providedObjectField(this, fieldNumber, totItems);
                break;
            }
            case 24: {
                jdoStateManager.providedObjectField(this, fieldNumber, totRange);
                break;
            }
            case 25: {
                jdoStateManager.providedObjectField(this, fieldNumber, totReports);
                break;
            }
            case 26: {
                jdoStateManager.providedObjectField(this, fieldNumber, totTables);
                break;
            }
            case 27: {
                jdoStateManager.providedObjectField(this, fieldNumber, type);
                break;
            }
            // Inherited fields are provided by the superclass.
            default: {
                super.jdoProvideField(fieldNumber);
                break;
            }
        }
    }
    /**
     * Copies one field directly from obj, with no StateManager involved, sharing references for
     * objects and collections; inherited numbers go to the superclass.
     */
    protected final void jdoCopyField(TotDoc obj, int fieldNumber) {
        switch (fieldNumber - jdoInheritedFieldCount) {
            case 0: {
                acceptanceLimitStrategy = obj.acceptanceLimitStrategy;
                break;
            }
            case 1: {
                accessAuth = obj.accessAuth;
                break;
            }
            case 2: {
                appendType = obj.appendType;
                break;
            }
            case 3: {
                autoRtnYn = obj.autoRtnYn;
                break;
            }
            case 4: {
                board = obj.board;
                break;
            }
            case 5: {
                endDate = obj.endDate;
                break;
            }
            case 6: {
                executionCode = obj.executionCode;
                break;
            }
            case 7: {
                fixNum = obj.fixNum;
                break;
            }
            case 8: {
                form = obj.form;
                break;
            }
            case 9: {
                group = obj.group;
                break;
            }
            case 10: {
                handyName = obj.handyName;
                break;
            }
            case 11: {
                isDeleted = obj.isDeleted;
                break;
            }
            case 12: {
                mDept = obj.mDept;
                break;
            }
            case 13: {
                mUser = obj.mUser;
                break;
            }
            case 14: {
                masterDept = obj.masterDept;
                break;
            }
            case 15: {
                masterTotDoc = obj.masterTotDoc;
                break;
            }
            case 16: {
                masterTotReport = obj.masterTotReport;
                break;
            }
            case 17: {
                name = obj.name;
                break;
            }
            case 18: {
                periodicalDocYn = obj.periodicalDocYn;
                break;
            }
            case 19: {
                regDate = obj.regDate;
                break;
            }
            case 20: {
                regularDocYn = obj.regularDocYn;
                break;
            }
            case 21: {
                slaveTotDocs = obj.slaveTotDocs;
                break;
            }
            case 22: {
                startDate = obj.startDate;
                break;
            }
            case 23: {
                totItems = obj.totItems;
                break;
            }
            case 24: {
                totRange = obj.totRange;
                break;
            }
            case 25: {
                totReports = obj.totReports;
                break;
            }
            case 26: {
                totTables = obj.totTables;
                break;
            }
            case 27: {
                type = obj.type;
                break;
            }
            default: {
                super.jdoCopyField(obj, fieldNumber);
                break;
            }
        }
    }
    /**
     * Copies the listed fields from another TotDoc. Requires a manager, a non-null number array
     * and an object of this type, checked in that order.
     */
    public void jdoCopyFields(Object obj, int[] fieldNumbers) {
        if (jdoStateManager == null) {
            throw new IllegalStateException("state manager is null");
        }
        if (fieldNumbers == null) {
            throw new IllegalStateException("fieldNumbers is null");
        }
        if (!(obj instanceof TotDoc)) {
            throw new IllegalArgumentException("object is not an object of type kr.co.valrolin.beans.entity.TotDoc");
        }
        TotDoc other = (TotDoc)obj;
        // Identity comparison: both objects must share one StateManager instance.
        if (jdoStateManager != other.jdoStateManager) {
            throw new IllegalArgumentException("state managers do not match");
        }
        // Numbers are processed from the last array entry to the first.
        for (int i = fieldNumbers.length - 1; i >= 0; --i) {
            jdoCopyField(other, fieldNumbers[i]);
        }
    }
    /**
     * Names in alphabetical order; position i is relative field number i, matching the switch
     * cases and the offsets in the accessor helpers. A new persistent field means inserting its
     * name here and renumbering every later case and offset.
     */
    private static final String[] __jdoFieldNamesInit() {
        return new String[] { "acceptanceLimitStrategy", "accessAuth", "appendType", "autoRtnYn", "board", "endDate", "executionCode", "fixNum", "form", "group", "handyName", "isDeleted", "mDept", "mUser", "masterDept", "masterTotDoc", "masterTotReport", "name", "periodicalDocYn", "regDate", "regularDocYn", "slaveTotDocs", "startDate", "totItems", "totRange", "totReports", "totTables", "type" };
    }
    /**
     * Declared type of each field at the same position; fixNum, the only primitive, is given as
     * Integer.TYPE.
     */
    private static final Class[] __jdoFieldTypesInit() {
        return new Class[] { ___jdo$loadClass("kr.co.valrolin.beans.entity.AcceptanceLimitStrategy"), ___jdo$loadClass("kr.co.valrolin.beans.entity.AccessAuth"), ___jdo$loadClass("kr.co.valrolin.beans.entity.TotDocAppendType"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("kr.co.valrolin.beans.entity.Board"), ___jdo$loadClass("java.util.Date"), ___jdo$loadClass("java.lang.String"), Integer.TYPE, ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.Long"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("kr.co.valrolin.beans.entity.MDept"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("kr.co.valrolin.beans.entity.MDept"), ___jdo$loadClass("kr.co.valrolin.beans.entity.TotDoc"), ___jdo$loadClass("kr.co.valrolin.beans.entity.TotReport"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.util.Date"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.util.Set"), ___jdo$loadClass("java.util.Date"), ___jdo$loadClass("java.util.List"), ___jdo$loadClass("kr.co.valrolin.beans.entity.TotDoc$TotRange"), ___jdo$loadClass("java.util.Set"), ___jdo$loadClass("java.util.Set"), ___jdo$loadClass("kr.co.valrolin.beans.entity.TotDocType") };
    }
    /**
     * One flag byte per field at the same position, handed to JDOImplHelper with the names and
     * types.
     */
    private static final byte[] __jdoFieldFlagsInit() {
        return new byte[] { 10, 21, 21, 21, 10, 21, 21, 21, 26, 21, 21, 21, 10, 21, 10, 10, 10, 21, 21, 21, 21, 10, 21, 10, 21, 10, 10, 21 };
    }
    protected static int __jdoGetInheritedFieldCount() {
        // Equals the superclass's total managed count, so this class's fields are numbered right
        // after the inherited ones.
        return AbstractPublicDocument.jdoGetManagedFieldCount();
    }
    protected static int jdoGetManagedFieldCount() {
        // 28 own fields plus the superclass's count; for example, 10 inherited fields give 38,
        // which a subclass would take as its own inherited count.
        return 28 + AbstractPublicDocument.jdoGetManagedFieldCount();
    }
    private static Class __jdoPersistenceCapableSuperclassInit() {
        // Superclass recorded for JDOImplHelper registration.
        return ___jdo$loadClass("kr.co.valrolin.beans.entity.AbstractPublicDocument");
    }
    static {
        // Runs once at class load. jdoInheritedFieldCount must be set before any accessor runs,
        // and every array must be filled before registration, since registerClass receives them
        // all.
        jdoFieldTypes = __jdoFieldTypesInit();
        jdoFieldFlags = __jdoFieldFlagsInit();
        jdoInheritedFieldCount = __jdoGetInheritedFieldCount();
        jdoFieldNames = __jdoFieldNamesInit();
        jdoPersistenceCapableSuperclass = __jdoPersistenceCapableSuperclassInit();
        // The prototype new TotDoc() runs the field initializers, including the
        // AcceptanceLimitStrategy.create call, during class initialization.
        JDOImplHelper.registerClass(___jdo$loadClass("kr.co.valrolin.beans.entity.TotDoc"), jdoFieldNames, jdoFieldTypes, jdoFieldFlags, jdoPersistenceCapableSuperclass, new TotDoc());
    }
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so static initialization
     * fails with an Error carrying the same message.
     */
    public static Class ___jdo$loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Clone with jdoFlags 0 and no StateManager, so the copy starts unmanaged.
     */
    private Object jdoSuperClone() throws CloneNotSupportedException {
        TotDoc o = (TotDoc)super.clone();
        o.jdoFlags = 0;
        o.jdoStateManager = null;
        return o;
    }
    /**
     * Field 0. When managed and not yet loaded, the StateManager supplies the value; when
     * detached, reading is allowed if the field was detached (slot 2) or written since (slot 3),
     * and otherwise throws.
     */
    private static AcceptanceLimitStrategy jdoGetacceptanceLimitStrategy(TotDoc objPC) {
        if (objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 0 + jdoInheritedFieldCount)) {
            return (AcceptanceLimitStrategy)objPC.jdoStateManager.getObjectField(objPC, 0 + jdoInheritedFieldCount, objPC.acceptanceLimitStrategy);
        }
        if (objPC.jdoIsDetached()) {
            if (!((BitSet)objPC.jdoDetachedState[2]).get(0 + jdoInheritedFieldCount) && !((BitSet)objPC.jdoDetachedState[3]).get(0 + jdoInheritedFieldCount)) {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"acceptanceLimitStrategy\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
        }
        return objPC.acceptanceLimitStrategy;
    }
    /**
     * Writes directly when unmanaged, otherwise through the StateManager; a detached object has no
     * manager, so it takes the direct path and then records the write in slot 3.
     */
    private static void jdoSetacceptanceLimitStrategy(TotDoc objPC, AcceptanceLimitStrategy val) {
        if (objPC.jdoStateManager == null) {
            objPC.acceptanceLimitStrategy = val;
        }
        else {
            objPC.jdoStateManager.setObjectField(objPC, 0 + jdoInheritedFieldCount, objPC.acceptanceLimitStrategy, val);
        }
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(0 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 1. Consults the StateManager only when jdoFlags is positive. When detached, reading
     * needs the field's slot-2 bit, so a value written after detaching, to a field that was not
     * detached, still throws on read.
     */
    private static AccessAuth jdoGetaccessAuth(TotDoc objPC) {
        if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 1 + jdoInheritedFieldCount)) {
            return (AccessAuth)objPC.jdoStateManager.getObjectField(objPC, 1 + jdoInheritedFieldCount, objPC.accessAuth);
        }
        if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(1 + jdoInheritedFieldCount)) {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"accessAuth\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
        }
        return objPC.accessAuth;
    }
    /**
     * With a manager and non-zero jdoFlags the write goes through the manager and returns early;
     * otherwise it is stored directly and, if detached, marked in slot 3.
     */
    private static void jdoSetaccessAuth(TotDoc objPC, AccessAuth val) {
        if (objPC.jdoFlags != 0 && objPC.jdoStateManager != null) {
            objPC.jdoStateManager.setObjectField(objPC, 1 + jdoInheritedFieldCount, objPC.accessAuth, val);
            return;
        }
        objPC.accessAuth = val;
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(1 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 2, appendType: same jdoFlags-guarded read and slot-2-only detached rule as accessAuth.
     */
    private static TotDocAppendType jdoGetappendType(TotDoc objPC) {
        if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 2 + jdoInheritedFieldCount)) {
            return (TotDocAppendType)objPC.jdoStateManager.getObjectField(objPC, 2 + jdoInheritedFieldCount, objPC.appendType);
        }
        if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(2 + jdoInheritedFieldCount)) {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"appendType\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
        }
        return objPC.appendType;
    }
    /**
     * Same early-return manager path and detached marking as jdoSetaccessAuth.
     */
    private static void jdoSetappendType(TotDoc objPC, TotDocAppendType val) {
        if (objPC.jdoFlags != 0 && objPC.jdoStateManager != null) {
            objPC.jdoStateManager.setObjectField(objPC, 2 + jdoInheritedFieldCount, objPC.appendType, val);
            return;
        }
        objPC.appendType = val;
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(2 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 3, autoRtnYn: unloaded values come from getStringField; the detached rule needs slot
     * 2.
     */
    private static String jdoGetautoRtnYn(TotDoc objPC) {
        if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 3 + jdoInheritedFieldCount)) {
            return objPC.jdoStateManager.getStringField(objPC, 3 + jdoInheritedFieldCount, objPC.autoRtnYn);
        }
        if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(3 + jdoInheritedFieldCount)) {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"autoRtnYn\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
        }
        return objPC.autoRtnYn;
    }
    /**
     * String write through setStringField when managed with non-zero jdoFlags.
     */
    private static void jdoSetautoRtnYn(TotDoc objPC, String val) {
        if (objPC.jdoFlags != 0 && objPC.jdoStateManager != null) {
            objPC.jdoStateManager.setStringField(objPC, 3 + jdoInheritedFieldCount, objPC.autoRtnYn, val);
            return;
        }
        objPC.autoRtnYn = val;
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(3 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 4, board: like acceptanceLimitStrategy, no jdoFlags test, and readable while detached
     * if detached or written since.
     */
    private static Board jdoGetboard(TotDoc objPC) {
        if (objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 4 + jdoInheritedFieldCount)) {
            return (Board)objPC.jdoStateManager.getObjectField(objPC, 4 + jdoInheritedFieldCount, objPC.board);
        }
        if (objPC.jdoIsDetached()) {
            if (!((BitSet)objPC.jdoDetachedState[2]).get(4 + jdoInheritedFieldCount) && !((BitSet)objPC.jdoDetachedState[3]).get(4 + jdoInheritedFieldCount)) {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"board\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
        }
        return objPC.board;
    }
    /**
     * Goes through the manager whenever one is attached, whatever jdoFlags holds.
     */
    private static void jdoSetboard(TotDoc objPC, Board val) {
        if (objPC.jdoStateManager == null) {
            objPC.board = val;
        }
        else {
            objPC.jdoStateManager.setObjectField(objPC, 4 + jdoInheritedFieldCount, objPC.board, val);
        }
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(4 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 5, endDate: jdoFlags-guarded read, slot-2-only detached rule.
     */
    private static Date jdoGetendDate(TotDoc objPC) {
        if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 5 + jdoInheritedFieldCount)) {
            return (Date)objPC.jdoStateManager.getObjectField(objPC, 5 + jdoInheritedFieldCount, objPC.endDate);
        }
        if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(5 + jdoInheritedFieldCount)) {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"endDate\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
        }
        return objPC.endDate;
    }
    /**
     * Object write through setObjectField when managed with non-zero jdoFlags.
     */
    private static void jdoSetendDate(TotDoc objPC, Date val) {
        if (objPC.jdoFlags != 0 && objPC.jdoStateManager != null) {
            objPC.jdoStateManager.setObjectField(objPC, 5 + jdoInheritedFieldCount, objPC.endDate, val);
            return;
        }
        objPC.endDate = val;
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(5 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 6, executionCode, read as a string; getExecutionCode parses what this returns.
     */
    private static String jdoGetexecutionCode(TotDoc objPC) {
        if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 6 + jdoInheritedFieldCount)) {
            return objPC.jdoStateManager.getStringField(objPC, 6 + jdoInheritedFieldCount, objPC.executionCode);
        }
        if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(6 + jdoInheritedFieldCount)) {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"executionCode\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
        }
        return objPC.executionCode;
    }
    /**
     * setExecutionCode passes the already-converted string here.
     */
    private static void jdoSetexecutionCode(TotDoc objPC, String val) {
        if (objPC.jdoFlags != 0 && objPC.jdoStateManager != null) {
            objPC.jdoStateManager.setStringField(objPC, 6 + jdoInheritedFieldCount, objPC.executionCode, val);
            return;
        }
        objPC.executionCode = val;
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(6 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 7, fixNum: the only reader using getIntField, so an unloaded value comes back as a
     * primitive.
     */
    private static int jdoGetfixNum(TotDoc objPC) {
        if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 7 + jdoInheritedFieldCount)) {
            return objPC.jdoStateManager.getIntField(objPC, 7 + jdoInheritedFieldCount, objPC.fixNum);
        }
        if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(7 + jdoInheritedFieldCount)) {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"fixNum\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
        }
        return objPC.fixNum;
    }
    /**
     * setIntField keeps writes primitive as well.
     */
    private static void jdoSetfixNum(TotDoc objPC, int val) {
        if (objPC.jdoFlags != 0 && objPC.jdoStateManager != null) {
            objPC.jdoStateManager.setIntField(objPC, 7 + jdoInheritedFieldCount, objPC.fixNum, val);
            return;
        }
        objPC.fixNum = val;
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(7 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 8, form: unlike most string fields it skips the jdoFlags test and accepts a slot-3
     * bit, so a form set after detaching can be read back.
     */
    private static String jdoGetform(TotDoc objPC) {
        if (objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 8 + jdoInheritedFieldCount)) {
            return objPC.jdoStateManager.getStringField(objPC, 8 + jdoInheritedFieldCount, objPC.form);
        }
        if (objPC.jdoIsDetached()) {
            if (!((BitSet)objPC.jdoDetachedState[2]).get(8 + jdoInheritedFieldCount) && !((BitSet)objPC.jdoDetachedState[3]).get(8 + jdoInheritedFieldCount)) {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"form\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
        }
        return objPC.form;
    }
    /**
     * Manager write whenever one is attached; otherwise direct, plus the slot-3 mark when
     * detached.
     */
    private static void jdoSetform(TotDoc objPC, String val) {
        if (objPC.jdoStateManager == null) {
            objPC.form = val;
        }
        else {
            objPC.jdoStateManager.setStringField(objPC, 8 + jdoInheritedFieldCount, objPC.form, val);
        }
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(8 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 9, group, a nullable Long read as an object field.
     */
    private static Long jdoGetgroup(TotDoc objPC) {
        if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 9 + jdoInheritedFieldCount)) {
            return (Long)objPC.jdoStateManager.getObjectField(objPC, 9 + jdoInheritedFieldCount, objPC.group);
        }
        if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(9 + jdoInheritedFieldCount)) {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"group\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
        }
        return objPC.group;
    }
    /**
     * Boxed Long written through setObjectField when managed with non-zero jdoFlags.
     */
    private static void jdoSetgroup(TotDoc objPC, Long val) {
        if (objPC.jdoFlags != 0 && objPC.jdoStateManager != null) {
            objPC.jdoStateManager.setObjectField(objPC, 9 + jdoInheritedFieldCount, objPC.group, val);
            return;
        }
        objPC.group = val;
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(9 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 10, handyName: jdoFlags-guarded string read.
     */
    private static String jdoGethandyName(TotDoc objPC) {
        if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 10 + jdoInheritedFieldCount)) {
            return objPC.jdoStateManager.getStringField(objPC, 10 + jdoInheritedFieldCount, objPC.handyName);
        }
        if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(10 + jdoInheritedFieldCount)) {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"handyName\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
        }
        return objPC.handyName;
    }
    /**
     * Same string write path as the other jdoFlags-guarded fields.
     */
    private static void jdoSethandyName(TotDoc objPC, String val) {
        if (objPC.jdoFlags != 0 && objPC.jdoStateManager != null) {
            objPC.jdoStateManager.setStringField(objPC, 10 + jdoInheritedFieldCount, objPC.handyName, val);
            return;
        }
        objPC.handyName = val;
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(10 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 11, isDeleted: the flag string returned by isDeleted().
     */
    private static String jdoGetisDeleted(TotDoc objPC) {
        if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 11 + jdoInheritedFieldCount)) {
            return objPC.jdoStateManager.getStringField(objPC, 11 + jdoInheritedFieldCount, objPC.isDeleted);
        }
        if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(11 + jdoInheritedFieldCount)) {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"isDeleted\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
        }
        return objPC.isDeleted;
    }
    /**
     * setDeleted writes through here without any check on the value.
     */
    private static void jdoSetisDeleted(TotDoc objPC, String val) {
        if (objPC.jdoFlags != 0 && objPC.jdoStateManager != null) {
            objPC.jdoStateManager.setStringField(objPC, 11 + jdoInheritedFieldCount, objPC.isDeleted, val);
            return;
        }
        objPC.isDeleted = val;
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(11 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 12, mDept: getDept and getOwnerParty depend on this read, so a detached copy must have
     * mDept detached or reassigned.
     */
    private static MDept jdoGetmDept(TotDoc objPC) {
        if (objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 12 + jdoInheritedFieldCount)) {
            return (MDept)objPC.jdoStateManager.getObjectField(objPC, 12 + jdoInheritedFieldCount, objPC.mDept);
        }
        if (objPC.jdoIsDetached()) {
            if (!((BitSet)objPC.jdoDetachedState[2]).get(12 + jdoInheritedFieldCount) && !((BitSet)objPC.jdoDetachedState[3]).get(12 + jdoInheritedFieldCount)) {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"mDept\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
        }
        return objPC.mDept;
    }
    /**
     * Writing mDept while detached sets slot 3, which makes it readable afterwards.
     */
    private static void jdoSetmDept(TotDoc objPC, MDept val) {
        if (objPC.jdoStateManager == null) {
            objPC.mDept = val;
        }
        else {
            objPC.jdoStateManager.setObjectField(objPC, 12 + jdoInheritedFieldCount, objPC.mDept, val);
        }
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(12 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 13, mUser, the stored user id string.
     */
    private static String jdoGetmUser(TotDoc objPC) {
        if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 13 + jdoInheritedFieldCount)) {
            return objPC.jdoStateManager.getStringField(objPC, 13 + jdoInheritedFieldCount, objPC.mUser);
        }
        if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(13 + jdoInheritedFieldCount)) {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"mUser\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
        }
        return objPC.mUser;
    }
    /**
     * setUser writes the id here before copying the owner values.
     */
    private static void jdoSetmUser(TotDoc objPC, String val) {
        if (objPC.jdoFlags != 0 && objPC.jdoStateManager != null) {
            objPC.jdoStateManager.setStringField(objPC, 13 + jdoInheritedFieldCount, objPC.mUser, val);
            return;
        }
        objPC.mUser = val;
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(13 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 14, masterDept, read by both getRepDept forms.
     */
    private static MDept jdoGetmasterDept(TotDoc objPC) {
        if (objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 14 + jdoInheritedFieldCount)) {
            return (MDept)objPC.jdoStateManager.getObjectField(objPC, 14 + jdoInheritedFieldCount, objPC.masterDept);
        }
        if (objPC.jdoIsDetached()) {
            if (!((BitSet)objPC.jdoDetachedState[2]).get(14 + jdoInheritedFieldCount) && !((BitSet)objPC.jdoDetachedState[3]).get(14 + jdoInheritedFieldCount)) {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"masterDept\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
        }
        return objPC.masterDept;
    }
    /**
     * Same unconditional-manager write path as the other relation fields.
     */
    private static void jdoSetmasterDept(TotDoc objPC, MDept val) {
        if (objPC.jdoStateManager == null) {
            objPC.masterDept = val;
        }
        else {
            objPC.jdoStateManager.setObjectField(objPC, 14 + jdoInheritedFieldCount, objPC.masterDept, val);
        }
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(14 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 15, masterTotDoc, the parent document link.
     */
    private static TotDoc jdoGetmasterTotDoc(TotDoc objPC) {
        if (objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 15 + jdoInheritedFieldCount)) {
            return (TotDoc)objPC.jdoStateManager.getObjectField(objPC, 15 + jdoInheritedFieldCount, objPC.masterTotDoc);
        }
        if (objPC.jdoIsDetached()) {
            if (!((BitSet)objPC.jdoDetachedState[2]).get(15 + jdoInheritedFieldCount) && !((BitSet)objPC.jdoDetachedState[3]).get(15 + jdoInheritedFieldCount)) {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"masterTotDoc\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
        }
        return objPC.masterTotDoc;
    }
    /**
     * Writing the parent here is what the parent's mapped slaveTotDocs reflects.
     */
    private static void jdoSetmasterTotDoc(TotDoc objPC, TotDoc val) {
        if (objPC.jdoStateManager == null) {
            objPC.masterTotDoc = val;
        }
        else {
            objPC.jdoStateManager.setObjectField(objPC, 15 + jdoInheritedFieldCount, objPC.masterTotDoc, val);
        }
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(15 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 16, masterTotReport, the inverse of TotReport.slaveTotDoc.
     */
    private static TotReport jdoGetmasterTotReport(TotDoc objPC) {
        if (objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 16 + jdoInheritedFieldCount)) {
            return (TotReport)objPC.jdoStateManager.getObjectField(objPC, 16 + jdoInheritedFieldCount, objPC.masterTotReport);
        }
        if (objPC.jdoIsDetached()) {
            if (!((BitSet)objPC.jdoDetachedState[2]).get(16 + jdoInheritedFieldCount) && !((BitSet)objPC.jdoDetachedState[3]).get(16 + jdoInheritedFieldCount)) {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"masterTotReport\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
        }
        return objPC.masterTotReport;
    }
    /**
     * Same write path as masterTotDoc.
     */
    private static void jdoSetmasterTotReport(TotDoc objPC, TotReport val) {
        if (objPC.jdoStateManager == null) {
            objPC.masterTotReport = val;
        }
        else {
            objPC.jdoStateManager.setObjectField(objPC, 16 + jdoInheritedFieldCount, objPC.masterTotReport, val);
        }
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(16 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 17, name: jdoFlags-guarded string read.
     */
    private static String jdoGetname(TotDoc objPC) {
        if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 17 + jdoInheritedFieldCount)) {
            return objPC.jdoStateManager.getStringField(objPC, 17 + jdoInheritedFieldCount, objPC.name);
        }
        if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(17 + jdoInheritedFieldCount)) {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"name\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
        }
        return objPC.name;
    }
    /**
     * Used by setName and so by the three-argument constructor.
     */
    private static void jdoSetname(TotDoc objPC, String val) {
        if (objPC.jdoFlags != 0 && objPC.jdoStateManager != null) {
            objPC.jdoStateManager.setStringField(objPC, 17 + jdoInheritedFieldCount, objPC.name, val);
            return;
        }
        objPC.name = val;
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(17 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 18, periodicalDocYn, string flag defaulting to "N".
     */
    private static String jdoGetperiodicalDocYn(TotDoc objPC) {
        if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 18 + jdoInheritedFieldCount)) {
            return objPC.jdoStateManager.getStringField(objPC, 18 + jdoInheritedFieldCount, objPC.periodicalDocYn);
        }
        if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(18 + jdoInheritedFieldCount)) {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"periodicalDocYn\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
        }
        return objPC.periodicalDocYn;
    }
    /**
     * Stores any string; same path as the other flag strings.
     */
    private static void jdoSetperiodicalDocYn(TotDoc objPC, String val) {
        if (objPC.jdoFlags != 0 && objPC.jdoStateManager != null) {
            objPC.jdoStateManager.setStringField(objPC, 18 + jdoInheritedFieldCount, objPC.periodicalDocYn, val);
            return;
        }
        objPC.periodicalDocYn = val;
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(18 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 19, regDate: jdoFlags-guarded object read.
     */
    private static Date jdoGetregDate(TotDoc objPC) {
        if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 19 + jdoInheritedFieldCount)) {
            return (Date)objPC.jdoStateManager.getObjectField(objPC, 19 + jdoInheritedFieldCount, objPC.regDate);
        }
        if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(19 + jdoInheritedFieldCount)) {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"regDate\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
        }
        return objPC.regDate;
    }
    /**
     * setRegDate writes through here, next to the timestamp value strategy declared on the field.
     */
    private static void jdoSetregDate(TotDoc objPC, Date val) {
        if (objPC.jdoFlags != 0 && objPC.jdoStateManager != null) {
            objPC.jdoStateManager.setObjectField(objPC, 19 + jdoInheritedFieldCount, objPC.regDate, val);
            return;
        }
        objPC.regDate = val;
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(19 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 20, regularDocYn, string flag defaulting to "N".
     */
    private static String jdoGetregularDocYn(TotDoc objPC) {
        if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 20 + jdoInheritedFieldCount)) {
            return objPC.jdoStateManager.getStringField(objPC, 20 + jdoInheritedFieldCount, objPC.regularDocYn);
        }
        if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(20 + jdoInheritedFieldCount)) {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"regularDocYn\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
        }
        return objPC.regularDocYn;
    }
    /**
     * Same string write path as autoRtnYn.
     */
    private static void jdoSetregularDocYn(TotDoc objPC, String val) {
        if (objPC.jdoFlags != 0 && objPC.jdoStateManager != null) {
            objPC.jdoStateManager.setStringField(objPC, 20 + jdoInheritedFieldCount, objPC.regularDocYn, val);
            return;
        }
        objPC.regularDocYn = val;
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(20 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 21, slaveTotDocs, returned as a raw Set; getSlaveTotDocs wraps it read-only.
     */
    private static Set jdoGetslaveTotDocs(TotDoc objPC) {
        if (objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 21 + jdoInheritedFieldCount)) {
            return (Set)objPC.jdoStateManager.getObjectField(objPC, 21 + jdoInheritedFieldCount, objPC.slaveTotDocs);
        }
        if (objPC.jdoIsDetached()) {
            if (!((BitSet)objPC.jdoDetachedState[2]).get(21 + jdoInheritedFieldCount) && !((BitSet)objPC.jdoDetachedState[3]).get(21 + jdoInheritedFieldCount)) {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"slaveTotDocs\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
        }
        return objPC.slaveTotDocs;
    }
    /**
     * Replacing the whole set goes through setObjectField like the other relation fields.
     */
    private static void jdoSetslaveTotDocs(TotDoc objPC, Set val) {
        if (objPC.jdoStateManager == null) {
            objPC.slaveTotDocs = val;
        }
        else {
            objPC.jdoStateManager.setObjectField(objPC, 21 + jdoInheritedFieldCount, objPC.slaveTotDocs, val);
        }
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(21 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 22, startDate: jdoFlags-guarded object read.
     */
    private static Date jdoGetstartDate(TotDoc objPC) {
        if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 22 + jdoInheritedFieldCount)) {
            return (Date)objPC.jdoStateManager.getObjectField(objPC, 22 + jdoInheritedFieldCount, objPC.startDate);
        }
        if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(22 + jdoInheritedFieldCount)) {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"startDate\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
        }
        return objPC.startDate;
    }
    /**
     * Same object write path as endDate.
     */
    private static void jdoSetstartDate(TotDoc objPC, Date val) {
        if (objPC.jdoFlags != 0 && objPC.jdoStateManager != null) {
            objPC.jdoStateManager.setObjectField(objPC, 22 + jdoInheritedFieldCount, objPC.startDate, val);
            return;
        }
        objPC.startDate = val;
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(22 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 23, totItems; addItem and removeTotItem mutate the list this returns.
     */
    private static List jdoGettotItems(TotDoc objPC) {
        if (objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 23 + jdoInheritedFieldCount)) {
            return (List)objPC.jdoStateManager.getObjectField(objPC, 23 + jdoInheritedFieldCount, objPC.totItems);
        }
        if (objPC.jdoIsDetached()) {
            if (!((BitSet)objPC.jdoDetachedState[2]).get(23 + jdoInheritedFieldCount) && !((BitSet)objPC.jdoDetachedState[3]).get(23 + jdoInheritedFieldCount)) {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"totItems\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
        }
        return objPC.totItems;
    }
    /**
     * Replaces the list reference itself, not its contents.
     */
    private static void jdoSettotItems(TotDoc objPC, List val) {
        if (objPC.jdoStateManager == null) {
            objPC.totItems = val;
        }
        else {
            objPC.jdoStateManager.setObjectField(objPC, 23 + jdoInheritedFieldCount, objPC.totItems, val);
        }
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(23 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 24, totRange: jdoFlags-guarded object read, slot-2-only detached rule.
     */
    private static TotRange jdoGettotRange(TotDoc objPC) {
        if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 24 + jdoInheritedFieldCount)) {
            return (TotRange)objPC.jdoStateManager.getObjectField(objPC, 24 + jdoInheritedFieldCount, objPC.totRange);
        }
        if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(24 + jdoInheritedFieldCount)) {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"totRange\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
        }
        return objPC.totRange;
    }
    /**
     * Same object write path as accessAuth.
     */
    private static void jdoSettotRange(TotDoc objPC, TotRange val) {
        if (objPC.jdoFlags != 0 && objPC.jdoStateManager != null) {
            objPC.jdoStateManager.setObjectField(objPC, 24 + jdoInheritedFieldCount, objPC.totRange, val);
            return;
        }
        objPC.totRange = val;
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(24 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 25, totReports; addTotReport and removeTotReport mutate the set this returns.
     */
    private static Set jdoGettotReports(TotDoc objPC) {
        if (objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 25 + jdoInheritedFieldCount)) {
            return (Set)objPC.jdoStateManager.getObjectField(objPC, 25 + jdoInheritedFieldCount, objPC.totReports);
        }
        if (objPC.jdoIsDetached()) {
            if (!((BitSet)objPC.jdoDetachedState[2]).get(25 + jdoInheritedFieldCount) && !((BitSet)objPC.jdoDetachedState[3]).get(25 + jdoInheritedFieldCount)) {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"totReports\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
        }
        return objPC.totReports;
    }
    /**
     * Replaces the set reference through the manager when attached.
     */
    private static void jdoSettotReports(TotDoc objPC, Set val) {
        if (objPC.jdoStateManager == null) {
            objPC.totReports = val;
        }
        else {
            objPC.jdoStateManager.setObjectField(objPC, 25 + jdoInheritedFieldCount, objPC.totReports, val);
        }
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(25 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 26, totTables; the table add and remove methods mutate the set this returns.
     */
    private static Set jdoGettotTables(TotDoc objPC) {
        if (objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 26 + jdoInheritedFieldCount)) {
            return (Set)objPC.jdoStateManager.getObjectField(objPC, 26 + jdoInheritedFieldCount, objPC.totTables);
        }
        if (objPC.jdoIsDetached()) {
            if (!((BitSet)objPC.jdoDetachedState[2]).get(26 + jdoInheritedFieldCount) && !((BitSet)objPC.jdoDetachedState[3]).get(26 + jdoInheritedFieldCount)) {
                throw new JDODetachedFieldAccessException("You have just attempted to access field \"totTables\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
            }
        }
        return objPC.totTables;
    }
    /**
     * Same set-replacement path as totReports.
     */
    private static void jdoSettotTables(TotDoc objPC, Set val) {
        if (objPC.jdoStateManager == null) {
            objPC.totTables = val;
        }
        else {
            objPC.jdoStateManager.setObjectField(objPC, 26 + jdoInheritedFieldCount, objPC.totTables, val);
        }
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(26 + jdoInheritedFieldCount);
        }
    }
    /**
     * Field 27, the last relative number; the 28 in jdoGetManagedFieldCount counts relative
     * numbers 0 through 27.
     */
    private static TotDocType jdoGettype(TotDoc objPC) {
        if (objPC.jdoFlags > 0 && objPC.jdoStateManager != null && !objPC.jdoStateManager.isLoaded(objPC, 27 + jdoInheritedFieldCount)) {
            return (TotDocType)objPC.jdoStateManager.getObjectField(objPC, 27 + jdoInheritedFieldCount, objPC.type);
        }
        if (objPC.jdoIsDetached() && !((BitSet)objPC.jdoDetachedState[2]).get(27 + jdoInheritedFieldCount)) {
            throw new JDODetachedFieldAccessException("You have just attempted to access field \"type\" yet this field was not detached when you detached the object. Either dont access this field, or detach it when detaching the object.");
        }
        return objPC.type;
    }
    /**
     * Same jdoFlags-guarded write path as accessAuth, for the document type.
     */
    private static void jdoSettype(TotDoc objPC, TotDocType val) {
        if (objPC.jdoFlags != 0 && objPC.jdoStateManager != null) {
            objPC.jdoStateManager.setObjectField(objPC, 27 + jdoInheritedFieldCount, objPC.type, val);
            return;
        }
        objPC.type = val;
        if (objPC.jdoIsDetached()) {
            ((BitSet)objPC.jdoDetachedState[3]).set(27 + jdoInheritedFieldCount);
        }
    }
}
