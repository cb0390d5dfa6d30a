package widget.tint;

public final class StyleableArrays {
  /**
   * Ascending ids, as obtainStyledAttributes needs: 0 background, 1 backgroundTint, 2
   * backgroundTintMode.
   */
  public static final int[] BACKGROUND_ATTRS = {
    android.R.attr.background,
    android.R.attr.backgroundTint,
    android.R.attr.backgroundTintMode
  };
}
