/*
 * Context wrapper that substitutes a resources wrapper. When VectorEnabledTintResources applies,
 * it also holds its own Theme copied from the base context. wrap returns the context unchanged if
 * it needs no wrapping. Otherwise it reuses a live wrapper for the same base from a shared
 * weak-reference cache, or creates and caches a new one. The theme methods use the private theme
 * when present, else fall back to ContextWrapper behaviour.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import androidx.appcompat.widget.VectorEnabledTintResources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ThemedContextWrapper extends ContextWrapper {
  public final Resources resources;
  public final Resources.Theme theme;

  /**
   * Holds weak references, so cached wrappers can still be garbage collected; created on the first
   * wrap and guarded by cacheLock.
   */
  public static ArrayList wrapperCache;
  public static final Object cacheLock = new Object();

  public ThemedContextWrapper(Context base) {
    super(base);
    if (VectorEnabledTintResources.shouldBeUsed()) {
      resources = new VectorEnabledTintResources(this, base.getResources());
      // The theme comes from the new resources and then takes on the base theme's attributes.
      theme = resources.newTheme();
      theme.setTo(base.getTheme());
    } else {
      resources = new LegacyResourcesWrapper(this, base.getResources());
      theme = null;
    }
  }

  /**
   * Declines contexts that are wrappers already or whose resources are already wrapped, so nothing
   * is wrapped twice. It declines everything when VectorEnabledTintResources is not to be used.
   */
  public static boolean needsWrapping(Context ctx) {
    return !(ctx instanceof ThemedContextWrapper) &&
        !(ctx.getResources() instanceof LegacyResourcesWrapper) &&
        !(ctx.getResources() instanceof VectorEnabledTintResources) &&
        VectorEnabledTintResources.shouldBeUsed();
  }

  // Returns a cached wrapper for this context if one is still alive, else a new one.
  public static Context wrap(Context ctx) {
    if (!needsWrapping(ctx)) {
      return ctx;
    }

    synchronized (cacheLock) {
      if (wrapperCache != null) {
        // Cleared references are pruned first, walking backward so each removal does not shift
        // indices still to be visited.
        for (int i = wrapperCache.size() - 1; i >= 0; i--) {
          WeakReference ref = (WeakReference) wrapperCache.get(i);
          if (ref == null || ref.get() == null) {
            wrapperCache.remove(i);
          }
        }
        for (int i = wrapperCache.size() - 1; i >= 0; i--) {
          WeakReference ref = (WeakReference) wrapperCache.get(i);
          ThemedContextWrapper wrapper = ref != null ? (ThemedContextWrapper) ref.get() : null;
          // Matches by identity of the base context, not by equals.
          if (wrapper != null && wrapper.getBaseContext() == ctx) {
            return wrapper;
          }
        }
      } else {
        wrapperCache = new ArrayList();
      }

      ThemedContextWrapper wrapper = new ThemedContextWrapper(ctx);
      wrapperCache.add(new WeakReference(wrapper));
      return wrapper;
    }
  }

  @Override
  public AssetManager getAssets() {
    return resources.getAssets();
  }

  @Override
  public Resources getResources() {
    return resources;
  }

  @Override
  public Resources.Theme getTheme() {
    return theme == null ? super.getTheme() : theme;
  }

  @Override
  public void setTheme(int resid) {
    if (theme == null) {
      super.setTheme(resid);
    } else {
      // The style is layered onto the private theme, with force true so it overrides attributes
      // already set.
      theme.applyStyle(resid, true);
    }
  }
}
