package widget.tint;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Hands each call to the callback it wraps; the text view it is made for needs nothing of it.
 */
public final class ActionModeCallbackWrapper implements ActionMode.Callback {
  public final ActionMode.Callback callback;

  public ActionModeCallbackWrapper(ActionMode.Callback callback, TextView textView) {
    this.callback = callback;
  }

  @Override
  public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    return callback.onCreateActionMode(mode, menu);
  }

  @Override
  public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    return callback.onPrepareActionMode(mode, menu);
  }

  @Override
  public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    return callback.onActionItemClicked(mode, item);
  }

  @Override
  public void onDestroyActionMode(ActionMode mode) {
    callback.onDestroyActionMode(mode);
  }
}
