/*
 * Checks a listener configuration model and records readable error messages instead of throwing
 * them. isValidDBSettings first requires every database setting to have a unique, non-empty name.
 * It then checks each setting in turn: it opens a JDBC connection for the main account, tests the
 * REST and listener logins, and reuses the main connection to look up the validation,
 * pre-processing and post-processing procedures in the data dictionary. Messages collect in
 * _messages, grouped under a per-setting header, and getAdminErrorMessage turns them into one
 * timestamped report after a run. The inner procedure resolver queries the outer _conn, so it only
 * finds anything after validateConnection has stored the main user's connection.
 */
package oracle.dbtools.listener.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Wrapper;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerCacheSettings;
import oracle.dbtools.listener.model.ListenerConnectionSettings;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.model.ListenerReportSettings;
import oracle.dbtools.listener.model.ListenerSecuritySettings;
import oracle.dbtools.raptor.utils.Closeables;
import oracle.jdbc.driver.OracleDriver;

/**
 * Class for validating listener
 *
 */
public class ListenerValidator {

    /**
     * Its children are the database settings; each child supplies connection, security, cache,
     * procedure and report settings.
     */
    private ListenerModel _model;
    /**
     * Replaced at the start of each isValidDBSettings run; an empty list means valid. Some entries
     * are only NEWLINE, which act as blank separator lines in the report.
     */
    private ArrayList<String> _messages;
    /**
     * Main-account connection for the setting being checked; set by validateConnection, read by
     * every procedure lookup, and closed by validateDBSettings once that setting is done.
     */
    private Connection _conn = null;
    private static final String NEWLINE = System.getProperty("line.separator");
    /**
     * Set once the current setting's header has been added, so the header appears at most once per
     * setting; validateDBSettings clears it before each setting.
     */
    private boolean _isDisplayedDBSettingName = false;

    /**
     * _messages stays null until a run or a message creates it, so getAdminErrorMessage returns
     * null before any validation.
     */
    public ListenerValidator(ListenerModel model) {
        _model = model;
    }

    /**
     * Validates each database setting if connection and its valid settings
     *
     * @return true if each setting is valid or false otherwise
     */
    public boolean isValidDBSettings() {
        // A fresh list keeps messages from an earlier run from counting against this one.
        _messages = new ArrayList<String>();
        validateDBSettings();
        // Every check reports failure only by adding a message, so an empty list is the sole test
        // of success.
        if( _messages.size() == 0 ) {
            return true;
        }
        return false;
    }

    /**
     * Validates each database setting
     */
    private void validateDBSettings() {
        // With no settings, one message is added without a header and nothing else is checked.
        if( !_model.hasChildren() ) {
            adminErrorMessage( ListenerArb.getString( "REQUIRES_DB_SETTING" ) );
            return;
        }
        // Any name problem skips all connection checks, so those errors appear only once every
        // name is present and unique.
        if( isValidDBSettingNames() ) {
            for( ListenerModel settings : _model.getChildren() ) {
                _isDisplayedDBSettingName = false;
                String dbSettingName = ListenerArb.format( "DB_SETTINGS_HDR", settings.getName() );
                // validateSettings catches its own failures and reports them; anything that still
                // escapes is only logged and adds no message, so on its own it does not fail the
                // run.
                try {
                    validateSettings( settings, dbSettingName );
                }
                catch( Exception e ) {
                    // The first stack frame serves as the log text, with the full exception
                    // attached.
                    Logger.getLogger( this.getClass().getName() ).log( Level.WARNING, e.getStackTrace()[ 0 ].toString(), e );
                    e.printStackTrace();
                }
                finally {
                    // Runs after all checks for this setting, ending the main session that the
                    // procedure lookups needed; errors while closing are ignored.
                    if( _conn != null ) {
                        try {
                            if( !_conn.isClosed() ) {
                                Closeables.close( _conn );
                            }
                        }
                        catch( SQLException e ) {
                            //catch any errors from closing the connection
                        }
                    }
                }
            }
        }
    }

