/*
 * Captures a ResultDispatcher and a zak result so delivery can run later: run hands both to the
 * static ResultDispatcher.deliverResult.
 */
package unnamed;

import com.google.android.gms.signin.internal.zak;

public final class DispatchRunnable implements Runnable {
  public final ResultDispatcher owner;
  public final zak result;

  public DispatchRunnable(ResultDispatcher owner, zak result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public final void run() {
    ResultDispatcher.deliverResult(this.owner, this.result);
  }
}
