/*
 * Keeps a persistable mirror of a TotTable. The constructor copies the table's nine values in
 * through the setters, and setFieldValues writes them back onto a given TotTable, turning the
 * stored document id into a TotDoc through the persistence manager. Each public getter and setter
 * goes through a private static accessor. That accessor touches the raw field directly while the
 * object is unmanaged, and otherwise routes the access through the JDO StateManager by field
 * index. That index is the field's position in the names array plus the count inherited from
 * ECross, so the switches, the types array and the managed count all depend on the same order.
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
import kr.co.valrolin.beans.entity.TotTable;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Application identity with SUBCLASS_TABLE means this abstract class has no table of its own; its
 * fields are stored with each concrete subclass's rows.
 */
@PersistenceCapable(identityType=IdentityType.APPLICATION)
@Inheritance(strategy=InheritanceStrategy.SUBCLASS_TABLE)
public abstract class ECrossTotTable
extends ECross<TotTable>
implements javax.jdo.spi.PersistenceCapable
{
  private static final Logger LOG = LoggerFactory.getLogger(ECrossTotTable.class);
  /**
   * form, totDoc and type use NullValue.EXCEPTION, so persisting with any of them null fails
   * instead of storing a null column.
   */
  @Persistent(nullValue=NullValue.EXCEPTION)
  private String form;
  @Persistent
  private Long id;
  @Persistent
  private int itemSize;
  @Persistent
  private String name;
  @Persistent
  private String note;
  @Persistent(nullValue=NullValue.EXCEPTION)
  private int num;
  /**
   * Only the TotDoc's id is kept here; setTotDoc extracts it and setFieldValues resolves it back
   * into a TotDoc.
   */
  @Persistent(nullValue=NullValue.EXCEPTION)
  private Long totDoc;
  @Persistent(nullValue=NullValue.EXCEPTION)
  private TotTable.TotTableType type;
  @Persistent
  private String types;
  private static final byte[] jdoFieldFlags;
  private static final Class jdoPersistenceCapableSuperclass;
  private static final Class[] jdoFieldTypes;
  /**
   * This initializer runs before the static block below because static initializers run in textual
   * order, so the names are ready when registerClass reads them.
   */
  private static final String[] jdoFieldNames = __jdoFieldNamesInit();
  private static final int jdoInheritedFieldCount;
  private static final long serialVersionUID = -4305811336314848204L;
  
  // Registers this class's managed field metadata with the JDO implementation
  static
  {
    // The types, flags, inherited count and superclass must all be set before registerClass, which
    // takes them as arguments.
    jdoFieldTypes = __jdoFieldTypesInit();
    jdoFieldFlags = __jdoFieldFlagsInit();
    jdoInheritedFieldCount = __jdoGetInheritedFieldCount();
    jdoPersistenceCapableSuperclass = __jdoPersistenceCapableSuperclassInit();
    JDOImplHelper.registerClass(___jdo$loadClass("kr.co.valrolin.beans.entity.ecross.ECrossTotTable"), jdoFieldNames, jdoFieldTypes, jdoFieldFlags, jdoPersistenceCapableSuperclass, null);
  }
  
  /**
   * The initial itemSize, num and type are overwritten a few lines later by the table's own
   * values; table must be non-null since every following line dereferences it.
   */
  public ECrossTotTable(TotTable table)
  {
    super(table);
    this.itemSize = 10;
    this.num = 1;
    this.type = TotTable.TotTableType.DYNA;
    // setForm and setType are marked deprecated, yet the constructor uses them to copy those two
    // values.
    setForm(table.getForm());
    setId(table.getId());
    setItemSize(table.getItemSize());
    setName(table.getName());
    setNote(table.getNote());
    setNum(table.getNum());
    // setTotDoc keeps only the document's id, or null when the table has no document.
    setTotDoc(table.getTotDoc());
    setType(table.getType());
    setTypes(table.getTypes());
  }
  
  /**
   * Copies this object's values onto totTable and returns that same instance. The stored document
   * id is looked up as a TotDoc through pm, so pm must be able to resolve it; a null id leaves the
   * table without a document.
   */
  protected TotTable setFieldValues(MPersistenceManager pm, TotTable totTable)
  {
    totTable.setId(jdoGetid(this));
    totTable.setForm(jdoGetform(this));
    totTable.setItemSize(jdoGetitemSize(this));
    totTable.setName(jdoGetname(this));
    totTable.setNote(jdoGetnote(this));
    totTable.setNum(jdoGetnum(this));
    totTable.setTotDoc(jdoGettotDoc(this) == null ? null : pm.getObjectById(TotDoc.class, jdoGettotDoc(this)));
    totTable.setType(jdoGettype(this));
    totTable.setTypes(jdoGettypes(this));
    return totTable;
  }
  
  public String getForm()
  {
    return jdoGetform(this);
  }
  
  public Long getId()
  {
    return jdoGetid(this);
  }
  
  public int getItemSize()
  {
    return jdoGetitemSize(this);
  }
  
  public String getName()
  {
    return jdoGetname(this);
  }
  
  public String getNote()
  {
    return jdoGetnote(this);
  }
  
  public int getNum()
  {
    return jdoGetnum(this);
  }
  
  public TotTable.TotTableType getType()
  {
    return jdoGettype(this);
  }
  
  public String getTypes()
  {
    return jdoGettypes(this);
  }
  
  @Deprecated
  public void setForm(String form)
  {
    jdoSetform(this, form);
  }
  
  public void setId(Long id)
  {
    jdoSetid(this, id);
  }
  
  public void setItemSize(int size)
  {
    jdoSetitemSize(this, size);
  }
  
  public void setName(String name)
  {
    jdoSetname(this, name);
  }
  
  public void setNote(String note)
  {
    jdoSetnote(this, note);
  }
  
  public void setNum(int num)
  {
    jdoSetnum(this, num);
  }
  
  /**
   * Stores only doc.getId(); a null doc clears the reference.
   */
  public void setTotDoc(TotDoc doc)
  {
    jdoSettotDoc(this, doc == null ? null : doc.getId());
  }
  
  @Deprecated
  public void setType(TotTable.TotTableType t)
  {
    jdoSettype(this, t);
  }
  
  public void setTypes(String types)
  {
    jdoSettypes(this, types);
  }
  
  protected ECrossTotTable() {}
  
  public boolean jdoIsDetached()
  {
    return false;
  }
  
  /**
   * The class is abstract, so no instance can be built here; both overloads throw
   * JDOFatalInternalException.
   */
  public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm)
  {
    throw new JDOFatalInternalException("Cannot instantiate abstract class.");
  }
  
  public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm, Object key)
  {
    throw new JDOFatalInternalException("Cannot instantiate abstract class.");
  }
  
  /**
   * Asks the state manager for a new value of one field and stores it raw. Subtracting
   * jdoInheritedFieldCount turns the absolute index into this class's local index 0 to 8. Any
   * other result, including the negative ones for ECross's own fields, falls to the superclass.
   * For example, if ECross managed 3 fields, index 7 gives local 4 and replaces note.
   */
  public void jdoReplaceField(int fieldIndex)
  {
    if (this.jdoStateManager == null) {
      throw new IllegalStateException("state manager is null");
    }
    switch (fieldIndex - jdoInheritedFieldCount)
    {
    case 0: 
      this.form = this.jdoStateManager.replacingStringField(this, fieldIndex);
      break;
    case 1: 
      this.id = ((Long)this.jdoStateManager.replacingObjectField(this, fieldIndex));
      break;
    case 2: 
      this.itemSize = this.jdoStateManager.replacingIntField(this, fieldIndex);
      break;
    case 3: 
      this.name = this.jdoStateManager.replacingStringField(this, fieldIndex);
      break;
    case 4: 
      this.note = this.jdoStateManager.replacingStringField(this, fieldIndex);
      break;
    case 5: 
      this.num = this.jdoStateManager.replacingIntField(this, fieldIndex);
      break;
    case 6: 
      this.totDoc = ((Long)this.jdoStateManager.replacingObjectField(this, fieldIndex));
      break;
    case 7: 
      this.type = ((TotTable.TotTableType)this.jdoStateManager.replacingObjectField(this, fieldIndex));
      break;
    case 8: 
      this.types = this.jdoStateManager.replacingStringField(this, fieldIndex);
      break;
    default: 
      super.jdoReplaceField(fieldIndex);
    }
  }
  
  /**
   * Mirror of jdoReplaceField: hands the raw value of one field to the state manager, using the
   * same index mapping and delegating indexes outside 0 to 8 to ECross.
   */
  public void jdoProvideField(int fieldIndex)
  {
    if (this.jdoStateManager == null) {
      throw new IllegalStateException("state manager is null");
    }
    switch (fieldIndex - jdoInheritedFieldCount)
    {
    case 0: 
      this.jdoStateManager.providedStringField(this, fieldIndex, this.form);
      break;
    case 1: 
      this.jdoStateManager.providedObjectField(this, fieldIndex, this.id);
      break;
    case 2: 
      this.jdoStateManager.providedIntField(this, fieldIndex, this.itemSize);
      break;
    case 3: 
      this.jdoStateManager.providedStringField(this, fieldIndex, this.name);
      break;
    case 4: 
      this.jdoStateManager.providedStringField(this, fieldIndex, this.note);
      break;
    case 5: 
      this.jdoStateManager.providedIntField(this, fieldIndex, this.num);
      break;
    case 6: 
      this.jdoStateManager.providedObjectField(this, fieldIndex, this.totDoc);
      break;
    case 7: 
      this.jdoStateManager.providedObjectField(this, fieldIndex, this.type);
      break;
    case 8: 
      this.jdoStateManager.providedStringField(this, fieldIndex, this.types);
      break;
    default: 
      super.jdoProvideField(fieldIndex);
    }
  }
  
  /**
   * Copies one raw field from source without consulting any state manager; callers must check the
   * managers first, as jdoCopyFields does.
   */
  protected final void jdoCopyField(ECrossTotTable source, int fieldIndex)
  {
    switch (fieldIndex - jdoInheritedFieldCount)
    {
    case 0: 
      this.form = source.form;
      break;
    case 1: 
      this.id = source.id;
      break;
    case 2: 
      this.itemSize = source.itemSize;
      break;
    case 3: 
      this.name = source.name;
      break;
    case 4: 
      this.note = source.note;
      break;
    case 5: 
      this.num = source.num;
      break;
    case 6: 
      this.totDoc = source.totDoc;
      break;
    case 7: 
      this.type = source.type;
      break;
    case 8: 
      this.types = source.types;
      break;
    default: 
      super.jdoCopyField(source, fieldIndex);
    }
  }
  
  /**
   * Copies the listed fields from the object passed as target into this one. Both objects must
   * share the same non-null state manager, and the index array must be non-null. An empty array
   * copies nothing.
   */
  public void jdoCopyFields(Object target, int[] fieldIndices)
  {
    if (this.jdoStateManager == null) {
      throw new IllegalStateException("state manager is null");
    }
    if (fieldIndices == null) {
      throw new IllegalStateException("fieldNumbers is null");
    }
    if (!(target instanceof ECrossTotTable)) {
      throw new IllegalArgumentException("object is not an object of type kr.co.valrolin.beans.entity.ecross.ECrossTotTable");
    }
    ECrossTotTable source = (ECrossTotTable)target;
    if (this.jdoStateManager != source.jdoStateManager) {
      throw new IllegalArgumentException("state managers do not match");
    }
    // Indices are processed from the last entry back to the first.
    int i = fieldIndices.length - 1;
    if (i >= 0) {
      do
      {
        jdoCopyField(source, fieldIndices[i]);i--; } while (i >= 0);
    }
  }
  
  /**
   * This order fixes each field's local index. It must match the case numbers in the switches, the
   * types and flags arrays, and the 9 in jdoGetManagedFieldCount.
   */
  private static final String[] __jdoFieldNamesInit()
  {
    return new String[] { "form", "id", "itemSize", "name", "note", "num", "totDoc", "type", "types" };
  }
  
  private static final Class[] __jdoFieldTypesInit()
  {
    // The two int fields use Integer.TYPE, the primitive class, matching the int paths the
    // accessors and switches use for itemSize and num.
    return new Class[] { ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.Long"), Integer.TYPE, ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), Integer.TYPE, ___jdo$loadClass("java.lang.Long"), ___jdo$loadClass("kr.co.valrolin.beans.entity.TotTable$TotTableType"), ___jdo$loadClass("java.lang.String") };
  }
  
  private static final byte[] __jdoFieldFlagsInit()
  {
    return new byte[] { 21, 21, 21, 21, 21, 21, 21, 21, 21 };
  }
  
  /**
   * ECross's managed count is the offset added to every local index in this class.
   */
  protected static int __jdoGetInheritedFieldCount()
  {
    return ECross.jdoGetManagedFieldCount();
  }
  
  /**
   * Gives the total fields managed up to this class: 9 of its own plus ECross's. With ECross at 3,
   * the total is 12.
   */
  protected static int jdoGetManagedFieldCount()
  {
    return 9 + ECross.jdoGetManagedFieldCount();
  }
  
  private static Class __jdoPersistenceCapableSuperclassInit()
  {
    return ___jdo$loadClass("kr.co.valrolin.beans.entity.ecross.ECross");
  }
  
  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked error, so the static
   * initializers can call it without a throws clause; the original message is kept.
   */
  public static Class ___jdo$loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  private Object jdoSuperClone()
    throws CloneNotSupportedException
  {
    ECrossTotTable copy = (ECrossTotTable)super.clone();
    copy.jdoFlags = 0;
    copy.jdoStateManager = null;
    return copy;
  }
  
  /**
   * Calls the inherited jdoPreSerialize before the default field serialization, so its work is
   * done before any field is written.
   */
  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    jdoPreSerialize();
    out.defaultWriteObject();
  }
  
  /**
   * Reads form directly when jdoFlags is zero or negative, when there is no state manager, or when
   * the state manager reports the field loaded. Otherwise the state manager supplies the value and
   * is given the current raw value. The other eight getters below follow this pattern with their
   * own index.
   */
  private static String jdoGetform(ECrossTotTable entity)
  {
    if ((entity.jdoFlags <= 0) || (entity.jdoStateManager == null) || (entity.jdoStateManager.isLoaded(entity, jdoInheritedFieldCount + 0))) {
      return entity.form;
    }
    return entity.jdoStateManager.getStringField(entity, jdoInheritedFieldCount + 0, entity.form);
  }
  
  /**
   * Writes form directly only when jdoFlags is exactly zero or there is no state manager;
   * otherwise the state manager receives both the old and the new value. Unlike the getter, a
   * negative jdoFlags still routes the write through the state manager.
   */
  private static void jdoSetform(ECrossTotTable entity, String value)
  {
    if ((entity.jdoFlags == 0) || (entity.jdoStateManager == null))
    {
      entity.form = value;
      return;
    }
    entity.jdoStateManager.setStringField(entity, jdoInheritedFieldCount + 0, entity.form, value);
  }
  
  /**
   * Offset 1 here must match case 1 in the switches and "id" in the names array.
   */
  private static Long jdoGetid(ECrossTotTable entity)
  {
    if ((entity.jdoFlags <= 0) || (entity.jdoStateManager == null) || (entity.jdoStateManager.isLoaded(entity, jdoInheritedFieldCount + 1))) {
      return entity.id;
    }
    return (Long)entity.jdoStateManager.getObjectField(entity, jdoInheritedFieldCount + 1, entity.id);
  }
  
  private static void jdoSetid(ECrossTotTable entity, Long value)
  {
    if ((entity.jdoFlags == 0) || (entity.jdoStateManager == null))
    {
      entity.id = value;
      return;
    }
    entity.jdoStateManager.setObjectField(entity, jdoInheritedFieldCount + 1, entity.id, value);
  }
  
  /**
   * itemSize is an int, so a load goes through getIntField rather than getObjectField.
   */
  private static int jdoGetitemSize(ECrossTotTable entity)
  {
    if ((entity.jdoFlags <= 0) || (entity.jdoStateManager == null) || (entity.jdoStateManager.isLoaded(entity, jdoInheritedFieldCount + 2))) {
      return entity.itemSize;
    }
    return entity.jdoStateManager.getIntField(entity, jdoInheritedFieldCount + 2, entity.itemSize);
  }
  
  /**
   * Offset 2 ties this setter to itemSize in every switch and array.
   */
  private static void jdoSetitemSize(ECrossTotTable entity, int value)
  {
    if ((entity.jdoFlags == 0) || (entity.jdoStateManager == null))
    {
      entity.itemSize = value;
      return;
    }
    entity.jdoStateManager.setIntField(entity, jdoInheritedFieldCount + 2, entity.itemSize, value);
  }
  
  private static String jdoGetname(ECrossTotTable entity)
  {
    if ((entity.jdoFlags <= 0) || (entity.jdoStateManager == null) || (entity.jdoStateManager.isLoaded(entity, jdoInheritedFieldCount + 3))) {
      return entity.name;
    }
    return entity.jdoStateManager.getStringField(entity, jdoInheritedFieldCount + 3, entity.name);
  }
  
  private static void jdoSetname(ECrossTotTable entity, String value)
  {
    if ((entity.jdoFlags == 0) || (entity.jdoStateManager == null))
    {
      entity.name = value;
      return;
    }
    entity.jdoStateManager.setStringField(entity, jdoInheritedFieldCount + 3, entity.name, value);
  }
  
  private static String jdoGetnote(ECrossTotTable entity)
  {
    if ((entity.jdoFlags <= 0) || (entity.jdoStateManager == null) || (entity.jdoStateManager.isLoaded(entity, jdoInheritedFieldCount + 4))) {
      return entity.note;
    }
    return entity.jdoStateManager.getStringField(entity, jdoInheritedFieldCount + 4, entity.note);
  }
  
  private static void jdoSetnote(ECrossTotTable entity, String value)
  {
    if ((entity.jdoFlags == 0) || (entity.jdoStateManager == null))
    {
      entity.note = value;
      return;
    }
    entity.jdoStateManager.setStringField(entity, jdoInheritedFieldCount + 4, entity.note, value);
  }
  
  /**
   * num uses the int path and offset 5.
   */
  private static int jdoGetnum(ECrossTotTable entity)
  {
    if ((entity.jdoFlags <= 0) || (entity.jdoStateManager == null) || (entity.jdoStateManager.isLoaded(entity, jdoInheritedFieldCount + 5))) {
      return entity.num;
    }
    return entity.jdoStateManager.getIntField(entity, jdoInheritedFieldCount + 5, entity.num);
  }
  
  private static void jdoSetnum(ECrossTotTable entity, int value)
  {
    if ((entity.jdoFlags == 0) || (entity.jdoStateManager == null))
    {
      entity.num = value;
      return;
    }
    entity.jdoStateManager.setIntField(entity, jdoInheritedFieldCount + 5, entity.num, value);
  }
  
  /**
   * Returns the raw document id, not a TotDoc; setFieldValues turns it into one.
   */
  private static Long jdoGettotDoc(ECrossTotTable entity)
  {
    if ((entity.jdoFlags <= 0) || (entity.jdoStateManager == null) || (entity.jdoStateManager.isLoaded(entity, jdoInheritedFieldCount + 6))) {
      return entity.totDoc;
    }
    return (Long)entity.jdoStateManager.getObjectField(entity, jdoInheritedFieldCount + 6, entity.totDoc);
  }
  
  /**
   * The value is a document id, as produced by setTotDoc.
   */
  private static void jdoSettotDoc(ECrossTotTable entity, Long value)
  {
    if ((entity.jdoFlags == 0) || (entity.jdoStateManager == null))
    {
      entity.totDoc = value;
      return;
    }
    entity.jdoStateManager.setObjectField(entity, jdoInheritedFieldCount + 6, entity.totDoc, value);
  }
  
  /**
   * The enum travels as an object field and is cast back on load.
   */
  private static TotTable.TotTableType jdoGettype(ECrossTotTable entity)
  {
    if ((entity.jdoFlags <= 0) || (entity.jdoStateManager == null) || (entity.jdoStateManager.isLoaded(entity, jdoInheritedFieldCount + 7))) {
      return entity.type;
    }
    return (TotTable.TotTableType)entity.jdoStateManager.getObjectField(entity, jdoInheritedFieldCount + 7, entity.type);
  }
  
  private static void jdoSettype(ECrossTotTable entity, TotTable.TotTableType value)
  {
    if ((entity.jdoFlags == 0) || (entity.jdoStateManager == null))
    {
      entity.type = value;
      return;
    }
    entity.jdoStateManager.setObjectField(entity, jdoInheritedFieldCount + 7, entity.type, value);
  }
  
  /**
   * types is the last local field, offset 8, matching the final entry of the names array.
   */
  private static String jdoGettypes(ECrossTotTable entity)
  {
    if ((entity.jdoFlags <= 0) || (entity.jdoStateManager == null) || (entity.jdoStateManager.isLoaded(entity, jdoInheritedFieldCount + 8))) {
      return entity.types;
    }
    return entity.jdoStateManager.getStringField(entity, jdoInheritedFieldCount + 8, entity.types);
  }
  
  /**
   * Same direct-or-managed write rule as the other setters, using offset 8.
   */
  private static void jdoSettypes(ECrossTotTable entity, String value)
  {
    if ((entity.jdoFlags == 0) || (entity.jdoStateManager == null))
    {
      entity.types = value;
      return;
    }
    entity.jdoStateManager.setStringField(entity, jdoInheritedFieldCount + 8, entity.types, value);
  }
}