    /**
     * Validates each database setting name
     */
    private boolean isValidDBSettingNames() {
        // Name problems are gathered here and added to the messages together at the end.
        ArrayList<String> msgList = new ArrayList<String>();
        for( ListenerModel settings : _model.getChildren() ) {
            int id = settings.getID();
            String name = settings.getName();
            // isEmpty also treats blanks and the text "null" as missing; the header is then
            // formatted with that empty value.
            if( isEmpty( name ) ) {
                msgList.add( ListenerArb.format( "DB_SETTINGS_HDR", settings.getName() ) );
                msgList.add( ListenerArb.getString( "MISSING_DB_SETTING_NAME" ) );
                // Stops at the first unnamed setting, so later settings are not checked for names.
                break;
            }
            boolean found = false;
            // Every other child, judged by ID, is compared without regard to case, so "Dev" and
            // "DEV" clash; children that share an ID are never compared.
            for( ListenerModel tmpSettings : _model.getChildren() ) {
                int tmpID = tmpSettings.getID();
                if( id != tmpID ) {
                    if( name.equalsIgnoreCase( tmpSettings.getName() ) ) {
                        // Each clash adds a header and message pair: if "Dev", "dev" and "DEV" all
                        // exist, the first setting gets two pairs.
                        msgList.add( ListenerArb.format( "DB_SETTINGS_HDR", settings.getName() ) );
                        msgList.add( ListenerArb.getString( "DUPLICATE_DB_SETTING_NAME" ) );
                        found = true;
                    }
                }
            }
            if( found ) {
                // Only the first setting with a duplicate is reported.
                break;
            }
        }
        if( msgList.size() == 0 ) {
            return true;
        }
        adminErrorMessage( msgList );
        return false;
    }

    /**
     * Main method for validating all the settings
     *
     * @param ListenerModel settings Database settings
     * @param String dbSettingName Name of the database settings
     */
    private void validateSettings( ListenerModel settings, String dbSettingName ) {
        // Stays false when connection details are missing (validateConnection has already reported
        // them) or when connecting throws, and then every later check is skipped.
        boolean connected = false;
        try {
            // On success validateConnection keeps this main-account connection in _conn for the
            // procedure checks below.
            connected = validateConnection( settings.getConnectionSettings().getUserName(), settings.getConnectionSettings().getPassword(), settings.getConnectionSettings(), dbSettingName );
        }
        catch( Exception e ) {
            // Reports the user name with the driver's message under the setting's header.
            displayDBSettingName( dbSettingName );
            adminErrorMessage( ListenerArb.format( "CONNECT_ERRORRED", settings.getConnectionSettings().getUserName(), e.getLocalizedMessage() ) );
        }
        try {
            if( connected ) {
                // The REST and listener accounts only need to log in. Each failure is reported on
                // its own and does not stop the other account or the later checks.
                if( settings.getConnectionSettings().isRESTEnabled() ) {
                    try {
                        validateConnection( settings.getConnectionSettings().getRestUserName(), settings.getConnectionSettings().getRestPassword(), settings.getConnectionSettings(), dbSettingName );
                    }
                    catch( SQLException sqle ) {
                        displayDBSettingName( dbSettingName );
                        adminErrorMessage( ListenerArb.format( "CONNECT_ERRORRED", settings.getConnectionSettings().getRestUserName(), sqle.getLocalizedMessage() ) );
                    }
                    try {
                        validateConnection( settings.getConnectionSettings().getListenerUsername(), settings.getConnectionSettings().getListenerPassword(), settings.getConnectionSettings(), dbSettingName );
                    }
                    catch( SQLException sqle ) {
                        displayDBSettingName( dbSettingName );
                        adminErrorMessage( ListenerArb.format( "CONNECT_ERRORRED", settings.getConnectionSettings().getListenerUsername(), sqle.getLocalizedMessage() ) );
                    }
                }
                else {
                    // A setting without REST services is an error, but security, procedure and
                    // report checks still run.
                    displayDBSettingName( dbSettingName );
                    adminErrorMessage( ListenerArb.getString( "REQUIRED_REST_SERVICES" ) );
                }
                // These run whatever the REST result was; the procedure lookups query _conn, so
                // they see the objects the main user can access.
                validateSecurity( settings.getSecuritySettings(), settings.getConnectionSettings().getUserName(), dbSettingName );
                validateCacheDirectory( settings.getCacheSettings() );
                // The literal "PreProcessing" is what validateProcedures compares by identity to
                // choose its label.
                validateProcedures( settings.getProcedureSettings().getPreProcessProcedures(), settings.getConnectionSettings().getUserName(), "PreProcessing", dbSettingName );
                validateProcedures( settings.getProcedureSettings().getPostProcessProcedures(), settings.getConnectionSettings().getUserName(), "PostProcessing", dbSettingName );
                validateExcel( settings.getReportSettings(), dbSettingName );
            }
        }
        catch( Exception e ) {
            // Any failure inside these checks becomes one message with the exception's text, under
            // the setting header.
            displayDBSettingName( dbSettingName );
            adminErrorMessage( e.getLocalizedMessage() );
        }
    }

