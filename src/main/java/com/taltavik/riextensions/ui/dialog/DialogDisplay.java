/*
 * Contract with a single show method, for dialogs that can be displayed.
 */
package com.taltavik.riextensions.ui.dialog;

public interface DialogDisplay {
	void show();
}
