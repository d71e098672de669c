/*
 * Opens one asset through the subclass's openFd and passes the result to the callback; reset later
 * closes it through closeResource. The opened object waits in data between execute and reset, so
 * reset releases something only after a successful execute.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;

/** Loads one asset: execute opens it, reset closes it. */
public abstract class AssetLoader implements AsyncCall {
    public final AssetManager assetManager;
    public final String assetPath;
    public Object data;

    public AssetLoader(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    public abstract Object openFd(AssetManager assetManager, String path) throws IOException;

    public abstract void closeResource(Object data) throws IOException;

    @Override
    public void execute(LoadPriority priority, AsyncCall.Callback callback) {
        try {
            data = openFd(assetManager, assetPath);
        } catch (IOException e) {
            // On an open failure, data keeps whatever it held before and onSuccess is not called.
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(data);
    }

    @Override
    public void reset() {
        if (data == null) {
            return;
        }
        try {
            // An IOException from closing is swallowed, so a close error never reaches the caller
            // of reset.
            closeResource(data);
        } catch (IOException ignored) {
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public DataSource2 getRequest() {
        return DataSource2.LOCAL;
    }
}
