package unnamed;

/** LiteMessage under the name some copies use. */
public abstract class GeneratedMessage extends LiteMessage {
}
