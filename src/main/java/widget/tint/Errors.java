/*
 * Throws an IllegalArgumentException with the given message, so raise never returns normally.
 */
package widget.tint;

public final class Errors {
  public static void raise(String message) {
    throw new IllegalArgumentException(message);
  }
}
