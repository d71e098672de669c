/*
 * run posts a new OwnerRunnable wrapping this poster to owner.client's handler and returns at
 * once.
 */
package unnamed;

public final class DeferredPoster implements Callbacks.Listener {
    public final Host owner;

    public DeferredPoster(Host owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        UiThreads.handlerFor(owner.client).post(new OwnerRunnable(this));
    }
}