    /**
     * Validate security settings, i.e. Validation Function and ICAP Server
     *
     * @param ListenerSecuritySettings settings Security settings
     * @param String userName Database user name
     * @param String dbSettingName Name of the database settings
     */
    private void validateSecurity( ListenerSecuritySettings settings, String userName, String dbSettingName ) {
        // Both checks always run, and each may add its own message.
        validateValidationFunction( settings, userName, dbSettingName );
        validateVirusScanning( settings, dbSettingName );
    }

    /**
     * Validate Validate Function
     *
     * @param ListenerSecuritySettings settings Security settings
     * @param String userName Database user name
     * @param String dbSettingName Name of the database settings
     */
    private void validateValidationFunction( ListenerSecuritySettings settings, String userName, String dbSettingName ) {
        String validationFunction = settings.getValidationFunction();
        // An empty function, or one of JavaScript type, has nothing to look up in the database.
        if( isEmpty( validationFunction ) || settings.getValidationFunctionType() == ListenerSecuritySettings.VALIDATION_FUNCTION_TYPE.JAVASCRIPT ) {
            return;
        }
        String procFunction = settings.getValidationFunction();
        // Strips an argument list before the lookup, e.g. "app.check_user(:u)" becomes
        // "app.check_user"; because the test is > 0, text that begins with "(" is kept whole.
        if( validationFunction.indexOf( "(" ) > 0 ) {
            procFunction = validationFunction.substring( 0, validationFunction.indexOf( "(" ) );
        }
        procFunction = procFunction.trim();
        ListenerValidateProcedure valProc = new ListenerValidateProcedure();
        // Resolved as the main user through _conn, with a new resolver for this single name.
        if( valProc.isValidProcedure( procFunction, userName ) ) {
            return;
        }
        displayDBSettingName( dbSettingName );
        // The message quotes the function exactly as entered, arguments included.
        adminErrorMessage( ListenerArb.format( "VALIDATION_FUNCTION_ERR", validationFunction ) );
    }

    /**
     * Validates ICAP Settings
     *
     * @param ListenerSecuritySettings settings Security settings
     * @param String dbSettingName Name of the database settings
     */
    private void validateVirusScanning( ListenerSecuritySettings settings, String dbSettingName ) {
        // Fails only when exactly one of port and server is given; both set or both empty pass,
        // and "null" counts as empty.
        if( !isEmpty( settings.getICAPPort() ) && isEmpty( settings.getICAPServer() ) ) {
            displayDBSettingName( dbSettingName );
            adminErrorMessage( ListenerArb.getString( "MISSING_ICAP_SERVER" ) );
        }
        else if( isEmpty( settings.getICAPPort() ) && !isEmpty( settings.getICAPServer() ) ) {
            displayDBSettingName( dbSettingName );
            adminErrorMessage( ListenerArb.getString( "MISSING_ICAP_PORT" ) );
        }
    }

    /**
     * Validate Cache Settings
     *
     * @param ListenerCacheSettings settings Cache Procedures
     */
    private void validateCacheDirectory( ListenerCacheSettings settings ) {
        if( settings.getCacheProcedures() == null || settings.getCacheProcedures().size() == 0 ){
            return;
        }
    }

