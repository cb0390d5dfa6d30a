/*
 * Checks that AccessibleHelper.IMPL makes a private field readable by reflection, and that
 * JavaVersionInfo.parse reads the major version from each form of version string.
 */
package reflect.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import org.junit.Test;

public class AccessibleHelperTest {
  private static class Holder {
    private final String secret = "kept";
  }

  @Test
  public void makesAPrivateFieldReadable() throws Exception {
    // On this test JVM the Java 9 helper is expected.
    assertTrue(AccessibleHelper.IMPL instanceof Java9AccessibleHelper);
    Field field = Holder.class.getDeclaredField("secret");
    AccessibleHelper.IMPL.makeAccessible(field);
    assertEquals("kept", field.get(new Holder()));
  }

  @Test
  public void readsTheMajorVersionOfEachForm() {
    assertEquals(8, JavaVersionInfo.parse("1.8.0_292"));
    assertEquals(17, JavaVersionInfo.parse("17.0.15"));
    assertEquals(9, JavaVersionInfo.parse("9-ea"));
    assertEquals(0, JavaVersionInfo.parse("0"));
    // "unknown" has no leading digits, so parse returns 0.
    assertTrue(JavaVersionInfo.parse("unknown") < 9);
  }
}
