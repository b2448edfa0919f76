/*
 * Holds the figures of one listener report as long fields, plus two lists of ListenerReportMessage
 * for errors and log messages. Each field is only stored and returned as given. No field is
 * computed from another, so totals, minimums, maximums, averages and medians agree with each other
 * only if the caller sets them that way. The setters do no checking and can be called in any
 * order. A value that was never set reads as zero, or as null for the lists.
 */
package oracle.dbtools.listener.model;

import java.util.List;

/**
 * The statistics, errors and log messages of the listener's reports.
 */
public class ListenerReportData {

  private long _reportTime;
  private long _serverUptime;
  private long _pagesServed;
  private long _bytesSent;
  private long _totalErrors;
  private long _totalFilesDownloaded;
  private long _activeRequests;
  /**
   * The processing-time group (total, min, max, average, median) is five independent values;
   * setting the total does not update the average or median.
   */
  private long _totalProcessingTime;
  private long _minProcessingTime;
  private long _maxProcessingTime;
  private long _averageProcessingTime;
  private long _medianProcessingTime;
  /**
   * The database-time group works the same way as the processing-time group; each of the five
   * values must be set on its own.
   */
  private long _totalDBTime;
  private long _minDBTime;
  private long _maxDBTime;
  private long _averageDBTime;
  private long _medianDBTime;
  private long _totalSecurityEntries;
  private long _maxSecurityEntries;
  private long _totalCacheEntries;
  private long _maxCacheEntries;
  private long _filesScanned;
  private long _filesDetected;
  /**
   * Both lists stay null until their setter runs, so a caller iterating getErrors or getLogs on a
   * fresh instance must check for null first.
   */
  private List<ListenerReportMessage> _errors;
  private List<ListenerReportMessage> _logs;

  /**
   * Leaves every counter at zero and both message lists null.
   */
  public ListenerReportData() {
    super();
  }

  public void setReportTime(long value) {
    this._reportTime = value;
  }

  public long getReportTime() {
    return this._reportTime;
  }

  public void setServerUptime(long value) {
    this._serverUptime = value;
  }

  public long getServerUptime() {
    return this._serverUptime;
  }

  public void setPagesServed(long value) {
    this._pagesServed = value;
  }

  public long getPagesServed() {
    return this._pagesServed;
  }

  public void setBytesSent(long value) {
    this._bytesSent = value;
  }

  public long getBytesSent() {
    return this._bytesSent;
  }

  public void setTotalErrors(long value) {
    this._totalErrors = value;
  }

  public long getTotalErrors() {
    return this._totalErrors;
  }

  public void setTotalFilesDownloaded(long value) {
    this._totalFilesDownloaded = value;
  }

  public long getTotalFilesDownloaded() {
    return this._totalFilesDownloaded;
  }

  public void setActiveRequests(long value) {
    this._activeRequests = value;
  }

  public long getActiveRequests() {
    return this._activeRequests;
  }

  public void setTotalProcessingTime(long value) {
    this._totalProcessingTime = value;
  }

  public long getTotalProcessingTime() {
    return this._totalProcessingTime;
  }

  public void setMinProcessingTime(long value) {
    this._minProcessingTime = value;
  }

  public long getMinProcessingTime() {
    return this._minProcessingTime;
  }

  public void setMaxProcessingTime(long value) {
    this._maxProcessingTime = value;
  }

  public long getMaxProcessingTime() {
    return this._maxProcessingTime;
  }

  public void setAverageProcessingTime(long value) {
    this._averageProcessingTime = value;
  }

  public long getAverageProcessingTime() {
    return this._averageProcessingTime;
  }

  public void setMedianProcessingTime(long value) {
    this._medianProcessingTime = value;
  }

  public long getMedianProcessingTime() {
    return this._medianProcessingTime;
  }

  public void setTotalDBTime(long value) {
    this._totalDBTime = value;
  }

  public long getTotalDBTime() {
    return this._totalDBTime;
  }

  public void setMinDBTime(long value) {
    this._minDBTime = value;
  }

  public long getMinDBTime() {
    return this._minDBTime;
  }

  public void setMaxDBTime(long value) {
    this._maxDBTime = value;
  }

  public long getMaxDBTime() {
    return this._maxDBTime;
  }

  public void setAverageDBTime(long value) {
    this._averageDBTime = value;
  }

  public long getAverageDBTime() {
    return this._averageDBTime;
  }

  public void setMedianDBTime(long value) {
    this._medianDBTime = value;
  }

  public long getMedianDBTime() {
    return this._medianDBTime;
  }

  public void setTotalSecurityEntries(long value) {
    this._totalSecurityEntries = value;
  }

  public long getTotalSecurityEntries() {
    return this._totalSecurityEntries;
  }

  public void setMaxSecurityEntries(long value) {
    this._maxSecurityEntries = value;
  }

  public long getMaxSecurityEntries() {
    return this._maxSecurityEntries;
  }

  public void setTotalCacheEntries(long value) {
    this._totalCacheEntries = value;
  }

  public long getTotalCacheEntries() {
    return this._totalCacheEntries;
  }

  public void setMaxCacheEntries(long value) {
    this._maxCacheEntries = value;
  }

  public long getMaxCacheEntries() {
    return this._maxCacheEntries;
  }

  public long getFilesScanned() {
    return this._filesScanned;
  }

  public long getFilesDetected() {
    return this._filesDetected;
  }

  /**
   * Keeps the caller's list object itself, so later changes to that list are seen through
   * getErrors.
   */
  public void setErrors(List<ListenerReportMessage> errors) {
    this._errors = errors;
  }

  public List<ListenerReportMessage> getErrors() {
    return this._errors;
  }

  /**
   * Like setErrors, this stores the given list by reference, without copying it.
   */
  public void setLogs(List<ListenerReportMessage> logs) {
    this._logs = logs;
  }

  public List<ListenerReportMessage> getLogs() {
    return this._logs;
  }
}
