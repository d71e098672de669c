/*
 * Callbacks for a view being attached or detached, each receiving that view.
 */
package unnamed;

import android.view.View;

public interface ViewStateListener {
  void onViewAttached(View view);

  void onViewDetached(View view);
}
