/*
 * Holds one shared RegistryEntry, created when the class loads, in a static field that can be
 * reassigned.
 */
package unnamed;

public final class LookupRegistry {
    public static RegistryEntry sharedEntry = new RegistryEntry();
}
