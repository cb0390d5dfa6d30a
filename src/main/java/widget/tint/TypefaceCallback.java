package widget.tint;

import android.graphics.Typeface;
import android.os.Build;

import java.lang.ref.WeakReference;

public final class TypefaceCallback extends FontCallback {

  public final int fontWeight;
  public final int textStyle;
  /**
   * Weak so a pending font load does not keep the helper alive; a collected helper drops the
   * result.
   */
  public final WeakReference<TextHelper> helperRef;

  /**
   * @param helper text helper that receives the typeface.
   * @param fontWeight font weight to apply, or -1 to keep the typeface's own.
   * @param textStyle text style, whose Typeface.ITALIC bit requests italics.
   */
  public TypefaceCallback(final TextHelper helper, final int fontWeight, final int textStyle) {
    this.helperRef = new WeakReference<>(helper);
    this.fontWeight = fontWeight;
    this.textStyle = textStyle;
  }

  @Override
  public final void onFontRetrieved(Typeface typeface) {
    final TextHelper helper = helperRef.get();
    if (helper == null) return;

    // Apply the requested weight and italics.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && this.fontWeight != -1) {
      typeface = Typeface.create(typeface, this.fontWeight,
        (this.textStyle & Typeface.ITALIC) != 0);
    }
    // Delivery is posted to the view rather than made from this callback.
    helper.view.post(new DispatchTask(helperRef, typeface, 9,
      false));
  }

}
