package com.belbero.heizfdj.service.action;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Status of each action type (3: install rewarded, 13: timed task done) per encoded package
 * name. Every change is passed on to the listeners with the very package string it was set with.
 */
public class ActionStatusManager {
	private static ActionStatusManager instance;

	private final Map<String, Integer> statuses = new HashMap<String, Integer>();
	private final List<ActionTypes_StatusChange_Listener> listeners = new CopyOnWriteArrayList<ActionTypes_StatusChange_Listener>();

	public static synchronized ActionStatusManager getInstance() {
		if (instance == null) {
			instance = new ActionStatusManager();
		}
		return instance;
	}

	public void registerListener(ActionTypes_StatusChange_Listener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setStatus(String packageName, int actionType, int status) {
		synchronized (statuses) {
			statuses.put(actionType + ":" + packageName, status);
		}
		for (ActionTypes_StatusChange_Listener listener : listeners) {
			listener.onActionType_StatusChange(packageName, actionType, status);
		}
	}
}
