/*
 * Holds the nested StateCallbacks interface, a StateListener subtype with no added members.
 */
package unnamed;

public final class ServiceClient {
    public interface StateCallbacks extends StateListener {
    }
}
