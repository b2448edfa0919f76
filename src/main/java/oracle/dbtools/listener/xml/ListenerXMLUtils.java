/*
 * Serializes listener configuration models into text in the Java properties XML format, and also
 * produces a separate pool-config document that maps URL patterns to pools. Each public entry
 * point first calls init, which swaps in a fresh output buffer and settings map and picks the
 * model to write plus an optional parent model. Each private section writer then clears the shared
 * _settingsMap, fills it in a fixed key order and flushes it into _xmlFormat through
 * formatEntries. When a parent is present, most settings are written only where the child's value
 * differs from the parent's, so the output holds just the overrides. xmlDeclaration opens the
 * properties element and the caller closes it with endTag.
 */
package oracle.dbtools.listener.xml;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;

import oracle.dbtools.common.util.Passwords;
import oracle.dbtools.listener.model.ListenerCacheSettings;
import oracle.dbtools.listener.model.ListenerConnectionSettings;
import oracle.dbtools.listener.model.ListenerEnvironmentSettings;
import oracle.dbtools.listener.model.ListenerModel;
import oracle.dbtools.listener.model.ListenerProcedureSettings;
import oracle.dbtools.listener.model.ListenerReportSettings;
import oracle.dbtools.listener.model.ListenerSecuritySettings;
import oracle.dbtools.listener.model.ListenerURLMappings;
import oracle.ide.ProductInformation;
import oracle.ide.Version;

/**
 * Provides a number of utility routines to help persist the configurations/settings
 * into a formatted xml file.
 */
public class ListenerXMLUtils {
	/**
	 * Lazily created shared instance. All working state lives in instance fields, so each public
	 * call replaces whatever the previous call built.
	 */
	private static ListenerXMLUtils _xmlUtil;

	/**
	 * Model whose values are written out; init sets it to the child when one is given, otherwise
	 * to the only model passed.
	 */
	private ListenerModel _model;
	/**
	 * Model that values are compared against; null means every setting of _model is written
	 * without any comparison.
	 */
	private ListenerModel _parentModel;

	/**
	 * Accumulates the whole output text; init replaces it, so the returned string contains only
	 * what the current call appended.
	 */
	private StringBuffer _xmlFormat;
	/**
	 * Per-section scratch map. Its insertion order fixes the order of the entry elements in the
	 * output.
	 */
	private LinkedHashMap<String, String> _settingsMap = new LinkedHashMap<String, String>();

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ListenerXMLUtils getInstance() {
		if (_xmlUtil == null)
			_xmlUtil = new ListenerXMLUtils();

		return _xmlUtil;
	}

	/**
	 * Passes no child model, so no parent exists and every field of the model is written
	 * unfiltered.
	 */
	public String formatSettingsToXML(ListenerModel model) {
		return formatSettingsToXML(model, null, null);
	}

	/**
	 * The first argument acts as the parent and childModel is the one written when given. Sections
	 * are appended in this fixed order, and preserved extra properties follow them. endTag then
	 * closes the properties element opened by xmlDeclaration.
	 */
	public String formatSettingsToXML(ListenerModel model, ListenerModel childModel, 
			                          Properties properties) {
		
		init(model, childModel);

		xmlDeclaration();
		formatConnections();
		formatJDBC();
		formatREST();
		formatSecurity();
		formatCache();
		formatProcessingProcedures();
		formatEnvironment();
		formatExcel();
		formatSQLDev();
		
		preserveUnsupportedSettingsProperties(properties);
		
		endTag("properties");

		return getFormattedXMLSettings();
	}

	/**
	 * userType selects which pair of credentials is written (see formatUserToXML); properties
	 * supplies the extra entries that are carried over.
	 */
	public String formatRESTUserToXML(ListenerModel model, int userType,
			                          Properties properties) {
		
		init(model, null);
		formatUserToXML(model, userType, properties);

		return getFormattedXMLSettings();
	}

	/**
	 * Unlike the other entry points, this writes no XML declaration and no properties element,
	 * only the pool-config root.
	 */
	public String formatURLMappingsToXML(ListenerModel model) {
		init(model, null);
		formatURLMappings(model);

		return getFormattedXMLSettings();
	}

