/*
 * Handles a failed order query on the UI thread by its status code. Codes 998, 402 and 997 make
 * view 30023 visible when no orders are loaded, and 402 also shows the message as a short toast.
 * Any other code does nothing.
 */
package com.lanvivia.lottery;

import android.view.View;
import android.widget.Toast;

final class StatusRunnable implements Runnable {
	
	private OrderListFragment fragment;
	private final String code;
	private final String message;

	StatusRunnable(OrderListFragment fragment, String code, String message) {
		this.fragment    = fragment;
		this.code    = code;
		this.message = message;
	}

	@Override
	public final void run() {
		 // A null or non-integer code throws NumberFormatException from run.
		 switch(Integer.valueOf(this.code).intValue()){		 
		 case 998:
		     if((this.fragment.orders == null) || (this.fragment.orders.isEmpty()))
			     this.fragment.rootLayout.findViewById(30023).setVisibility(View.VISIBLE); 

		     break;

		 case 402:
			 Toast.makeText(this.fragment.context, this.message, Toast.LENGTH_SHORT).show();
			 if((this.fragment.orders == null) || (this.fragment.orders.isEmpty()))
				 this.fragment.rootLayout.findViewById(30023).setVisibility(View.VISIBLE);
			 
			 break;
		 case 997:
			 if((this.fragment.orders == null) || (this.fragment.orders.isEmpty()))
				 this.fragment.rootLayout.findViewById(30023).setVisibility(View.VISIBLE);
			 
			 break;
         default:			 
		 }
	 }
	
}
