package unnamed;

/** The startup step the runtime is built with. */
public class InstanceConfig extends StartupTask {
}
