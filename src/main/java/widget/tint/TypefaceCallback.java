package widget.tint;

import android.graphics.Typeface;
import android.os.Build;

import java.lang.ref.WeakReference;

public final class TypefaceCallback extends android.support.v4.media.session.a_2 {

  public final int style;
  public final int flags;
  /**
   * Weak so a pending font load does not keep the helper alive; a collected helper drops the
   * result.
   */
  public final WeakReference<TextHelper> viewRef;

  /**
   * @param helper text helper that receives the typeface.
   * @param style font weight to apply, or -1 to keep the typeface's own.
   * @param flags bit field whose bit 2 requests italics.
   */
  public TypefaceCallback(final TextHelper helper, final int style, final int flags) {
    this.viewRef = new WeakReference<>(helper);
    this.style = style;
    this.flags = flags;
  }

  @Override
  public final void D(Typeface typeface) {
    final TextHelper helper = viewRef.get();
    if (helper == null) return;

    // Apply the requested weight and italics.
    if (Build.VERSION.SDK_INT >= 28 && this.style != -1) {
      typeface = Typeface.create(typeface, this.style,
        (this.flags & 2) != 0);
    }
    // Delivery is posted to the view rather than made from this callback.
    helper.view.post(new DispatchTask(viewRef, typeface, 9,
      false));
  }

}
