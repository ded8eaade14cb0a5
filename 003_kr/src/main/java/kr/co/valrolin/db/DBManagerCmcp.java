package kr.co.valrolin.db;

import java.util.Properties;

import kr.co.valrolin.moumi.MoumiConfig;

/**
 * A DBManager on the HR ("CMCP") database: the settings of moumi-pmf.properties prefixed "CMCP."
 * (CMCP.javax.jdo.option.ConnectionDriverName, ConnectionURL, ConnectionUserName,
 * ConnectionPassword).
 */
public class DBManagerCmcp extends DBManager {

	@Override
	protected Properties getDataSourceProperties() {
		return MoumiConfig.getPmfProperties("CMCP");
	}
}
