/*
 * Picks one makeAccessible implementation at class load: one for Java below 9, another for 9 or
 * later.
 */
package reflect.access;

import java.lang.reflect.AccessibleObject;

public abstract class AccessibleHelper {

  public static final AccessibleHelper IMPL = JavaVersionInfo.majorVersion < 9 ? new PreJava9AccessibleHelper() : new Java9AccessibleHelper();

  public abstract void makeAccessible(AccessibleObject object);

}
