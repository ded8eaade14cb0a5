package kr.co.valrolin.moumi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * The application's settings: moumi.properties (directories, login switches, init parameters),
 * moumi-pmf.properties (the JDO datastores) and the message bundle moumi-message, all on the
 * class path. A system property of the same name overrides a setting of moumi.properties.
 */
public class MoumiConfig {

	private static final Properties SETTINGS = load("moumi.properties");

	private static final Properties PMF_SETTINGS = load("moumi-pmf.properties");

	private MoumiConfig() {
	}

	static Properties load(String name) {
		Properties props = new Properties();
		InputStream in = MoumiConfig.class.getClassLoader().getResourceAsStream(name);
		if (in == null) {
			throw new IllegalStateException(name + " is not on the class path");
		}
		try {
			props.load(in);
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException(name, e);
		}
		return props;
	}

	private static String get(String key) {
		return System.getProperty(key, SETTINGS.getProperty(key));
	}

	private static File getDirectory(String key) {
		File dir = new File(getRoot(), get(key));
		dir.mkdirs();
		return dir;
	}

	public static ResourceBundle getMessageBundle() {
		return ResourceBundle.getBundle("moumi-message");
	}

	/**
	 * Properties of the JDO datastore named name ("" for the default one): the settings of
	 * moumi-pmf.properties that carry the prefix name + ".", without it.
	 */
	public static Properties getPmfProperties(String name) {
		Properties props = new Properties();
		for (String key : PMF_SETTINGS.stringPropertyNames()) {
			String value = System.getProperty(key, PMF_SETTINGS.getProperty(key));
			if (name.length() == 0 && (key.startsWith("javax.jdo.") || key.startsWith("datanucleus."))) {
				props.setProperty(key, value);
			} else if (name.length() > 0 && key.startsWith(name + ".")) {
				props.setProperty(key.substring(name.length() + 1), value);
			}
		}
		return props;
	}

	@SuppressWarnings("rawtypes")
	public static Map getPmfProperties() {
		return getPmfProperties("");
	}

	public static String getInitParameter(String name) {
		return get(name);
	}

	public static String getRoot() {
		File root = new File(get("moumi.root"));
		root.mkdirs();
		return root.getPath();
	}

	public static File getFileDirectory() {
		return getDirectory("moumi.dir.file");
	}

	public static File getCsvFileRoot() {
		return getDirectory("moumi.dir.csv");
	}

	public static File getSysAdmFileRoot() {
		return getDirectory("moumi.dir.sysadm");
	}

	public static File getTotRoot() {
		return getDirectory("moumi.dir.tot");
	}

	public static File getTotPerTmp() {
		return getDirectory("moumi.dir.totper.tmp");
	}

	public static File getRepoPerTmp() {
		return getDirectory("moumi.dir.repoper.tmp");
	}

	/**
	 * The drop folder shared with the EIS e-approval system.
	 */
	public static File getEduFileRoot() {
		return getDirectory("moumi.dir.edufile");
	}

	public static boolean isSysAdmLoginConstraint() {
		return Boolean.parseBoolean(get("moumi.sysadm.loginConstraint"));
	}

	public static String getSysAdmIP() {
		return get("moumi.sysadm.ip");
	}

	public static boolean getUsePasswdEncrypt() {
		return Boolean.parseBoolean(get("moumi.passwd.encrypt"));
	}
}
