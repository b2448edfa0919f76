/*
 * Defines the node names for the listener preference view: a root name and a set of enums of child
 * nodes. Each enum constant pairs a fixed type key with a display name from ListenerArb. Every
 * enum has the same shape, with getType returning the key and getName the display name. Display
 * names are looked up once, when the class or enum is initialized, so later changes to the
 * resource strings are not picked up.
 */
package oracle.dbtools.listener.ui;

import oracle.dbtools.listener.ListenerArb;

/**
 * Node constants for the listener preference view.
 * 
 */
public class ListenerNodeConstants {
	/**
	 * Resolved once, when the class is first initialized.
	 */
	public static final String ROOT_NODE_NAME = ListenerArb.getString("LISTENER_NODE");

	/**
	 * The two top-level children of the root: administration and reports.
	 */
	public enum ROOT_CHILD_NODES {
		ADMIN_NODE("Administration", ListenerArb.getString("ADMINISTRATION_NODE")), REPORT_NODE("Reports", ListenerArb.getString("REPORT_NODE")), ;
		private String type;
		private String nodeName;

		private ROOT_CHILD_NODES(String type, String nodeName) {
			this.type = type;
			this.nodeName = nodeName;
		}

		public String getType() {
			return type;
		}

		public String getName() {
			return nodeName;
		}
	}

	/**
	 * Children of the administration node: the global settings and the per-database settings.
	 */
	public enum ADMIN_CHILD_NODES {
		GLOBAL_SETTINGS_NODE("GlobalSettings", ListenerArb.getString("GLOBAL_SETTINGS_NODE")), DB_SETTINGS_NODE("DBSettings", ListenerArb.getString("DATABASE_SETTINGS_NODE")), ;
		private String type;
		private String nodeName;

		private ADMIN_CHILD_NODES(String type, String nodeName) {
			this.type = type;
			this.nodeName = nodeName;
		}

		public String getType() {
			return type;
		}

		public String getName() {
			return nodeName;
		}
	}

	/**
	 * The six setting groups; the trailing comma before the semicolon is allowed in Java and adds
	 * no constant.
	 */
	public enum SETTING_CHILD_NODES {
		CONNECTION_NODE("Connections", ListenerArb.getString("CONNECTION_NODE")),
		REST_NODE("RESTConnections", ListenerArb.getString("RESTFUL_CONNECTIONS_NODE")),
		SECURITY_NODE("Security", ListenerArb.getString("SECURITY_NODE")),
		CACHE_FILE_NODE("CacheFiles", ListenerArb.getString("CACHE_FILE_NODE")),
		ENVIRONMENT_NODE("Environment", ListenerArb.getString("ENVIRONMENT_NODE")),
		EXCEL_NODE("Excel", ListenerArb.getString("EXCEL_NODE")),
		;

		private String type;
		private String nodeName;

		SETTING_CHILD_NODES(String type, String nodeName) {
			this.type = type;
			this.nodeName = nodeName;
		}

		public String getType() {
			return type;
		}

		public String getName() {
			return nodeName;
		}
	}

	/**
	 * The two children of the connection group.
	 */
	public enum CONNECTION_CHILD_NODES {
		JDBC_NODE("JDBC", ListenerArb.getString("JDBC_NODE")), URL_MAPPING_NODE("URLMapping", ListenerArb.getString("URL_MAPPING_NODE"));
		private String type;
		private String nodeName;

		private CONNECTION_CHILD_NODES(String type, String nodeName) {
			this.type = type;
			this.nodeName = nodeName;
		}

		public String getType() {
			return type;
		}

		public String getName() {
			return nodeName;
		}
	}

	/**
	 * The four children of the security group, each with its own type key.
	 */
	public enum SECURITY_CHILD_NODES {
		ALLOWED_PROCEDURE_NODE("AllowedProcedures", ListenerArb.getString("ALLOWED_PROCEDURES_NODE")), BLOCKED_PROCEDURE_NODE("BlockedProcedures", ListenerArb.getString("BLOCKED_PROCEDURES_NODE")), VALIDATION_FUNCTION_NODE("ValidationFunction", ListenerArb.getString("VALIDATION_FUNCTION_NODE")), VIRUS_SCANNING_NODE("VirusScanning",
				ListenerArb.getString("VIRUS_SCANNING_NODE"));
		private String type;
		private String nodeName;

		private SECURITY_CHILD_NODES(String type, String nodeName) {
			this.type = type;
			this.nodeName = nodeName;
		}

		public String getType() {
			return type;
		}

		public String getName() {
			return nodeName;
		}
	}

	/**
	 * LOGGING_NODE here has type "Logging", distinct from the "ReportLogging" key of the
	 * like-named constants in the report enums.
	 */
	public enum ENVIRONMENT_CHILD_NODES {
		ERROR_REPORTING_NODE("ErrorReporting", ListenerArb.getString("ERROR_REPORTING_NODE")), LOGGING_NODE("Logging", ListenerArb.getString("LOGGING_NODE")), PRE_PROCESS_NODE("PreProcessing", ListenerArb.getString("PRE_PROCESSING_NODE")), POST_PROCESS_NODE("PostProcessing",
				ListenerArb.getString("POST_PROCESSING_NODE"));
		private String type;
		private String nodeName;

		private ENVIRONMENT_CHILD_NODES(String type, String nodeName) {
			this.type = type;
			this.nodeName = nodeName;
		}

		public String getType() {
			return type;
		}

		public String getName() {
			return nodeName;
		}
	}

	/**
	 * Holds a single constant for the cache group.
	 */
	public enum CACHE_CHILD_NODES {
		CACHING_NODE("Caching", ListenerArb.getString("CACHING_NODE"));
		
		private String type;
		private String nodeName;

		private CACHE_CHILD_NODES(String type, String nodeName) {
			this.type = type;
			this.nodeName = nodeName;
		}

		public String getType() {
			return type;
		}

		public String getName() {
			return nodeName;
		}
	}
	
	/**
	 * The three children of the reports node, including summary statistics.
	 */
	public enum REPORTING_CHILD_NODES {
		SUMMARY_STATISTICS_NODE("ReportSummaryStatistics", ListenerArb.getString("RPT_SUMMARY_STATISTICS_NODE")), ERROR_TRACKING_NODE("ErrorTracking", ListenerArb.getString("RPT_ERROR_TRACKING_NODE")), LOGGING_NODE("ReportLogging", ListenerArb.getString("RPT_LOGGING_NODE")), ;

		private String type;
		private String nodeName;

		private REPORTING_CHILD_NODES(String type, String nodeName) {
			this.type = type;
			this.nodeName = nodeName;
		}

		public String getType() {
			return type;
		}

		public String getName() {
			return nodeName;
		}
	}

	/**
	 * The same error-tracking and logging constants as REPORTING_CHILD_NODES, with identical type
	 * keys and label keys but no summary statistics. A type string alone therefore does not tell
	 * which of the two enums a node came from.
	 */
	public enum REPORT_SETTINGS_NODES {
		ERROR_TRACKING_NODE("ErrorTracking", ListenerArb.getString("RPT_ERROR_TRACKING_NODE")), LOGGING_NODE("ReportLogging", ListenerArb.getString("RPT_LOGGING_NODE")), ;

		private String type;
		private String nodeName;

		private REPORT_SETTINGS_NODES(String type, String nodeName) {
			this.type = type;
			this.nodeName = nodeName;
		}

		public String getType() {
			return type;
		}

		public String getName() {
			return nodeName;
		}

	}
}
