/*
 * Five kinds of data origin: local, remote, and three cache levels.
 */
package unnamed;

public enum DataSource2 {
    LOCAL,
    REMOTE,
    DATA_DISK_CACHE,
    RESOURCE_DISK_CACHE,
    MEMORY_CACHE;

    private DataSource2() {
    }
}
