/*
 * Holds one dialog button's label and JSON action list, both required in the button object;
 * execute hands the actions to PushManager.doActions on a new thread, so the calling thread is not
 * blocked.
 */
package com.taltavik.riextensions.ui.dialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.taltavik.riextensions.push.PushManager;

class DialogButton {
	JSONArray actions;
	String text;

	DialogButton(JSONObject parseButton) throws JSONException {
		text = parseButton.getString("text");
		actions = parseButton.getJSONArray("actions");
	}

	void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				PushManager.doActions(actions, false);
			}
		}).start();
	}
}
