/*
 * Lazily created list of ad summaries: items stays null until the first non-null add, and get,
 * size and isEmpty all treat null as empty.
 */
package com.belbero.heizfdj.os.offerwall;

import java.io.Serializable;
import java.util.ArrayList;

public class AppSummaryObjectList implements Serializable {
	private ArrayList items;

	/**
	 * Synchronized so that two first adds cannot each create a separate list.
	 */
	private synchronized void ensureItems() {
		if (items != null)
			return;
		items = new ArrayList();
		return;
	}

	boolean removeItems(ArrayList toRemove) {
		return items.removeAll(toRemove);
	}

	public boolean add(AppSummaryObject item) {
		// Null items are rejected without creating the list.
		if (item == null)
			return false;
		ensureItems();
		return items.add(item);
	}

	public AppSummaryObject get(int i) {
		// A negative or out-of-range index returns null instead of throwing; for example, get(2)
		// on a two-item list returns null.
		if (items == null || i < 0 || i >= items.size())
			return null;
		else
			return (AppSummaryObject)items.get(i);
	}

	public boolean isEmpty() {
		return size() <= 0;
	}

	public int size() {
		if (items == null)
			return 0;
		else
			return items.size();
	}
}
