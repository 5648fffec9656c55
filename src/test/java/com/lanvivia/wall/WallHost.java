package com.lanvivia.wall;

import com.lanvivia.wall.utils.DownloadService;

import java.lang.reflect.Field;

/** What a process restart would clear: the SDK's singletons and the download service's statics. */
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
}
