/*
 * Imports an exported listener administration archive into a ListenerModel, either as a full set
 * of settings or as report data only. A public importAdministration call opens the archive through
 * ListenerZipFileReader and runs one of two paths before closing it. The full path reads URL
 * mappings, the global settings XML properties, each database setting's properties and REST user
 * files, and then the reports; the report-only path reads the reports alone. Global settings fill
 * the top model, and each database setting is applied to a clone of it that becomes a child. Two
 * SAX handlers write into the outer fields, so parsed state stays on the single shared instance
 * between calls.
 */
package oracle.dbtools.listener.xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import oracle.dbtools.common.util.Passwords;
import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.model.ListenerCacheSettings;
import oracle.dbtools.listener.model.ListenerConnectionSettings;
import oracle.dbtools.listener.model.ListenerEnvironmentSettings;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.model.ListenerProcedureSettings;
import oracle.dbtools.listener.model.ListenerReportData;
import oracle.dbtools.listener.model.ListenerReportMessage;
import oracle.dbtools.listener.model.ListenerReportSettings;
import oracle.dbtools.listener.model.ListenerSecuritySettings;
import oracle.dbtools.listener.model.ListenerURLMappings;
import oracle.dbtools.listener.utils.ListenerZipFileReader;
import oracle.javatools.dialogs.MessageDialog;
import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * ListenerImportAdmin
 *
 */
public class ListenerImportAdmin {
    /**
     * Created lazily. Every caller of getInstance works on the same fields, so state left by one
     * import is visible to the next.
     */
    private static ListenerImportAdmin _instance = null;
    /**
     * Reader over the archive being imported. initReader replaces it on each public import, and
     * closeImport closes it.
     */
    private ListenerZipFileReader _zipRdr;
    /**
     * Result of the import. A full import starts a new model, but a report-only import creates one
     * only when none is left from an earlier call, so report data can land on an older model.
     */
    private ListenerModel _model;
    /**
     * Attributes of the element the active SAX handler is in, keyed by local name. The map is
     * cleared and refilled at every start tag, so its contents are valid only inside one
     * startElement call.
     */
    private HashMap<String, String> _attributes;
    private Properties _globalProps;
    /**
     * Database setting properties keyed by zip entry path, such as "conf/XE.xml".
     * getChildReportData rebuilds that path from a setting name to check membership.
     */
    private HashMap<String, Properties> _dbSettingsProps;
    /**
     * REST user properties keyed by entry name, such as "conf/XE_rt.xml" or "conf/XE_al.xml".
     */
    private HashMap<String, Properties> _restProps;
    /**
     * URL mappings keyed by the pool element's name attribute. loadURLMappings matches these keys
     * against each child model's name.
     */
    private HashMap<String, ListenerURLMappings> _urlMaps;
    /**
     * Selects the full import (true) or the report-only import. getChildReportData also reads it
     * during parsing to decide whether report children attach to existing models.
     */
    private boolean _isAdmin = false;
    
    /**
     * Get instance of this class
     */
    public synchronized static ListenerImportAdmin getInstance() {
        // The method is synchronized, so two threads arriving here together still share one
        // instance.
        if (_instance == null) {
            _instance = new ListenerImportAdmin();
        }
        
        return _instance;
    }
        
    /**
     * Import administration
     * 
     * @param filePath
     * @param isAdmin 
     * @return 
     */
    public boolean importAdministration(final File filePath, boolean isAdmin) {
        // Delegates with the absolute path, so a relative File is resolved against the working
        // directory before the archive is opened.
        return importAdministration(filePath.getAbsolutePath(), isAdmin);
    }
    
    /**
     * Import administration
     * 
     * @param filePath
     */
    public boolean importAdministration(String filePath, boolean isAdmin) {
        // Kept in a field rather than passed along because the report handler consults it while
        // parsing.
        _isAdmin = isAdmin;
        boolean isSuccess = false;
        
        // When the archive cannot be opened, nothing is imported and false is returned; the model
        // and maps keep whatever an earlier import left.
        if (initReader(filePath)) {
            // Both branches catch their own exceptions and show them in a dialog, so this boolean
            // is the only failure signal the caller gets.
            isSuccess = _isAdmin ? importAdministration(): importReports();
            closeImport();
        }
        
        return isSuccess;
    }
    
    /**
     * Import Reports Only
     */
    public boolean importReports() {
        try {
            // buildReports returns without parsing when the archive has no reports entry, and that
            // case still counts as success here.
            buildReports();
            return true;
        } catch (Exception e) {
            try {
                // The dialog sits inside its own catch so that a failure to show it does not stop
                // the logging below.
                MessageDialog.error(null, 
                                    ListenerArb.format("REPORT_LOAD_ERROR", 
                                                       _zipRdr.getName()), 
                                    ListenerArb.getString("REPORT_ERROR_TITLE"), 
                                    null);
            } catch (Exception ignore) {}
            
            // The first stack frame is used as the log message, and the full exception is
            // attached.
            Logger.getLogger(getClass().getName()).log(Level.WARNING, 
                    e.getStackTrace()[0].toString(), e);
            e.printStackTrace();
        }
        
        return false;
    }