	/**
	 * Roles are swapped when a child is given: formatSettingsToXML(root, pool, props) leaves
	 * _model = pool and _parentModel = root. The buffer and map are recreated so nothing from an
	 * earlier call leaks in.
	 */
	private void init(ListenerModel model, ListenerModel childModel) {
		if (childModel == null) {
			_model = model;
			_parentModel = null;
		}
		else {
			_model = childModel;
			_parentModel = model;
		}

		_xmlFormat = new StringBuffer();
		_settingsMap = new LinkedHashMap<String, String>();
	}

	/*
	 * Connection Settings
	 */	private void formatConnections() {
		// Username and password need a non-empty value as well as a difference from the parent.
		// Every other connection field is written whenever there is no parent, even when empty,
		// and then comes out as a self-closing entry.
		_settingsMap.clear();

		ListenerConnectionSettings connectionSettings = _model.getConnectionSettings();
		ListenerConnectionSettings parentConnectionSettings = (_parentModel == null ? null : _parentModel.getConnectionSettings());

		boolean validField;
		String keyValueStr = null;

		// Example: child username "scott" with parent "scott" is skipped; a blank child username
		// is skipped even with no parent at all.
		validField = !isEmpty(connectionSettings.getUserName()) &&
		             (parentConnectionSettings == null || acceptValue(parentConnectionSettings.getUserName(), connectionSettings.getUserName()));
		if (validField) {
			_settingsMap.put("db.username", connectionSettings.getUserName());
		}

		// The comparison uses the raw passwords. Only the stored value goes through convertValue,
		// which adds the "@" prefix.
		validField = !isEmpty(connectionSettings.getPassword()) &&
	                 (parentConnectionSettings == null || acceptValue(parentConnectionSettings.getPassword(), connectionSettings.getPassword()) );
	    if (validField) {
	    	keyValueStr = convertValue(connectionSettings.getPassword());
			_settingsMap.put("db.password", keyValueStr);
		}

		// Connection types are compared and written by their getType text rather than by object.
		validField = parentConnectionSettings == null ||
				     acceptValue(parentConnectionSettings.getConnectionType().getType(),
			                     connectionSettings.getConnectionType().getType());
		if (validField) {
			_settingsMap.put("db.connectionType", connectionSettings.getConnectionType().getType());
		}

		validField = parentConnectionSettings == null || acceptValue(parentConnectionSettings.getHost(), connectionSettings.getHost());
		if (validField)
			_settingsMap.put("db.hostname", connectionSettings.getHost());

		validField = parentConnectionSettings == null || acceptValue(parentConnectionSettings.getPort(), connectionSettings.getPort());
		if (validField) 
			_settingsMap.put("db.port", connectionSettings.getPort());


		validField = parentConnectionSettings == null || acceptValue(parentConnectionSettings.getSid(), connectionSettings.getSid());
		if (validField)
			_settingsMap.put("db.sid", connectionSettings.getSid());


		validField = parentConnectionSettings == null || acceptValue(parentConnectionSettings.getServiceName(), connectionSettings.getServiceName());
		if (validField)
			_settingsMap.put("db.servicename", connectionSettings.getServiceName());

 
		validField = parentConnectionSettings == null || acceptValue(parentConnectionSettings.getTNSAliasName(), connectionSettings.getTNSAliasName());
		if (validField)
			_settingsMap.put("db.tnsAliasName", connectionSettings.getTNSAliasName());

 
		validField = parentConnectionSettings == null || acceptValue(parentConnectionSettings.getTNSDirectory(), connectionSettings.getTNSDirectory());
		if (validField)
			_settingsMap.put("db.tnsDirectory", connectionSettings.getTNSDirectory());

 
		validField = parentConnectionSettings == null || acceptValue(parentConnectionSettings.getCustomJDBCURL(), connectionSettings.getCustomJDBCURL());
		if (validField)
			_settingsMap.put("db.customURL", connectionSettings.getCustomJDBCURL());

		// The true flag adds a blank line after the block; an empty map writes nothing at all.
		formatEntries(_settingsMap, true);

	}	/*
	 * JDBC Settings
	 */	private void formatJDBC() {
		// Pool sizes and timeouts are compared as ints and written as decimal text. Example:
		// maximum connections 20 against a parent's 10 writes jdbc.MaxLimit = "20", while equal
		// values leave the key out.
		_settingsMap.clear();

		ListenerConnectionSettings connectionSettings = _model.getConnectionSettings();
		ListenerConnectionSettings parentConnectionSettings = (_parentModel == null ? null : _parentModel.getConnectionSettings());

		boolean validField;

		// The driver is compared by its getType text, just as the connection type is.
		validField = parentConnectionSettings == null || 
			         acceptValue(parentConnectionSettings.getJDBCDriver().getType(), connectionSettings.getJDBCDriver().getType());
		if (validField)
			_settingsMap.put("jdbc.DriverType", connectionSettings.getJDBCDriver().getType());


		validField = parentConnectionSettings == null || 
				     acceptValue(parentConnectionSettings.getInitialPoolSize(), connectionSettings.getInitialPoolSize());
		if (validField)
			_settingsMap.put("jdbc.InitialLimit", Integer.toString(connectionSettings.getInitialPoolSize()));


		validField = parentConnectionSettings == null || 
		             acceptValue(parentConnectionSettings.getMinimumConnections(),connectionSettings.getMinimumConnections());
		if (validField)
			_settingsMap.put("jdbc.MinLimit", Integer.toString(connectionSettings.getMinimumConnections()));


		validField = parentConnectionSettings == null || 
		             acceptValue(parentConnectionSettings.getMaximumConnections(), connectionSettings.getMaximumConnections());
		if (validField)
			_settingsMap.put("jdbc.MaxLimit", Integer.toString(connectionSettings.getMaximumConnections()));


		validField = parentConnectionSettings == null || 
		             acceptValue(parentConnectionSettings.getMaximumStatements(), connectionSettings.getMaximumStatements());
		if (validField)
			_settingsMap.put("jdbc.MaxStatementsLimit", Integer.toString(connectionSettings.getMaximumStatements()));


		validField = parentConnectionSettings == null || 
		             acceptValue(parentConnectionSettings.getInactivityTimeout(), connectionSettings.getInactivityTimeout());
		if (validField)
			_settingsMap.put("jdbc.InactivityTimeout", Integer.toString(connectionSettings.getInactivityTimeout()));


		validField = parentConnectionSettings == null ||
				     acceptValue(parentConnectionSettings.getAbandonedConnectionTimeout(), connectionSettings.getAbandonedConnectionTimeout());
		if (validField)
			_settingsMap.put("jdbc.AbandonedConnectionTimeout", Integer.toString(connectionSettings.getAbandonedConnectionTimeout()));

		formatEntries(_settingsMap, true); 
	}
	
/*
 * REST Services Setting
 */	private void formatREST() {
	 // The REST flag is written only for child models, and is then written without any comparison.
	 // It is stored inverted as a "disabled" key, so REST enabled writes "false". With no parent
	 // the map stays empty and nothing is output.
	 _settingsMap.clear();
	 String keyValueStr;
	
	 ListenerConnectionSettings connectionSettings = _model.getConnectionSettings();
	 ListenerConnectionSettings parentConnectionSettings = (_parentModel == null ? null : _parentModel.getConnectionSettings());

     // REST enabled
	 if (parentConnectionSettings != null) {
		 keyValueStr = (!connectionSettings.isRESTEnabled() ? "true" : "false");
		 _settingsMap.put("restful.services.disabled", keyValueStr);
	 }

	 formatEntries(_settingsMap, true);
 }
	
