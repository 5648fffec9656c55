/*
 * Swaps a toolbar button between its pressed and normal images and, on release, runs the
 * WebViewActivity action picked by the view's id: 1 back, 2 forward, 3 reload, 4 share, 5 close
 * and 6 stop, where stop also resets the toolbar through updateToolbarState.
 */
package com.lanvivia.lottery;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class ToolbarTouchListener implements View.OnTouchListener {
	private Drawable normalImage;
	private Drawable pressedImage;
	private WebViewActivity owner;

	/**
	 * Callers pass the hover image first, as the pressed one.
	 */
	public ToolbarTouchListener(WebViewActivity owner, Drawable pressedImage, Drawable normalImage) {
		this.owner = owner;
		this.pressedImage = pressedImage;
		this.normalImage = normalImage;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			((ImageView) v).setImageDrawable(pressedImage);
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			((ImageView) v).setImageDrawable(normalImage);
			// With no web view, no action runs, though the image is still reset.
			if (owner.webView != null) {
				int id = v.getId();

				if (id == 1)
					owner.webView.goBack();
                else if (id == 2)
					owner.webView.goForward();
                else if (id == 4)
					owner.shareUrl();
                else if (id == 3)
					owner.webView.reload();
                else if (id == 6) {
					owner.webView.stopLoading();
					owner.updateToolbarState();
				} else if (id == 5)
					owner.finish();
			}
		}

		// Returning true consumes every event, so the view's own click handling never runs.
		return true;
	}
}
