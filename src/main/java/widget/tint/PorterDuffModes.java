/*
 * Maps an integer tint-mode attribute value to a PorterDuff mode.
 */
package widget.tint;

import android.graphics.PorterDuff;

public final class PorterDuffModes {
  /**
   * The tint-mode attribute's values; null for any other.
   */
  public static PorterDuff.Mode fromInt(int value) {
    switch (value) {
      case 3:
        return PorterDuff.Mode.SRC_OVER;
      case 5:
        return PorterDuff.Mode.SRC_IN;
      case 9:
        return PorterDuff.Mode.SRC_ATOP;
      case 14:
        return PorterDuff.Mode.MULTIPLY;
      case 15:
        return PorterDuff.Mode.SCREEN;
      case 16:
        return PorterDuff.Mode.ADD;
      // Unlisted values, such as 4, give null; TintManager then clears the filter when the spec
      // marks its mode as set.
      default:
        return null;
    }
  }
}
