/*
 * Gives empty bodies for start, end, resume and pause, so a subclass overrides only the callbacks
 * it needs; onTransitionCancel still has to be implemented.
 */
package unnamed;

import androidx.transition.Transition;

public abstract class EmptyTransitionListener implements Transition.TransitionListener {
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }
}
