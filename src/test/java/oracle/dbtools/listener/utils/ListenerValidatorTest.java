/*
 * Builds administrations of database settings, runs ListenerValidator on them, and compares the
 * shown text with the success message or searches it for expected messages. A class-wide H2 TCP
 * server in Oracle mode serves as the database. startDatabase runs the dictionary script, creates
 * the users whose passwords the settings use, and fills SYS.ALL_PROCEDURES and SYS.ALL_SYNONYMS
 * with the objects the checks look up. Each test starts from setting(), which passes, and changes
 * one thing.
 */
package oracle.dbtools.listener.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerConnectionSettings;
import oracle.dbtools.listener.model.ListenerConnectionSettings.CONNECTION_TYPES;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.ui.ListenerUIUtils;

import org.h2.tools.RunScript;
import org.h2.tools.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Toolbar Test and Upload's validation (ListenerValidator) against an H2 server standing in for
 * the Oracle database, prepared with stubs/oracle-dictionary.sql.
 */
public class ListenerValidatorTest {

    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();

    private static final String VALID = ListenerArb.getString( "TEST_SETTINGS_SUCCESS" );
    private static Server server;
    private static String port;

    @BeforeClass
    public static void startDatabase() throws Exception {
        // Binding port 0 makes the system pick a free port; the socket closes again and H2 then
        // listens on that port.
        try( ServerSocket s = new ServerSocket( 0 ) ) {
            port = String.valueOf( s.getLocalPort() );
        }
        File dir = TMP.newFolder( "db" );
        System.setProperty( "h2.delayWrongPasswordMin", "0" ); // no H2 pause on the wrong password case
        System.setProperty( "h2.delayWrongPasswordMax", "0" );
        // -ifNotExists lets the first connection create the orcl database under the temporary
        // folder.
        server = Server.createTcpServer( "-tcpPort", port, "-baseDir", dir.getPath(), "-ifNotExists" ).start();
        try( Connection c = DriverManager.getConnection( "jdbc:h2:tcp://localhost:" + port + "/orcl;MODE=Oracle", "SA", "SA" );
             Reader script = new FileReader( "stubs/oracle-dictionary.sql" );
             Statement st = c.createStatement() ) {
            RunScript.execute( c, script );
            // These passwords match setting(): pub for APEX_PUBLIC_USER, and rest and lsnr for the
            // REST and listener passwords.
            st.execute( "CREATE USER APEX_PUBLIC_USER PASSWORD 'pub'" );
            st.execute( "CREATE USER APEX_REST_PUBLIC_USER PASSWORD 'rest'" );
            st.execute( "CREATE USER APEX_LISTENER PASSWORD 'lsnr'" );
            // PRE_PROC and VALIDATE_REQ are the names setting() uses, so the base setting passes;
            // the MY_PKG and HOOKS rows serve the overload and synonym tests.
            st.execute( "INSERT INTO SYS.ALL_PROCEDURES VALUES ('APEX_PUBLIC_USER', 'PRE_PROC', NULL), "
                    + "('APEX_PUBLIC_USER', 'VALIDATE_REQ', NULL), "
                    // MY_PKG.CHECK_REQUEST is overloaded: Oracle lists one row per overload
                    + "('APEX_PUBLIC_USER', 'MY_PKG', NULL), ('APEX_PUBLIC_USER', 'MY_PKG', 'CHECK_REQUEST'), "
                    + "('APEX_PUBLIC_USER', 'MY_PKG', 'CHECK_REQUEST'), "
                    + "('APP_OWNER', 'HOOKS', NULL), ('APP_OWNER', 'HOOKS', 'BEFORE_REQUEST')" );
            // APEX_PUBLIC_USER's private synonym APP_HOOKS for the package APP_OWNER.HOOKS
            st.execute( "INSERT INTO SYS.ALL_SYNONYMS VALUES ('APEX_PUBLIC_USER', 'APP_HOOKS', 'APP_OWNER', 'HOOKS')" );
        }
    }

