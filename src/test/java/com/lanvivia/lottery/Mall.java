package com.lanvivia.lottery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Starts the mall as a host does and waits for its background work. */
final class Mall {
    private Mall() {
    }

    static LotteryActivity open(String userId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryActivity.class)
                .putExtra("appId", "demo-app").putExtra("color", 3).putExtra("userId", userId);
        final LotteryActivity mall = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !"彩币：0".equals(text(mall.mainView, 10010));
            }
        });
        return mall;
    }

    /** Idles the main looper until done says so, letting background threads finish between. */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call())
                return;
            Thread.sleep(25);
        }
        assertTrue("timed out", false);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
