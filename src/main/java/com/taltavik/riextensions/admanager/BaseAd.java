/*
 * Abstract ad contract: load by spot and id with a success flag and possible JSONException, show
 * by spot, release, and report whether shown.
 */
package com.taltavik.riextensions.admanager;

import org.json.JSONException;

public abstract class BaseAd {
    public abstract boolean load(String spot, String id) throws JSONException;
    public abstract void show(String spot);
    public abstract void release();
    public abstract boolean isShown();
}
