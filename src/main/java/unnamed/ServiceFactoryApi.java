package unnamed;

/** Builds a service from the services already registered. */
public interface ServiceFactoryApi {
    Object create(ServiceRegistry registry);
}
