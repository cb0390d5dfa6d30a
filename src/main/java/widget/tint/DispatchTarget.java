package widget.tint;

/**
 * What DispatchRunnable dispatches to; its callers hand it in.
 */
public interface DispatchTarget {
  void dispatch(boolean value);

  void dispatchDefault();
}
