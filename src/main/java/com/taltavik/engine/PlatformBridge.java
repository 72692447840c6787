/*
 * Declares what the engine needs from the host platform: device and app details, game view, store
 * page, dialogs and pending tasks.
 */
package com.taltavik.engine;

public interface PlatformBridge {
	public abstract String getDeviceModel();
	public abstract String getAppName();
	public abstract String getAppVersion();
	public void setGameView(Object view);
	public void openStorePage();
	public void callPlatform(int requestCode, String title, String message, String[] buttons) ;
	public com.badlogic.gdx.utils.Array<Runnable> getPendingTasks();
}
