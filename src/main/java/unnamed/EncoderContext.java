package unnamed;

/** What an Encoder writes the fields of a value to. */
public interface EncoderContext {
}
