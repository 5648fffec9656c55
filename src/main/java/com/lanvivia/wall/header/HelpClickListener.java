/*
 * Opens the introduction page in help mode. A click saves Theme.themeType under "theme" in the
 * private "dev" preferences, then adds an IntroduceFragment whose arguments carry type 3 through
 * SensorFragment, using an open transition.
 */
package com.lanvivia.wall.header;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanvivia.lottery.IntroduceFragment;
import com.lanvivia.lottery.SensorFragment;
import com.lanvivia.wall.utils.Theme;

/**
 * 点击帮助时，跳转到介绍页面的监听器。
 */
final class HelpClickListener implements View.OnClickListener {
    private WallHeaderView owner;

    HelpClickListener(WallHeaderView v) {owner = v;}

    @Override
    public final void onClick(View v) {
        SharedPreferences sp = this.owner.context.getSharedPreferences("dev", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = sp.edit();
        editor.putInt("theme", Theme.themeType);
        // commit is synchronous, so the stored theme is in place before the fragment transaction
        // begins.
        editor.commit();
        IntroduceFragment introduce = new IntroduceFragment();
        Bundle bundle = new Bundle();
        // FeedbackClickListener passes 4 here; this number alone decides which page the two footer
        // buttons open.
        bundle.putInt("type", 3);
        introduce.setArguments(bundle);
        SensorFragment.addFragment(this.owner.context, introduce,
                "Introduce", FragmentTransaction.TRANSIT_FRAGMENT_OPEN, true);
    }
}
