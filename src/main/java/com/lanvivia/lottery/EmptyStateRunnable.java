/*
 * Shows the given message as a short toast on the fragment's context, then makes view 30023 in the
 * fragment's root layout visible. OrderListFragment passes it to runOnUiThread when the order
 * query returns a code other than 401.
 */
package com.lanvivia.lottery;

import android.view.View;
import android.widget.Toast;

final class EmptyStateRunnable implements Runnable {

	private OrderListFragment fragment;
	private final String message;

	EmptyStateRunnable(OrderListFragment fragment, String message) {
		this.fragment    = fragment;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(this.fragment.context, this.message, Toast.LENGTH_SHORT).show();
		this.fragment.rootLayout.findViewById(30023).setVisibility(View.VISIBLE);
	}
}
