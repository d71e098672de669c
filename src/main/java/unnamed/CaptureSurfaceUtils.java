/*
 * Helpers for a list of CaptureStep objects and their surface futures. acquireAll takes every step
 * in order or, on failure, gives back the ones it already took, and releaseAll gives all of them
 * back. toCloseSurfaceListWithTimeout collects each step's surface future and passes them to
 * listSurfacesWithTimeout through Completers.getFuture. There the futures are joined into one, and
 * a timer runs failOnTimeout on the executor if that joined future has not finished in time. The
 * first of the v50.b callbacks to run, a or b, completes the completer and cancels the timer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class CaptureSurfaceUtils {

     /**
      * Steps are released in list order; each element of the raw List is cast, so an element that
      * is not a CaptureStep throws ClassCastException.
      */
     public static void releaseAll(List captureSteps) {
          Iterator captureStepIterator = captureSteps.iterator();
          while (captureStepIterator.hasNext()) {
               ((CaptureStep) captureStepIterator.next()).release();
          }
     }

     /**
      * Acquisition is all-or-nothing: with three steps where the third throws, i is 2, so steps 1
      * then 0 are released in reverse and the exception is rethrown. An empty list does nothing.
      */
     public static void acquireAll(List captureSteps) throws CaptureStep.CaptureStepException {
          if (!captureSteps.isEmpty()) {
               int i = 0;
               try {
                    do {
                         ((CaptureStep) captureSteps.get(i)).acquire();
                         // i only moves on after a successful acquire, so in the catch it indexes
                         // the failed step, which is not released.
                         i++;
                    } while (i < captureSteps.size());
               } catch (CaptureStep.CaptureStepException captureStepException) {
                    // release the steps acquired before the failure
                    for (int j = i - 1; j >= 0; j--) {
                         ((CaptureStep) captureSteps.get(j)).release();
                    }
                    throw captureStepException;
               }
          }
     }

     /**
      * Nothing happens if the future already finished; otherwise a TimeoutException naming the
      * limit goes to completer.f before the future is cancelled with interruption.
      */
     public static void failOnTimeout(sg0 future, Completers.a completer, long timeoutMillis) {
          if (!future.isDone()) {
               completer.f(new TimeoutException("Cannot complete surfaceList within " + timeoutMillis));
               future.cancel(true);
          }
     }

     /**
      * The scheduler thread only posts the check, and the check itself runs on the given executor.
      */
     public static void postTimeoutCheck(Executor executor, sg0 future, Completers.a completer, long timeoutMillis) {
          executor.execute(() -> failOnTimeout(future, completer, timeoutMillis));
     }

     public static void cancelFuture(sg0 future) {
          future.cancel(true);
     }

     /**
      * The returned string is what the Completers.getFuture lambda hands back; the surface list
      * itself reaches the caller through completer.c.
      */
     public static Object listSurfacesWithTimeout(final List futures,
          final ScheduledExecutorService scheduledExecutorService,
          final Executor executor,
          final long timeoutMillis,
          final boolean filterNulls,
          final Completers.a completer) {
          sg0 all = v50.n(futures);
          // schedules the timeout
          final ScheduledFuture schedule = scheduledExecutorService.schedule(() -> {
               postTimeoutCheck(executor, all, completer, timeoutMillis);
          }, timeoutMillis, TimeUnit.MILLISECONDS);
		  // Registers with completer.a an action, run on the executor, that cancels the joined
		  // future with interruption.
		  completer.a(() -> cancelFuture(all), executor);
          v50.b(all, new s50() {
               @Override
               public void a(Object result) {
                    complete((List) result);
               }

               public void complete(List captureSurfaces) {
                    // The result is copied, so removing nulls never changes the list the joined
                    // future produced; with filterNulls, [s1, null, s2] becomes [s1, s2].
                    ArrayList arrayList = new ArrayList(captureSurfaces);
                    if (filterNulls) {
                         arrayList.removeAll(Collections.singleton(null));
                    }
                    completer.c(arrayList);
                    schedule.cancel(true);
               }

               @Override
               public void b(Throwable th) {
                    // On failure the completer still gets a value, an empty unmodifiable list,
                    // instead of the error.
                    completer.c(Collections.unmodifiableList(Collections.emptyList()));
                    schedule.cancel(true);
               }
          }, executor);
          return "surfaceList";
     }

     /**
      * Each step's surface future is wrapped by v50.j in the collection's iteration order, so the
      * resulting list keeps that order.
      */
     public static sg0 toCloseSurfaceListWithTimeout(Collection captureSteps,
          boolean filterNulls,
          long timeoutMillis,
          Executor executor, ScheduledExecutorService scheduledExecutorService) {
          ArrayList arrayList = new ArrayList();

          for (CaptureStep captureStep : (Collection<CaptureStep>) captureSteps) {
               arrayList.add(v50.j(captureStep.getSurfaceFuture()));
          }
          return Completers.getFuture(completer -> listSurfacesWithTimeout(arrayList, scheduledExecutorService, executor, timeoutMillis, filterNulls, completer));
     }
}
