/*
 * Holds per-team figures in four static arrays indexed like TeamData.teamNames, plus labels;
 * resetRecords swaps in fresh zero-filled arrays and clears labels.
 */
package com.taltavik.cricket;

public class Records {
    public static int[] scoreValues = new int[TeamData.teamNames.length];
    public static int[] ballValues = new int[TeamData.teamNames.length];
    public static int[] wicketValues = new int[TeamData.teamNames.length];
    public static int[] runValues = new int[TeamData.teamNames.length];

    public static String[] labels;

    public static void resetRecords() {
        // The arrays are replaced rather than cleared, so anyone holding an old array keeps its
        // old values.
        labels = null;
        Records.scoreValues = new int[TeamData.teamNames.length];
        Records.ballValues = new int[TeamData.teamNames.length];
        Records.wicketValues = new int[TeamData.teamNames.length];
        Records.runValues = new int[TeamData.teamNames.length];
    }
}
