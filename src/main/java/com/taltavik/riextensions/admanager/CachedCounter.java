/*
 * Keeps an integer count for one ad unit and persists it through Config as a string under a key
 * built from prefix, name and ad unit id. The constructor sets the starting and default value.
 * load builds the key and reads the stored value, or wipes it when a reset is requested. saveCount
 * and resetCount later write back the current or default value.
 */
package com.taltavik.riextensions.admanager;

import com.taltavik.riextensions.utilities.Config;
import com.taltavik.riextensions.utilities.Logger;

class CachedCounter {

    public String prefix;
    public String storageKey;
    public String adUnitId;
    public String name;
    public int defaultCount;
    public int count;

    public int timeout;
    public boolean ignored;
    public boolean unfilled;
    public boolean resetRequested;


    public CachedCounter(String prefix, int _timeout, int _count, String _adUnitId) {
        this.prefix = prefix;
        timeout = _timeout;
        count = _count;
        defaultCount = _count;
        ignored = false;
        adUnitId = _adUnitId;
    }

    /**
     * Must run before saveCount or resetCount, because it sets storageKey and both of those skip
     * their write while the key is null.
     */
    CachedCounter load(String _name, boolean _resetRequested) {
        name = _name;
        storageKey = buildKey(prefix, name);
        resetRequested = _resetRequested;

        count = syncCount(resetRequested);

        return this;
    }

    private String buildKey(String prefix, String name) {

        // With prefix "clicks" and an empty name the key is "clicks_" plus the ad unit id; a name
        // "home" gives "clicks_home_" plus the id.
        if (name.equals("")) {
            return prefix + "_" + adUnitId;
        } else {
            return prefix + "_" + name + "_" + adUnitId;

        }
    }

    private int syncCount(boolean resetRequested) {

        int _count;
        if (resetRequested) {
            Logger.log("<<CachedCount>> Resetting cached count in storage for " + storageKey);
            _count = defaultCount;

            if (storageKey != null)
                Config.remove(storageKey);

            Logger.log("<<CachedCount>> Value in storage = " + Config.get(storageKey, "INVALID"));
        } else {

            // A missing entry yields the default. A stored string that is not an integer makes
            // parseInt throw NumberFormatException out of load.
            _count = Integer.parseInt(Config.get(storageKey, String.valueOf(defaultCount)));
            Logger.log("<<CachedCount>> (" + storageKey + ") value = (" + _count + ")");
        }
        return _count;
    }


    /**
     * Writes the default into storage only; the in-memory count field keeps its current value.
     */
    void resetCount() {
        Logger.log("<<CachedCount>>Resetting");

        Logger.log("<<CachedCount>> (" + storageKey + ") value = (" + defaultCount + ")");

        if (storageKey != null)
            Config.set(storageKey, String.valueOf(defaultCount));

    }

    void saveCount() {
        Logger.log("<<CachedCount>> Saving cache count in storage");

        if (storageKey != null)
            Config.set(storageKey, String.valueOf(count));

    }
}
