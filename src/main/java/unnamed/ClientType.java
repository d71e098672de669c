/*
 * Lists the two client kinds, thick and thin.
 */
package unnamed;

public enum ClientType {
    TYPE_THICK,
    TYPE_THIN
}