	/*
	 * Security Settings
	 */	private void formatSecurity() {
		// this is bit tricky as two distinct objects/settings handled in this method
		_settingsMap.clear();

		// Two separate blocks come from these settings: the security keys are flushed first, then
		// the map is refilled with the icap keys and flushed again. This leaves a blank line
		// between the two blocks.
		ListenerSecuritySettings settings = _model.getSecuritySettings();
		ListenerSecuritySettings parentSettings = (_parentModel == null ? null : _parentModel.getSecuritySettings());

		boolean validField;

		// Lists are compared as comma-joined text, so the same names in a different order count as
		// a change. Example: parent [A,B] against child [B,A] writes the inclusion list.
		validField = parentSettings == null ||
				     acceptValue(getCommaDelimited(parentSettings.getAllowedProcedures()), getCommaDelimited(settings.getAllowedProcedures()));
		if (validField)
			_settingsMap.put("security.inclusionList", getCommaDelimited(settings.getAllowedProcedures()));


		validField = parentSettings == null ||
				     acceptValue(getCommaDelimited(parentSettings.getBlockedProcedures()), getCommaDelimited(settings.getBlockedProcedures()));
		if (validField)
			_settingsMap.put("security.exclusionList", getCommaDelimited(settings.getBlockedProcedures()));

		validField = parentSettings == null ||
				     acceptValue(parentSettings.isDisableExclusionList(), settings.isDisableExclusionList());
		if (validField) 
			_settingsMap.put("security.disableDefaultExclusionList", Boolean.toString(settings.isDisableExclusionList()));


		// The validation function type is compared and written by its getValue text.
		validField = parentSettings == null ||
				     acceptValue(parentSettings.getValidationFunctionType().getValue(), settings.getValidationFunctionType().getValue());
		if (validField)
			_settingsMap.put("security.validationFunctionType", settings.getValidationFunctionType().getValue());

		
		validField = parentSettings == null ||
				     acceptValue(parentSettings.getValidationFunction(), settings.getValidationFunction());
		if (validField)
			_settingsMap.put("security.requestValidationFunction", settings.getValidationFunction());


		validField = parentSettings == null ||
				     acceptValue(parentSettings.getMaximumCacheEntries(), settings.getMaximumCacheEntries());
		if (validField) 
			_settingsMap.put("security.maxEntries", Integer.toString(settings.getMaximumCacheEntries()));



		validField = parentSettings == null ||
				     acceptValue(parentSettings.isVerifySSLRequests(), settings.isVerifySSLRequests());
		if (validField)
			_settingsMap.put("security.verifySSL", Boolean.toString(settings.isVerifySSLRequests()));


		// clearCache is written only when it is set
		if (settings.isClearCache())
			_settingsMap.put("security.clearCache", Boolean.toString(settings.isClearCache()));

		formatEntries(_settingsMap, true);

		// start of a settings that belongs in a different section
		_settingsMap.clear();

		// The map was cleared just before, so the icap block does not repeat the security entries
		// already flushed.
		validField = parentSettings == null ||
				     acceptValue(parentSettings.getICAPServer(), settings.getICAPServer());
		if (validField)
			_settingsMap.put("icap.server", settings.getICAPServer());


		validField = parentSettings == null ||
				     acceptValue(parentSettings.getICAPPort(), settings.getICAPPort());
		if (validField)
			_settingsMap.put("icap.port", settings.getICAPPort());

		formatEntries(_settingsMap, true);

	}
	
