/*
 * Wraps one service object in a final field set at construction.
 */
package unnamed;

public final class ServiceHolder {
    public final Object service;

    public ServiceHolder(Object service) {
        this.service = service;
    }
}
