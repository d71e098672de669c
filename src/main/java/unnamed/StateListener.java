/*
 * Receives int state changes and writes saved state into a Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface StateListener {
    void onStateChanged(int state);

    void onSaveState(Bundle bundle);
}
