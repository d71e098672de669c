/*
 * Singleton factory that gets ServiceKey from the registry and wraps the result in a new
 * ServiceHolder.
 */
package unnamed;

public final class ServiceFactory implements ServiceFactoryApi {
  public static final ServiceFactory INSTANCE = new ServiceFactory();

  @Override
  public final Object create(ServiceRegistry services) {
    return new ServiceHolder(services.get(ServiceKey.class));
  }
}
