/*
 * Empty class; SessionState keeps a static field of this type.
 */
package com.taltavik.game;

public class Placeholder {
}
