package unnamed;

/** Where events go: a backend name, its extras and a priority. */
public interface TargetContext {
    TargetContext withPriority(int priority);
}
