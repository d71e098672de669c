/*
 * AssetLoader variant whose resource is an AssetFileDescriptor. openFd opens the path through
 * AssetManager.openFd, getType reports the descriptor class, and closeResource casts the object
 * back and closes it.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;

public class AssetFdLoader extends AssetLoader {
    public AssetFdLoader(AssetManager assetManager, String imagePath) {
        super(assetManager, imagePath);
    }

    @Override
    public Class getType() {
        return AssetFileDescriptor.class;
    }

    @Override
    public void closeResource(Object obj) throws IOException {
        // The object must be the AssetFileDescriptor from openFd, or the cast throws.
        closeDescriptor(((AssetFileDescriptor) obj));
    }

    // 从 AssetManager 打开指定路径的资源文件
    @Override
    public AssetFileDescriptor openFd(AssetManager assetManager, String str) throws IOException {
        return assetManager.openFd(str);  // 调用 AssetManager 的 openFd() 方法获取文件描述符
    }

    public void closeDescriptor(AssetFileDescriptor data) throws IOException {
        data.close();
    }

}