    /**
     * Validates PreProcessing and PostProcessing procedures
     *
     * @param List<String> procList Procedure list
     * @param String userName Database user name
     * @param String processType PreProcessing or PostProcessing
     * @param String dbSettingName Name of the database settings
     */
    private void validateProcedures( List<String> procList, String userName, String processType, String dbSettingName ) {
        if( procList == null || procList.size() == 0 ) {
            return;
        }
        int pos = 0;
        // One resolver is reused for every entry in the list.
        ListenerValidateProcedure valProc = new ListenerValidateProcedure();
        StringBuffer buff = new StringBuffer();
        for( String str : procList ) {
            // Failing entries are joined with NEWLINE into a single message, e.g. two bad names
            // give "error A", NEWLINE, "error B" as one list entry.
            if( !valProc.isValidProcedure( str, userName ) ) {
                if( pos > 0 ) {
                    buff.append( NEWLINE );
                }
                // The identity check matches only the "PreProcessing" literal that
                // validateSettings passes, since equal literals share one instance; any other
                // value gets the post-processing label.
                String panel = (processType == "PreProcessing") ? ListenerArb.getString( "PREPROCESS_PROC" ) : ListenerArb.getString( "POSTPROCESS_PROC" );
                buff.append( ListenerArb.format( "PROCESS_PROC_ERR", panel, str ) );
                ++pos;
            }
        }
        // The header and message are added only when at least one entry failed.
        if( pos > 0 ) {
            displayDBSettingName( dbSettingName );
            adminErrorMessage( buff.toString() );
        }
    }

    /**
     * Validate Excel Settings
     *
     * @param ListenerReportSettings settings Excel settings
     * @param String dbSettingName Name of the database settings
     */
    private void validateExcel( ListenerReportSettings settings, String dbSettingName ) {
        // A collection name is required only when Excel import creates a collection and puts all
        // worksheets into one.
        if( settings.isCreateCollectionFromExcelFile() && settings.isPutWorkSheetsInOneCollection() && isEmpty( settings.getCollectionName() ) ) {
            displayDBSettingName( dbSettingName );
            adminErrorMessage( ListenerArb.getString( "MISSING_COLLECTION_NAME" ) );
        }
    }

    /**
     * Validates database connection
     *
     * @param String userName Database user name
     * @param String password Password
     * @param ListenerConnectionSettings settings Connection settings, i.e. Basic, TNS, Advanced
     * @param String dbSettingName Name of the database settings
     */
    private boolean validateConnection( String userName, String password, ListenerConnectionSettings settings, String dbSettingName ) throws SQLException {
        // Returns before any network access, reporting every missing field at once.
        ArrayList<String> msgList = getMissingConnectionInfo( userName, password, settings );
        if( msgList.size() > 0 ) {
            displayDBSettingName( dbSettingName );
            adminErrorMessage( msgList );
            return false;
        }
        String jdbcType = settings.getJDBCDriver().getType();
        // With no driver type set, the thin driver is used.
        if( jdbcType == null || jdbcType.isEmpty() ) {
            jdbcType = "thin";
        }
        String jdbcURL = null;
        ListenerConnectionSettings.CONNECTION_TYPES connectionType = settings.getConnectionType();
        switch( connectionType ) {
            case BASIC: {
                // With no service name the SID form is built, e.g.
                // "jdbc:oracle:thin:@db1:1521:ORCL"; otherwise the service form, e.g.
                // "jdbc:oracle:thin:@//db1:1521/sales", so a service name wins over a SID.
                if( isEmpty( settings.getServiceName() ) ) {
                    jdbcURL = "jdbc:oracle:" + jdbcType + ":@" + settings.getHost() + ":" + settings.getPort() + ":" + settings.getSid();
                    break;
                }
                jdbcURL = "jdbc:oracle:" + jdbcType + ":@//" + settings.getHost() + ":" + settings.getPort() + "/" + settings.getServiceName();
                break;
            }
            case TNS: {
                if( isEmpty( settings.getTNSDirectory() ) ) {
                    adminErrorMessage( ListenerArb.getString( "TNS_DIR_REQUIRED" ) );
                    return false;
                }
                // A JVM-wide system property that tells the Oracle driver which directory holds
                // tnsnames.ora; it stays set for the rest of the process.
                System.setProperty( "oracle.net.tns_admin", settings.getTNSDirectory() );
                // The alias is resolved from that directory, e.g. "jdbc:oracle:thin:@SALES".
                jdbcURL = "jdbc:oracle:" + jdbcType + ":@" + settings.getTNSAliasName();
                break;
            }
            case ADVANCED: {
                // Used exactly as entered, so jdbcType has no effect here.
                jdbcURL = settings.getCustomJDBCURL();
                break;
            }
        }
        Connection conn = null;
        try {
            DriverManager.registerDriver( new OracleDriver() );
            conn = DriverManager.getConnection( jdbcURL, userName, password );
            // Fetching metadata is a further call on the new connection; a failure here also
            // surfaces as SQLException.
            conn.getMetaData();
        }
        catch( SQLException sqle ) {
            // Rethrown so the caller can report it with the user name; the finally block still
            // runs first.
            throw sqle;
        }
        finally {
            // A connection for the settings' own user name is kept in _conn (null if login failed)
            // for the later procedure lookups; a connection for any other account is closed at
            // once. The comparison is case-sensitive.
            if( userName.equals( settings.getUserName() ) ) {
                _conn = conn;
            }
            else if( conn != null && !conn.isClosed() ) {
                Closeables.close( conn );
            }
        }
        // Reached only after a successful login; every failure path returns false or throws.
        return true;
    }

