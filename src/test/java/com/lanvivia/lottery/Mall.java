package com.lanvivia.lottery;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lanvivia.lottery2.AppUtils;
import com.zalletix.youhuiquan.Background;

import org.robolectric.Robolectric;

import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.concurrent.Callable;

/** Starts the mall as a host does and waits for its background work. */
final class Mall {
    private Mall() {
    }

    static LotteryActivity open(String userId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryActivity.class)
                .putExtra("appId", "demo-app").putExtra("color", 3).putExtra("userId", userId);
        // as in a fresh process: no balance or price known before the config arrives
        AppUtils.coins = null;
        AppUtils.costPerBet = null;
        final LotteryActivity mall = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
        Background.await(new Callable<Boolean>() {
            public Boolean call() {
                return !"彩币：0".equals(text(mall.mainView, 10010));
            }
        });
        return mall;
    }

    /** Runs the agent's draw schedule in a zone where tickets are on sale now (not 19:30-20:10 on a draw day). */
    static void onSale() {
        for (String zone : new String[]{"Asia/Shanghai", "UTC"}) {
            ZonedDateTime now = ZonedDateTime.now(ZoneId.of(zone));
            int day = now.getDayOfWeek().getValue();
            LocalTime t = now.toLocalTime();
            if (!((day == 2 || day == 4 || day == 7) && t.isAfter(LocalTime.of(19, 28)) && t.isBefore(LocalTime.of(20, 13)))) {
                System.setProperty("lottery.agent.zone", zone);
                return;
            }
        }
    }

    /** Waits until the fragment tagged tag shows its view (with the view id unless NO_ID). */
    static View fragmentView(final LotteryActivity mall, final String tag, final int id) throws Exception {
        Background.await(new Callable<Boolean>() {
            public Boolean call() {
                android.support.v4.app.Fragment f = mall.getSupportFragmentManager().findFragmentByTag(tag);
                return f != null && f.getView() != null && (id == View.NO_ID || f.getView().findViewById(id) != null);
            }
        });
        return mall.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
