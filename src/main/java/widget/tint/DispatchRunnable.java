/*
 * Defers a call to its DispatchTarget until run: mode 0 calls dispatch(false), and every other
 * mode, negative ones included, calls dispatchDefault.
 */
package widget.tint;

public final class DispatchRunnable implements Runnable {
  public DispatchRunnable(DispatchTarget owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        owner.dispatch(false);
        break;
      default:
        owner.dispatchDefault();
        break;
    }
  }

  public final DispatchTarget owner;
  public final int mode;
}
