/*
 * Converts an AcceptanceLimitStrategy entity into a JDO-persisted cross record that holds its id,
 * limit count and process, and turns it back into an entity. The constructor copies these three
 * values out of the entity. Later, getMoumiEntity either builds a fresh entity or loads the stored
 * one by id, and setFieldValues writes the process onto it. Every field access goes through static
 * jdoGet/jdoSet accessors. These read or write the field directly when the object is not managed,
 * and otherwise route through the JDO state manager. The static block registers the three fields
 * with JDOImplHelper, numbered after the fields ECross manages.
 */
package kr.co.valrolin.beans.entity.ecross;

import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.jdo.PersistenceManager;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.NullValue;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.spi.JDOImplHelper;

import kr.co.valrolin.beans.entity.AcceptanceLimitStrategy;
import kr.co.valrolin.beans.entity.TotDocProcess;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;

/**
 * Abstract and mapped with a table per subclass, so only concrete subclasses are ever instantiated
 * and stored.
 */
@PersistenceCapable(identityType=IdentityType.APPLICATION)
@Inheritance(strategy=InheritanceStrategy.SUBCLASS_TABLE)
public abstract class ECrossAcceptanceLimitStrategy extends ECross<AcceptanceLimitStrategy>
		implements javax.jdo.spi.PersistenceCapable {

	/**
	 * NullValue.EXCEPTION makes the JDO implementation reject a null process when the record is
	 * persisted.
	 */
	@Persistent(nullValue = NullValue.EXCEPTION)
	private TotDocProcess process;
	
	@Persistent
	private Long limitCount;
	
	@Persistent
	private Long id;
	
	public void setId(Long id) {
		jdoSetid(this, id);
	}

	public Long getId() {
		return jdoGetid(this);
	}

	/**
	 * process is first set to REG, then replaced by the entity's own process. On an object with no
	 * state manager, the setters store straight into the fields.
	 */
	public ECrossAcceptanceLimitStrategy(AcceptanceLimitStrategy e) {
		super(e);
		process = TotDocProcess.REG;
		
		setId(e.getId());
		setLimitCount(e.getLimitCount());
		setProcess(e.getProcess());
	}

	/**
	 * Builds the entity only for a create; for any other CRUD value it loads the existing entity
	 * by this record's id, and JDO throws if no object has that id.
	 */
	@Override
	protected AcceptanceLimitStrategy getMoumiEntity(PersistenceManager pm, Class<AcceptanceLimitStrategy> cls) {
		AcceptanceLimitStrategy rtv = null;
		if (getCrud() == CRUD.C) {
			// The factory receives the strategy name "LimitByDeadlineStrategy" and the stored
			// limit count. The limit count is applied only on this create path.
			rtv = AcceptanceLimitStrategy.create("LimitByDeadlineStrategy", jdoGetlimitCount(this));
			rtv.setId(jdoGetid(this));
		} else {
			rtv = pm.getObjectById(AcceptanceLimitStrategy.class, jdoGetid(this));
		}

		return rtv;
	}
	
	@Override
	protected AcceptanceLimitStrategy setFieldValues(MPersistenceManager pm, AcceptanceLimitStrategy e) {
		// Only process is written back here. The id and limit count were already used when the
		// entity was obtained.
		e.setProcess(jdoGetprocess(this));
		return e;
	}

	public void setLimitCount(Long limitCount) {
		jdoSetlimitCount(this, limitCount);
	}
	public Long getLimitCount() {
		return jdoGetlimitCount(this);
	}
	
	public void setProcess(TotDocProcess process) {
		jdoSetprocess(this, process);
	}

	/**
	 * The getter is protected although the setter is public, so outside code can set the process
	 * but not read it.
	 */
	protected TotDocProcess getProcess() {
		return jdoGetprocess(this);
	}
	
	/**
	 * No-argument constructor for the persistence layer's use.
	 */
	protected ECrossAcceptanceLimitStrategy() {}

// Start of default JDO generated code 
	
  /* (non-Javadoc)
   * @see javax.jdo.spi.PersistenceCapable#jdoIsDetached()
   */
  public boolean jdoIsDetached() {
    // Always reports the object as not detached.
    return false;
  }

  /* (non-Javadoc)
   * @see javax.jdo.spi.PersistenceCapable#jdoNewInstance(javax.jdo.spi.StateManager)
   */
  public javax.jdo.spi.PersistenceCapable jdoNewInstance(javax.jdo.spi.StateManager sm) {
    // The class is abstract, so a state manager must create instances through a concrete subclass.
    throw new javax.jdo.JDOFatalInternalException("Cannot instantiate abstract class.");
  }

  /* (non-Javadoc)
   * @see javax.jdo.spi.PersistenceCapable#jdoNewInstance(javax.jdo.spi.StateManager, java.lang.Object)
   */
  public javax.jdo.spi.PersistenceCapable jdoNewInstance(javax.jdo.spi.StateManager sm,Object oid) {
    throw new javax.jdo.JDOFatalInternalException("Cannot instantiate abstract class.");
  }

  /* (non-Javadoc)
   * @see javax.jdo.spi.PersistenceCapable#jdoReplaceField(int)
   */
  public void jdoReplaceField(int index) {
    if (jdoStateManager == null) {
      throw new IllegalStateException("state manager is null");
    }
    // Subtracting the inherited count turns the absolute field number into a local one: 0 is id, 1
    // is limitCount, 2 is process, matching jdoFieldNames. For example, if ECross managed 4
    // fields, index 5 would map to limitCount. Any other index is handed to ECross.
    switch (index - jdoInheritedFieldCount) {
      case 0:
        this.id = (Long) this.jdoStateManager.replacingObjectField(this, index);
        break;
      case 1:
        this.limitCount = (Long) this.jdoStateManager.replacingObjectField(this, index);
        break;
      case 2:
        this.process = (TotDocProcess) this.jdoStateManager.replacingObjectField(this, index);
        break;
      default:
        super.jdoReplaceField(index);
    }
  }

  /* (non-Javadoc)
   * @see javax.jdo.spi.PersistenceCapable#jdoProvideField(int)
   */
  public void jdoProvideField(int index) {
    if (jdoStateManager == null) {
      throw new IllegalStateException("state manager is null");
    }
    // Uses the same index mapping as jdoReplaceField, but hands the current value to the state
    // manager instead of replacing it.
    switch (index - jdoInheritedFieldCount) {
      case 0:
        this.jdoStateManager.providedObjectField(this, index, this.id);
        break;
      case 1:
        this.jdoStateManager.providedObjectField(this, index, this.limitCount);
        break;
      case 2:
        this.jdoStateManager.providedObjectField(this, index, this.process);
        break;
      default:
        super.jdoProvideField(index);
    }
  }

  /**
   * Does no checks of its own; jdoCopyFields validates the arguments before calling it for each
   * field number.
   */
  protected final void jdoCopyField(ECrossAcceptanceLimitStrategy jdoObject, int index) {
    switch (index - jdoInheritedFieldCount) {
      case 0:
        this.id = jdoObject.id;
        break;
      case 1:
        this.limitCount = jdoObject.limitCount;
        break;
      case 2:
        this.process = jdoObject.process;
        break;
      default:
        super.jdoCopyField(jdoObject, index);
    }
  }

  public void jdoCopyFields(Object jdoObject, int[] fieldNumbers) {
    if (jdoStateManager == null) {
      throw new IllegalStateException("state manager is null");
    }
    if (fieldNumbers == null) {
      throw new IllegalStateException(
          "fieldNumbers is null"
        );
    }
    if (!(jdoObject instanceof ECrossAcceptanceLimitStrategy)) {
      throw new IllegalArgumentException("object is not an object of type kr.co.valrolin.beans.entity.ecross.ECrossAcceptanceLimitStrategy");
    }
    ECrossAcceptanceLimitStrategy jdoTarget = (ECrossAcceptanceLimitStrategy) jdoObject;
    // Copying is allowed only between objects managed by the same state manager.
    if (this.jdoStateManager != jdoTarget.jdoStateManager) {
      throw new IllegalArgumentException("state managers do not match");
    }
    // Walks the requested field numbers from last to first.
    for (int i = fieldNumbers.length - 1; i >= 0; --i) {
      jdoCopyField(jdoTarget, fieldNumbers[i]);
    }
  }

  /**
   * The order of these arrays must match the local field numbers used in the switch statements.
   */
  private static final String[] jdoFieldNames = __jdoFieldNamesInit();
  private static final Class[] jdoFieldTypes = __jdoFieldTypesInit();
  private static final byte[] jdoFieldFlags = __jdoFieldFlagsInit();
  private static final int jdoInheritedFieldCount = __jdoGetInheritedFieldCount();
  private static final Class jdoPersistenceCapableSuperclass = __jdoPersistenceCapableSuperclassInit();

  private static final String[] __jdoFieldNamesInit() {
    return new String[] {"id","limitCount","process"};
  }

  private static final Class[] __jdoFieldTypesInit() {
    return new Class[] {
      ___jdo$loadClass("java.lang.Long"),
      ___jdo$loadClass("java.lang.Long"),
      ___jdo$loadClass("kr.co.valrolin.beans.entity.TotDocProcess")
    };
  }


  private static final byte[] __jdoFieldFlagsInit() {
    return new byte[] {21,21,21};
  }

  /**
   * ECross's managed field count becomes this class's offset, so its first field follows the last
   * inherited one.
   */
  protected static int __jdoGetInheritedFieldCount() {
    return ECross.jdoGetManagedFieldCount();
  }

  /**
   * Three own fields plus those of ECross; a subclass would use this total as its own offset.
   */
  protected static int jdoGetManagedFieldCount() {
    return 3 + ECross.jdoGetManagedFieldCount();
  }

  private static Class __jdoPersistenceCapableSuperclassInit() {
    return ___jdo$loadClass("kr.co.valrolin.beans.entity.ecross.ECross");
  }

  static {
    // Runs after the static fields above are initialised, so the arrays it registers are already
    // filled.
    JDOImplHelper.registerClass(
        ___jdo$loadClass("kr.co.valrolin.beans.entity.ecross.ECrossAcceptanceLimitStrategy"),
        jdoFieldNames,
        jdoFieldTypes,
        jdoFieldFlags,
        jdoPersistenceCapableSuperclass,
        null);
  }


  /**
   * Turns a missing class into a NoClassDefFoundError, which fails class initialisation.
   */
  public static Class ___jdo$loadClass(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
  }

  /**
   * The clone gets zero flags and no state manager, so it starts unmanaged.
   */
  private Object jdoSuperClone() throws CloneNotSupportedException {
    ECrossAcceptanceLimitStrategy o = (ECrossAcceptanceLimitStrategy)super.clone();
    o.jdoFlags = 0;
    o.jdoStateManager = null;
    return o;
  }

  private void writeObject(ObjectOutputStream ooo) throws IOException {
    // jdoPreSerialize runs before the default field serialization.
    jdoPreSerialize();
    ooo.defaultWriteObject();
  }


  /**
   * Reads the field directly when jdoFlags is zero or negative, when there is no state manager, or
   * when the field is loaded. Otherwise the state manager supplies the value, given the current
   * one.
   */
  private static java.lang.Long jdoGetid(ECrossAcceptanceLimitStrategy objPC) {
    if (objPC.jdoFlags <= 0 || objPC.jdoStateManager == null
        || objPC.jdoStateManager.isLoaded(objPC, 0 + jdoInheritedFieldCount)) {
      return objPC.id;
    }
    return ((java.lang.Long) objPC.jdoStateManager.getObjectField(objPC, 0 + jdoInheritedFieldCount, objPC.id));
  }

  /**
   * Writes directly only when jdoFlags is exactly zero or the object is unmanaged. Otherwise the
   * state manager receives both the old and the new value. A negative flag therefore reads
   * directly but writes through the state manager.
   */
  private static void jdoSetid(ECrossAcceptanceLimitStrategy objPC, java.lang.Long val) {
    if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
      objPC.id = val;
      return;
    }
    objPC.jdoStateManager.setObjectField(objPC, 0 + jdoInheritedFieldCount, objPC.id, val);
  }

  /**
   * Same read rule as jdoGetid, using local field number 1.
   */
  private static java.lang.Long jdoGetlimitCount(ECrossAcceptanceLimitStrategy objPC) {
    if (objPC.jdoFlags <= 0 || objPC.jdoStateManager == null
        || objPC.jdoStateManager.isLoaded(objPC, 1 + jdoInheritedFieldCount)) {
      return objPC.limitCount;
    }
    return ((java.lang.Long) objPC.jdoStateManager.getObjectField(objPC, 1 + jdoInheritedFieldCount, objPC.limitCount));
  }

  /**
   * Same write rule as jdoSetid, using local field number 1.
   */
  private static void jdoSetlimitCount(ECrossAcceptanceLimitStrategy objPC, java.lang.Long val) {
    if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
      objPC.limitCount = val;
      return;
    }
    objPC.jdoStateManager.setObjectField(objPC, 1 + jdoInheritedFieldCount, objPC.limitCount, val);
  }

  /**
   * Same read rule, using local field number 2.
   */
  private static TotDocProcess jdoGetprocess(ECrossAcceptanceLimitStrategy objPC) {
    if (objPC.jdoFlags <= 0 || objPC.jdoStateManager == null
        || objPC.jdoStateManager.isLoaded(objPC, 2 + jdoInheritedFieldCount)) {
      return objPC.process;
    }
    return ((TotDocProcess) objPC.jdoStateManager.getObjectField(objPC, 2 + jdoInheritedFieldCount, objPC.process));
  }

  /**
   * Same write rule, using local field number 2.
   */
  private static void jdoSetprocess(ECrossAcceptanceLimitStrategy objPC, TotDocProcess val) {
    if (objPC.jdoFlags == 0 || objPC.jdoStateManager == null) {
      objPC.process = val;
      return;
    }
    objPC.jdoStateManager.setObjectField(objPC, 2 + jdoInheritedFieldCount, objPC.process, val);
  }

  /**
   * A fixed serialVersionUID keeps the serialized form's identity stable.
   */
  private static final long serialVersionUID = -916443430893214125L;
}
