/*
 * Packs an upload runner, a transport target and an int flag value into a LockGuard.Block so that
 * UploadRunner.runTask can be run later, through execute, by whatever holds the block.
 */
package unnamed;

public final class ArgCallable implements LockGuard.Block {
    public final UploadRunner source;
    public final TransportTarget request;
    public final int flags;

    public ArgCallable(final UploadRunner source, final TransportTarget request, int flags) {
        this.source = source;
        this.request = request;
        this.flags = flags;
    }

    public static LockGuard.Block create(final UploadRunner source, final TransportTarget request, int flags) {
        return new ArgCallable(source, request, flags);
    }

    @Override
    public Object execute() {
        // Passes the three stored values unchanged to the static runTask and returns its result.
        return UploadRunner.runTask(this.source, this.request, this.flags);
    }
}
