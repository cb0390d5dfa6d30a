package reflect.access;

import java.lang.reflect.AccessibleObject;

public final class Java9AccessibleHelper extends AccessibleHelper {
  /**
   * trySetAccessible (Java 9) answers false, rather than throwing, where a module refuses access.
   */
  @Override
  public void makeAccessible(AccessibleObject object) {
    object.trySetAccessible();
  }
}