    /**
     * Import full administration
     * 
     * @return true or false
     */
    private boolean importAdministration() {
        // Stays false and is returned only when a step throws; the success path returns true from
        // inside the try.
        boolean isSuccess = false;
        // A fresh model and cleared maps keep settings from an earlier import out of this one.
        _model = new ListenerModel();
        initialize();

        try {
            // Order matters here. URL mappings must exist before loadDBSettings attaches them,
            // global settings must be on _model before loadDBSettings clones it, and reports run
            // last so getChildReportData can find the children by name.
            buildURLMappings();
            loadGlobalSettings();
            loadDBSettings();
            // importReports catches its own failures, so a broken reports entry shows its own
            // dialog but does not turn this import into a failure.
            importReports();
            return true;
        } catch (Exception e) {
            // A failure in any earlier step skips the remaining steps; whatever was already set on
            // the model stays there.
            try {
                MessageDialog.error(null, 
                                    ListenerArb.format("ADMIN_LOAD_ERROR", 
                                                       _zipRdr.getName()), 
                                    ListenerArb.getString("ADMIN_LOAD_ERROR_TITLE"), 
                                    null);
            } catch (Exception ignore) {}
            Logger.getLogger(getClass().getName()).log(Level.WARNING, 
                    e.getStackTrace()[0].toString(), e);
            e.printStackTrace();
        } finally {
            // Closes the archive on both the success and the failure path.
            closeImport();
        }

        return isSuccess;
    }

    /**
     * Get the model
     *
     * @return ListenerModel
     */
    public ListenerModel getModel() {
        // null until some import has run.
        return _model;
    }

    /**
     * Get the global settings properties
     *
     * @return Properties
     */
    public Properties getGlobalSettingsProperties() {
        // null before the first full import and again after initialize.
        return _globalProps;
    }
    
    /**
     * Get the database settings properties for the given db settings name
     *
     * @param name
     * @return Properties
     */
    public Properties getDBSettingsProperties(String name) {
        // Keys are zip entry paths such as "conf/XE.xml", not sqldev.name values. The result is
        // null when no database setting has been loaded.
        return _dbSettingsProps == null ? 
               null : _dbSettingsProps.get(name);
    }
    
    /**
     * Looks up REST user properties by entry name, for example "conf/XE_rt.xml". The result is
     * null when no REST user file has been read.
     */
    public Properties getRESTSettingsProperties(String name) {
        return _restProps == null ? null : _restProps.get(name);
    }

    /**
     * Load global settings
     * @throws InvalidPropertiesFormatException
     * @throws IOException
     */
    private void loadGlobalSettings() throws InvalidPropertiesFormatException, 
                                             IOException {
        InputStream is = _zipRdr.getInputStream(_zipRdr.getGlobalSettingsZipEntry());
        _globalProps = new Properties();
        // loadFromXML throws InvalidPropertiesFormatException when the entry is not a valid XML
        // properties document; that exception ends the full import in its catch.
        _globalProps.loadFromXML(is);
        is = null;

        // A default name keeps the top model named even when the file stores none, because
        // loadSettings sets the name only when the key is present.
        if (! _globalProps.containsKey("sqldev.name")) {
            _globalProps.setProperty("sqldev.name", ListenerArb.getString("ADMINISTRATION_DEFAULT_NAME"));
        }

        // Applied to _model itself, which loadDBSettings later clones, so these values act as
        // defaults for every database setting.
        loadSettings(_globalProps, _model);
    }

    /**
     * Load database settings
     * 
     * @throws Exception 
     */
    private void loadDBSettings() throws Exception {
        InputStream is;
        
        // One entry per database setting file. An empty list leaves _model without children.
        ArrayList<ZipEntry> list = _zipRdr.getDBSettingsZipEntryList();
        ArrayList<ListenerModel> modelList = new ArrayList();
        Properties props;
        ListenerModel model;
        
        for (ZipEntry ze : list) {
            is = _zipRdr.getInputStream(ze);
            
            // Created lazily, so the map stays null when the archive holds no database settings.
            if (_dbSettingsProps == null) {
                _dbSettingsProps = new HashMap();
            }
            
            String path = ze.getName();
            props = new Properties();
            props.loadFromXML(is);
            is = null;
            
            if (!props.containsKey("sqldev.name")) {
                // Without a stored name, the file name without its directory and extension is
                // used. For "conf/XE.xml", lastIndexOf('/') is 4 and lastIndexOf('\\') is -1, so
                // the start is 5; the last '.' is at 7, which gives "XE". Checking both separators
                // handles either path style.
                String tmp = path.substring(Math.max(path.lastIndexOf('/'), 
                                                     path.lastIndexOf('\\')) + 1, 
                                            path.lastIndexOf("."));
                props.setProperty("sqldev.name", tmp);
            }
            
            // Stored under the full entry path, which getChildReportData later rebuilds as "conf/"
            // plus the setting name plus ".xml".
            _dbSettingsProps.put(path, props);
            // each database setting starts from a copy of the global settings
            model = _model.clone();

            loadSettings(props, model);
            // REST user files are found by the setting's name, not by its entry path. For the name
            // "XE", the lookups are "conf/XE_rt.xml" and "conf/XE_al.xml".
            loadRESTUsers(model, "conf/" + model.getName());
            // Relies on _urlMaps filled by buildURLMappings, which runs earlier in
            // importAdministration.
            loadURLMappings(model);
            modelList.add(model);
        }

        // Children are set only when at least one database setting was read.
        if (!modelList.isEmpty()) {
            _model.setChildren(modelList);
        }
    }

    /**
     * Load settings from properties to the listener model object
     *
     * @param props
     * @param model
     */
    private void loadSettings(Properties props, ListenerModel model) {
        // Each key is applied only when present, so a cloned child model keeps the global value
        // for every key its own file omits.
        if (props.containsKey("sqldev.name")) {
            model.setName(props.getProperty("sqldev.name"));
        }
        
        if (props.containsKey("sqldev.description")) {
            model.setDescription(props.getProperty("sqldev.description"));
        }
        
        // The groups are independent; each one reads its own keys from the same properties.
        loadConnectionSettings(props, model);
        loadSecuritySettings(props, model);
        loadCacheSettings(props, model);
        loadProcedureSettings(props, model);
        loadEnvironmentSettings(props, model);
        loadReportSettings(props, model);
    }

