package widget.tint;

import android.graphics.Typeface;

/**
 * Receives a resolved typeface.
 */
public abstract class FontCallback {
  public abstract void onFontRetrieved(Typeface typeface);
}
