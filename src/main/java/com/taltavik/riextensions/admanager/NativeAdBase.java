/*
 * Declares an abstract BaseAd subtype that adds no fields or methods.
 */
package com.taltavik.riextensions.admanager;

public abstract class NativeAdBase extends BaseAd {
}
