package unnamed;

/** A connected API client and how many method invocations were logged for it. */
public abstract class ClientInfo {
    /** This build runs the thick (bundled) client. */
    public static boolean isThickClient() {
        return true;
    }

    public abstract Object getClient();

    public abstract void incrementLoggedCount();

    public abstract int getLoggedCount();
}
