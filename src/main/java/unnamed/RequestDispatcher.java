/*
 * Hands a SendRequest to a dispatcher and reports failures through a SendErrorListener.
 */
package unnamed;

public interface RequestDispatcher {
    void dispatch(SendRequest request, SendErrorListener listener);
}
