/*
 * Resolves colors from theme attributes. getThemeColor reads a single color,
 * getThemeColorStateList reads a state list, and resolveDisabledColor derives the disabled shade
 * of an attribute's color. TEMP_ARRAY and the per-thread TypedValue are reused buffers shared by
 * these calls.
 */
package widget.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

public abstract class ThemeUtils {

  /**
   * A negated attribute id matches views whose state_enabled is false, that is, disabled views.
   */
  public static final int[] DISABLED_STATE_SET = {
    -android.R.attr.state_enabled
  };
  public static final int[] FOCUSED_STATE_SET = {
    android.R.attr.state_focused
  };
  public static final int[] PRESSED_STATE_SET = {
    android.R.attr.state_pressed
  };
  public static final int[] CHECKED_STATE_SET = {
    android.R.attr.state_checked
  };
  public static final int[] EMPTY_STATE_SET = new int[0];

  public static final ThreadLocal<TypedValue> tlTypedValue = new ThreadLocal<>();
  /**
   * Holds one attribute id; each lookup overwrites it before calling obtainStyledAttributes.
   */
  public static final int[] TEMP_ARRAY = new int[1];

  public static int resolveDisabledColor(final Context context,
                                         final int attr) {
    ColorStateList csl = getThemeColorStateList(context, attr);
    if (csl != null && csl.isStateful()) {
      // If the CSL is stateful, we'll assume it has a disabled state and use it
      return csl.getColorForState(DISABLED_STATE_SET, csl.getDefaultColor());
    } else {
      // Else, we'll generate the color using disabledAlpha from the theme

      TypedValue tv = tlTypedValue.get();
      if (tv == null) {
        tv = new TypedValue();
        tlTypedValue.set(tv);
      }

      // Now retrieve the disabledAlpha value from the theme
      context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, tv, true);
      final float disabledAlpha = tv.getFloat();
      final int color = getThemeColor(context, attr);
      final int alpha = Math.round(Color.alpha(color) * disabledAlpha);
      if (alpha >= 0 && alpha <= 255) {
        return color & 0xffffff | alpha << 24;
      }
      Errors.raise("alpha must be between 0 and 255.");
      return 0;
    }
  }

  public static int getThemeColor(Context context, int attr) {
    TEMP_ARRAY[0] = attr;
    // A null AttributeSet reads the value from the theme alone; getColor yields 0 when the
    // attribute is unset.
    TypedArray a = context.obtainStyledAttributes(null, TEMP_ARRAY);
    try {
      return a.getColor(0, 0);
    } finally {
      a.recycle();
    }
  }

  public static ColorStateList getThemeColorStateList(Context context, int attr) {
    TEMP_ARRAY[0] = attr;
    TypedArray a = context.obtainStyledAttributes(null, TEMP_ARRAY);
    try {
      // A resource id is tried first so selector resources load through the context;
      // getColorStateList(0) is the fallback and gives null when the attribute is absent.
      if (a.hasValue(0)) {
        final int id = a.getResourceId(0, 0);
        if (id != 0) {
          final ColorStateList csl = context.getColorStateList(id);
          if (csl != null) {
            return csl;
          }
        }
      }
      return a.getColorStateList(0);
    } finally {
      a.recycle();
    }
  }

}
