/*
 * Opens the offer for a tapped row of the earn list.
 */
package com.zalletix.youhuiquan.main;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

class EarnItemClickListener implements AdapterView.OnItemClickListener {
    final EarnListTask task;
    private final List items;

    EarnItemClickListener(EarnListTask task, List items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter was built from. The row's "tag" must be
        // non-empty, and its first character picks the offer, so "w2" passes 'w'.
        Map item = (Map) items.get(position);
        String tag = (String) item.get("tag");
        this.task.fragment.offerManager.showOffer(tag.toCharArray()[0]);
    }
}
