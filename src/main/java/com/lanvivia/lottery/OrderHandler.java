package com.lanvivia.lottery;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class OrderHandler extends Handler {
	
	private OrderListFragment fragment;
	
	OrderHandler(OrderListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message message){		
		// Any exception in this block, such as obj not being an ArrayList, is silently dropped.
		try {
			switch (message.what) {
			// Messages from onConnectSucceeded arrive here because their what is left at 0.
			case 0:
				if(this.fragment.orders == null)
					this.fragment.orders = new ArrayList();
				
				if(this.fragment.orders!=null)
					this.fragment.orders.addAll((ArrayList)message.obj);
				
				// The first page for a list view creates and attaches the adapter; later pages only
				// refresh it.
				if(this.fragment.adapter == null || this.fragment.listView.getAdapter() == null){
				    this.fragment.adapter = new OrderAdapter(this.fragment, this.fragment.context,  this.fragment.orders);
				    this.fragment.listView.setAdapter(this.fragment.adapter);
			    }else
				    this.fragment.refreshAdapter();
				
				// Load-more is attached only after a page has arrived.
				this.fragment.listView.setLoadMoreListener(this.fragment);
							    
				break;
			}
		}catch (Exception e) {
		}
	}

}
