package com.lanvivia.wall;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.lanvivia.wall.bean.AdInfo;
import com.lanvivia.wall.utils.DownloadService;

import java.lang.reflect.Field;

/**
 * What a process restart would clear (the SDK's singletons and the download service's statics),
 * an ad's app installed on the device, and the wall's row of an ad.
 */
public final class WallHost {
    private WallHost() {
    }

    public static void resetSdk() throws Exception {
        for (Class<?> c : new Class<?>[] {AdWallManager.class, WallApiClient.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        DownloadService.downloads = null;
        DownloadService.listener = null;
    }

    /** Installs the app pkg with a launcher activity, which it returns. */
    public static ComponentName install(Context context, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
        return main;
    }

    /** The wall's row of the ad with this key. */
    public static View row(AdWallRTBActivity wall, String key) {
        ListView list = wall.findViewById(10014);
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof AdInfo && key.equals(((AdInfo) item).getAdKey())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + key);
    }
}