    /**
     * Determines if any required connection information is missing
     *
     * @param String userName Database user name
     * @param String password Database password
     * @param ListenerConnectionSettings settings Connection settings
     *
     * @return List of missing connection information or empty list
     */
    private ArrayList<String> getMissingConnectionInfo( String userName, String password, ListenerConnectionSettings settings ) {
        // All missing items are collected instead of stopping at the first, e.g. BASIC with no
        // host and no SID or service name gives HOSTNAME_REQUIRED and SID_SERVICENAME_REQUIRED.
        ArrayList<String> msgList = new ArrayList<String>();
        if( isEmpty( userName ) ) {
            msgList.add( ListenerArb.getString( "USERNAME_REQUIRED" ) );
        }
        if( isEmpty( password ) ) {
            // The message names the user even when that name is itself empty.
            msgList.add( ListenerArb.format( "PASSWORD_USER_REQUIRED", userName ) );
        }
        ListenerConnectionSettings.CONNECTION_TYPES connectionType = settings.getConnectionType();
        switch( connectionType ) {
            case BASIC: {
                if( isEmpty( settings.getHost() ) ) {
                    msgList.add( ListenerArb.getString( "HOSTNAME_REQUIRED" ) );
                }
                if( isEmpty( settings.getPort() ) ) {
                    msgList.add( ListenerArb.getString( "PORT_REQUIRED" ) );
                }
                // Either a SID or a service name is enough for BASIC.
                if( isEmpty( settings.getSid() ) && isEmpty( settings.getServiceName() ) ) {
                    msgList.add( ListenerArb.getString( "SID_SERVICENAME_REQUIRED" ) );
                    break;
                }
                break;
            }
            case TNS: {
                // TNS needs both an alias and a directory, and each one missing is reported.
                if( isEmpty( settings.getTNSAliasName() ) ) {
                    msgList.add( ListenerArb.getString( "TNS_REQUIRED" ) );
                }
                if( isEmpty( settings.getTNSDirectory() ) ) {
                    msgList.add( ListenerArb.getString( "TNS_DIR_REQUIRED" ) );
                    break;
                }
                break;
            }
            case ADVANCED: {
                if( isEmpty( settings.getCustomJDBCURL() ) ) {
                    msgList.add( ListenerArb.getString( "CUSTOM_JDBC_URL_REQUIRED" ) );
                    break;
                }
                break;
            }
        }
        return msgList;
    }

