/*
 * Transformation that returns the resource it receives unchanged, shared through one stateless
 * INSTANCE that getInstance returns instead of creating new objects.
 */
package unnamed;

public class IdentityTransformation implements Transformation {
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    public static Transformation getInstance() {
        return INSTANCE;
    }

    // Returns the given resource unchanged.
    @Override
    public Resource transform(Resource resource, Options options) {
        return resource;
    }
}
