/*
 * Wraps the Context's PackageManager for lookups by package name, fetching the manager afresh on
 * every call; each method lets NameNotFoundException propagate when the package is not installed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageInfoProvider {

    public final Context context;

    public PackageInfoProvider(Context context) {
        this.context = context;
    }

    public ApplicationInfo getApplicationInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence getApplicationLabel2(String packageName) throws PackageManager.NameNotFoundException {
        // The label needs an ApplicationInfo, so that is looked up first with flags 0.
        return context.getPackageManager().getApplicationLabel(this.context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public PackageInfo getPackageInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }
}
