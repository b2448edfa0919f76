// Stand-in for Oracle's oracle.dbtools.common.util.Passwords: a reversible obscuring of saved passwords
// (each char XORed with a fixed key, then written as 4 hex digits). It hides, it does not encrypt.
package oracle.dbtools.common.util;

public final class Passwords {

  private static final String KEY = "SQLDeveloperStandIn";

  private Passwords() {
  }

  public static String goingOut(String password) {
    if (password == null) {
      return null;
    }
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < password.length(); i++) {
      out.append(String.format("%04x", password.charAt(i) ^ KEY.charAt(i % KEY.length())));
    }
    return out.toString();
  }

  public static String comingIn(String obscured) {
    if (obscured == null) {
      return null;
    }
    if (obscured.length() % 4 != 0) {
      throw new IllegalArgumentException("Not an obscured password");
    }
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < obscured.length() / 4; i++) {
      int c = Integer.parseInt(obscured.substring(i * 4, i * 4 + 4), 16);
      out.append((char) (c ^ KEY.charAt(i % KEY.length())));
    }
    return out.toString();
  }
}
