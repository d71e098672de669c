package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/** A future completed from outside through its completer (CallbackToFutureAdapter's shape). */
public final class Completers {
    private Completers() {
    }

    public interface Resolver {
        Object attach(a completer) throws Exception;
    }

    /** The future the resolver completes; an exception thrown by attach fails it. */
    public static sg0 getFuture(Resolver resolver) {
        a completer = new a();
        try {
            resolver.attach(completer);
        } catch (Exception e) {
            completer.f(e);
        }
        return completer.future;
    }

    /** The completer: c(value) completes, f(error) fails, a(listener, executor) runs on either. */
    public static final class a {
        final Fut future = new Fut();

        public boolean c(Object value) {
            return future.complete(value);
        }

        public boolean f(Throwable error) {
            return future.completeExceptionally(error);
        }

        public void a(Runnable listener, Executor executor) {
            future.whenComplete((v, t) -> executor.execute(listener));
        }
    }

    static final class Fut extends CompletableFuture<Object> implements sg0<Object> {
    }
}
