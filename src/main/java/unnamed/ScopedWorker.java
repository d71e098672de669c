/*
 * Delegate whose constructor passes WorkerDefaults.getDefaultInstance() to its superclass.
 */
package unnamed;

public final class ScopedWorker extends BaseDelegate implements Initializable {
    public ScopedWorker(Context2 context) {
        super(WorkerDefaults.getDefaultInstance());
    }
}
