package com.ibm.db2.jcc;

import standin.oracle.H2OracleDriver;

/**
 * A stand-in for IBM's DB2 JDBC driver class, which MultiCheck loads by name before it connects to
 * the HR database. That database is stood in for by H2 in DB2 mode, reached through the driver of
 * {@link H2OracleDriver} (URL jdbc:oracle-h2:..., which also turns the (+) outer joins of the HR SQL
 * into LEFT JOINs); loading this class registers that driver.
 */
public class DB2Driver extends H2OracleDriver {
}
