/*
 * Keeps a persisted string of hex counters, two per team, along with the music and sound flags.
 * loadStatus must create the string first, because both increment methods read it straight from
 * storage. They save the spliced result back to storage but leave statusCache unchanged.
 */
package com.taltavik.cricket;

import com.taltavik.debug.Logger;
import com.taltavik.engine.PersistentStorage;

// Each id owns six hex digits: two three-digit counters that wrap to 0 past fff.
public class StatusStore {
    public static String statusCache = "0";

    public static void resetStatus() {
        statusCache = "0";
    }

    public static void loadStatus() {
        if (PersistentStorage.read("statusString") == null) {
            // Starting from the one-character "0", adding length*6-1 zeros gives six per team:
            // three teams make 18 characters.
            for (int i = 0; i < TeamData.teamNames.length * 6 - 1; i++) {
                statusCache += "0";
            }
            PersistentStorage.save("statusString", statusCache);

            Logger.log(statusCache.length() + "");
        } else
            statusCache = PersistentStorage.read("statusString");
    }

    public static void incrementSecondCounter(int id) {
        final String cache = PersistentStorage.read("statusString");
        // The second counter starts three characters into the id's block, so id 2 reads characters
        // 15 to 17.
        int counter = Integer.parseInt(cache.substring(0 + id * 6 + 3, 3 + id * 6 + 3), 16) + 1;

        String counterValue;
        // Past fff (4095), the counter wraps to 0.
        if (counter > Integer.parseInt("fff", 16)) counter = 0;

        counterValue = Integer.toHexString(counter);
        // Left-pads to three digits, so 10 becomes "a" and then "00a", keeping every block the
        // same width.
        for (int i = counterValue.length(); i < 3; i++) {
            counterValue = "0" + counterValue;
        }

        PersistentStorage.save("statusString", cache.substring(0, id * 6 + 3) + counterValue + cache.substring(id * 6 + 3 + 3));
    }

    public static void incrementFirstCounter(int id) {
        final String cache = PersistentStorage.read("statusString");
        int counter = Integer.parseInt(cache.substring(0 + id * 6, 3 + id * 6), 16) + 1;

        String counterValue;
        if (counter > Integer.parseInt("fff", 16)) counter = 0;

        counterValue = Integer.toHexString(counter);
        for (int i = counterValue.length(); i < 3; i++)
            counterValue = "0" + counterValue;

        PersistentStorage.save("statusString", cache.substring(0, id * 6) + counterValue + cache.substring(id * 6 + 3));
    }

    public static void saveMusicSetting() {
        // Stored as the text true or false.
        PersistentStorage.save("musicStorageValue", "" + GameManager.musicEnabled);
    }

    public static void saveSoundSetting() {
        PersistentStorage.save("soundStorageValue", "" + GameManager.soundEnabled);
    }
}