    /**
     * Load connection settings
     *
     * @param props
     * @param model
     */
    private void loadConnectionSettings(Properties props, 
                                        ListenerModel model) {
        // Values are written into the settings object the model returns and are not set back on
        // the model afterwards.
        ListenerConnectionSettings cs = model.getConnectionSettings();
        
        if (props.containsKey("db.username")) {
            cs.setUserName(props.getProperty("db.username"));
        }
        
        if (props.containsKey("db.password")) {
            // A stored value may carry a leading marker character, which getPassword interprets
            // before the model sees the value.
            cs.setPassword(getPassword(props.getProperty("db.password")));
        }
        
        String str = null;
        
        if (props.containsKey("db.connectionType")) {
            str = props.getProperty("db.connectionType");
            // "tns" maps to TNS and "customurl" to ADVANCED. Any other value, including one that
            // differs only in case, maps to BASIC.
            ListenerConnectionSettings.CONNECTION_TYPES ctype = ListenerConnectionSettings.CONNECTION_TYPES.BASIC;
            
            if (str.equals("tns")) {
                ctype = ListenerConnectionSettings.CONNECTION_TYPES.TNS;
            } else if (str.equals("customurl")) {
                ctype = ListenerConnectionSettings.CONNECTION_TYPES.ADVANCED;
            }
            
            cs.setConnectionType(ctype);
        }
        
        if (props.containsKey("db.hostname")) {
            cs.setHost(props.getProperty("db.hostname"));
        }
        
        if (props.containsKey("db.port")) {
            cs.setPort(props.getProperty("db.port"));
        }
        
        if (props.containsKey("db.sid")) {
            cs.setSid(props.getProperty("db.sid"));
        }
        
        if (props.containsKey("db.servicename")) {
            cs.setServiceName(props.getProperty("db.servicename"));
        }
        
        if (props.containsKey("db.tnsAliasName")) {
            cs.setTNSAliasName(props.getProperty("db.tnsAliasName"));
        }
        
        if (props.containsKey("db.tnsDirectory")) {
            cs.setTNSDirectory(props.getProperty("db.tnsDirectory"));
        }
        
        if (props.containsKey("db.customURL")) {
            cs.setCustomJDBCURL(props.getProperty("db.customURL"));
        }
        
        if (props.containsKey("jdbc.DriverType")) {
            str = props.getProperty("jdbc.DriverType");
            // Only the exact value "oci8" selects OCI; any other value falls back to THIN.
            ListenerConnectionSettings.JDBC_DRIVER_TYPES jtype = ListenerConnectionSettings.JDBC_DRIVER_TYPES.THIN;
            if (str.equals("oci8")) {
                jtype = ListenerConnectionSettings.JDBC_DRIVER_TYPES.OCI;
            }
            
            cs.setJDBCDriver(jtype);
        }
        
        // Integer.parseInt throws NumberFormatException on non-numeric text. The exception
        // propagates out of loadSettings and fails the whole full import, and the same holds for
        // every numeric key below.
        if (props.containsKey("jdbc.InitialLimit")) {
            str = props.getProperty("jdbc.InitialLimit");
            cs.setInitialPoolSize(Integer.parseInt(str));
        }
        
        if (props.containsKey("jdbc.MinLimit")) {
            str = props.getProperty("jdbc.MinLimit");
            cs.setMinimumConnections(Integer.parseInt(str));
        }
        
        if (props.containsKey("jdbc.MaxLimit")) {
            str = props.getProperty("jdbc.MaxLimit"); 
            cs.setMaximumConnections(Integer.parseInt(str));
        }
        
        if (props.containsKey("jdbc.MaxStatementsLimit")) {
            str = props.getProperty("jdbc.MaxStatementsLimit"); 
            cs.setMaximumStatements(Integer.parseInt(str));
        }
        
        if (props.containsKey("jdbc.InactivityTimeout")) {
            str = props.getProperty("jdbc.InactivityTimeout"); 
            cs.setInactivityTimeout(Integer.parseInt(str));
        }
        
        if (props.containsKey("jdbc.AbandonedConnectionTimeout")) {
            str = props.getProperty("jdbc.AbandonedConnectionTimeout"); 
            cs.setAbandonedConnectionTimeout(Integer.parseInt(str));
        }
        
        // The stored flag is negated. "true" in any case disables REST; every other value, which
        // Boolean.parseBoolean reads as false, enables it.
        if (props.containsKey("restful.services.disabled")) {
            str = props.getProperty("restful.services.disabled"); 
            cs.setRESTEnabled(!Boolean.parseBoolean(str));
        }
    }
    
