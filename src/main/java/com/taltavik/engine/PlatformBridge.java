package com.taltavik.engine;

public interface PlatformBridge {
	public abstract String getDeviceModel();
	public abstract String getAppName();
	public abstract String getAppVersion();
	public void setGameView(Object view);
	public void openStorePage();
	public void callPlatform(int id, String eventType, String title, String[] data) ;
	public com.badlogic.gdx.utils.Array<Runnable> getPendingTasks();
}
