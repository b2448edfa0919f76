/*
 * Pairs a message text with an optional Date; the one-argument constructor leaves the date null,
 * so callers of getDate must handle null.
 */
package oracle.dbtools.listener.model;

import java.util.Date;

/**
 * One error or log message of the listener's reports.
 */
public class ListenerReportMessage {

  private Date   _date;
  private String _message;

  public ListenerReportMessage(String message) {
    this(null, message);
  }

  public ListenerReportMessage(Date date, String message) {
    this._date = date;
    this._message = message;
  }

  public Date getDate() {
    return this._date;
  }

  public String getMessage() {
    return this._message;
  }
}