    /**
     * Load security settings
     * 
     * @param props
     * @param model
     */
    private void loadSecuritySettings(Properties props, 
                                      ListenerModel model) {
        ListenerSecuritySettings ss = model.getSecuritySettings();
        String str;
        
        if (props.containsKey("security.inclusionList")) {
            str = props.getProperty("security.inclusionList");
            
            if (str != null) {
                // Comma-separated names become list entries exactly as written, with nothing
                // trimmed, so "a, b" yields "a" and " b". String.split drops trailing empty
                // strings, so "a,b," yields two entries.
                ss.setAllowedProcedures(createList(str.split(",")));
            }
        }
        
        if (props.containsKey("security.exclusionList")) {
            str = props.getProperty("security.exclusionList");
            
            if (str != null) {
                ss.setBlockedProcedures(createList(str.split(",")));
            }
        }
        
        if (props.containsKey("security.disableDefaultExclusionList")) {
            str = props.getProperty("security.disableDefaultExclusionList");
            // Boolean.parseBoolean returns true only for "true" ignoring case; every other value
            // gives false.
            ss.setDisableExclusionList(Boolean.parseBoolean(str));
        }
        
        if (props.containsKey("security.validationFunctionType")) {
            str = props.getProperty("security.validationFunctionType");
            // Only "javascript" selects JAVASCRIPT; any other value keeps PL_SQL.
            ListenerSecuritySettings.VALIDATION_FUNCTION_TYPE vtype = ListenerSecuritySettings.VALIDATION_FUNCTION_TYPE.PL_SQL;
            
            if (str.equals("javascript")) {
                vtype = ListenerSecuritySettings.VALIDATION_FUNCTION_TYPE.JAVASCRIPT;
            }
            
            ss.setValidationFunctionType(vtype);
        }
        
        if (props.containsKey("security.requestValidationFunction")) {
            ss.setValidationFunction(props.getProperty("security.requestValidationFunction"));
        }
        
        if (props.containsKey("security.verifySSL")) {
            ss.setVerifySSLRequests(Boolean.parseBoolean(props.getProperty("security.verifySSL")));
        }
        
        if (props.containsKey("icap.server")) {
            ss.setICAPServer(props.getProperty("icap.server"));
        }
        
        if (props.containsKey("icap.port")) {
            // The port is kept as text, unlike the numeric cache limits below, which are parsed.
            ss.setICAPPort(props.getProperty("icap.port"));
        }
        
        if (props.containsKey("security.maxEntries")) {
            str = props.getProperty("security.maxEntries");
            ss.setMaximumCacheEntries(Integer.parseInt(str));
        }
        
        if (props.containsKey("security.totalEntries")) {
            str = props.getProperty("security.totalEntries");
            ss.setTotalCacheEntries(Integer.parseInt(str));
        }
    }
    
    /**
     * Load cache settings
     * 
     * @param props
     * @param model 
     */
    private void loadCacheSettings(Properties props, 
                                   ListenerModel model) {
        ListenerCacheSettings cs = model.getCacheSettings();
        String str;
        
        if (props.containsKey("cache.procedureNameList")) {
            str = props.getProperty("cache.procedureNameList");
            
            if (str != null) {
                // Split with the same comma rules as the security lists.
                cs.setCacheProcedures(createList(str.split(",")));
            }
        }
        
        if (props.containsKey("cache.type")) {
            str = props.getProperty("cache.type");
            // Only "expire" selects EXPIRATION; any other value means LRU.
            ListenerCacheSettings.CACHE_TYPE ctype = ListenerCacheSettings.CACHE_TYPE.LRU;
            
            if (str.equals("expire")) {
                ctype = ListenerCacheSettings.CACHE_TYPE.EXPIRATION;
            }
            
            cs.setCacheType(ctype);
        }
        
        if (props.containsKey("cache.expiration")) {
            str = props.getProperty("cache.expiration");
            cs.setExpiration(Integer.parseInt(str));
        }
        
        if (props.containsKey("cache.duration")) {
            str = props.getProperty("cache.duration");
            // "hours" and "minutes" are matched exactly; any other value, "days" included, gives
            // DAYS.
            ListenerCacheSettings.DURATION dtype = ListenerCacheSettings.DURATION.DAYS;
            
            if (str.equals("hours")) {
                dtype = ListenerCacheSettings.DURATION.HOURS;
            } else if (str.equals("minutes")) {
                dtype = ListenerCacheSettings.DURATION.MINUTES;
            }
            
            cs.setDuration(dtype);
        }
        
        if (props.containsKey("cache.maxEntries")) {
            str = props.getProperty("cache.maxEntries");
            cs.setMaxCacheEntries(Integer.parseInt(str));
        }
        
        if (props.containsKey("cache.totalEntries")) {
            str = props.getProperty("cache.totalEntries");
            cs.setTotalCacheEntries(Integer.parseInt(str));
        }
        
        if (props.containsKey("cache.directory")) {
            str = props.getProperty("cache.directory");
            cs.setDirectory(str);
        }
        
        if (props.containsKey("cache.caching")) {
            str = props.getProperty("cache.caching");
            cs.setCaching(Boolean.parseBoolean(str));
        }
    }
    
    /**
     * Load procedure settings
     * 
     * @param props
     * @param model 
     */
    private void loadProcedureSettings(Properties props, 
                                       ListenerModel model) {
        ListenerProcedureSettings ps = model.getProcedureSettings();
        String str;
        
        if (props.containsKey("procedure.preProcess")) {
            str = props.getProperty("procedure.preProcess");
            
            if (str != null) {
                // Pre- and post-process lists use the same comma splitting as the security lists.
                ps.setPreProcessProcedures(createList(str.split(",")));
            }
        }
        
        if (props.containsKey("procedure.postProcess")) {
            str = props.getProperty("procedure.postProcess");
            
            if (str != null) {
                ps.setPostProcessProcedures(createList(str.split(",")));
            }
        }
    }
    
    /**
     * Load environment settings
     * 
     * @param props
     * @param model 
     */
    private void loadEnvironmentSettings(Properties props, 
                                         ListenerModel model) {
        // Every value is copied as text except log.procedure, which is read as a boolean.
        ListenerEnvironmentSettings es = model.getEnvironmentSettings();
        
        if (props.containsKey("misc.defaultPage")) {
            es.setDefaultWebPage(props.getProperty("misc.defaultPage"));
        }
        
        if (props.containsKey("misc.docTable")) {
            es.setDocTable(props.getProperty("misc.docTable"));
        }
        
        if (props.containsKey("apex.extensions")) {
            es.setExtensionClasses(props.getProperty("apex.extensions"));
        }
        
        if (props.containsKey("log.procedure")) {
            es.setRecordProcedure(Boolean.parseBoolean(props.getProperty("log.procedure")));
        }
    }
    