	/*
	 * Cache Settings
	 */	private void formatCache() {
		// Same delta pattern as the other sections. The cache type and duration are compared
		// through their getType and getValue strings, and the numbers are compared as ints.
		_settingsMap.clear();

		ListenerCacheSettings settings = _model.getCacheSettings();
		ListenerCacheSettings parentSettings = (_parentModel == null ? null : _parentModel.getCacheSettings());

		boolean validField;

		validField = parentSettings == null ||
				     acceptValue(parentSettings.isCaching(), settings.isCaching());
		if (validField)
			_settingsMap.put("cache.caching", Boolean.toString(settings.isCaching()));


		validField = parentSettings == null ||
				     acceptValue(getCommaDelimited(parentSettings.getCacheProcedures()), getCommaDelimited(settings.getCacheProcedures()));
		if (validField) 
			_settingsMap.put("cache.procedureNameList", getCommaDelimited(settings.getCacheProcedures()));


		validField = parentSettings == null ||
				     acceptValue(parentSettings.getCacheType().getType(), settings.getCacheType().getType());
		if (validField)
			_settingsMap.put("cache.type", settings.getCacheType().getType());


		validField = parentSettings == null ||
				     acceptValue(parentSettings.getMaxCacheEntries(), settings.getMaxCacheEntries());
		if (validField)
			_settingsMap.put("cache.maxEntries", Integer.toString(settings.getMaxCacheEntries()));

		validField = parentSettings == null ||
				     acceptValue(parentSettings.getExpiration(), settings.getExpiration());
		if (validField)
			_settingsMap.put("cache.expiration", Integer.toString(settings.getExpiration()));


		validField = parentSettings == null ||
				     acceptValue(parentSettings.getDuration().getValue(), settings.getDuration().getValue());
		if (validField)
			_settingsMap.put("cache.duration", settings.getDuration().getValue());


		validField = parentSettings == null ||
				     acceptValue(parentSettings.getDirectory(), settings.getDirectory());
		if (validField)
			_settingsMap.put("cache.directory", settings.getDirectory()); 


		// clearCache is written only when it is set
		if (settings.isClearCache())
			_settingsMap.put("cache.clearCache", Boolean.toString(settings.isClearCache()));


		formatEntries(_settingsMap, true);
	}

	
	/*
	 * Processing Procedures
	 */	private void formatProcessingProcedures() {
		// Pre- and post-process procedure lists are compared and written as comma-joined strings,
		// so a reordered list counts as changed.
		_settingsMap.clear();

		ListenerProcedureSettings settings = _model.getProcedureSettings();
		ListenerProcedureSettings parentSettings = (_parentModel == null ? null : _parentModel.getProcedureSettings());

		boolean validField;

		validField = parentSettings == null ||
				     acceptValue(getCommaDelimited(parentSettings.getPreProcessProcedures()), getCommaDelimited(settings.getPreProcessProcedures()));
		if (validField) 
			_settingsMap.put("procedure.preProcess", getCommaDelimited(settings.getPreProcessProcedures()));


		validField = parentSettings == null ||
				     acceptValue(getCommaDelimited(parentSettings.getPostProcessProcedures()), getCommaDelimited(settings.getPostProcessProcedures()));
		if (validField) 
			_settingsMap.put("procedure.postProcess", getCommaDelimited(settings.getPostProcessProcedures()));

		formatEntries(_settingsMap, true);
	}

