/*
 * Opens the introduction page in feedback mode. A click saves the current Theme.themeType under
 * "theme" in the private "dev" preferences, then adds an IntroduceFragment with type 4 through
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
 * 点击用户反馈时，跳转到介绍页面的监听器。
 */
final class FeedbackClickListener implements View.OnClickListener {
    private WallHeaderView owner;

    FeedbackClickListener(WallHeaderView v) {owner = v;}

    @Override
    public final void onClick(View v) {
        SharedPreferences sp = this.owner.context.getSharedPreferences("dev", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = sp.edit();
        editor.putInt("theme", Theme.themeType);
        // commit writes synchronously, so the theme value is stored before the fragment
        // transaction starts.
        editor.commit();
        IntroduceFragment introduce = new IntroduceFragment();
        Bundle bundle = new Bundle();
        // This value is the only difference from HelpClickListener, which passes 3.
        bundle.putInt("type", 4);
        introduce.setArguments(bundle);
        SensorFragment.addFragment(this.owner.context, introduce,
                "Introduce", FragmentTransaction.TRANSIT_FRAGMENT_OPEN, true);
    }
}
