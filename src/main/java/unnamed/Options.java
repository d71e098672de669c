package unnamed;

/** Options handed to a transformation or a component; it carries no values. */
public final class Options {
}
