/*
 * Receives each change from ActionStatusManager.setStatus, on the thread that made it.
 */
package com.belbero.heizfdj.service.action;

public interface ActionTypes_StatusChange_Listener {
	void onActionType_StatusChange(String packageName, int actionType, int status);
}
