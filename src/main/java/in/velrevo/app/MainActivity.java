/*
 * Exposes Android picture-in-picture to the host engine over one platform channel.
 * configureChannels creates the channel and routes every incoming call to handleMethodCall. From
 * API 26 it also registers pipReceiver for broadcasts from the PiP play/pause button, and
 * onDestroy unregisters it. Entering PiP and setting auto-enter both build their params through
 * buildPictureInPictureParams, which attaches the action from buildPipActions. Mode changes go
 * back to the engine as onPipModeChanged calls.
 */
package in.velrevo.app;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.Rational;

import engine.HostActivity;
import engine.PlatformChannel;
import engine.PlatformMethodCall;
import engine.PlatformResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public final class MainActivity extends HostActivity {
  /**
   * The receiver's filter and the button's broadcast intent both use this action string, so they
   * must stay equal for taps to reach pipReceiver.
   */
  private static final String PIP_ACTION = "in.velrevo.app.PIP_ACTION";
  /**
   * With one request code and one action, getBroadcast returns the same PendingIntent each time,
   * and FLAG_UPDATE_CURRENT swaps in the newest action extra.
   */
  private static final int PIP_REQUEST_CODE = 101;

  public PlatformChannel methodChannel;
  public final PipActionReceiver pipReceiver = new PipActionReceiver(this);
  /**
   * Set only after a registration, so onDestroy unregisters only what was registered;
   * unregistering a receiver that was never registered throws.
   */
  public boolean pipReceiverRegistered = false;

  @Override
  public final void configureChannels() {
    methodChannel = new PlatformChannel("in.velrevo.app/pip");
    methodChannel.setMethodCallHandler((call, result) -> handleMethodCall(this, call, result));
    // PiP actions, and so their broadcasts, exist from API 26.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out; the button's intent is addressed
      // to this package, so it still arrives.
      registerReceiver(pipReceiver, new IntentFilter(PIP_ACTION), RECEIVER_NOT_EXPORTED);
      pipReceiverRegistered = true;
    }
  }

  @Override
  public final void onDestroy() {
    if (pipReceiverRegistered) {
      try {
        unregisterReceiver(pipReceiver);
      } catch (Exception ignored) {}
      pipReceiverRegistered = false;
    }
    super.onDestroy();
  }

  /**
   * Returns an empty list below API 26. Otherwise it returns one toggle: isPaused true gives a
   * play icon titled Resume with action=resume, and false gives a pause icon titled Pause with
   * action=pause.
   */
  public final ArrayList buildPipActions(boolean isPaused) {
    ArrayList actions = new ArrayList<>();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      int iconId = isPaused ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause;
      String title = isPaused ? "Resume" : "Pause";
      String actionName = isPaused ? "resume" : "pause";
      Intent intent = new Intent(PIP_ACTION);
      intent.setPackage(getPackageName());
      intent.putExtra("action", actionName);
      PendingIntent pendingIntent = PendingIntent.getBroadcast(
        this,
        PIP_REQUEST_CODE,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
      );
      Icon icon = Icon.createWithResource(this, iconId);
      RemoteActionFactory.prepare();
      actions.add(RemoteActionFactory.create(icon, title, title, pendingIntent));
    }
    return actions;
  }

  @Override
  public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
    super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    // methodChannel is only set in configureChannels, so mode changes that come before it are not
    // reported.
    if (methodChannel != null) {
      Map<String, Boolean> arguments = Collections.singletonMap("isInPipMode", isInPictureInPictureMode);
      methodChannel.invoke("onPipModeChanged", arguments, null);
    }
  }

  /**
   * Dispatches on the method name. Unknown names get notImplemented, and a feature that the
   * running API level lacks answers false instead of an error. Any exception thrown while reading
   * arguments or applying params becomes an error reply with a code specific to the method.
   */
  public static void handleMethodCall(MainActivity activity, PlatformMethodCall call, PlatformResult result) {
    switch (call.method) {
      case "isPipSupported":
        // True only when the OS is API 26 or higher and the device declares the PiP system
        // feature.
        boolean supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
          && activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        result.success(supported);
        break;
      case "enterPip":
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          try {
            Integer numeratorArg = call.argument("aspectRatioNumerator");
            // Missing arguments fall back to a 16:9 window that shows the pause button, meaning
            // not paused.
            int aspectRatioNumerator = numeratorArg != null ? numeratorArg : 16;
            Integer denominatorArg = call.argument("aspectRatioDenominator");
            int aspectRatioDenominator = denominatorArg != null ? denominatorArg : 9;
            Boolean isPausedArg = call.argument("isPaused");
            boolean isPaused = isPausedArg != null ? isPausedArg : false;
            // A null autoEnter leaves auto-enter out of these params; the reply is the platform's
            // boolean saying whether PiP was entered.
            boolean entered = activity.enterPictureInPictureMode(activity.buildPictureInPictureParams(
              aspectRatioNumerator,
              aspectRatioDenominator,
              isPaused,
              null
            ));
            result.success(entered);
          } catch (Exception error) {
            result.error("PIP_ENTER_FAILED", error.getLocalizedMessage(), null);
          }
        } else {
          result.success(false);
        }
        break;
      case "setAutoEnterEnabled":
        // Auto-enter exists only from API 31, so older devices answer false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          try {
            Boolean enabledArg = call.argument("enabled");
            boolean enabled = enabledArg != null ? enabledArg : false;
            Boolean isPausedArg = call.argument("isPaused");
            boolean isPaused = isPausedArg != null ? isPausedArg : false;
            Integer numeratorArg = call.argument("aspectRatioNumerator");
            int aspectRatioNumerator = numeratorArg != null ? numeratorArg : 16;
            Integer denominatorArg = call.argument("aspectRatioDenominator");
            int aspectRatioDenominator = denominatorArg != null ? denominatorArg : 9;
            // The params are applied to the current PiP window or kept for a later one, so true
            // means they were accepted, not that PiP started.
            activity.setPictureInPictureParams(activity.buildPictureInPictureParams(
              aspectRatioNumerator,
              aspectRatioDenominator,
              isPaused,
              enabled
            ));
            result.success(true);
          } catch (Exception error) {
            result.error("PIP_AUTO_ENTER_FAILED", error.getLocalizedMessage(), null);
          }
        } else {
          result.success(false);
        }
        break;
      case "updatePipActions":
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          try {
            Boolean isPausedArg = call.argument("isPaused");
            boolean isPaused = isPausedArg != null ? isPausedArg : false;
            // Only the actions are set here; aspect ratio and auto-enter are not part of these
            // params.
            activity.setPictureInPictureParams(new PictureInPictureParams.Builder()
              .setActions(activity.buildPipActions(isPaused))
              .build());
            result.success(true);
          } catch (Exception error) {
            result.error("PIP_UPDATE_FAILED", error.getLocalizedMessage(), null);
          }
        } else {
          result.success(false);
        }
        break;
      default:
        result.notImplemented();
        break;
    }
  }

  /**
   * Throws below API 26, so callers check the version first. Each non-positive part is replaced on
   * its own: (0, 3) becomes 16:3 and (4, -1) becomes 4:9.
   */
  public final PictureInPictureParams buildPictureInPictureParams(
    int numerator,
    int denominator,
    boolean isPaused,
    Boolean autoEnter
  ) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      throw new UnsupportedOperationException("Picture-in-Picture requires Android O or higher");
    }

    if (numerator <= 0) {
      numerator = 16;
    }
    if (denominator <= 0) {
      denominator = 9;
    }

    PictureInPictureParams.Builder paramsBuilder = new PictureInPictureParams.Builder()
      .setAspectRatio(new Rational(numerator, denominator))
      .setActions(buildPipActions(isPaused));
    // A null autoEnter, or an API level below 31, leaves auto-enter unset in the built params.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && autoEnter != null) {
      paramsBuilder.setAutoEnterEnabled(autoEnter);
    }
    return paramsBuilder.build();
  }
}