	/*
	 * Environment Settings
	 */	private void formatEnvironment() {
		// This block also carries the two debug flags taken from the report settings, so all six
		// keys share one flush and one trailing blank line.
		_settingsMap.clear();

		ListenerEnvironmentSettings environment = _model.getEnvironmentSettings();
		ListenerEnvironmentSettings parentEnvironment = (_parentModel == null ? null : _parentModel.getEnvironmentSettings());

		boolean validField;

		validField = parentEnvironment == null ||
				     acceptValue(parentEnvironment.getDefaultWebPage(), environment.getDefaultWebPage());
		if (validField)
			_settingsMap.put("misc.defaultPage", environment.getDefaultWebPage());


		validField = parentEnvironment == null ||
				     acceptValue(parentEnvironment.getDocTable(), environment.getDocTable());
		if (validField) 
			_settingsMap.put("misc.docTable", environment.getDocTable());


		validField = parentEnvironment == null ||
				     acceptValue(parentEnvironment.getExtensionClasses(), environment.getExtensionClasses());
		if (validField) 
			_settingsMap.put("apex.extensions", environment.getExtensionClasses());


		validField = parentEnvironment == null ||
				     acceptValue(parentEnvironment.isRecordProcedure(), environment.isRecordProcedure());
		if (validField) 
			_settingsMap.put("log.procedure", Boolean.toString(environment.isRecordProcedure()));


		/*
		 * Report
		 */		ListenerReportSettings reportSettings = _model.getReportSettings();
		// The report settings are compared against the parent's report settings. That value is
		// null exactly when _parentModel is null, just like parentEnvironment.
		ListenerReportSettings parentReportSettings = (_parentModel == null ? null : _parentModel.getReportSettings());

		validField = parentReportSettings == null ||
				     acceptValue(parentReportSettings.isDebugging(), reportSettings.isDebugging());
		if (validField) 
			_settingsMap.put("debug.debugger", Boolean.toString(reportSettings.isDebugging()));


		validField = parentReportSettings == null ||
				     acceptValue(parentReportSettings.isDisplayErrorMessages(), reportSettings.isDisplayErrorMessages());
		if (validField) 
			_settingsMap.put("debug.printDebugToScreen", Boolean.toString(reportSettings.isDisplayErrorMessages()));

		formatEntries(_settingsMap, true);
	}

	
	/*
	 * Excel
	 */	private void formatExcel() {
		// Reads the same report settings object as the debug flags in formatEnvironment, but
		// writes its keys as a separate block.
		_settingsMap.clear();

		ListenerReportSettings settings = _model.getReportSettings();
		ListenerReportSettings parentSettings = (_parentModel == null ? null : _parentModel.getReportSettings());

		boolean validField;

		validField = parentSettings == null ||
				     acceptValue(parentSettings.isCreateCollectionFromExcelFile(), settings.isCreateCollectionFromExcelFile());
		if (validField)
			_settingsMap.put("apex.excel2collection", Boolean.toString(settings.isCreateCollectionFromExcelFile()));


		validField = parentSettings == null ||
				     acceptValue(parentSettings.isPutWorkSheetsInOneCollection(), settings.isPutWorkSheetsInOneCollection());
		if (validField) 
			_settingsMap.put("apex.excel2collection.onecollection", Boolean.toString(settings.isPutWorkSheetsInOneCollection()));


		validField = parentSettings == null ||
				     acceptValue(parentSettings.isUseWorkSheetNameAsCollectionName(), settings.isUseWorkSheetNameAsCollectionName());
		if (validField)
			_settingsMap.put("apex.excel2collection.useSheetName", Boolean.toString(settings.isUseWorkSheetNameAsCollectionName()));


		validField = parentSettings == null ||
				     acceptValue(parentSettings.getCollectionName(), settings.getCollectionName());
		if (validField)
			_settingsMap.put("apex.excel2collection.name", settings.getCollectionName());

		formatEntries(_settingsMap, true);
	}

