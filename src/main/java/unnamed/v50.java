package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

/** Future helpers of the CameraX copies (Futures' shape): all-as-list, callbacks, no cancel. */
public final class v50 {
    private v50() {
    }

    /** A future of the list of all results; it fails when one of them fails. */
    public static sg0 n(List futures) {
        return Completers.getFuture(c -> {
            List<Object> results = new ArrayList<>();
            ForkJoinPool.commonPool().execute(() -> {
                try {
                    for (Object f : futures) results.add(((sg0) f).get());
                    c.c(results);
                } catch (Exception e) {
                    c.f(e);
                }
            });
            return "all";
        });
    }

    /** Calls callback.a(result) or callback.b(error) on the executor once future completes. */
    public static void b(sg0 future, s50 callback, Executor executor) {
        ForkJoinPool.commonPool().execute(() -> {
            try {
                Object result = future.get();
                executor.execute(() -> callback.a(result));
            } catch (ExecutionException e) {
                executor.execute(() -> callback.b(e.getCause()));
            } catch (InterruptedException | CancellationException e) {
                executor.execute(() -> callback.b(e));
            }
        });
    }

    /** A future with future's outcome whose cancellation does not reach future. */
    public static sg0 j(sg0 future) {
        return Completers.getFuture(c -> {
            b(future, new s50() {
                @Override
                public void a(Object result) {
                    c.c(result);
                }

                @Override
                public void b(Throwable error) {
                    c.f(error);
                }
            }, Runnable::run);
            return "nonCancellationPropagating";
        });
    }
}
