package unnamed;

/**
 * Subclasses override only the callbacks they need; by default all three do nothing.
 */
public class NoOpLifecycleListener implements LifecycleCallbacks {
  /** Do nothing. */
  @Override
  public void onStart() {
  }

  /** Do nothing. */
  @Override
  public void onStop() {
  }

  /** Do nothing. */
  @Override
  public void onDestroy() {
  }
}
