/*
 * Creates threads through a delegate factory. Each runnable is wrapped so that ServiceKey.runTask
 * runs it on the new thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class WrappingThreadFactory implements ThreadFactory {
  public final ThreadFactory delegate;

  public WrappingThreadFactory(final ThreadFactory delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Thread newThread(final Runnable runnable) {
    return delegate.newThread(() -> ServiceKey.runTask(runnable));
  }
}
