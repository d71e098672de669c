/*
 * Holds a listener interface with a single run method that takes no arguments.
 */
package unnamed;

public final class Callbacks {
    public interface Listener {
        void run();
    }
}
