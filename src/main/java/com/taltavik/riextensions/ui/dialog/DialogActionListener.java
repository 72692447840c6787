/*
 * Callback that receives a dialog id, a key and runnables for that action.
 */
package com.taltavik.riextensions.ui.dialog;

public interface DialogActionListener {
	void onAction(int dialogId, int key, Runnable[] runnables);
}
