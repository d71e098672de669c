package unnamed;

/** Runs a DeferredPoster's step on the main thread; there is no step to run. */
public final class OwnerRunnable implements Runnable {
    public final DeferredPoster poster;

    public OwnerRunnable(DeferredPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
    }
}
