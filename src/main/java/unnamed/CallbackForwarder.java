/*
 * Adapts a StateListener to the state callbacks interface by passing each state change and
 * save-state bundle straight to the delegate, unchanged.
 */
package unnamed;

import android.os.Bundle;

public final class CallbackForwarder implements ServiceClient.StateCallbacks {
    public final StateListener delegate;

    public CallbackForwarder(StateListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onStateChanged(int state) {
        this.delegate.onStateChanged(state);
    }

    @Override
    public final void onSaveState(Bundle bundle) {
        this.delegate.onSaveState(bundle);
    }
}
