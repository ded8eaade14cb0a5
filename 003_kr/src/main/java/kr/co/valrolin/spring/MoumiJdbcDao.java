package kr.co.valrolin.spring;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.jdo.PersistenceManagerFactory;

import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.moumi.MoumiConfig;

import org.datanucleus.ClassLoaderResolver;
import org.datanucleus.OMFContext;
import org.datanucleus.jdo.JDOPersistenceManagerFactory;
import org.datanucleus.metadata.AbstractClassMetaData;
import org.datanucleus.metadata.AbstractMemberMetaData;
import org.datanucleus.metadata.MetaDataManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * The file-wide unchecked suppression covers the raw Class casts, the enum values() reflection and
 * the raw Enum in store().
 */
@SuppressWarnings("unchecked")
public class MoumiJdbcDao<T extends MoumiEntity> extends JdbcDaoSupport
		implements MoumiDao<T> {
	private static Logger LOG = LoggerFactory.getLogger(MoumiJdbcDao.class);
	
	private AbstractClassMetaData metaData;
	/**
	 * Java field names that store() turns into SET assignments. The set is shared by every entity
	 * this DAO stores.
	 */
	private Set<String> dirtyFields = new HashSet<String>(2);
	private MetaDataManager metaDataManager;
	private ClassLoaderResolver classLoaderResolver;
	
	public AbstractClassMetaData getMetaData() {
		return metaData;
	}

	public Set<String> getDirtyFields() {
		return Collections.unmodifiableSet(dirtyFields);
	}

	public void addDirtyField(String field) {
		dirtyFields.add(field);
	}
	
	/**
	 * Returns JDO persistence manager factory properties to establish a
	 * connection to DBMS.
	 * JDO persistence manager factory properties is read from
	 * "moumi-pmf.properties" file at the classpath root. If this file cannot
	 * be read, RuntimeException will be thrown.
	 * @return connection properties for JDO persistence
	 */
	private Properties getPmfProperties() {
		Properties result = new Properties();
		
		// The leading slash resolves the file from the classpath root.
		InputStream stream = MoumiConfig.class
				.getResourceAsStream("/moumi-pmf.properties");
		try {
			result.load(stream);
			return result;
		} catch (IOException e) {
			throw new RuntimeException("unable to read moumi-pmf.properties file.");
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					LOG.warn("Could not close moumi-pmf.properties stream");
				}
			}
		}
	}
	
	private void init(Class<T> entityClass, PersistenceManagerFactory pmf) {
		// The given factory's own context, which holds the metadata of its mapping (tables and
		// columns).
		OMFContext omfContext = ((JDOPersistenceManagerFactory) pmf).getOMFContext();
		
		metaDataManager = omfContext.getMetaDataManager();
		classLoaderResolver = omfContext.getClassLoaderResolver(null);
		metaData = metaDataManager.getMetaDataForClass(entityClass,
				classLoaderResolver);
	}
	
	/**
	 * Row mapper implementation for MoumiEntity-extended class.
	 * Map ResultSet (which has DB values) into JDO instances based on JDO
	 * annotations.
	 *
	 */
	private class MoumiRowMapper implements ParameterizedRowMapper<T> {
		private Class clazz;
		
		/**
		 * Constructor
		 * @param entityClass entity class to map
		 */
		public <T extends MoumiEntity<Object>> MoumiRowMapper(Class<T> entityClass) {
			clazz = entityClass;
		}

		public T mapRow(ResultSet rs, int rownum) throws SQLException {
			int skipCount = 0;
			
			T pc = null;
			try {
				pc = (T) clazz.newInstance();
			} catch (Exception ex) {
				throw new RuntimeException("Could not instantiate class " + clazz.getSimpleName());
			}
			
			// Column 1 is always taken as the id, so the table's first column must be the id. It is
			// read as the Long that load takes, whatever number type the driver answers (Oracle's
			// NUMBER comes as BigDecimal).
			pc.setId(rs.getLong(1));
			
			for (AbstractMemberMetaData member : metaData.getManagedMembers()) {
				/* meaningless members which does not have data column are skipped */
				Field field = null;
				Object fieldValue = null;
				try {
					// Only relation-owner members are given a column; each is read from its
					// mapped column. A null number leaves the field null (caught below).
					if (member.isRelationOwner(classLoaderResolver)) {
						field = clazz.getDeclaredField(member.getMemberRepresented()
								.getName());
						field.setAccessible(true);
						fieldValue = rs.getObject(member.getColumnMetaData()[0].getName());
						// Enums are stored as their ordinal, so an integer 2 maps to values()[2].
						// Reordering enum constants changes what stored rows mean.
						if (field.getType().isEnum()) {
							int ordinal = ((Number) fieldValue).intValue();
							Object[] values = (Object[]) field.getType()
									.getMethod("values").invoke(fieldValue);
							field.set(pc, field.getType().cast(values[ordinal]));
						} else if (MoumiEntity.class.isAssignableFrom(field.getType())) {
							MoumiEntity<Object> e = (MoumiEntity<Object>)
									field.getType().newInstance();
							e.setId(((Number) fieldValue).longValue());
							field.set(pc, field.getType().cast(e));
						} else {
							field.set(pc, field.getType().cast(fieldValue));
						}
					} else {
						skipCount++;
					} 
				} catch (IllegalArgumentException ex) {
					throw new IllegalArgumentException(clazz.getSimpleName()
							+ " is incompatible type or unwrapping conversion fails."
							+ " field: " + member.getMemberRepresented().getName()
							+ " field number: " + member.getAbsoluteFieldNumber()
							+ " field value: " + fieldValue);
				} catch (IllegalAccessException ex) {
					throw new RuntimeException(member.getMemberRepresented()
							.getName()
							+ " field is set to be acceessable but could not access to this field.",
							ex);
				} catch (NoSuchFieldException ex) {
					throw new RuntimeException(member.getMemberRepresented()
							.getName()
							+ " is present at metadata but could not be found at class. It seems to be not enhanced.",
							ex);
				} 
				catch (ClassCastException cce) { 
					/* type who cannot be mapped properly */
					LOG.warn("{}: field '{}'", cce.getMessage(), field.getName());
				}
				catch (Exception ex) { LOG.warn("Could not map row for field '{}'", 
							member.getMemberRepresented().getName());
				}
			}
			return pc;
		}
	}
	
	public MoumiJdbcDao(Class<T> entityClass) {
		Properties props = getPmfProperties();
		init(entityClass, new JDOPersistenceManagerFactory(props));
	}
	
	public MoumiJdbcDao(Class<T> entityClass, PersistenceManagerFactory pmf) {
		init(entityClass, pmf);
	}
	
	public T load(Class<T> entityClass, Long id) {
		// queryForObject needs exactly one row. Spring throws if the id matches none or several.
		return (T) getJdbcTemplate().queryForObject(
				"select * from " + metaData.getTable() + " where id = ?",
				new Object[] {id},
				new MoumiRowMapper(entityClass));
	}
	
	public void store(Class<T> entityClass, T pc) {
		// With no dirty fields, no SQL runs at all.
		if (dirtyFields.isEmpty()) {
			return;
		}
		
		List<Object> params = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder(100);
		sql.append("update ").append(metaData.getTable()).append(" set ");
		Iterator<String> iter = dirtyFields.iterator();
		for (int i = 0; iter.hasNext(); i++) {
			String dirtyField = iter.next();
			// The first mapped column name is used. If none is declared, the field name doubles as
			// the column name.
			if (metaData.getMetaDataForMember(dirtyField).getColumnMetaData()[0]
					.getName() != null) {
				sql.append(metaData.getMetaDataForMember(dirtyField)
						.getColumnMetaData()[0].getName());
			} else {
				sql.append(dirtyField);
			} 
			sql.append(" = ?");
			
			try {
				Field field = entityClass.getDeclaredField(dirtyField);
				field.setAccessible(true);
				// Enums are written as ordinals, matching how mapRow reads them back.
				if (field.get(pc) instanceof Enum) {
					params.add(((Enum) field.get(pc)).ordinal());
				} else {
					params.add(field.get(pc));
				}
			} catch (IllegalArgumentException ex) {
				throw new IllegalArgumentException(ex);
			} catch (IllegalAccessException ex) {
				throw new RuntimeException(ex);
			} catch (NoSuchFieldException ex) {
				throw new RuntimeException("Field " + dirtyField + " does not exists in class " + entityClass.getSimpleName() + ". "
						+ "Check addDirtyField(String field) method invocations.");
			} catch (SecurityException ex) {
				throw new SecurityException(ex);
			}
			
			// Placeholders and params follow the same iteration order, with the id last. Example:
			// {recog, process} gives "update T set recog = ?, process = ? where id = ?".
			if (i != dirtyFields.size() - 1) {
				sql.append(", ");
			}
		}
		sql.append(" where id = ?");
		params.add(pc.getId());
		
		// Each ? becomes an SLF4J {} placeholder, so the debug line shows the bound values inline.
		LOG.debug(sql.toString().replaceAll("\\?", "{}"), params.toArray(new Object[params.size()]));
		getJdbcTemplate().update(sql.toString(), params.toArray(new Object[params.size()]));
	}
}