    @AfterClass
    public static void stopDatabase() {
        if( server != null ) {
            server.stop();
        }
    }

    /** A database setting made as New Database Settings does, at localhost:port, SID orcl (the default). */
    private static ListenerModel setting( int id, String name ) throws Exception {
        // The entered values go through initializeDBSettingsValues with a fresh model and false.
        // The result then gets the ID, the REST and listener passwords, one pre-processing
        // procedure and a validation function, all present in the database.
        ListenerModel entered = new ListenerModel();
        entered.setName( name );
        ListenerConnectionSettings conn = entered.getConnectionSettings();
        conn.setConnectionType( CONNECTION_TYPES.BASIC );
        conn.setHost( "localhost" );
        conn.setPort( port );
        conn.setPassword( "pub" );
        ListenerModel model = ListenerUIUtils.initializeDBSettingsValues( new ListenerModel(), entered, false );
        model.setID( id );
        model.getConnectionSettings().setRestPassword( "rest" );
        model.getConnectionSettings().setListenerPassword( "lsnr" );
        model.getProcedureSettings().setPreProcessProcedures( new ArrayList<String>( Arrays.asList( "PRE_PROC" ) ) );
        model.getSecuritySettings().setValidationFunction( "VALIDATE_REQ" );
        return model;
    }

    private static ListenerModel setting() throws Exception {
        return setting( 1, "orcl" );
    }

    /** What ListenerValidateDialog shows for an administration with these database settings. */
    private static String test( ListenerModel... settings ) {
        ListenerModel admin = new ListenerModel();
        admin.setName( "Admin" );
        admin.setChildren( new ArrayList<ListenerModel>( Arrays.asList( settings ) ) );
        ListenerValidator validator = new ListenerValidator( admin );
        // Returns the success text when the settings are valid and the collected error text
        // otherwise, so tests compare plain strings.
        return validator.isValidDBSettings() ? VALID : validator.getAdminErrorMessage();
    }

    private static void assertProblem( String shown, String... expected ) {
        // The shown text must not be the success message and must contain each expected piece; a
        // failure prints the whole text.
        assertFalse( shown, VALID.equals( shown ) );
        for( String e : expected ) {
            assertTrue( "expected <" + e + "> in:\n" + shown, shown.contains( e ) );
        }
    }

    @Test
    public void validSettingsPass() throws Exception {
        assertEquals( VALID, test( setting() ) );
    }

    @Test
    public void eachProblemGivesItsMessage() throws Exception {
        String header = ListenerArb.format( "DB_SETTINGS_HDR", "orcl" );
        // Formatted with an empty second argument, this text is searched for inside the longer
        // message actually shown.
        String connectFailed = ListenerArb.format( "CONNECT_ERRORRED", "APEX_PUBLIC_USER", "" );

        // Each block breaks one thing in the passing setting: the password, the host, the SID, a
        // pre-processing procedure, then the validation function. Each must show the setting's
        // header and its own message.
        ListenerModel s = setting();
        s.getConnectionSettings().setPassword( "wrong" );
        assertProblem( test( s ), header, connectFailed, "Wrong user name or password" );

        s = setting();
        s.getConnectionSettings().setHost( "" );
        assertProblem( test( s ), header, ListenerArb.getString( "HOSTNAME_REQUIRED" ) );

        s = setting();
        s.getConnectionSettings().setSid( "nodb" );
        assertProblem( test( s ), header, connectFailed, "nodb", "not found" );

        s = setting();
        s.getProcedureSettings().setPreProcessProcedures( Arrays.asList( "PRE_PROC", "NO_SUCH_PROC" ) );
        String shown = test( s );
        assertProblem( shown, header, ListenerArb.format( "PROCESS_PROC_ERR", ListenerArb.getString( "PREPROCESS_PROC" ), "NO_SUCH_PROC" ) );
        // Only the missing procedure is reported; the existing PRE_PROC and the valid validation
        // function must not appear.
        assertFalse( shown, shown.contains( " PRE_PROC " ) || shown.contains( "validation function" ) );

        s = setting();
        s.getSecuritySettings().setValidationFunction( "NO_SUCH_FUNC(:1)" );
        // The message names the function exactly as entered, bind argument included.
        assertProblem( test( s ), header, ListenerArb.format( "VALIDATION_FUNCTION_ERR", "NO_SUCH_FUNC(:1)" ) );
    }

