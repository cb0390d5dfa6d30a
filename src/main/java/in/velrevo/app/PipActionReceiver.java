package in.velrevo.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

/**
 * Hands the PiP window's action buttons ("pause" or "resume") on to the Dart side.
 */
public final class PipActionReceiver extends BroadcastReceiver {
  public final MainActivity activity;

  public PipActionReceiver(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // Like mode changes, nothing is sent before the channel is set.
    if (activity.methodChannel != null) {
      activity.methodChannel.invoke("onPipAction",
        Collections.singletonMap("action", intent.getStringExtra("action")), null);
    }
  }
}
