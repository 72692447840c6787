/*
 * Callback interface with a single onExit method that takes no arguments and returns nothing.
 */
package com.taltavik.riextensions.push;

public interface ExitListener
{
    public void onExit();
}
