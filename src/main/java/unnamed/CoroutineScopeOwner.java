/*
 * Exposes a ScopeContext through a single getter for implementing types.
 */
package unnamed;

public interface CoroutineScopeOwner {
  ScopeContext getCoroutineContext();
}
