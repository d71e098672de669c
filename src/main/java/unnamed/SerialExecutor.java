/*
 * Runs submitted commands one at a time and in submission order on top of another Executor. Each
 * command is wrapped so that, when it finishes or throws, the next queued command is handed to the
 * underlying executor. activeTask is null only when nothing is running, and both methods hold this
 * object's lock.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** A serial implementation of the Executor API that wraps any other Executor instance */
public class SerialExecutor implements Executor {
  public final Executor executor;
  public final ArrayDeque tasks = new ArrayDeque();
  public Runnable activeTask;

  public synchronized void scheduleNext() {
    activeTask = (Runnable) this.tasks.poll();
    if (activeTask != null) {
      executor.execute(activeTask);
    }
  }

  public SerialExecutor(Executor executor) {
    this.executor = executor;
  }

  @Override
  public synchronized void execute(final Runnable command) {
    tasks.offer(new Runnable() {
      @Override
      public void run() {
        try {
          command.run();
        } finally {
          // Runs in finally so that a command that throws still lets the queue move on.
          scheduleNext();
        }
      }
    });
    // Starts the chain only when idle. Otherwise the running task's wrapper will pick this command
    // up when that task finishes.
    if (activeTask == null) {
      scheduleNext();
    }
  }
}