    /**
     * Determines if value is empty
     *
     * @param String str Value to check
     *
     * @return true if the string is empty or false otherwise
     */
    private boolean isEmpty( String str ) {
        // null, "", "   " and "NULL" count as empty; " null " does not, because the "null" test is
        // made on the untrimmed text.
        if( str == null || str.isEmpty() || str.trim().length() == 0 || str.equalsIgnoreCase( "null" ) ) {
            return true;
        }
        return false;
    }

    /**
     * Adds a list of error messages
     *
     * @param ArrayList<String> messages Error messages
     */
    private void adminErrorMessage( ArrayList<String> messages ) {
        // Added in list order, one entry each.
        for( String msg : messages ) {
            adminErrorMessage( msg );
        }
    }

    /**
     * Contains errors messages
     *
     * @param String str Error message
     */
    private void adminErrorMessage( String str ) {
        // Created lazily so a message can be stored even if no run has created the list.
        if( _messages == null ) {
            _messages = new ArrayList<String>();
        }
        _messages.add( str );
    }

    /**
     * Generate a list of error messages
     *
     * @return list of errors messages or null otherwise
     */
    public String getAdminErrorMessage() {
        // Returns null rather than an empty string when nothing was reported.
        if( _messages == null || _messages.size() <= 0 ) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // The first line is the current date and time in Date.toString form, followed by one
        // message per line; NEWLINE entries become blank lines.
        sb.append(Calendar.getInstance().getTime()).append(NEWLINE);
        for( String msg : _messages ) {
            sb.append(msg).append(NEWLINE);
        }
        return sb.toString();
    }

