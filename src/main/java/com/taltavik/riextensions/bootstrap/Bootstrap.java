package com.taltavik.riextensions.bootstrap;

public class Bootstrap {
	public static void init(){

	}
}
