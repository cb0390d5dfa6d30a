package reflect.access;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class JavaVersionInfo {
  /**
   * The running Java's major version, read once from java.version.
   */
  public static final int majorVersion = parse(System.getProperty("java.version"));

  /**
   * "1.8.0_292" gives 8, "17.0.15" 17, "9-ea" 9; what is no version gives 0, below 9 as Android's
   * "0" does.
   */
  public static int parse(String version) {
    Matcher matcher = Pattern.compile("^(?:1\\.)?(\\d{1,9})").matcher(version == null ? "" : version);
    return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
  }
}
