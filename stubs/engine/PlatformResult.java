// Stand-in for the Flutter-style engine's method result, which can't be had: how a call is answered.
package engine;

public interface PlatformResult {
  void success(Object result);

  void error(String errorCode, String errorMessage, Object errorDetails);

  void notImplemented();
}
