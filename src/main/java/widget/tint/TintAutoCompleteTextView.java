/*
 * An AutoCompleteTextView that reads its popup background, background and background-tint
 * attributes at construction and keeps its background tinted through a BackgroundTintHelper, while
 * a TextHelper handles the text drawables. Each path that changes the background updates the
 * helper's TintSpecs and reapplies the tint. That covers a new drawable or resource, a new support
 * tint list or mode, and a drawable-state change. Both helpers are still null while the superclass
 * constructor runs, so overrides it may call check for null first.
 */
package widget.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AutoCompleteTextView;

public abstract class TintAutoCompleteTextView extends AutoCompleteTextView {
  public static final int[] POPUP_BACKGROUND_ATTRS = {
    android.R.attr.popupBackground
  };

  public final BackgroundTintHelper backgroundHelper;
  public final TextHelper textHelper;

  public TintAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    context = getContext();
    TypedArray a = context.obtainStyledAttributes(attrs, POPUP_BACKGROUND_ATTRS,
      defStyleAttr, 0);
    if (a.hasValue(0)) {
      Drawable popupBackground;
      final int id = a.getResourceId(0, 0);
      // A non-zero id loads through DrawableResourceManager; otherwise the inline drawable value
      // is used.
      if (id != 0) {
        popupBackground = DrawableResourceManager.get().getDrawable(context, id);
      } else {
        popupBackground = a.getDrawable(0);
      }
      setDropDownBackgroundDrawable(popupBackground);
    }
    a.recycle();

    // Set up the background tint helper and load the background attributes

    this.backgroundHelper = new BackgroundTintHelper(this);
    // Index 0 is read as the background resource, 1 as the tint list and 2 as the tint mode.
    TypedArray backgroundAttrs = context.obtainStyledAttributes(attrs, StyleableArrays.BACKGROUND_ATTRS,
      defStyleAttr, 0);
    try {
      if (backgroundAttrs.hasValue(0)) {
        // -1 when the background attribute is not a resource reference.
        this.backgroundHelper.backgroundResId = backgroundAttrs.getResourceId(0, -1);
        final TintManager tintManager = this.backgroundHelper.tintManager;
        ColorStateList tintList;
        synchronized (tintManager) {
          // The TintManager is shared, so its lookup runs under its lock. Only a non-null default
          // tint for the resource is stored as internalTint.
          tintList = tintManager.resourceManager.getTintList(context, this.backgroundHelper.backgroundResId);
        }
        if (tintList != null) {
          this.backgroundHelper.setInternalBackgroundTint(tintList);
        }
      }
      if (backgroundAttrs.hasValue(1)) {
        ColorStateList tint = null;
        final int id = backgroundAttrs.getResourceId(1, 0);
        // A color resource id is tried first, then an inline color value.
        if (id != 0) {
          tint = context.getColorStateList(id);
        }
        if (tint == null) {
          tint = backgroundAttrs.getColorStateList(1);
        }
        setBackgroundTintList(tint);
      }
      if (backgroundAttrs.hasValue(2)) {
        setBackgroundTintMode(PorterDuffModes.fromInt(backgroundAttrs.getInt(2, -1)));
      }
    } finally {
      backgroundAttrs.recycle();
    }

    // Then set up and initialise the text helper

    this.textHelper = new TextHelper(this);
    this.textHelper.loadFromAttributes(attrs, defStyleAttr);
    this.textHelper.applyDrawableTints();
  }

  @Override
  public final void drawableStateChanged() {
    super.drawableStateChanged();
    if (this.backgroundHelper != null) {
      this.backgroundHelper.applyBackgroundTint();
    }
    if (this.textHelper != null) {
      this.textHelper.applyDrawableTints();
    }
  }

  /**
   * Returns only the support tint list, never the view's platform tint or the internal tint.
   */
  public ColorStateList getSupportBackgroundTintList() {
    return this.backgroundHelper != null && this.backgroundHelper.supportTint != null
      ? this.backgroundHelper.supportTint.tintList : null;
  }

  public PorterDuff.Mode getSupportBackgroundTintMode() {
    return this.backgroundHelper != null && this.backgroundHelper.supportTint != null
      ? this.backgroundHelper.supportTint.tintMode : null;
  }

  @Override
  public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
    final InputConnection ic = super.onCreateInputConnection(editorInfo);

    if (ic != null && editorInfo.hintText == null) {
      // Walks up the parent chain without using any parent
      for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
      }
    }

    return ic;
  }

  @Override
  public void setBackgroundDrawable(Drawable background) {
    super.setBackgroundDrawable(background);
    if (this.backgroundHelper != null) {
      // A drawable set directly has no known resource, so both the resource id and the internal
      // tint are cleared.
      this.backgroundHelper.backgroundResId = -1;
      this.backgroundHelper.setInternalBackgroundTint(null);
      this.backgroundHelper.applyBackgroundTint();
    }
  }

  @Override
  public void setBackgroundResource(int resid) {
    super.setBackgroundResource(resid);
    if (this.backgroundHelper != null) {
      this.backgroundHelper.backgroundResId = resid;
      final TintManager tintManager = this.backgroundHelper.tintManager;
      ColorStateList tintList;
      // With no TintManager the tint list stays null, which clears internalTint.
      if (tintManager != null) {
        final Context context = this.backgroundHelper.view.getContext();
        synchronized (tintManager) {
          tintList = tintManager.resourceManager.getTintList(context, resid);
        }
      } else {
        tintList = null;
      }
      this.backgroundHelper.setInternalBackgroundTint(tintList);
      this.backgroundHelper.applyBackgroundTint();
    }
  }

  @Override
  public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
    // Wrapping happens only on API 26 and 27. A null callback and one that is already wrapped both
    // pass through unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
      && !(actionModeCallback instanceof ActionModeCallbackWrapper) && actionModeCallback != null) {
      actionModeCallback = new ActionModeCallbackWrapper(actionModeCallback, this);
    }
    super.setCustomSelectionActionModeCallback(actionModeCallback);
  }

  @Override
  public void setDropDownBackgroundResource(int id) {
    Context context = getContext();
    // Loading goes through DrawableResourceManager rather than the superclass.
    setDropDownBackgroundDrawable(DrawableResourceManager.get().getDrawable(context, id));
  }

  /**
   * The hasTintList flag is set even for a null list. applyBackgroundTint prefers supportTint over
   * internalTint, but when internalTint exists the view's platform tint still wins over both.
   */
  public void setSupportBackgroundTintList(ColorStateList tint) {
    if (this.backgroundHelper != null) {
      if (this.backgroundHelper.supportTint == null) {
        this.backgroundHelper.supportTint = new TintSpec();
      }
      final TintSpec supportTint = this.backgroundHelper.supportTint;
      supportTint.tintList = tint;
      supportTint.hasTintList = true;
      this.backgroundHelper.applyBackgroundTint();
    }
  }

  public void setSupportBackgroundTintMode(PorterDuff.Mode mode) {
    if (this.backgroundHelper != null) {
      if (this.backgroundHelper.supportTint == null) {
        this.backgroundHelper.supportTint = new TintSpec();
      }
      final TintSpec supportTint = this.backgroundHelper.supportTint;
      supportTint.tintMode = mode;
      supportTint.hasTintMode = true;
      this.backgroundHelper.applyBackgroundTint();
    }
  }

  @Override
  public final void setTextAppearance(Context context, int resId) {
    // textHelper is null while the superclass constructor runs.
    super.setTextAppearance(context, resId);
    if (this.textHelper != null) {
      this.textHelper.onSetTextAppearance(context, resId);
    }
  }

}
