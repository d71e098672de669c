/*
 * An empty final class with no members; Graph keeps one as its header rule.
 */
package unnamed;

public final class HeaderRule {
}
