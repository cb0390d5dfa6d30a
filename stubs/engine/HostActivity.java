// Stand-in for the Flutter-style engine's host activity, which can't be had: it only gives the app
// the place where such an engine lets it set up its channels.
package engine;

import android.app.Activity;
import android.os.Bundle;

public class HostActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    configureChannels();
  }

  /** Called once the activity is created, as the engine does when it is attached. */
  public void configureChannels() {}
}
