/*
 * Base activity that adds a sliding side menu. The view behind the content holds a MenuFragment,
 * and the menu is set up with a shadow, an offset, a fade and full-screen swipe.
 */
package com.zalletix.youhuiquan;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.zalletix.youhuiquan.main.MenuFragment;

public class SlidingBaseActivity extends SlidingFragmentActivity {

    private MenuFragment menuFragment;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBehindContentView(R.layout.activity_base);

        FragmentManager fm = getSupportFragmentManager();
        // On a fresh start the fragment is created and added. After a restore the fragment manager
        // has already re-created it, so it is looked up instead of adding a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction t = fm.beginTransaction();
            menuFragment = new MenuFragment();
            t.replace(R.id.menu_frame, menuFragment);
            t.commit();
        } else {
            menuFragment = (MenuFragment) fm.findFragmentById(R.id.menu_frame);
        }

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // The menu fades by 0.35 of full as it slides.
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // Shows the up arrow in the action bar; this class adds no handler for taps on it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
