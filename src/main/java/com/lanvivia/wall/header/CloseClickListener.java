/*
 * Closes the screen when the header's back area is tapped, by casting the header's context to
 * Activity and finishing it.
 */
package com.lanvivia.wall.header;

import android.app.Activity;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private WallHeaderView owner;

    CloseClickListener(WallHeaderView header) {
        this.owner = header;
    }

    @Override
    public final void onClick(View view) {
    	((Activity) this.owner.context).finish();
    }
}
