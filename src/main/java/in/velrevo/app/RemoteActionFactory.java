package in.velrevo.app;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;

public final class RemoteActionFactory {
  /**
   * Called before each create; a RemoteAction needs nothing set up first, so this does nothing.
   */
  public static void prepare() {}

  public static RemoteAction create(Icon icon, CharSequence title, CharSequence contentDescription,
                                    PendingIntent intent) {
    return new RemoteAction(icon, title, contentDescription, intent);
  }
}
