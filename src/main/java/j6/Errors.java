package j6;

public final class Errors {
  public static void raise(String message) {
    throw new IllegalArgumentException(message);
  }
}
