package unnamed;

/**
 * Callback invoked when a task is completed.
 */
public interface CompletionListener {
  /**
   * Invoked when {@code task} is completed, either successfully or unsuccessfully.
   *
   * <p>It is necessary to call {@link ResultTask#isSuccessful()} or {@link ResultTask#getException()} in order
   * to discern between successful and unsuccessful completions.
   */
  void onComplete(ResultTask task);
}
