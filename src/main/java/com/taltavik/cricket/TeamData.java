package com.taltavik.cricket;

import com.taltavik.game.Color2;

public class TeamData
{
    public static int selectedTeam;
    public static final String[] teamNames;
    /**
     * Kept in the same order as teamNames, 15 entries each. playerTeam and opponentTeam index both
     * arrays, so reordering one requires reordering the other.
     */
    public static final Color2 [] teamColors = {
            new Color2(64,101,251,255),//afganistan blue
            new Color2(255,208,56,255),//australia yellow
            new Color2(97,211,124,255),//bangladesh green
            new Color2(255,255,45,255),//brazil yellow
            new Color2(94,118,182,255),//england blue
            new Color2(111,173,230,255),//India blue
            new Color2(255,48,96,255),//Indonesia pink
            new Color2(14,199,157,255),//Mexico green
            new Color2(22,30,49,255),//New Zealand black
            new Color2(192, 247, 103,255),//Pakistan green
            new Color2(9,86,76,255),//South Africa green
            new Color2(0,84,133,255),//Sri Lanka blue
            new Color2(255,132,124,255),//Turkey red
            new Color2(163, 21, 37,255),//West Indies red
            new Color2(215, 37, 33,255)//Zimbabwe red
    };

    /**
     * new Integer always creates a distinct object, so these three are never the same instance as
     * a cached boxed value.
     */
    public static final Integer hitSound = new Integer(100);
    public static final Integer bowlSound = new Integer(101);
    public static final Integer boundarySound = new Integer(102);
    public static void setFirstTeamColor(){
        GameManager.playerTeamColor = TeamData.teamColors[GameManager.playerTeam];
    }
    public static void setSecondTeamColor(){
        GameManager.opponentTeamColor = TeamData.teamColors[GameManager.opponentTeam];
    }
    static {
        TeamData.selectedTeam = 0;
        // Underscores become spaces when the result is shown. SRILANKA has no underscore and is
        // special-cased in drawTossResult.
        teamNames = new String[] { "AFGHANISTAN", "AUSTRALIA", "BANGLADESH", "BRAZIL", "ENGLAND", "INDIA",
                "INDONESIA", "MEXICO", "NEW_ZEALAND", "PAKISTAN", "SOUTH_AFRICA", "SRILANKA", "TURKEY", "WEST_INDIES",
                "ZIMBABWE" };
    }
}
