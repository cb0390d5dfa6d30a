/*
 * Chooses the tint for a TintAutoCompleteTextView's background from three TintSpec slots.
 * internalTint comes from the background resource, supportTint from the view's support setters,
 * and tmpTint is reused scratch space. applyBackgroundTint runs after any of these changes and on
 * drawable-state changes, passing the chosen spec and the current state to
 * TintManager.tintDrawable.
 */
package widget.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class BackgroundTintHelper {

  public final TintAutoCompleteTextView view;
  public final TintManager tintManager;

  public TintSpec internalTint;
  public TintSpec supportTint;
  public TintSpec tmpTint;

  public int backgroundResId = -1;

  public BackgroundTintHelper(TintAutoCompleteTextView view) {
    this.view = view;
    // Locking on the class means that, when helpers are built on several threads, the shared
    // TintManager instance is created at most once.
    synchronized (TintManager.class) {
      if (TintManager.instance == null) {
        TintManager.createInstance();
      }
      this.tintManager = TintManager.instance;
    }
  }

  public final void applyBackgroundTint() {
    final Drawable background = view.getBackground();

    if (background != null) {
      // Only when internalTint exists does the view's own platform tint list or mode get checked.
      // If either is set, it wins over both supportTint and internalTint and the method returns
      // early.
      if (this.internalTint != null) {
        if (this.tmpTint == null) {
          this.tmpTint = new TintSpec();
        }

        final TintSpec tmpTint = this.tmpTint;
        // Cleared on every call so values from an earlier call never leak into this one.
        tmpTint.tintList = null;
        tmpTint.hasTintList = false;
        tmpTint.tintMode = null;
        tmpTint.hasTintMode = false;

        final ColorStateList viewBackgroundTintList = view.getBackgroundTintList();
        if (viewBackgroundTintList != null) {
          tmpTint.hasTintList = true;
          tmpTint.tintList = viewBackgroundTintList;
        }

        final PorterDuff.Mode viewBackgroundTintMode = view.getBackgroundTintMode();
        if (viewBackgroundTintMode != null) {
          tmpTint.hasTintMode = true;
          tmpTint.tintMode = viewBackgroundTintMode;
        }

        if (tmpTint.hasTintList || tmpTint.hasTintMode) {
          TintManager.tintDrawable(background, tmpTint, view.getDrawableState());
          return;
        }
      }

      if (this.supportTint != null) {
        TintManager.tintDrawable(background, this.supportTint, view.getDrawableState());
      } else if (this.internalTint != null) {
        TintManager.tintDrawable(background, this.internalTint, view.getDrawableState());
      }
    }
  }

  /**
   * A null list drops internalTint entirely; a non-null one replaces only the list and leaves any
   * mode as it was.
   */
  public final void setInternalBackgroundTint(ColorStateList tintList) {
    if (tintList != null) {
      if (this.internalTint == null) {
        this.internalTint = new TintSpec();
      }
      final TintSpec tint = this.internalTint;
      tint.tintList = tintList;
      tint.hasTintList = true;
    } else {
      this.internalTint = null;
    }

    this.applyBackgroundTint();
  }

}
