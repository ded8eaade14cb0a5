package kr.co.valrolin.spring;

/**
 * Loads an entity by id and stores the fields marked dirty.
 *
 * @param <T> the entity class
 */
public interface MoumiDao<T> {

	T load(Class<T> entityClass, Long id);

	/**
	 * Writes the fields named by addDirtyField.
	 */
	void store(Class<T> entityClass, T pc);

	/**
	 * Marks a field (Java field name) to be written by the next store.
	 */
	void addDirtyField(String field);
}
