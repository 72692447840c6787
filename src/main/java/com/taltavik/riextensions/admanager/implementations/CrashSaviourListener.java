/*
 * Callback interface with a single method for reporting a crash.
 */
package com.taltavik.riextensions.admanager.implementations;

public interface CrashSaviourListener {
    void onCrash();
}
