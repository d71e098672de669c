/*
 * Turns a resource into another resource using the given options.
 */
package unnamed;

public interface Transformation {
    Resource transform(Resource resource, Options options);
}
