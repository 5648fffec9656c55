/*
 * Background task that deletes the APK file the adapter currently points to, if that file exists
 * on disk.
 */
package com.lanvivia.wall.header;

/**
 * APK删除处理类
 *
 */
final class ApkDeleter implements Runnable {

    private AppListAdapter adapter;

    ApkDeleter(AppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        if (adapter.apkFile != null && adapter.apkFile.exists()) {
            adapter.apkFile.delete();
        }

    }
}
