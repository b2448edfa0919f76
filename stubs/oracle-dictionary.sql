-- Stand-in for the Oracle data dictionary that ListenerValidator (Test settings, Upload) reads,
-- for an H2 database reached through the oracle.jdbc.driver.OracleDriver stand-in (stubs/java).
-- Run it once as the H2 database's admin, e.g.
--   java -cp h2-2.2.224.jar org.h2.tools.RunScript -url "jdbc:h2:/tmp/oradb/orcl;MODE=Oracle" \
--     -user SA -password SA -script stubs/oracle-dictionary.sql
-- It gives the database
--   SYS.ALL_PROCEDURES (OWNER, OBJECT_NAME, PROCEDURE_NAME): one row per standalone procedure or
--     function (PROCEDURE_NAME null), per package (PROCEDURE_NAME null) and per packaged
--     procedure or function (OBJECT_NAME the package, PROCEDURE_NAME the subprogram);
--   SYS.ALL_SYNONYMS (OWNER, SYNONYM_NAME, TABLE_OWNER, TABLE_NAME): OWNER PUBLIC for public synonyms;
--   USER_PROCEDURES (OBJECT_NAME, PROCEDURE_NAME) and USER_SYNONYMS (SYNONYM_NAME, TABLE_OWNER,
--     TABLE_NAME): the rows of the two tables whose OWNER is the connected user;
--   SYS_CONTEXT(namespace, parameter): the connected user for ('USERENV', 'SESSION_USER') and
--     ('USERENV', 'CURRENT_USER'), null for anything else.
-- Every H2 session starts in schema PUBLIC, whoever the user is, so the unqualified names
-- USER_PROCEDURES, USER_SYNONYMS and SYS_CONTEXT are made in PUBLIC. H2 checks a view's rights
-- only on the view, so the views show their rows to every user. Names are upper case, as Oracle
-- keeps them and as the validator asks for them; H2 keeps user names upper case too.
-- SYS_CONTEXT is Java source that H2 compiles when it is first called after the database opens,
-- so the JVM running the H2 server must be a JDK (H2 2.2 has no SQL-bodied functions).

CREATE SCHEMA IF NOT EXISTS SYS;

CREATE TABLE IF NOT EXISTS SYS.ALL_PROCEDURES (
  OWNER VARCHAR(128) NOT NULL,
  OBJECT_NAME VARCHAR(128) NOT NULL,
  PROCEDURE_NAME VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS SYS.ALL_SYNONYMS (
  OWNER VARCHAR(128) NOT NULL,
  SYNONYM_NAME VARCHAR(128) NOT NULL,
  TABLE_OWNER VARCHAR(128),
  TABLE_NAME VARCHAR(128) NOT NULL
);

CREATE OR REPLACE VIEW PUBLIC.USER_PROCEDURES AS
  SELECT OBJECT_NAME, PROCEDURE_NAME FROM SYS.ALL_PROCEDURES WHERE OWNER = CURRENT_USER;

CREATE OR REPLACE VIEW PUBLIC.USER_SYNONYMS AS
  SELECT SYNONYM_NAME, TABLE_OWNER, TABLE_NAME FROM SYS.ALL_SYNONYMS WHERE OWNER = CURRENT_USER;

GRANT SELECT ON SYS.ALL_PROCEDURES, SYS.ALL_SYNONYMS, PUBLIC.USER_PROCEDURES, PUBLIC.USER_SYNONYMS TO PUBLIC;

DROP ALIAS IF EXISTS PUBLIC.SYS_CONTEXT;

CREATE ALIAS PUBLIC.SYS_CONTEXT AS $$
String sysContext(java.sql.Connection conn, String namespace, String parameter) throws java.sql.SQLException {
  if ("USERENV".equalsIgnoreCase(namespace)
      && ("SESSION_USER".equalsIgnoreCase(parameter) || "CURRENT_USER".equalsIgnoreCase(parameter))) {
    return conn.getMetaData().getUserName();
  }
  return null;
}
$$;

-- The users, their passwords and their procedures are data that the person preparing the
-- database, or a test, puts in as the admin, for example:
--   CREATE USER APEX_PUBLIC_USER PASSWORD 'secret1';
--   CREATE USER APEX_REST_PUBLIC_USER PASSWORD 'secret2';
--   CREATE USER APEX_LISTENER PASSWORD 'secret3';
--   -- a standalone procedure APEX_PUBLIC_USER.MY_PRE_PROC (Pre-Processing "MY_PRE_PROC")
--   INSERT INTO SYS.ALL_PROCEDURES VALUES ('APEX_PUBLIC_USER', 'MY_PRE_PROC', NULL);
--   -- a package procedure APEX_PUBLIC_USER.MY_PKG.CHECK_REQUEST ("MY_PKG.CHECK_REQUEST" or
--   -- "APEX_PUBLIC_USER.MY_PKG.CHECK_REQUEST")
--   INSERT INTO SYS.ALL_PROCEDURES VALUES ('APEX_PUBLIC_USER', 'MY_PKG', NULL);
--   INSERT INTO SYS.ALL_PROCEDURES VALUES ('APEX_PUBLIC_USER', 'MY_PKG', 'CHECK_REQUEST');
--   -- a public synonym MY_PROC for the standalone procedure APEX_PUBLIC_USER.MY_PRE_PROC
--   INSERT INTO SYS.ALL_SYNONYMS VALUES ('PUBLIC', 'MY_PROC', 'APEX_PUBLIC_USER', 'MY_PRE_PROC');
