package widget.tint;

import android.graphics.Typeface;

import java.lang.ref.WeakReference;

/**
 * Sets a resolved typeface on the helper's view, unless the helper is gone. Its one caller passes
 * a fixed kind and flag, which this task does not need.
 */
public final class DispatchTask implements Runnable {
  public final WeakReference<TextHelper> helperRef;
  public final Typeface typeface;

  public DispatchTask(WeakReference<TextHelper> helperRef, Typeface typeface, int kind, boolean flag) {
    this.helperRef = helperRef;
    this.typeface = typeface;
  }

  @Override
  public final void run() {
    final TextHelper helper = helperRef.get();
    if (helper != null) {
      helper.view.setTypeface(typeface);
    }
  }
}
