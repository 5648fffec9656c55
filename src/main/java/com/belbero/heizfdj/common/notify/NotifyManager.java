package com.belbero.heizfdj.common.notify;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the host's notifiers. The list is safe to read by index from download threads while the
 * host registers or unregisters.
 */
public class NotifyManager<T> {
	private final List<T> notifyList = new CopyOnWriteArrayList<T>();

	protected List<T> getNotifyList() {
		return notifyList;
	}

	public void registerNotify(T notify) {
		if (notify != null && !notifyList.contains(notify)) {
			notifyList.add(notify);
		}
	}

	public void unregisterNotify(T notify) {
		notifyList.remove(notify);
	}
}
