package widget.tint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The widget's text side: the font of its text appearance and its own attributes, and the tint of
 * its compound drawables.
 */
public final class TextHelper {
  /**
   * Ascending ids, as obtainStyledAttributes needs.
   */
  public static final int[] TEXT_ATTRS = {
    android.R.attr.textAppearance,
    android.R.attr.textStyle,
    android.R.attr.fontFamily,
    android.R.attr.drawableTint,
    android.R.attr.drawableTintMode,
    android.R.attr.textFontWeight
  };

  public final TextView view;
  public TintSpec drawableTint;
  public String fontFamily;
  public int textStyle = Typeface.NORMAL;
  public int fontWeight = -1;

  public TextHelper(TextView view) {
    this.view = view;
  }

  /**
   * The text appearance's font first, then the view's own font and drawable tint over it.
   */
  public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
    final Context context = view.getContext();
    final TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS, defStyleAttr, 0);
    try {
      final int appearance = a.getResourceId(0, 0);
      if (appearance != 0) {
        readFont(context, appearance);
      }
      readFont(a);
      if (a.hasValue(3) || a.hasValue(4)) {
        drawableTint = new TintSpec();
        drawableTint.hasTintList = a.hasValue(3);
        drawableTint.tintList = a.getColorStateList(3);
        drawableTint.hasTintMode = a.hasValue(4);
        drawableTint.tintMode = PorterDuffModes.fromInt(a.getInt(4, -1));
      }
    } finally {
      a.recycle();
    }
    applyFont();
  }

  public void onSetTextAppearance(Context context, int resId) {
    readFont(context, resId);
    applyFont();
  }

  public void applyDrawableTints() {
    if (drawableTint != null) {
      for (Drawable drawable : view.getCompoundDrawables()) {
        if (drawable != null) {
          TintManager.tintDrawable(drawable, drawableTint, view.getDrawableState());
        }
      }
    }
  }

  private void readFont(Context context, int appearance) {
    final TypedArray a = context.obtainStyledAttributes(appearance, TEXT_ATTRS);
    readFont(a);
    a.recycle();
  }

  /**
   * Only what the attributes hold replaces what was read before.
   */
  private void readFont(TypedArray a) {
    textStyle = a.getInt(1, textStyle);
    if (a.hasValue(2)) {
      fontFamily = a.getString(2);
    }
    fontWeight = a.getInt(5, fontWeight);
  }

  private void applyFont() {
    new TypefaceCallback(this, fontWeight, textStyle).onFontRetrieved(Typeface.create(fontFamily, textStyle));
  }
}
