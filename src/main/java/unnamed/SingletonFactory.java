/*
 * Shared factory whose create returns a new ServiceKey on each call without using the registry.
 */
package unnamed;

public final class SingletonFactory implements ServiceFactoryApi {
    public static final SingletonFactory INSTANCE = new SingletonFactory();

    @Override
    public final Object create(ServiceRegistry serviceRegistry) {
        return new ServiceKey();
    }
}
