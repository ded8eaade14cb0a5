package kr.co.valrolin.beans.entity.util;

import java.util.HashMap;
import java.util.Map;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManagerFactory;

import kr.co.valrolin.moumi.MoumiConfig;

/**
 * The PersistenceManagerFactory of each datastore, made once from MoumiConfig's settings: the
 * default (Moumi) store, "ECROSS" (the E-Cross exchange database) and "HANDY" (the groupware).
 */
public class PMF {

	private static final Map<String, PersistenceManagerFactory> FACTORIES = new HashMap<String, PersistenceManagerFactory>();

	private PMF() {
	}

	public static PersistenceManagerFactory get() {
		return get("");
	}

	public static synchronized PersistenceManagerFactory get(String name) {
		PersistenceManagerFactory pmf = FACTORIES.get(name);
		if (pmf == null) {
			pmf = JDOHelper.getPersistenceManagerFactory(MoumiConfig.getPmfProperties(name));
			FACTORIES.put(name, pmf);
		}
		return pmf;
	}
}
