/*
 * Shared helpers for the offerwall tests. resetSdk uses reflection to wipe the mutable static
 * state of four SDK classes between tests. await pumps the main looper while it waits on a latch.
 * install registers a package in Robolectric's package manager and broadcasts PACKAGE_ADDED. find
 * and ids read an AppSummaryObjectList by ad id. Tests call resetSdk before
 * DiyOfferWallManager.getInstance, so statics left by an earlier test's application are gone
 * first.
 */
package com.belbero.heizfdj.os.offerwall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.belbero.heizfdj.service.action.ActionStatusManager;
import com.belbero.heizfdj.service.action.AppActionRecordDao;
import com.belbero.heizfdj.service.download.ApkDownloadManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Test helpers: a fresh SDK for each test's application, waiting on the main looper, a device install. */
public final class DiyHost {

    private DiyHost() {
    }

    /** Drops the SDK's singletons and per-ad state left by an earlier test's application. */
    public static void resetSdk() throws Exception {
        for (Class<?> c : new Class<?>[] {DiyOfferWallManager.class, ApkDownloadManager.class,
                ActionStatusManager.class, AppActionRecordDao.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only non-final static fields are touched. Final statics, including any final
                // sparse arrays, are skipped and keep their contents.
                if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
                    continue;
                }
                // setAccessible lets private statics be read and written. get(null) and set(null,
                // …) work on static fields.
                f.setAccessible(true);
                Object value = f.get(null);
                // Sparse arrays are emptied in place, not replaced. SparseIntArray is not a
                // SparseArray, so each needs its own check.
                if (value instanceof SparseIntArray) {
                    ((SparseIntArray) value).clear();
                } else if (value instanceof SparseArray) {
                    ((SparseArray<?>) value).clear();
                } else if (f.getName().equals("requestCount")) {
                    // requestCount is set back to 20 rather than zeroed or left as the earlier
                    // test left it.
                    f.setInt(null, 20);
                } else if (!f.getType().isPrimitive()) {
                    // Every other object field becomes null. Primitive fields other than
                    // requestCount keep their values.
                    f.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper until the latch opens (10 s at most). */
    static void await(CountDownLatch latch) throws InterruptedException {
        // Up to 1000 rounds of an idle plus a 10 ms wait, roughly 10 s. Idling runs callbacks
        // posted to the main thread, which is where SDK listeners count the latch down.
        for (int i = 0; i < 1000 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(10, TimeUnit.MILLISECONDS);
        }
        // One last idle runs anything posted just as the latch opened, before the test goes on to
        // inspect results.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", latch.getCount() == 0);
    }

    /** The package appears on the device, with a launcher activity if asked, and PACKAGE_ADDED goes out. */
    static void install(Context context, String packageName, boolean launcher) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The package becomes visible to PackageManager queries from then on.
        shadowOf(context.getPackageManager()).installPackage(info);
        // Registers a <package>.Main activity with a MAIN/LAUNCHER filter, so launcher lookups for
        // the package find it. Without it the package is installed but has nothing to launch.
        if (launcher) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
        // The broadcast reaches any receiver registered for PACKAGE_ADDED, with the package in the
        // data URI as "package:<name>".
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }

    /**
     * Linear scan that returns the first summary with that ad id, or null when none matches.
     */
    static AppSummaryObject find(AppSummaryObjectList list, int adId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAdId() == adId) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * Comma-joined ad ids in list order, e.g. "101,102,103,104". An empty list gives "".
     */
    static String ids(AppSummaryObjectList list) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            ids.append(i == 0 ? "" : ",").append(list.get(i).getAdId());
        }
        return ids.toString();
    }
}