	private void formatSQLDev() {
		// Name and description are written on every call, even when they match a parent. The
		// version is written only when there is no parent.
		_settingsMap.clear();
		boolean isRootModel = _parentModel == null;

		_settingsMap.put("sqldev.name", _model.getName());		
		_settingsMap.put("sqldev.description", _model.getDescription());
		// saving the version only within the root model
		if (isRootModel)
			_settingsMap.put("sqldev.version", _model.getSqlDevVersion());  
		
		formatEntries(_settingsMap, true); 
	}
	
	
	/*
	 * Formats the credentials of the listener user (1) or the RESTful services user (2)
	 */	private void formatUserToXML(ListenerModel model, int userType, 
			                         Properties properties) {
		// The user output is a complete properties document of its own: declaration, credential
		// entries, carried-over extras and the closing tag.
		xmlDeclaration();

		_settingsMap.clear();

		ListenerConnectionSettings connectionSettings = model.getConnectionSettings();

		String keyValueStr = null;
		// Any userType other than the two constants writes no credential entries, yet still writes
		// the declaration, the extra properties and the closing tag. The username is written even
		// when null, which produces a self-closing entry.
		if (userType == ListenerConnectionSettings.APEX_LISTENER_USER) {
			_settingsMap.put("db.username", connectionSettings.getListenerUsername());
			// convertValue leaves null and empty strings unchanged, so the isEmpty check skips
			// them. A whitespace-only password becomes "@"-prefixed and non-empty, so it is
			// written.
			keyValueStr = convertValue(connectionSettings.getListenerPassword());

			// password could be an empty string
			if (!isEmpty(keyValueStr))
			    _settingsMap.put("db.password", keyValueStr);
		}
		else if (userType == ListenerConnectionSettings.APEX_REST_USER) {
			_settingsMap.put("db.username", connectionSettings.getRestUserName());
			keyValueStr = convertValue(connectionSettings.getRestPassword());

			// password could be an empty string
			if (!isEmpty(keyValueStr))
			    _settingsMap.put("db.password", keyValueStr);
		}

		formatEntries(_settingsMap, true);
		
		// The extras exclude the username and password, so the credentials written just above are
		// the only ones in the output.
		preserveUnsupportedRESTProperties(properties);

		endTag("properties");
	}

	/**
	 * True for null, for "" and for whitespace-only text such as "   ".
	 */
	private boolean isEmpty(String str) {
		if (str == null || str.isEmpty() || str.trim().length() == 0)
			return true;
		else
			return false;
	}

