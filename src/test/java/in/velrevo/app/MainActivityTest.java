/*
 * Drives MainActivity under Robolectric by playing both ends of its method channel. call() hands a
 * PlatformMethodCall to the channel's handler and turns what the result receives into a string.
 * launch sets dartSide so that each message the app sends toward Dart is recorded as "method
 * arguments". The tests check channel answers and error codes, the extra held by the PiP action's
 * PendingIntent, the receiver's registration and removal, and the fallbacks in
 * buildPictureInPictureParams.
 */
package in.velrevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Rational;
import engine.PlatformChannel;
import engine.PlatformMethodCall;
import engine.PlatformResult;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private ActivityController<MainActivity> controller;
  private MainActivity activity;
  /** What the app sends to the Dart side. */
  private final List<String> toDart = new ArrayList<>();

  @Before
  public void launch() {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    // dartSide is replaced only after setup, so anything sent during launch is not recorded; later
    // messages read like "onPipModeChanged {isInPipMode=true}".
    activity.methodChannel.dartSide = (call, result) -> toDart.add(call.method + " " + call.arguments);
  }

  /** Plays the Dart side: sends a call over the channel and gives its answer. */
  private String call(String method, Object... namesAndValues) {
    Map<String, Object> arguments = new HashMap<>();
    // Names and values alternate, so call("enterPip", "aspectRatioNumerator", 4) gives
    // {aspectRatioNumerator=4}; an odd count makes namesAndValues[i + 1] throw
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < namesAndValues.length; i += 2) {
      arguments.put((String) namesAndValues[i], namesAndValues[i + 1]);
    }
    // A one-slot array lets the anonymous result store the answer; it stays null if the handler
    // answers after onMethodCall has returned.
    String[] answer = new String[1];
    activity.methodChannel.handler.onMethodCall(
      new PlatformMethodCall(method, namesAndValues.length > 0 ? arguments : null), new PlatformResult() {
        @Override
        public void success(Object result) {
          // Answers become strings, so a Boolean true is returned as "true".
          answer[0] = String.valueOf(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
          // Only the error code is kept, such as PIP_ENTER_FAILED.
          answer[0] = errorCode;
        }

        @Override
        public void notImplemented() {
          answer[0] = "notImplemented";
        }
      });
    return answer[0];
  }

  /** The PiP action's PendingIntent as the system holds it. */
  private PendingIntent pipAction() {
    // FLAG_NO_CREATE only looks up an existing PendingIntent with this request code and an intent
    // equal by filterEquals, and returns null if there is none; extras are not part of that match.
    return PendingIntent.getBroadcast(activity, 101,
      new Intent("in.velrevo.app.PIP_ACTION").setPackage(activity.getPackageName()),
      PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
  }

  private String actionExtra() {
    // The saved intent's "action" extra is "resume" after a paused update and "pause" otherwise,
    // as the tests below expect.
    return shadowOf(pipAction()).getSavedIntent().getStringExtra("action");
  }

  @Test
  public void startRoutesChannelCallsAndRegistersReceiverNotExported() {
    assertEquals("in.velrevo.app", activity.getPackageName());
    // seekTo gets notImplemented, which shows that calls reach the handler.
    assertEquals("notImplemented", call("seekTo", "position", 10));
    assertTrue(activity.pipReceiverRegistered);
    ShadowApplication.Wrapper registered = shadowOf(activity.getApplication()).getRegisteredReceivers()
      .stream().filter(wrapper -> wrapper.broadcastReceiver == activity.pipReceiver).findFirst().get();
    assertTrue(registered.intentFilter.hasAction("in.velrevo.app.PIP_ACTION"));
    // Masking the flags keeps only that bit, so other flags set at registration don't affect the
    // check.
    assertEquals(Context.RECEIVER_NOT_EXPORTED, registered.flags & Context.RECEIVER_NOT_EXPORTED);
  }

  @Test
  public void isPipSupportedFollowsTheDeviceFeature() {
    // The device has no PiP feature here until setSystemFeature adds it.
    assertEquals("false", call("isPipSupported"));
    shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
    assertEquals("true", call("isPipSupported"));
  }

  @Test
  public void enterPipWithRatioOrNoArgumentsAndFailure() {
    // A paused player gets a resume action, and enterPip with no arguments gives pause, so a
    // missing isPaused counts as playing; a string numerator ends in PIP_ENTER_FAILED.
    assertEquals("true", call("enterPip", "aspectRatioNumerator", 4, "aspectRatioDenominator", 3, "isPaused", true));
    assertEquals("resume", actionExtra());
    assertEquals("true", call("enterPip"));
    assertEquals("pause", actionExtra());
    assertEquals("PIP_ENTER_FAILED", call("enterPip", "aspectRatioNumerator", "wide"));
  }

  @Test
  public void setAutoEnterEnabledSetsParamsAndFailure() {
    assertEquals("true", call("setAutoEnterEnabled", "enabled", true, "isPaused", true));
    assertEquals("resume", actionExtra());
    // "yes" in place of a boolean enabled makes the call fail.
    assertEquals("PIP_AUTO_ENTER_FAILED", call("setAutoEnterEnabled", "enabled", "yes"));
  }

  @Test
  public void updatePipActionsSetsActionsAndFailure() {
    assertEquals("true", call("updatePipActions", "isPaused", false));
    assertEquals("pause", actionExtra());
    // isPaused as the int 1, not a boolean, fails with PIP_UPDATE_FAILED.
    assertEquals("PIP_UPDATE_FAILED", call("updatePipActions", "isPaused", 1));
  }

  @Test
  public void pipModeChangesReachTheDartSide() {
    // Each change is sent with the new state as isInPipMode, in call order.
    activity.onPictureInPictureModeChanged(true, activity.getResources().getConfiguration());
    activity.onPictureInPictureModeChanged(false, activity.getResources().getConfiguration());
    assertEquals(Arrays.asList("onPipModeChanged {isInPipMode=true}", "onPipModeChanged {isInPipMode=false}"), toDart);
  }

  @Test
  public void actionButtonSendsTheLatestActionOfTheOnePendingIntent() throws Exception {
    call("updatePipActions", "isPaused", true);
    PendingIntent pressed = pipAction();
    // The broadcast reaches PipActionReceiver only after the main looper is idled, so each send is
    // followed by idle().
    pressed.send();
    shadowOf(Looper.getMainLooper()).idle();
    // A rebuild replaces the extra of that same PendingIntent.
    call("updatePipActions", "isPaused", false);
    pressed.send();
    shadowOf(Looper.getMainLooper()).idle();
    // Both messages come through the same pressed object: resume for the paused update, then pause
    // for the playing one.
    assertEquals(Arrays.asList("onPipAction {action=resume}", "onPipAction {action=pause}"), toDart);
  }

  @Test
  public void destroyUnregistersTheReceiverOnce() {
    // controller.destroy() runs onDestroy through the lifecycle; the direct call afterwards checks
    // that a second onDestroy, with the receiver already gone, does not throw.
    controller.destroy();
    assertFalse(activity.pipReceiverRegistered);
    assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(
      new Intent("in.velrevo.app.PIP_ACTION")).isEmpty());
    activity.onDestroy();
  }

  @Test
  public void paramsFallBackTo16By9PartByPartWithPauseOrResume() {
    // Each part of the ratio falls back on its own: a numerator of 0 becomes 16 and a valid
    // denominator of 9 stays, giving 16:9.
    PictureInPictureParams params = activity.buildPictureInPictureParams(0, 9, true, null);
    assertEquals(new Rational(16, 9), params.getAspectRatio());
    assertEquals("Resume", params.getActions().get(0).getTitle());
    // Here the numerator 4 stays and the denominator -1 becomes 9, giving 4:9; a playing player
    // gets the single Pause action, and true as the last argument turns on auto-enter.
    params = activity.buildPictureInPictureParams(4, -1, false, true);
    assertEquals(new Rational(4, 9), params.getAspectRatio());
    assertEquals(1, params.getActions().size());
    assertEquals("Pause", params.getActions().get(0).getTitle());
    assertTrue(params.isAutoEnterEnabled());
  }

  @Test
  public void nothingIsSentBeforeTheChannelExists() {
    PlatformChannel channel = activity.methodChannel;
    // The channel is removed and then put back, so both a mode change and an action with no
    // channel can be checked to send nothing.
    activity.methodChannel = null;
    activity.onPictureInPictureModeChanged(true, activity.getResources().getConfiguration());
    // onReceive is called directly with a bare intent, since no broadcast is needed to reach the
    // channel check.
    activity.pipReceiver.onReceive(activity, new Intent().putExtra("action", "pause"));
    activity.methodChannel = channel;
    assertTrue(toDart.isEmpty());
  }
}
