package com.taltavik.engine;

public interface PlatformBridge {
	public abstract String getPlatformName();
	public abstract String getAppName();
	public abstract String getDeviceName();
	public void logMessage(Object what);
	public void openStorePage();
	public void callPlatform(int id, String eventType, String title, String[] data) ;
	public com.badlogic.gdx.utils.Array<Runnable> getPendingTasks();
}
