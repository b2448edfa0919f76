/*
 * Holds the cache options of one listener configuration: the caching on/off flag, the LRU or
 * expiration policy, entry limits, the expiration amount and unit, a directory, procedure names
 * and a clear-cache flag. The setters store values as given and do not check them against the MIN
 * and MAX constants. clone is a shallow field copy.
 */
package oracle.dbtools.listener.model;

import java.util.ArrayList;

import oracle.dbtools.listener.ListenerArb;

public class ListenerCacheSettings implements Cloneable {
  
  /**
   * MIN_ENTRIES is also the starting value of _maxCacheEntries. None of the three bounds is
   * enforced inside this class.
   */
  public static final int MIN_ENTRIES = 25;
  public static final int MIN_SIZE = 1;
  public static final int MAX_SIZE = 1000000;

  public static final String CACHETYPE_LRU = "lru";
  public static final String CACHETYPE_EXPIRE = "expire";

  public static final String DURATION_DAYS = "days";
  public static final String DURATION_HOURS = "hours";
  public static final String DURATION_MINUTES = "minutes";
  
  /**
   * Each constant pairs the stored string with a localized label. The label is read from
   * ListenerArb once, when the enum is first loaded.
   */
  public enum DURATION {
    DAYS(DURATION_DAYS, ListenerArb.getString("DAYS")),
    HOURS(DURATION_HOURS, ListenerArb.getString("HOURS")),
    MINUTES(DURATION_MINUTES, ListenerArb.getString("MINUTES"));

    private String value;
    private String nlsDuration;

    DURATION(String value, String nlsDuration) {
      this.value = value;
      this.nlsDuration = nlsDuration;
    }

    public String getValue() {
      return this.value;
    }

    public String getNLS() {
      return this.nlsDuration;
    }
  }
  
  /**
   * The type string is the stored form; EXPIRATION is stored as "expire".
   */
  public enum CACHE_TYPE {
    LRU(CACHETYPE_LRU),
    EXPIRATION(CACHETYPE_EXPIRE);

    private String type;
    
    CACHE_TYPE(String type) {
      this.type = type;
    }
    
    public String getType() {
      return this.type;
    }
  }

  /**
   * Has no default, so it stays null until setCacheProcedures is called.
   */
  private ArrayList<String>                  _cacheProcedures;
  private CACHE_TYPE                         _cacheType          = CACHE_TYPE.LRU;
  private int                                _maxCacheEntries    = MIN_ENTRIES;
  private int                                _totalCacheEntries  = 0;
  /**
   * Combined with _duration, this gives a default expiry of 7 days. The number counts units of
   * _duration, so after setDuration(HOURS) the same 7 means 7 hours.
   */
  private int                                _expiration         = 7;
  private DURATION                           _duration           = DURATION.DAYS;
  private String                             _directory;
  private boolean                            _clearCache;
  private boolean                            _caching;

  public ListenerCacheSettings() {
    super();
  }

  public void setCacheProcedures(ArrayList<String> cacheProcedures) {
    this._cacheProcedures = cacheProcedures;
  }

  public ArrayList<String> getCacheProcedures() {
    return this._cacheProcedures;
  }

  public void setCacheType(CACHE_TYPE cacheType) {
    this._cacheType = cacheType;
  }

  public CACHE_TYPE getCacheType() {
    return this._cacheType;
  }
  
  public void setExpiration(int expiration) {
    this._expiration = expiration;
  }
  
  public int getExpiration() {
    return this._expiration;
  }
  
  public void setDuration(DURATION duration) {
    this._duration = duration;
  }
  
  public DURATION getDuration() {
    return this._duration;
  }

  public void setMaxCacheEntries(int maxCacheEntries) {
    this._maxCacheEntries = maxCacheEntries;
  }

  public int getMaxCacheEntries() {
    return this._maxCacheEntries;
  }

  public void setDirectory(String directory) {
    this._directory = directory;
  }

  public String getDirectory() {
    return this._directory;
  }

  public void setTotalCacheEntries(int totalCacheEntries) {
    this._totalCacheEntries = totalCacheEntries;
  }

  public int getTotalCacheEntries() {
    return this._totalCacheEntries;
  }

  public void setClearCache(boolean clearCache) {
    this._clearCache = clearCache;
  }

  public boolean isClearCache() {
    return this._clearCache;
  }

  public void setCaching(boolean caching) {
    this._caching = caching;
  }

  public boolean isCaching() {
    return this._caching;
  }
  /**
   * This is a shallow copy: numbers, flags and enum references are copied, but the clone shares
   * the _cacheProcedures list object. Edits to that list through either copy show in both, unless
   * a new list is set on one of them.
   */
  @Override
  public ListenerCacheSettings clone() throws CloneNotSupportedException {
    return (ListenerCacheSettings)super.clone();
  } 
}
