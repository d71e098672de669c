/*
 * Each frame can return another CallerFrame, so a chain of frames can be walked.
 */
package unnamed;

public interface CallerFrame {
    public CallerFrame getCallerFrame();
}
