-- What the Moumi database has beside the entity tables: run at every start, after DataNucleus has
-- made the entity tables, so every statement may run again (IF NOT EXISTS, OR REPLACE).
-- The database is H2 standing in for Oracle (standin.oracle.H2OracleDriver).

-- The database product's column encryption (sp_cm_dec_fu(us.name), owner_name = sp_cm_enc_fu('...'))
CREATE ALIAS IF NOT EXISTS SP_CM_ENC_FU DETERMINISTIC FOR "standin.oracle.CryptoFunctions.encrypt";
CREATE ALIAS IF NOT EXISTS SP_CM_DEC_FU DETERMINISTIC FOR "standin.oracle.CryptoFunctions.decrypt";

-- Counts of a document's receivers: submitted, all, answered by note (FN_SNDCNT(DC.ID) ...)
CREATE ALIAS IF NOT EXISTS FN_SNDCNT FOR "kr.co.valrolin.db.DBFunctions.sendCount";
CREATE ALIAS IF NOT EXISTS FN_ALLCNT FOR "kr.co.valrolin.db.DBFunctions.allCount";
CREATE ALIAS IF NOT EXISTS FN_NOTECNT FOR "kr.co.valrolin.db.DBFunctions.noteCount";

-- The board read through its owner schema (BoardModify: FROM CMCDBMGR.MOUMI_BOARD)
CREATE SCHEMA IF NOT EXISTS CMCDBMGR;
CREATE OR REPLACE SYNONYM CMCDBMGR.MOUMI_BOARD FOR PUBLIC.MOUMI_BOARD;

-- The interface schema's list of reports handed on (DeptView: select id from ifdbmgr.is_moumi_tot_report where id=?)
CREATE SCHEMA IF NOT EXISTS IFDBMGR;
CREATE TABLE IF NOT EXISTS IFDBMGR.IS_MOUMI_TOT_REPORT (ID BIGINT NOT NULL PRIMARY KEY);

-- Oracle's DBMS_LOB.SUBSTR (PrssReportsService: dbms_lob.substr(A0.NOTE,1024,1)), which the
-- stand-in driver writes as DBMS_LOB_SUBSTR(...)
CREATE ALIAS IF NOT EXISTS DBMS_LOB_SUBSTR DETERMINISTIC FOR "standin.oracle.LobFunctions.substr";
