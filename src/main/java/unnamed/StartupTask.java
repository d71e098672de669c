package unnamed;

/**
 * Start-up step that App runs once the data layer is open, before the customer is loaded
 * (App.onCreate: AppPrefs.init(), StartupTask.run(), Customer.getInstance()). The app has no
 * further work to do at that point, so it only records that start-up reached it. Subclassed by
 * InstanceConfig, and run as an instance by TransportFactory2.
 */
public class StartupTask {

    public StartupTask() {
    }

    public static void run() {
        Logger.log("StartupTask.run...");
    }
}
