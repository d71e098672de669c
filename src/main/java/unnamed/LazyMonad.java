package unnamed;

/** A value that names itself through toString. */
public interface LazyMonad {
}
