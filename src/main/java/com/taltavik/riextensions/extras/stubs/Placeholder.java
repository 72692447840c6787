/*
 * Holds a single static method, doNothing, whose body is empty.
 */
package com.taltavik.riextensions.extras.stubs;

public class Placeholder {
	public static void doNothing(){

	}
}