    /**
     * Load report settings
     * 
     * @param props 
     * @param model 
     */
    private void loadReportSettings(Properties props, ListenerModel model) {
        // Boolean keys here follow Boolean.parseBoolean. The two numeric log limits throw
        // NumberFormatException on non-numeric text, like the other integer keys.
        ListenerReportSettings rs = model.getReportSettings();
        String str;
        
        if (props.containsKey("apex.excel2collection")) {
            str = props.getProperty("apex.excel2collection");
            rs.setCreateCollectionFromExcelFile(Boolean.parseBoolean(str));
        }
        
        if (props.containsKey("apex.excel2collection.onecollection")) {
            str = props.getProperty("apex.excel2collection.onecollection");
            rs.setPutWorkSheetsInOneCollection(Boolean.parseBoolean(str));
        }
        
        if (props.containsKey("apex.excel2collection.useSheetName")) {
            str = props.getProperty("apex.excel2collection.useSheetName");
            rs.setUseWorkSheetNameAsCollectionName(Boolean.parseBoolean(str));
        }
        
        if (props.containsKey("apex.excel2collection.name")) {
            rs.setCollectionName(props.getProperty("apex.excel2collection.name"));
        }
        
        if (props.containsKey("debug.debugger")) {
            str = props.getProperty("debug.debugger");
            rs.setDebugging(Boolean.parseBoolean(str));
        }
        
        if (props.containsKey("debug.printDebugToScreen")) {
            str = props.getProperty("debug.printDebugToScreen");
            rs.setDisplayErrorMessages(Boolean.parseBoolean(str));
        }
        
        if (props.containsKey("log.logging")) {
            str = props.getProperty("log.logging");
            rs.setLogging(Boolean.parseBoolean(str));
        }
        
        if (props.containsKey("log.maxEntries")) {
            str = props.getProperty("log.maxEntries");
            rs.setMaxLogEntries(Integer.parseInt(str));
        }
        
        if (props.containsKey("log.totalEntries")) {
            str = props.getProperty("log.totalEntries");
            rs.setTotalLogEntries(Integer.parseInt(str));
        }
    }

    /**
     * Reads the two optional REST user files for one database setting and keeps their properties
     * for getRESTSettingsProperties. The db.password from the "_rt" file becomes the REST
     * password, and the one from the "_al" file becomes the listener password. When a file or its
     * key is missing, the matching password on the model is left unchanged.
     */
    private void loadRESTUsers(ListenerModel model, String zipEntryName) throws IOException {
        ListenerConnectionSettings cs = model.getConnectionSettings();
        // For a zipEntryName of "conf/XE", this is "conf/XE_rt.xml".
        String entryName = zipEntryName + "_rt.xml" ;
        Properties props = getRESTProperties(entryName);
        
        if (props != null) {
            // Lazy creation keeps the map null until the first REST file is found.
            if (_restProps == null) {
                _restProps = new HashMap();
            }
            
            _restProps.put(entryName, props);
        }
        
        if (props != null && props.containsKey("db.password")) {
            cs.setRestPassword(getPassword(props.getProperty("db.password")));
        }
        
        entryName = zipEntryName + "_al.xml";
        props = getRESTProperties(entryName);
        
        if (props != null) {
            if (_restProps == null) {
                _restProps = new HashMap();
            }
            
            _restProps.put(entryName, props);
        }
        
        if (props != null && props.containsKey("db.password")) {
            cs.setListenerPassword(getPassword(props.getProperty("db.password")));
        }
    }
    
    /**
     * Get rest properties object for the given entry name
     * 
     * @param entryName
     * @return Properties object
     * @throws IOException 
     */
    private Properties getRESTProperties(String entryName) throws IOException {
        ZipEntry ze = _zipRdr.getRESTUserZipEntry(entryName);
        InputStream is;
        Properties props;
        
        // A null entry means the archive has no such file, and null is returned so the caller
        // skips it.
        if (ze != null) {
            is = _zipRdr.getInputStream(ze);
            props = new Properties();
            // Throws InvalidPropertiesFormatException, which is an IOException, when the entry is
            // not a valid XML properties document.
            props.loadFromXML(is);
            
            return props;
        }

        return null;
    }

    private void loadURLMappings(ListenerModel model) {
        // Nothing happens when no mapping entry was read or when it contained no pools with a
        // pattern.
        if (_urlMaps == null || _urlMaps.isEmpty()) {
            return;
        }
        
        // Matched by model name, so a pool named "XE" attaches to the child named "XE". A model
        // with no matching pool keeps the mappings it already has.
        ListenerURLMappings urlMap = _urlMaps.get(model.getName());
        
        if (urlMap != null) {
            model.setUrlMappings(urlMap);
        }
    }

    /**
     * Build url mappings
     */
    private void buildURLMappings() throws Exception {
        ZipEntry ze = _zipRdr.getURLMappingsZipEntry();
        
        // Archives without a URL mappings entry are imported without mappings, and _urlMaps stays
        // as initialize left it.
        if (ze == null) {
            return;
        }
        
        // A new attribute map and mapping table for each parse keep earlier results out.
        _attributes = new HashMap<>();
        _urlMaps = new HashMap();
        
        SAXParser parser = new SAXParser();
        ListenerURLMapReaderHandler handler = new ListenerURLMapReaderHandler();
        // One handler serves as the content, error and entity handler.
        parser.setContentHandler(handler);
        parser.setErrorHandler(handler);
        parser.setEntityResolver(handler);
        
        InputStream is = _zipRdr.getInputStream(ze);
        // InputStreamReader without a charset decodes with the platform default, and the parser
        // reads those characters rather than the raw bytes.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            parser.parse(new InputSource(reader));
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }
    
