/*
 * An empty final class with no members; Graph keeps one as its goods rule.
 */
package unnamed;

public final class GoodsRule {
}