	/*
	 * URL Mappings
	 */	private void formatURLMappings(ListenerModel listenerModel) {
		// The map is cleared and never filled here, so the final formatEntries call appends
		// nothing.
		_settingsMap.clear(); 

		_xmlFormat.append("<pool-config xmlns=\"http://xmlns.oracle.com/apex/pool-config\">").append("\n");

		// Each URL pattern of each child produces one pool element carrying that child's name. Two
		// patterns in one child give two elements with the same name, and a child whose pattern
		// list is null contributes nothing.
		for (ListenerModel prModel : listenerModel.getChildren()) {
			String poolName = prModel.getName();

			List<ListenerURLMappings.URLPattern> patternList = prModel.getUrlMappings().getURLPatterns();
			if (patternList != null) {
				for (ListenerURLMappings.URLPattern pattern : patternList) {
					_xmlFormat.append("   ").append("<pool name=\"").append(convertXMLReservedCharacters(poolName)).append("\"\n");
					_xmlFormat.append("      ").append("uri-pattern=\"").append(convertXMLReservedCharacters(pattern.getURLPattern())).append("\"");
					// A null schema gives an empty workspace-id attribute instead of leaving the
					// attribute out.
					_xmlFormat.append(" workspace-id=\"").append( (pattern.getSchema() == null) ? "" : convertXMLReservedCharacters(pattern.getSchema())).append("\"");
					_xmlFormat.append("/>\n");
				}
			}
		}

		_xmlFormat.append("</pool-config>");

		formatEntries(_settingsMap, true);
	}


	/**
	 * Emits the header for Java's properties XML format and leaves the properties element open for
	 * the caller to close. The comment embeds the current time, so two calls with the same model
	 * never produce identical text.
	 */
	private void xmlDeclaration() {
		_xmlFormat.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		_xmlFormat.append("<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n");
		_xmlFormat.append("<properties>\n\n");

		_xmlFormat.append("<comment>").append("\n");
		_xmlFormat.append("   Listener Administration").append("\n");
		_xmlFormat.append("   ").append(getProductNameVersion()).append("\n");		
		_xmlFormat.append("   ").append("Last Update: ").append(Calendar.getInstance().getTime()).append("\n");
		_xmlFormat.append("</comment>").append("\n\n");	
	}

	private void endTag(String tag) {
		_xmlFormat.append("</").append(tag).append(">");
	}