    /**
     * Displays settings name
     *
     * @param String name Setting name
     */
    private void displayDBSettingName( String name ) {
        // Only the first error of a setting adds its header.
        if( _isDisplayedDBSettingName ) {
            return;
        }
        // The NEWLINE entry leaves a blank line before each setting's group in the report.
        adminErrorMessage( NEWLINE );
        adminErrorMessage( name );
        _isDisplayedDBSettingName = true;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////
    // PROCEDURE validation
    /////////////////////////////////////////////////////////////////////////////////////////////////////
    private class ListenerValidateProcedure {

        /**
         * Resolver state is overwritten by each dictionary query: checkSynonym fills _tableOwner
         * and _tableName from the last matching synonym row, and checkProcedureExist fills _owner,
         * _objectName and _proc from the last procedure row. resolveName reads these right after
         * the query that set them, and every query runs on the outer _conn.
         */
        private String _rawName;
        private String _userName;
        private String _owner;
        private String _proc;
        private String _tableOwner;
        private String _tableName;
        private String _objectName;

        /**
         * Owner under which public synonyms are listed in ALL_SYNONYMS.
         */
        private static final String PUBLIC_OWNER = "PUBLIC";
        /**
         * The aliases give the same column labels as ALL_PROCEDURES rows, so checkProcedureExist
         * can read either; owner is the session user, and only rows without a subprogram name
         * match.
         */
        private static final String USER_PROCEDURE = "select sys_context('USERENV', 'SESSION_USER') owner, p.object_name object_name, p.procedure_name procedure_name from USER_PROCEDURES p where p.object_name = ? "
                + "and (p.procedure_name is null)";
        private static final String PACKAGE_PROCEDURE = "SELECT * FROM SYS.ALL_PROCEDURES WHERE OBJECT_NAME = ? AND PROCEDURE_NAME = ?";
        /**
         * Names an exact subprogram inside an object of a given owner.
         */
        private static final String OWNER_PACKAGE_PROCEDURE = "SELECT * FROM SYS.ALL_PROCEDURES WHERE OWNER = ? AND OBJECT_NAME = ? AND PROCEDURE_NAME = ?";
        private static final String ALL_SYNONYMS = "SELECT * FROM SYS.ALL_SYNONYMS WHERE (OWNER = ?) AND (SYNONYM_NAME = ?)";
        /**
         * Only the current user's private synonyms, so it binds just the synonym name.
         */
        private static final String USER_SYNONYMS = "SELECT * FROM USER_SYNONYMS WHERE SYNONYM_NAME = ?";
        /**
         * Object of a given owner that has no subprogram name.
         */
        private static final String STANDALONE_PROCEDURE = "SELECT * FROM SYS.ALL_PROCEDURES WHERE (OWNER = ?) AND (OBJECT_NAME = ?)  AND (PROCEDURE_NAME IS NULL)";

        /**
         * Validate a procedure
         *
         * @param String rawName
         * @param String userName
         */
        public boolean isValidProcedure( String rawName, String userName ) {
            // True only when one of the dictionary lookups in resolveName finds a matching row.
            _rawName = rawName;
            _userName = userName;
            if( resolveName( rawName ) ) {
                return true;
            }
            return false;
        }

        /**
         * Procedure resolution
         *
         * @param String rawName Procedure name
         */
        private boolean resolveName( String rawName ) {
            _rawName = rawName;
            boolean rc = false;
            // Splits on a literal dot: "hr.emp_api.hire" gives three parts, "emp_api.hire" two,
            // "hire" one.
            String[] name = _rawName.split( "\\." );
            //owner.package.procedure
            if( name.length == 3 ) {
                // Parts are uppercased to match unquoted names as the dictionary stores them, e.g.
                // HR, EMP_API, HIRE.
                String owner = name[ 0 ].toUpperCase();
                String pkg = name[ 1 ].toUpperCase();
                String proc = name[ 2 ].toUpperCase();
                if( isProcedureExist( _conn, OWNER_PACKAGE_PROCEDURE, owner, pkg, proc ) ) {
                    return true;
                }
                return false;
            }
            //package.procedure || synonym.procedure
            else if( name.length == 2 ) {
                String obj = name[ 0 ].toUpperCase();
                String subProc = name[ 1 ].toUpperCase();
                /*
                 *  SYNONYM.PROC
                 */
                if( checkSynonym( _conn, ALL_SYNONYMS, PUBLIC_OWNER, obj ) ) {
                    // The first part is a public synonym, so the subprogram is looked for in its
                    // target, e.g. public synonym API for HR.EMP_API turns "api.hire" into HR,
                    // EMP_API, HIRE.
                    rc = isProcedureExist( _conn, OWNER_PACKAGE_PROCEDURE, _tableOwner, _tableName, subProc );
                    if( !rc ) {
                        // The target may itself be a synonym owned by the target owner; one more
                        // hop is followed and the check is repeated on the new target.
                        if( checkSynonym( _conn, ALL_SYNONYMS, _tableOwner, _tableName ) ) {
                            rc = isProcedureExist( _conn, OWNER_PACKAGE_PROCEDURE, _tableOwner, _tableName, subProc );
                        }
                    }
                }
                else if( checkSynonym( _conn, USER_SYNONYMS, obj, null ) ) {
                    // Same as above for a private synonym of the current user.
                    rc = isProcedureExist( _conn, OWNER_PACKAGE_PROCEDURE, _tableOwner, _tableName, subProc );
                    if( !rc ) {
                        // The second hop looks for a private synonym named after the first target,
                        // and the retry uses the current user as owner.
                        if( checkSynonym( _conn, USER_SYNONYMS, _tableName, null ) ) {
                            rc = isProcedureExist( _conn, OWNER_PACKAGE_PROCEDURE, _userName, _tableName, subProc );
                        }
                    }
                }
                /*
                 *  PACKAGE.PROC
                 */
                else if( checkProcedureExist( _conn, PACKAGE_PROCEDURE, obj, subProc, null ) > 0 ) {
                    // A package of that name, under any visible owner, holds the subprogram.
                    rc = true;
                }
                // If nothing matched, or a lookup left a field null, the name is read as
                // owner.procedure instead, e.g. "hr.hire_emp" as standalone HIRE_EMP in schema HR.
                if( !rc || _owner == null || _objectName == null || _proc == null ) {
                    String owner = name[ 0 ].toUpperCase();
                    String procName = name[ 1 ].toUpperCase();
                    rc = isProcedureExist( _conn, STANDALONE_PROCEDURE, owner, procName, null );
                    if( rc ) {
                        // Standalone rows have no subprogram name, so the object name is recorded
                        // as the procedure.
                        _proc = _objectName;
                    }
                }
                else {
                    // Package or synonym resolution succeeded with all fields filled.
                    return true;
                }
            }
            //procedure || synonym
            else if( name.length == 1 ) {
                String obj = name[ 0 ].toUpperCase();
                if( checkSynonym( _conn, ALL_SYNONYMS, PUBLIC_OWNER, obj ) ) {
                    // A public synonym for a single name must point at a standalone object at its
                    // target.
                    rc = isProcedureExist( _conn, STANDALONE_PROCEDURE, _tableOwner, _tableName, null );
                    if( rc ) {
                        _proc = _objectName;
                    }
                }
                else if( checkProcedureExist( _conn, USER_PROCEDURE, obj, null, null ) == 1 ) {
                    // USER_PROCEDURE must return exactly one row for the name in the session
                    // user's own schema; zero or several rows leave rc false.
                    rc = true;
                    _proc = _objectName;
                }
                return rc;
            }
            // Names with four or more parts, such as "a.b.c.d", match no branch and return false.
            return rc;
        }

        /**
         * Check procedure existence
         *
         * @param Connection conn
         * @param String sql Query
         * @param String value1 Value of param 1
         * @param String value2 Value of param 2
         * @param String value3 Value of param 3
         */
        private boolean isProcedureExist( Connection conn, String sql, String value1, String value2, String value3 ) {
            // Any matching row counts as existence.
            int rc = checkProcedureExist( conn, sql, value1, value2, value3 );
            if( rc > 0 ) {
                return true;
            }
            return false;
        }

        /**
         * Check procedure existence
         *
         * @param Connection conn
         * @param String sql Query
         * @param String value1 Value of param 1
         * @param String value2 Value of param 2
         * @param String value3 Value of param 3
         */
        private int checkProcedureExist( Connection conn, String sql, String value1, String value2, String value3 ) {
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            int totalCount = 0;
            try {
                pstmt = conn.prepareStatement( sql );
                pstmt.setString( 1, value1 );
                // A null value is left unbound; callers pass null exactly where the statement has
                // fewer placeholders.
                if( value2 != null ) {
                    pstmt.setString( 2, value2 );
                }
                if( value3 != null ) {
                    pstmt.setString( 3, value3 );
                }
                // Counts every row, leaving the fields with the last row's values.
                for( rs = pstmt.executeQuery(); rs.next(); ++totalCount ) {
                    this._owner = rs.getString( "OWNER" );
                    this._objectName = rs.getString( "OBJECT_NAME" );
                    this._proc = rs.getString( "PROCEDURE_NAME" );
                }
            }
            catch( Exception e ) {
                e.printStackTrace();
                // Any error, including a missing privilege, reads as "not found" and discards rows
                // already counted.
                return 0;
            }
            finally {
                // Closes the result set and statement; the connection belongs to the outer class
                // and stays open.
                Closeables.close( (Wrapper)rs, (Wrapper)pstmt );
            }
            return totalCount;
        }

        /**
         * Check synonym existence
         *
         * @param Connection conn
         * @param String sql Query
         * @param String value1 Value of param 1
         * @param String value2 Value of param 2
         */
        private boolean checkSynonym( Connection conn, String sql, String value1, String value2 ) {
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            boolean rc = false;
            try {
                pstmt = conn.prepareStatement( sql );
                pstmt.setString( 1, value1 );
                if( value2 != null ) {
                    pstmt.setString( 2, value2 );
                }
                // rc becomes true after the first row, and the target fields keep the last row's
                // values.
                for( rs = pstmt.executeQuery(); rs.next(); rc = true ) {
                    this._tableOwner = rs.getString( "TABLE_OWNER" );
                    this._tableName = rs.getString( "TABLE_NAME" );
                }
            }
            catch( Exception e ) {
                // Errors are only printed; rc keeps its value, which is false unless a row was
                // already read.
                e.printStackTrace();
            }
            finally {
                Closeables.close( (Wrapper)rs, (Wrapper)pstmt );
            }
            return rc;
        }
    }
}
