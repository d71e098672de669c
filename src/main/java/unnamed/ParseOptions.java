package unnamed;

/** Parse options of ShopInfo (library leftover; always null). */
public interface ParseOptions {
}