    @Test
    public void serviceNameTnsAndCustomUrlReachTheDatabase() throws Exception {
        // A service name instead of a SID, a TNS alias and a custom JDBC URL must each reach the
        // same database and pass.
        ListenerModel s = setting();
        s.getConnectionSettings().setServiceName( "orcl" );
        s.getConnectionSettings().setSid( "" );
        assertEquals( "service name", VALID, test( s ) );

        File tnsDir = TMP.newFolder( "tns" );
        String descriptor = "(DESCRIPTION =\n  (ADDRESS = (PROTOCOL = TCP)(HOST = localhost)(PORT = " + port + "))\n"
                + "  (CONNECT_DATA = (SERVICE_NAME = orcl)))\n";
        // The file starts with an unrelated OTHER entry pointing nowhere, so ORCL_TNS must be
        // picked by name; its descriptor spans several lines.
        Files.write( new File( tnsDir, "tnsnames.ora" ).toPath(),
                ( "OTHER = (DESCRIPTION = (ADDRESS = (HOST = nowhere)(PORT = 1))(CONNECT_DATA = (SID = x)))\n"
                        + "ORCL_TNS =\n  " + descriptor ).getBytes( StandardCharsets.UTF_8 ) );
        s = setting();
        s.getConnectionSettings().setConnectionType( CONNECTION_TYPES.TNS );
        s.getConnectionSettings().setTNSAliasName( "ORCL_TNS" );
        s.getConnectionSettings().setTNSDirectory( tnsDir.getPath() );
        assertEquals( "TNS", VALID, test( s ) );

        s = setting();
        s.getConnectionSettings().setConnectionType( CONNECTION_TYPES.ADVANCED );
        // The same descriptor follows the thin driver prefix with all whitespace removed.
        s.getConnectionSettings().setCustomJDBCURL( "jdbc:oracle:thin:@" + descriptor.replaceAll( "\\s", "" ) );
        assertEquals( "custom URL", VALID, test( s ) );
    }

    @Test
    public void databaseSettingNameRules() throws Exception {
        // No settings, an empty name, and two names differing only in case each fail; the distinct
        // IDs 1 and 2 mean only the names can clash.
        assertProblem( test(), ListenerArb.getString( "REQUIRES_DB_SETTING" ) );
        assertProblem( test( setting( 1, "" ) ), ListenerArb.getString( "MISSING_DB_SETTING_NAME" ) );
        assertProblem( test( setting( 1, "orcl" ), setting( 2, "ORCL" ) ), ListenerArb.getString( "DUPLICATE_DB_SETTING_NAME" ) );
    }

    @Test
    public void privateSynonymForAPackageIsFound() throws Exception {
        ListenerModel s = setting();
        // APP_HOOKS exists only as APEX_PUBLIC_USER's private synonym for APP_OWNER.HOOKS, so the
        // procedure must be found through the synonym.
        s.getProcedureSettings().setPreProcessProcedures( Collections.singletonList( "APP_HOOKS.BEFORE_REQUEST" ) );
        assertEquals( VALID, test( s ) );
    }

    @Test
    public void overloadedPackageProcedureIsFound() throws Exception {
        ListenerModel s = setting();
        // CHECK_REQUEST has two rows, one per overload, and must still count as found.
        s.getProcedureSettings().setPreProcessProcedures( Collections.singletonList( "MY_PKG.CHECK_REQUEST" ) );
        assertEquals( VALID, test( s ) );
    }
}