    /**
     * Build reports (logs and errors)
     * 
     * @throws Exception
     */
    private void buildReports() throws Exception {
        ZipEntry ze = _zipRdr.getReportsZipEntry();
        
        // With no reports entry there is nothing to parse; importReports still reports success.
        if (ze == null) {
            return;
        }
        
        // In a report-only import this is where a model is created when none exists; otherwise the
        // model from an earlier import is reused.
        if (_model == null) {
            _model = new ListenerModel();
        }
        
        // A fresh map for this parse; the URL mapping handler uses the same field.
        _attributes = new HashMap<>();
        
        SAXParser parser = new SAXParser();
        // A new handler per parse, so its dates, flags and lists start empty each time.
        ListenerReportsReaderHandler handler = new ListenerReportsReaderHandler();
        parser.setContentHandler(handler);
        parser.setErrorHandler(handler);
        parser.setEntityResolver(handler);
        
        InputStream is = _zipRdr.getInputStream(ze);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            parser.parse(new InputSource(reader));
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }
    
    /**
     * Get decoded password
     * 
     * @param str
     * @return decoded password
     */
    private String getPassword(String str) {
        // Interprets a stored password by its first character. "!secret" yields "secret" as plain
        // text; "@" followed by text passes that text to Passwords.comingIn and returns its
        // result; any other value is returned unchanged. An empty value gives "", and a lone "!"
        // or "@" fails the length check and comes back as is.
        String pass = "";

        if (! str.isEmpty()) {
            if (str.indexOf("!") == 0 && str.length() > 1) {
                pass = str.substring(1);
            } else if (str.indexOf("@") == 0 && str.length() > 1) {
                pass = Passwords.comingIn(str.substring(1));
            } else {
                pass = str;
            }
        }
        
        return pass;
    }
    
    /**
     * Create and return list of given elements
     * 
     * @param elements
     * @return 
     */
    private ArrayList<String> createList(final String[] elements) {
        // Copies the split array into a mutable list in the same order; an empty array gives an
        // empty list.
        ArrayList<String> list = new ArrayList();
        
        for (String str : elements) {
            list.add(str);
        }
        
        return list;
    }
    
    /**
     * Initialize zip file reader
     * 
     * @param filePath
     * @return true or false
     */
    private boolean initReader(String filePath) {
        // A new reader for each import, so an archive from an earlier call is never read again.
        _zipRdr = new ListenerZipFileReader();
        
        try {
            // Reads the archive's entries. Any IOException makes this method return false, and the
            // import is skipped.
            _zipRdr.setEntriesFromZip(filePath);
            return true;
        } catch (IOException ex) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, 
                ex.getStackTrace()[0].toString(), ex);
            ex.printStackTrace();
            
