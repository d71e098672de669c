package unnamed;

/** A loaded resource: its class, its size in bytes, and how to release it. */
public interface Resource {
    Class getResourceClass();

    int getSize();

    void recycle();
}
