// Stand-in for SQL Developer's oracle.ide.net.WildcardURLFilter: accepts URLs whose file name matches a
// mask such as "*.zip" ('*' any characters, '?' one character).
package oracle.ide.net;

import java.net.URL;
import java.util.regex.Pattern;

public class WildcardURLFilter {

  private final Pattern _pattern;
  private final String _description;

  public WildcardURLFilter(String mask, boolean caseSensitive, String description) {
    StringBuilder regex = new StringBuilder();
    for (char c : mask.toCharArray()) {
      if (c == '*') {
        regex.append(".*");
      } else if (c == '?') {
        regex.append('.');
      } else {
        regex.append(Pattern.quote(String.valueOf(c)));
      }
    }
    _pattern = Pattern.compile(regex.toString(),
        caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    _description = description;
  }

  public boolean accept(URL url) {
    String path = url.getPath();
    return _pattern.matcher(path.substring(path.lastIndexOf('/') + 1)).matches();
  }

  public String getDescription() {
    return _description;
  }
}