            if (_zipRdr != null) {
                try {
                    // A close is attempted so that a partly opened archive is released; a failure
                    // of the close itself is ignored.
                    _zipRdr.closeFile();
                } catch (Exception e) {
                }
            }
            return false;
        }
    }
    
    /**
     * Initialize
     */
    public void initialize() {
        // Clears the maps from an earlier import but leaves _model, _zipRdr, _attributes and
        // _isAdmin untouched.
        _globalProps = null;
        _dbSettingsProps = null;
        _restProps = null;
        _urlMaps = null;
    }
    
    /**
     * Close import
     */
    private void closeImport() {
        try {
            // Logs the failure instead of throwing it, so a close failure does not change the
            // import result.
            _zipRdr.closeFile();
        } catch (IOException ex) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, 
                ex.getStackTrace()[0].toString(), ex);
            ex.printStackTrace();
        }
    } 
    
    /**
     * URL Mappings Reader Handler class
     */
    class ListenerURLMapReaderHandler extends DefaultHandler {
        /**
         * Collects the uri-pattern of each pool element into _urlMaps under the pool's name
         * attribute, storing a missing workspace-id as "". Several pools with the same name add
         * their patterns to one ListenerURLMappings object, and pools without a uri-pattern are
         * skipped. Elements other than pool only refill _attributes.
         */
        @Override
        public void startElement(String uri, String localName, String qName, 
                                 Attributes attributes) throws SAXException {
            
            // Clearing first stops attributes of the previous element from being read for this
            // one.
            if (! _attributes.isEmpty()) {
              _attributes.clear();
            }
            
            int len = attributes.getLength();
            
            for (int i = 0; i < len; ++i) {
                // When two attributes share a local name, the later one overwrites the earlier
                // one.
                _attributes.put(attributes.getLocalName(i), 
                                attributes.getValue(i));
            }
            
            // Matched by local name only; qName is not consulted.
            if (localName.equals("pool")) {
                final String poolName = _attributes.get("name");
                final String uriPattern = _attributes.get("uri-pattern");
                final String workspaceId = _attributes.get("workspace-id");
                
                if (uriPattern != null) {
                    String wid = workspaceId == null ? "" : workspaceId;
                    ListenerURLMappings urlMaps = _urlMaps.get(poolName);
                    
                    // The first pattern for a pool name creates the mapping object, and later
                    // patterns are added to it before it is stored again.
                    if (urlMaps == null) {
                        urlMaps = new ListenerURLMappings();
                    }
                    
                    urlMaps.addURLPattern(uriPattern, wid);
                    _urlMaps.put(poolName, urlMaps);
                }
            }
        }

        /**
         * Nothing happens at end tags; all the work is done at start tags.
         */
        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
        }

        /**
         * External entities are never loaded.
         */
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // An empty reader stands in for the entity's content, so parsing continues with
            // nothing in its place.
            return new InputSource(new StringReader(""));
        }
    }    

    /**
     * Reports Reader Handler class
     */
    class ListenerReportsReaderHandler extends DefaultHandler {
        /**
         * Taken from the reports element's date attribute and copied onto the parent report and
         * every child report created later.
         */
        private long _dateTime = 0;
        /**
         * Taken from the serveruptime attribute and copied in the same way as the date.
         */
        private long _serverUptime = 0;
        /**
         * Report data of the top model, fetched at the reports element.
         */
        private ListenerReportData _parentRptData;
        /**
         * Report data for the current database_setting element. security_cache and file_cache
         * write only here.
         */
        private ListenerReportData _childRptData;
        private String _dbSettingName;
        /**
         * True inside summary and false from the first database_setting onward. It decides whether
         * statistics, processingtime and dbtime go to the parent or to the child.
         */
        private boolean _isSummary = false;
        /**
         * Models created for database_setting elements when the import is report-only or the model
         * has no children. They are handed to _model at the closing reports tag.
         */
        private ArrayList<ListenerModel> _children = null;
        /**
         * Filled between the error_tracking tags and then handed to _model's report data.
         */
        private ArrayList<ListenerReportMessage> _errors = null;
        /**
         * Filled between the logging tags and then handed to _model's report data.
         */
        private ArrayList<ListenerReportMessage> _logs = null;
        
        /**
         * {@inheritDoc}
         */
        @Override
        public void startElement(String uri, String localName, String qName, 
                                 Attributes attributes) throws SAXException {
            // Each start tag updates one piece of report state chosen by its local name, following
            // the layout sketched below. Clearing first stops the previous element's attributes
            // from being read for this one.
            if (! _attributes.isEmpty()) {
              _attributes.clear();
            }
            
            int len = attributes.getLength();
            
            for (int i = 0; i < len; ++i) {
                _attributes.put(attributes.getLocalName(i), 
                                attributes.getValue(i));
            }
            
            /**
             * The following xml is a guideline on how the reports are built.
             * 
             * <reports date="1415204990654" serveruptime="1"> node used to get date and uptime info
             *     <summary> node used to set the parent reports data object
             *         <statistics pagesserved="1" traffic="1" errors="1" filesdownloaded="1" activerequests="1" /> statistics node used to set reports data values
             *         <processingtime total="2462" min="0" max="2435" average="32" median="2" /> processingtime node used to set the report data processing time values 
             *         <dbtime total="9" min="0" max="8" average="1" median="0" /> dbtime node used to set the report data DB time values
             *         <error_tracking>
             *             <error date="1415204964750" message="java.lang.Exception: Authorization Failure" /> error node used to build the errors array of the model's report data
             *         </error_tracking>
             *         <logging>
             *             <log message="Authorization Failure" /> log node used to build the logs array of the model's report data
             *         </logging>
             *     </summary>
             *     <database_setting name="XE"> database_setting node used to set the child reports data object
             *         <statistics pagesserved="1" traffic="1" errors="1" filesdownloaded="1" activerequests="1" /> statistics node used to set the child report data values
             *         <processingtime total="2344" min="0" max="2344" average="99" median="5" /> processingtime node used to set the child report data processing time values
             *         <dbtime total="4" min="0" max="4" average="0" median="0" /> dbtime node used to set the child report data DB time values
             *         <security_cache totalentries="1" maxentries="1" /> security_cache node used to set the child report data security cache values
             *         <file_cache totalentries="1" maxentries="1" /> file cache node used to set the child report data file cache values
             *     </database_setting>
             * </reports>
             */
            if (localName.equals("reports")) {
                // A missing or blank attribute counts as 0. A non-numeric one makes Long.parseLong
                // throw NumberFormatException, which ends the parse and reaches the catch in
                // importReports.
                _dateTime = hasLength(_attributes.get("date")) ?
                            Long.parseLong(_attributes.get("date")) : 0;
                _serverUptime = hasLength(_attributes.get("serveruptime")) ?
                                Long.parseLong(_attributes.get("serveruptime")) : 0;
                // getReportData creates _model when needed, and the reports element's time values
                // are then stamped on the parent data.
                _parentRptData = getReportData();
                _parentRptData.setReportTime(_dateTime);
                _parentRptData.setServerUptime(_serverUptime);
            } else if (localName.equals("summary")) {
                _isSummary = true;
            } else if (localName.equals("database_setting")) {
                _isSummary = false;
                _dbSettingName = _attributes.get("name");
                // The time values come from the reports element, so they are nonzero here only
                // when that element carried them.
                _childRptData = getChildReportData(_dbSettingName);
                _childRptData.setReportTime(_dateTime);
                _childRptData.setServerUptime(_serverUptime);
            } else if (localName.equals("statistics")) {
                long pagesServed = hasLength(_attributes.get("pagesserved")) ?
                                   Long.parseLong(_attributes.get("pagesserved")) : 0;
                long traffic = hasLength(_attributes.get("traffic")) ?
                               Long.parseLong(_attributes.get("traffic")) : 0;
                long errors = hasLength(_attributes.get("errors")) ?
                              Long.parseLong(_attributes.get("errors")) : 0;
                long filesDownloaded = hasLength(_attributes.get("filesdownloaded")) ?
                                       Long.parseLong(_attributes.get("filesdownloaded")) : 0;
                long activeRequests = hasLength(_attributes.get("activerequests")) ?
                                      Long.parseLong(_attributes.get("activerequests")) : 0;  
               
                // Inside summary the values go to the parent report; inside a database_setting
                // they go to that setting's child report.
                ListenerReportData rptData = _isSummary ? _parentRptData : _childRptData;
                
                rptData.setPagesServed(pagesServed);
                rptData.setBytesSent(traffic);
                rptData.setTotalErrors(errors);
                rptData.setTotalFilesDownloaded(filesDownloaded);
                rptData.setActiveRequests(activeRequests);
            } else if (localName.equals("processingtime") || localName.equals("dbtime")) {
                // Both elements carry the same five attributes, so they are parsed once here and
                // routed by name below.
                long total = hasLength(_attributes.get("total")) ?
                             Long.parseLong(_attributes.get("total")) : 0;
                long min = hasLength(_attributes.get("min")) ?
                           Long.parseLong(_attributes.get("min")) : 0;
                long max = hasLength(_attributes.get("max")) ?
                           Long.parseLong(_attributes.get("max")) : 0;
                long average = hasLength(_attributes.get("average")) ?
                               Long.parseLong(_attributes.get("average")) : 0;
                long median = hasLength(_attributes.get("median")) ?
                              Long.parseLong(_attributes.get("median")) : 0;
                ListenerReportData rptData = _isSummary ? _parentRptData : _childRptData;
                
                if (localName.equals("processingtime")) {
                    rptData.setTotalProcessingTime(total);
                    rptData.setMinProcessingTime(min);
                    rptData.setMaxProcessingTime(max);
                    rptData.setAverageProcessingTime(average);
                    rptData.setMedianProcessingTime(median);
                } else if (localName.equals("dbtime")) {
                    rptData.setTotalDBTime(total);
                    rptData.setMinDBTime(min);
                    rptData.setMaxDBTime(max);
                    rptData.setAverageDBTime(average);
                    rptData.setMedianDBTime(median);
                }    
            } else if (localName.equals("security_cache") || localName.equals("file_cache")) {
                // Cache counts are written only to the current child report, whatever _isSummary
                // says.
                long totalEntries = hasLength(_attributes.get("totalentries")) ?
                             Long.parseLong(_attributes.get("totalentries")) : 0;
                long maxEntries = hasLength(_attributes.get("maxentries")) ?
                             Long.parseLong(_attributes.get("maxentries")) : 0;
                
                if (localName.equals("security_cache")) {
                    _childRptData.setTotalSecurityEntries(totalEntries);
                    _childRptData.setMaxSecurityEntries(maxEntries);
                } else if (localName.equals("file_cache")) {
                    _childRptData.setTotalCacheEntries(totalEntries);
                    _childRptData.setMaxCacheEntries(maxEntries);
                }
            } else if (localName.equals("error_tracking")) {
                // Each error_tracking element starts a new list, so a second block does not extend
                // the first.
                _errors = new ArrayList();
            } else if (localName.equals("error")) {
                Date date = null;
                long millis = 0;
                
                // A missing or non-numeric date leaves millis at 0, and with millis not above 0
                // the message gets a null date.
                try {
                    millis = Long.parseLong(_attributes.get("date"));
                } catch (Exception ex) {}
                
                if (millis > 0) {
                    date = new Date(millis);
                }
                
                // message is null when the attribute is absent.
                final String message = _attributes.get("message");
                ListenerReportMessage m = new ListenerReportMessage(date, message);
                _errors.add(m);
            } else if (localName.equals("logging")) {
                // Each logging element starts a new list, in the same way as error_tracking.
                _logs = new ArrayList();
            } else if (localName.equals("log")) {
                final String message = _attributes.get("message");
                ListenerReportMessage m = new ListenerReportMessage(message);
                _logs.add(m);
            }
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // At the closing reports tag, the collected children become _model's children. In a
            // full import whose model already has children, _children stays null, so nothing is
            // replaced.
            if (localName.equals("reports")) {
                if (_children != null && ! _children.isEmpty()) {
                    setChildReports();
                }    
            } else if (localName.equals("error_tracking")) {
                // Errors and logs go to _model's own report data, whether their block sits in
                // summary or in a database_setting.
                ListenerReportData rptData = _model.getReportData();
                rptData.setErrors(_errors);
            } else if (localName.equals("logging")) {
                ListenerReportData rptData = _model.getReportData();
                rptData.setLogs(_logs);
            }
        }

        /**
         * External entities are never loaded.
         */
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // Returning empty input for every entity keeps the parser from opening any resource
            // the document references.
            return new InputSource(new StringReader(""));
        }

        /**
         * Guards against a null model before returning its report data.
         */
        private ListenerReportData getReportData() {
            if (_model == null) {
                _model = new ListenerModel();
            }
            
            return _model.getReportData();
        } 

        /**
         * In a full import whose model has children, this returns the report data of the child
         * whose name matches the setting. The setting must also have been loaded from "conf/" plus
         * the name plus ".xml"; otherwise a message is printed and a new ListenerReportData that
         * belongs to no model is returned, so that element's values are not kept. In every other
         * case, a new model with this name is added to _children and its report data is returned.
         */
        private ListenerReportData getChildReportData(String dbSettingName) {
            ListenerReportData rpt = null;
                    
            if (_isAdmin && _model.hasChildren()) {
                // For the setting "XE", the key is "conf/XE.xml", which is the entry path
                // loadDBSettings used as its map key.
                final String key = "conf/" + dbSettingName + ".xml";
                
                if (_dbSettingsProps.containsKey(key)) {
                    for (ListenerModel child : _model.getChildren()) {
                        // Compared with the child's model name, which comes from sqldev.name or
                        // the file name.
                        if (child.getName().equals(dbSettingName)) {
                            rpt = child.getReportData();
                            break;
                        }
                    }
                }
                
                if (rpt == null) {
                    System.out.println(
                        "getChildReportData(), Cannot find child data with db setting name: " +
                        key);
                    rpt = new ListenerReportData();
                }
            } else {
                // These models have no settings, only a name and the report data filled in by
                // later elements.
                ListenerModel m = new ListenerModel();
                m.setName(dbSettingName);
                
                if (_children == null) {
                    _children = new ArrayList();
                }
                _children.add(m);
                rpt = m.getReportData();
            }

            return rpt;
        }

        private void setChildReports() {
            // Hands over the whole list collected during this parse.
            _model.setChildren(_children);
        }
        
        /**
         * True only for a non-null string that still has characters after String.trim; null, ""
         * and "  " all give false, which the callers turn into 0.
         */
        private boolean hasLength(String str) {
            if (str == null || str.isEmpty()) {
                return false;
            }
            
            String tmp = str.trim();
            
            if (tmp.length() == 0) {
                return false;
            }
            
            return true;
        }
    }
}
