// Stand-in for the Flutter-style engine's method call, which can't be had: a method name and its
// arguments, a map or null.
package engine;

import java.util.Map;

public final class PlatformMethodCall {
  public final String method;
  public final Object arguments;

  public PlatformMethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }

  @SuppressWarnings("unchecked")
  public <T> T argument(String key) {
    return arguments == null ? null : (T) ((Map<?, ?>) arguments).get(key);
  }
}
