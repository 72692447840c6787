/*
 * Base type linking a TouchHandler with a flag for consumed input.
 */
package com.taltavik.game;

public abstract class InputHandler {

    public TouchHandler handler;

    boolean consumed = false;
}
