/*
 * Makes a reflected member accessible by calling setAccessible(true) on it.
 */
package reflect.access;

import java.lang.reflect.AccessibleObject;

public final class PreJava9AccessibleHelper extends AccessibleHelper {
  @Override
  public void makeAccessible(AccessibleObject object) {
    object.setAccessible(true);
  }
}
