/*
 * Dialog button handler that exits the whole app through the shared AppManager; the button index
 * is ignored.
 */
package com.zalletix.youhuiquan;

import android.content.DialogInterface;

import com.zalletix.youhuiquan.util.AppManager;

/**
 * 退出APP对话框
 *
 */
class HomeDialogListener implements
        DialogInterface.OnClickListener {

    final HomeActivity activity;

    HomeDialogListener(HomeActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppManager.getInstance().exitApp(activity.getApplication());
    }
}
