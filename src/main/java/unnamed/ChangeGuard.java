package unnamed;

/** Asked before a counter changes its count; false refuses the change. */
@FunctionalInterface
public interface ChangeGuard {
    boolean canChange();
}
