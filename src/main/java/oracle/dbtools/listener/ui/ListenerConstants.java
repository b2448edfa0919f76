/*
 * Shared string constants that name settings areas, grouped by topic. Panels in this package pass
 * one of them to initSettings to tag which area they edit: ListenerConnectionPanel uses
 * CONNECTIONS and ListenerEnvironmentPanel uses ENVIRONMENT.
 */
package oracle.dbtools.listener.ui;

/**
 * Holds only static constants and no behaviour.
 */
public class ListenerConstants {
    static public final String LISTENER = "Listener";

    static public final String ADMINISTRATION = "Administration";
    static public final String GLOBAL_SETTINGS = "GlobalSettings";
    static public final String DB_SETTINGS = "DBSettings";
    static public final String DB_SETTINGS_NAME = "DBSettingsName";

    /**
     * Passed by ListenerConnectionPanel to initSettings.
     */
    static public final String CONNECTIONS = "Connections";
    static public final String JDBC = "JDBC";
    static public final String RESTFUL_CONN = "RESTConnections";
    static public final String URL_MAPPING = "URLMapping";

    static public final String SECURITY = "Security";
    static public final String ALLOWED_PROCEDURES = "AllowedProcedures";
    static public final String BLOCKED_PROCEDURES = "BlockedProcedures";
    static public final String VALIDATION_FUNCTION = "ValidationFunction";

    static public final String VIRUS_SCANNING = "VirusScanning";

    static public final String PREPOST_PROCESSING = "PrePostProcessing";
    static public final String PRE_PROCESSING = "PreProcessing";
    static public final String POST_PROCESSING = "PostProcessing";

    static public final String CACHE_FILES = "CacheFiles";
    static public final String CACHING = "Caching";

    static public final String EXCEL = "Excel";
    static public final String REPORTSETTINGS = "ReportSetttings";

    /**
     * Passed by ListenerEnvironmentPanel to initSettings.
     */
    static public final String ENVIRONMENT = "Environment";

    static public final String ERROR_REPORTING = "ErrorReporting";

    static public final String LOGGING = "Logging";

    static public final String REPORTS = "Reports";
    static public final String REPORT_ERRORS = "ErrorTracking";
    static public final String REPORT_LOGGING = "ReportLogging";
    static public final String REPORT_SUMMARY_STATISTICS = "ReportSummaryStatistics";
    static public final String REPORT_SETTINGS_STATISTICS = "ReportSettingsStatistics";
}
