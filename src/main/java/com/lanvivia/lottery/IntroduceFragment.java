/*
 * Shows a HelpPanel for the "type" argument, 0 by default, after applying the stored theme, 3 if
 * none is stored. The sensor is unregistered when the view is created. onDestroy registers it
 * again only for types 1 and 2, so after type 0 the caller must register it again.
 */
package com.lanvivia.lottery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvivia.lottery.ui.HelpPanel;
import com.lanvivia.lottery.ui.LotteryView;

public final class IntroduceFragment extends SensorFragment {
	
	private int type = 0;
	
    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {
    	Context context = this.getActivity();
    	unregisterSensor(context);
    	SharedPreferences sp = context.getSharedPreferences("dev", Context.MODE_PRIVATE);
        int theme = sp.getInt("theme", 3);
		LotteryView.applyTheme(theme);
		type = getArguments().getInt("type", 0);
        return new HelpPanel(context, type);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	if (type == 1 || type == 2) {
        	registerSensor(getActivity());
    	}
    }
}
