// Stands in for the Play APK-expansion downloader library: only the call AlarmReceiver makes.
package c6;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import java.io.File;

public class b_2 {
    /** Starts {@code service} when the main expansion file of the installed version is not in the OBB folder. */
    public static void d(Context context, Intent alarm, Class<?> service)
            throws PackageManager.NameNotFoundException {
        String pkg = context.getPackageName();
        int version = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        if (!new File(context.getObbDir(), "main." + version + "." + pkg + ".obb").isFile()) {
            context.startService(new Intent(context, service));
        }
    }
}
