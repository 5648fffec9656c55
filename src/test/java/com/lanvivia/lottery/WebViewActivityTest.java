/*
 * Tests the in-app browser opened with a URL in the adviewurl extra. It checks that the browser
 * loads the page, shares the URL through a chooser and closes from its button. It also checks that
 * a wtai phone link becomes a dialer intent while the browser finishes.
 */
package com.lanvivia.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("adviewurl", url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * Sends a raw down and up touch at (0,0) instead of performClick, so the buttons are exercised
     * through their touch handling.
     */
    private static void tap(View button) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void loadsThePageSharesItAndCloses() {
        WebViewActivity browser = open("http://3g.lottery.example/w3g/");
        assertEquals("http://3g.lottery.example/w3g/", shadowOf(browser.webView).getLastLoadedUrl());
        tap(browser.findViewById(4));
        Intent chooser = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT; its text must be the loaded URL.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://3g.lottery.example/w3g/", share.getStringExtra(Intent.EXTRA_TEXT));
        tap(browser.findViewById(5));
        assertTrue(browser.isFinishing());
    }

    @Test
    public void phoneLinksGoToTheDialerAndTheBrowserCloses() {
        WebViewActivity browser = open("wtai://wp/mc;4001234567");
        Intent dial = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        assertTrue(browser.isFinishing());
    }
}
