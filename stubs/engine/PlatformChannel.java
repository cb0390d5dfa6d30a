// Stand-in for the Flutter-style engine's method channel, which can't be had: no engine or Dart
// side here, just the app's handler and a listener that plays the Dart side.
package engine;

public class PlatformChannel {
  /** Takes the calls that come in over the channel. */
  public interface Handler {
    void onMethodCall(PlatformMethodCall call, PlatformResult result);
  }

  public final String name;
  /** The app's side: what the Dart side calls. */
  public Handler handler;
  /** The Dart side: what the app calls with invoke. */
  public Handler dartSide;

  public PlatformChannel(String name) {
    this.name = name;
  }

  public void setMethodCallHandler(Handler handler) {
    this.handler = handler;
  }

  public void invoke(String method, Object arguments, PlatformResult result) {
    if (dartSide != null) {
      dartSide.onMethodCall(new PlatformMethodCall(method, arguments), result);
    }
  }
}
