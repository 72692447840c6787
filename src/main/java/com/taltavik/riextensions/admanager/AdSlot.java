/*
 * Holds one ad together with a public done flag.
 */
package com.taltavik.riextensions.admanager;

class AdSlot {
    public boolean done;
    public BaseAd ad;
}
