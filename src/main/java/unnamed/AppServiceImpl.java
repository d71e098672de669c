/*
 * Constructing it passes the default service config to the base delegate.
 */
package unnamed;

public final class AppServiceImpl extends BaseDelegate implements Initializable {
    public AppServiceImpl(ServiceContext serviceContext) {
        super(ServiceConfig.getDefaultInstance());
    }
}