	// null strings are treated as empty ones
	private boolean acceptValue(String parentValue, String currentValue) {

		// Null values are treated as "" and both sides are trimmed before comparing. Example:
		// parent null against child "  " counts as equal and the key is skipped; parent "a"
		// against child "a " is also skipped.
		parentValue     = (parentValue == null ? "" : parentValue);
		currentValue    = (currentValue == null ? "" : currentValue);

		// if the values are not the same then record this particular setting
		if (!parentValue.trim().equals(currentValue.trim())) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Ints are accepted only when they are strictly unequal; the same rule applies to the boolean
	 * overload below.
	 */
	private boolean acceptValue(int parentValue, int currentValue) {
		// if the values are not the same then record this particular setting
		if (currentValue != parentValue) {
			return true;
		}
		else {
			return false;
		}
	}

	private boolean acceptValue(boolean parentValue, boolean currentValue) {
		// if the values are not the same then record this particular setting
		if (currentValue != parentValue) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Entries are written in map insertion order. An empty or null map appends nothing, not even
	 * the blank line, so skipped sections leave no gap. Every caller passes true.
	 */
	private void formatEntries(LinkedHashMap<String, String> settingsMap,
			                   boolean trailingCRLF) {
		if (settingsMap == null || settingsMap.isEmpty()) return;

		String value;
		for (String key : settingsMap.keySet()) {
			value = settingsMap.get(key);
			_xmlFormat.append(formatEntry(key, value));	
		}

		if (trailingCRLF)
			_xmlFormat.append("\n");
	}

	/**
	 * Both key and value are escaped. A null or empty value becomes <entry key="k"/>, while
	 * whitespace-only text is written as it is.
	 */
	private String formatEntry(String key, String value) {
		StringBuffer entry = new StringBuffer();

		entry.append("<entry key=\"").append(convertXMLReservedCharacters(key)).append("\"");

		// empty values are saved as a self-closing entry
		if (value == null || value.isEmpty()) {
			entry.append("/>");
		}
		else {
			entry.append(">").append(convertXMLReservedCharacters(value)).append("</entry>");
		}
		entry.append("\n");

		return entry.toString();
	}

	private String getFormattedXMLSettings() {
		return _xmlFormat.toString();
	}

	/**
	 * Example: ["A","B","C"] becomes "A,B,C", and null or an empty list becomes "". Items are
	 * joined unchanged, so an item that itself contains a comma cannot be told apart from two
	 * items.
	 */
	private String getCommaDelimited(List<String> items) {
		if (items == null || items.isEmpty()) return "";

		StringBuffer buffer = new StringBuffer();
		int listSize = items.size();

		for (int i = 0; i < items.size(); i++) {		
			buffer.append(items.get(i));

			if (i != listSize - 1) // before last one ...add a comma
				buffer.append(",");
		}

		return buffer.toString();
	}

	/**
	 * Combines the IDE product name with the full version constant, separated by one space, for
	 * the header comment.
	 */
	private String getProductNameVersion() {
		return ProductInformation.getProductInformation().getName() + " " + Version.VER_FULL;
	}
	
	
	/**
	 * Convert the following characters to their XML entity equivalents:
	 * &amp;&lt;&gt;&quot;
	 * 
	 * @param strInput
	 *            text to change.
	 * @return String converted String contents.
	 */
	private String convertXMLReservedCharacters(final String strInput)
	{
	  // Null and empty input are returned as given, without building a new string.
	  if ( (null == strInput) || (0 == strInput.length()) ){
	    return strInput;
	  }

	  int iLen = strInput.length();
	  StringBuilder strReturn = new StringBuilder(iLen);

	  char c;
	  // A single pass replaces four characters with entities and copies all others, apostrophes
	  // included. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	  for ( int index = 0; index < iLen; index++ ){
	    c = strInput.charAt(index);
	    switch ( c ) {
	    case '&':{
	      strReturn.append("&amp;");
	      break;
	    }
	    case '<':{
	      strReturn.append("&lt;");
	      break;
	    }
	    case '>':{
	      strReturn.append("&gt;");
	      break;
	    }
	    case '"':{
	      strReturn.append("&quot;");
	      break;
	    }
	    default:{
	      strReturn.append(c);
	    }
	    }
	  }

	  return strReturn.toString();
	}
	 
	// passwords are saved obscured through Passwords.goingOut, prefixed with an "@"
	private String convertValue(final String keyValue) {
		// Null and empty values come back unchanged, so the callers' emptiness checks still
		// recognize them after conversion.
		if (keyValue == null || keyValue.isEmpty()) return keyValue;
		
		return "@" + Passwords.goingOut(keyValue);
	}

	/* 
	 * Writes the properties that are not among the supported settings,
	 * so that they are preserved on save.
	 */
	private void preserveUnsupportedSettingsProperties(Properties properties) {
		// Does nothing for a null or empty Properties object, so no extra block and no blank line
		// are added.
		if (properties == null || properties.isEmpty()) return;

		_settingsMap.clear();
		// Keys and values are cast to String, so a non-String key or value throws
		// ClassCastException. The keySet order of a Properties object is not insertion order, so
		// these entries come out in no guaranteed order.
		Iterator iter = properties.keySet().iterator();

		String key;
		while (iter.hasNext()) {
			key = (String)iter.next();
			// Keys listed in ListenerXMLConstants.SUPPORTED_PROPERTIES are dropped here; every
			// other key is copied through with its original value.
			if (!ListenerXMLConstants.SUPPORTED_PROPERTIES.contains(key)) {
				String value = (String)properties.get(key);
				_settingsMap.put(key, value);
			}
		}

		formatEntries(_settingsMap, true);
	}
	
	/*
	 * Writes the user properties other than the user name and password.
	 */
	private void preserveUnsupportedRESTProperties(Properties properties) {
		// Does nothing for a null or empty Properties object. Otherwise it copies every key except
		// the two credential keys.
		if (properties == null || properties.isEmpty()) return;

		_settingsMap.clear();
		Iterator iter = properties.keySet().iterator();

		String key;
		while (iter.hasNext()) {
			key = (String)iter.next();
			
			// The credentials are skipped so that the username and password in the output come
			// only from the model, written by formatUserToXML.
			if (key.equals("db.username") ||
					key.equals("db.password")) {
				continue;
			}
			
			String value = (String)properties.get(key);
			_settingsMap.put(key, value);
			
		}

		formatEntries(_settingsMap, true);
	}
}
