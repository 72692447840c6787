/*
 * Receives dialog notifications as JSON, stores sticky ones in shared preferences and shows them
 * as message dialogs after an optional delay. onNewDialog saves the payload and starts a worker
 * that calls processNotifications, which reads the stored entry back through PushManager, waits
 * "delay" milliseconds on the shared static thread and then calls showDialog. showDialog turns the
 * JSON into buttons and posts a MessageDialog to the UI thread, where a button press runs that
 * button's actions on a background thread. checkLaunchLimit counts down the stored
 * "maximum_launch_count".
 */
package com.taltavik.riextensions.ui.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.push.PushManager;
import com.taltavik.riextensions.ui.dialog.views.MessageDialog;
import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.riextensions.utilities.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogBoxManager {

	/**
	 * Holds the pending delayed-show thread; processNotifications interrupts it when a newer
	 * notification arrives so only the latest dialog appears.
	 */
	public static Thread thread;

	public static void log(String m) {
		Logger.log("DialogBoxManager >>> " + m);
	}

	public static void onNewDialog(JSONObject json) {
		log("receivedNewDialog(" + json +")");

		try {
			String notificationType = json.getString("notification_type");
			if (notificationType.equals("STICKY")) {
				ContextWrapper cw = (ContextWrapper) ExtensionManager.context;
				log("isAppInForeground : " + ExtensionManager.isAppInForeground);

				//Delete existing notification if it is not a duplicate
				SharedPreferences preferences = null;

				// Tries to open the preferences up to six times (count 0 through 5), sleeping 2000
				// ms and re-reading ExtensionManager.context after each failure.
				int count = 0;
				do {
					try {
						preferences = cw.getSharedPreferences("com.taltavik.extension", Context.MODE_PRIVATE);
					} catch (Exception e) {
						e.printStackTrace();
						Utility.sleep(2000);
						cw = (ContextWrapper) ExtensionManager.context;
					}
					count++;
				} while (preferences == null && count <= 5);

				try {
					JSONObject previousDialog = null;
					// A stored dialog with a different signature is replaced: its actions are run
					// first, then the new payload is saved. With the same signature the stored
					// copy is kept as it is.
					if (preferences.contains("dialog")) {
						previousDialog = new JSONObject(preferences.getString("dialog", null));
						if (!previousDialog.getString("signature").equals(json.getString("signature"))) {
							PushManager.processAllActions(previousDialog);
							previousDialog = null;
						}
					}

					if (previousDialog == null) {
						preferences.edit().putString("dialog", json.toString()).commit();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (notificationType.equals("NON-STICKY")) {
			}
			// The worker runs for every notification type, not only STICKY ones.
			Thread worker = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						processNotifications("dialog");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			worker.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showDialog(JSONObject json) {
		log("startURLOnUIThread(" + json+ ")");

		// Defaults apply when "title" or "body" is missing; since both are read in one try, a
		// missing title also leaves body empty.
		String title = "Example Studio";
		String body = "";

		try {
			title = json.getString("title");
			body = json.getString("body");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		//Parse buttons
		DialogButton[] buttons = null;
		try {
			JSONArray parseButtons = json.getJSONArray("buttons");
			buttons = new DialogButton[parseButtons.length()];
			for (int i = 0; i < parseButtons.length(); i++) {
				try {
					buttons[i] = new DialogButton(parseButtons.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();

			// Without a "buttons" array a single OK button is built whose only action is a dismiss
			// on the UI thread.
			try {
				buttons = new DialogButton[]{new DialogButton(new JSONObject("{\"text\": \"OK\",\"actions\": " +
						"[{\"type\": \"dismiss\",\"thread\": \"ui\"}]}"))};
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		String[] buttonLabels = new String[buttons.length];
		for (int i = 0; i < buttons.length; i++) {
			buttonLabels[i] = buttons[i].text;
		}

		final DialogButton[] finalButtons = buttons;
		// The listener treats key as an index into finalButtons, matching the order of
		// buttonLabels.
		showOnUiThread(-1, title, body, buttonLabels, null, new DialogActionListener() {
			@Override
			public void onAction(int dialogId, int key, Runnable[] runnables) {
				finalButtons[key].execute();
			}
		}, false);
	}

	public static void showOnUiThread(final int dialogId, final String title, final String body,
			final String[] buttonLabels,
							   final Runnable[] actions, final DialogActionListener listener,
							   final boolean wrapAndCenterText){
		// MessageDialog is built and shown inside the posted runnable so all view work happens on
		// the UI thread.
		Utility.postOnUiThread(new Runnable() {
			@Override
			public void run() {
				MessageDialog m = new MessageDialog(dialogId, title, body, buttonLabels, actions, listener);
				m.show();
			}
		});
	}

	public static void showOnUiThread(final int dialogId, final String title, final String body,
									  final String[] buttonLabels,
							   final Runnable[] actions, final DialogActionListener listener){
		Utility.postOnUiThread(new Runnable() {
			@Override
			public void run() {
				MessageDialog m = new MessageDialog(dialogId, title, body, buttonLabels, actions, listener);
				m.show();
			}
		});

	}


	/**
	 * Reads the raw JSON stored under "dialog", or null when none is saved.
	 */
	public static String getSavedDialog() {
		return Utility.getPreference("dialog", null);
	}

	public static void processNotifications(String notificationId) {
		log("processNotifications(" + notificationId + ")");

		JSONObject notificationToPrecess = null;

		try {
			String entryFromSharedPrefs = PushManager.resolveStoredNotification(notificationId);
			log("String to be Processed : " + entryFromSharedPrefs);
			notificationToPrecess = new JSONObject(entryFromSharedPrefs);
			log("notificationToPrecess : " + notificationToPrecess);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A missing or unparsable entry ends processing without touching the running thread.
		if (notificationToPrecess == null) {
			return;
		}

		try {
			// Interrupting the old thread while it sleeps makes it return without showing its
			// dialog.
			if (thread != null && thread.isAlive()) {
				thread.interrupt();
			}
			final JSONObject parsed = notificationToPrecess;
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// A missing or non-numeric "delay" is ignored and the dialog shows at
						// once; "3000" waits three seconds.
						String delayStr = parsed.getString("delay");
						Thread.sleep(Integer.parseInt(delayStr));
					} catch (InterruptedException e) {
						return; // a newer dialog took its place
					} catch (Exception e) {

					}

					try {
						showDialog(parsed);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			thread.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when no launches remain or the count can't be read. With updatePref the stored
	 * count is decremented, but the check uses the old value: "3" saves 2 and returns false, "0"
	 * saves -1 and returns true.
	 */
	public static boolean checkLaunchLimit(JSONObject notificationToProcess, boolean updatePref) {
		try {
			int max_launch = Integer.parseInt(notificationToProcess.getString("maximum_launch_count"));

			if (updatePref) {
				notificationToProcess.put("maximum_launch_count", max_launch - 1);
				Utility.savePreference("dialog", notificationToProcess.toString());
			}

			if (max_launch > 0) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}
}
