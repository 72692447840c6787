package com.taltavik.riextensions.admanager;

class AdSlot {
    public boolean visible;
    public BaseAd view;
}
