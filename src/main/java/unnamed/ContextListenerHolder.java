/*
 * Keeps the latest Context and a set of listeners to call with it. notifyContextAvailable stores
 * the context, then calls each registered listener. A listener added while a context is stored is
 * called at once and also kept for later notifications. clearContext drops the context, so new
 * listeners wait for the next notify.
 */
package unnamed;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextListenerHolder {
  public volatile Context context;
  /**
   * Copy-on-write set, so listeners can be added or removed during a notify without breaking its
   * iteration; a duplicate add is ignored.
   */
  public final Set listeners = new CopyOnWriteArraySet();

  public final void clearContext() {
    this.context = null;
  }

  public final void addOnContextAvailableListener(OnContextAvailableListener listener) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    Context ctx = context;
    if (ctx != null) listener.onContextAvailable(ctx);
    listeners.add(listener);
  }

  public final void notifyContextAvailable(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    this.context = context;

    Set set = listeners;
    Iterator iterator = set.iterator();
    while (iterator.hasNext()) ((OnContextAvailableListener) iterator.next()).onContextAvailable(context);
  }

  public final void removeOnContextAvailableListener(OnContextAvailableListener listener) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    listeners.remove(listener);
  }
}
