package in.velrevo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import engine.PlatformMethodCall;
import engine.PlatformResult;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command, not part of the test run: launches MainActivity under Robolectric with the
 * stand-in engine, plays the Dart side and the system from the file that -Dinput names, and prints
 * every answer and every message the app sends to the Dart side.
 */
@RunWith(RobolectricTestRunner.class)
public class PipConsole {
  @Test
  public void run() throws Exception {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();
    activity.methodChannel.dartSide = (call, result) ->
      System.out.println("  to Dart: " + call.method + " " + call.arguments);
    PlatformResult printer = new PlatformResult() {
      @Override
      public void success(Object value) {
        System.out.println("  answer: " + value);
      }

      @Override
      public void error(String code, String message, Object details) {
        System.out.println("  error: " + code + " " + message);
      }

      @Override
      public void notImplemented() {
        System.out.println("  not implemented");
      }
    };
    for (String line : Files.readAllLines(Paths.get(System.getProperty("input")))) {
      String[] words = line.trim().split("\\s+");
      if (words[0].isEmpty() || words[0].startsWith("#")) {
        continue;
      }
      System.out.println("> " + line.trim());
      switch (words[0] + " " + (words.length > 1 ? words[1] : "")) {
        case "feature on":
        case "feature off":
          shadowOf(activity.getPackageManager())
            .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, words[1].equals("on"));
          break;
        case "pip enter":
        case "pip leave":
          activity.onPictureInPictureModeChanged(words[1].equals("enter"),
            activity.getResources().getConfiguration());
          break;
        case "press ":
          // The system sends the PendingIntent of the action that the app set last.
          PendingIntent action = PendingIntent.getBroadcast(activity, 101,
            new Intent("in.velrevo.app.PIP_ACTION").setPackage(activity.getPackageName()),
            PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
          if (action == null) {
            System.out.println("  no PiP action set yet");
          } else {
            action.send();
          }
          break;
        case "destroy ":
          // The system destroys once; a repeated line calls onDestroy again.
          if (activity.isDestroyed()) {
            activity.onDestroy();
          } else {
            controller.destroy();
          }
          System.out.println("  receiver registered: " + activity.pipReceiverRegistered);
          break;
        default:
          if (!words[0].equals("call") || words.length < 2) {
            System.out.println("  unknown line");
            break;
          }
          Map<String, Object> arguments = new LinkedHashMap<>();
          for (int i = 2; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            arguments.put(pair[0], value(pair.length > 1 ? pair[1] : ""));
          }
          activity.methodChannel.handler.onMethodCall(
            new PlatformMethodCall(words[1], words.length > 2 ? arguments : null), printer);
      }
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** An argument as the Dart side would send it: an int, a bool or a string. */
  private static Object value(String text) {
    if (text.matches("-?\\d{1,9}")) {
      return Integer.valueOf(text);
    }
    return text.equals("true") || text.equals("false") ? (Object) Boolean.valueOf(text) : text;
  }
}
