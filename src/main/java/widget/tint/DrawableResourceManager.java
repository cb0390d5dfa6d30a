package widget.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public final class DrawableResourceManager {
  public static final DrawableResourceManager INSTANCE = new DrawableResourceManager();

  public static DrawableResourceManager get() {
    return INSTANCE;
  }

  public Drawable getDrawable(Context context, int id) {
    return context.getDrawable(id);
  }

  /**
   * The internal tint of a background resource: for the theme's edit-text background, disabled,
   * pressed or focused, and other states from the theme's control colours; null for any other.
   */
  public ColorStateList getTintList(Context context, int resId) {
    final TypedValue value = new TypedValue();
    if (!context.getTheme().resolveAttribute(android.R.attr.editTextBackground, value, true)
      || value.resourceId == 0 || value.resourceId != resId) {
      return null;
    }
    final int activated = ThemeUtils.getThemeColor(context, android.R.attr.colorControlActivated);
    return new ColorStateList(
      new int[][] {ThemeUtils.DISABLED_STATE_SET, ThemeUtils.PRESSED_STATE_SET,
        ThemeUtils.FOCUSED_STATE_SET, ThemeUtils.EMPTY_STATE_SET},
      new int[] {ThemeUtils.resolveDisabledColor(context, android.R.attr.colorControlNormal), activated,
        activated, ThemeUtils.getThemeColor(context, android.R.attr.colorControlNormal)});
  }
}
