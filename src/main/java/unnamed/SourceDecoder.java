/*
 * handles tests a source, and decode turns it into a resource of the given size.
 */
package unnamed;

public interface SourceDecoder {
    boolean handles(Object source, DecodeOptions options);

    DecodedResource decode(Object source, int width, int height, DecodeOptions options);
}
