/*
 * Keeps an ordered list of URLPattern entries, each pairing a URL pattern with a schema name.
 * addURLPattern appends without checking for duplicates. getURLPatterns returns the live list
 * itself.
 */
package oracle.dbtools.listener.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The URL patterns that route requests to one database setting (url-mapping.xml).
 */
public class ListenerURLMappings implements Cloneable {

  public static class URLPattern {
    private String _urlPattern;
    private String _schema;

    public URLPattern(String urlPattern, String schema) {
      this._urlPattern = urlPattern;
      this._schema = schema;
    }

    public String getURLPattern() {
      return this._urlPattern;
    }

    public String getSchema() {
      return this._schema;
    }
  }

  private List<URLPattern> _urlPatterns = new ArrayList<URLPattern>();

  public ListenerURLMappings() {
    super();
  }

  public void addURLPattern(String urlPattern, String schema) {
    this._urlPatterns.add(new URLPattern(urlPattern, schema));
  }

  public List<URLPattern> getURLPatterns() {
    return this._urlPatterns;
  }

  @Override
  public ListenerURLMappings clone() throws CloneNotSupportedException {
    ListenerURLMappings clone = (ListenerURLMappings)super.clone();
    // The clone gets its own list, so adding a pattern to one object does not change the other.
    // The URLPattern objects are shared, but they have no setters.
    clone._urlPatterns = new ArrayList<URLPattern>(this._urlPatterns);
    return clone;
  }
}
