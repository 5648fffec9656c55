/*
 * Keeps the activity's collections list aligned with the adapter by removing the same position
 * whenever the adapter reports a removed row.
 */
package com.zalletix.youhuiquan;

import com.zalletix.youhuiquan.adapter.OnItemRemovedListener;

class CollectionRemoveListener implements OnItemRemovedListener {
	final CollectionLoadTask loader;
	
	CollectionRemoveListener(CollectionLoadTask collectionLoadTask) {
		this.loader = collectionLoadTask;
	}
	
	@Override
	public void onItemRemoved(int position) {
		loader.activity.collections.remove(position);
	}
	
}
