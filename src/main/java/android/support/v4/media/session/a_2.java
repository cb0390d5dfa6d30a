package android.support.v4.media.session;

import android.graphics.Typeface;

/**
 * Receives a resolved typeface.
 */
public abstract class a_2 {
  public abstract void D(Typeface typeface);
}
