package widget.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class TintManager {
  /**
   * Shared; created under the class lock by its first user.
   */
  public static TintManager instance;

  public final DrawableResourceManager resourceManager = DrawableResourceManager.get();

  public static void createInstance() {
    instance = new TintManager();
  }

  /**
   * Filters the drawable with the list's colour for the state in the spec's mode, SRC_IN when none
   * is set; a spec with no list set, or a null one, clears the filter.
   */
  public static void tintDrawable(Drawable drawable, TintSpec tint, int[] state) {
    final ColorStateList tintList = tint.hasTintList ? tint.tintList : null;
    final PorterDuff.Mode tintMode = tint.hasTintMode ? tint.tintMode : PorterDuff.Mode.SRC_IN;
    drawable.setColorFilter(tintList == null || tintMode == null ? null : new PorterDuffColorFilter(
      tintList.getColorForState(state, tintList.getDefaultColor()), tintMode));
  }
}
