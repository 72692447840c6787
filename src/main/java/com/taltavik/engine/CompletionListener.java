/*
 * Callback interface with one no-argument method, onFinished, that implementers supply.
 */
package com.taltavik.engine;

public interface CompletionListener {

    public void onFinished();
}
