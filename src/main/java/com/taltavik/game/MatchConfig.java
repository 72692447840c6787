/*
 * Keeps match settings in static fields shared across the game. The run-rate bounds for 2-, 5- and
 * 10-over matches are read from Analytics, each with its own fallback default. Player and opponent
 * team ids are found by looking up team names in the teamIds map. populateTeams should run before
 * loadTeams; if the map is still null, loadTeams uses fixed ids instead.
 */
package com.taltavik.game;

import com.taltavik.engine.Analytics;
import com.taltavik.engine.ObjectMap;

/**
 * The Class MatchConfig.
 */
public class MatchConfig {
    public static int minRunRateOvers2;
    public static int maxExtraRunRateOvers2;

    public static int minRunRateOvers5;
    public static int maxExtraRunRateOvers5;

    public static int minRunRateOvers10;
    public static int maxExtraRunRateOvers10;

    public static int playerTeamId;
    public static int opponentTeamId;

    /**
     * Maps upper-case team names to ids 0 to 14; it stays null until populateTeams runs.
     */
    public static ObjectMap teamIds;


    public static void populateTeams(){
        teamIds=new ObjectMap();
        teamIds.put("AFGHANISTAN",0);
        teamIds.put("AUSTRALIA",1);
        teamIds.put("BANGLADESH",2);
        teamIds.put("BRAZIL",3);
        teamIds.put("ENGLAND",4);
        teamIds.put("INDIA",5);
        teamIds.put("INDONESIA",6);
        teamIds.put("MEXICO",7);
        teamIds.put("NEW ZEALAND",8);
        teamIds.put("PAKISTAN",9);
        teamIds.put("SOUTH AFRICA",10);
        teamIds.put("SRI LANKA",11);
        teamIds.put("TURKEY",12);
        teamIds.put("WEST INDIES",13);
        teamIds.put("ZIMBABWE",14);
    }


    public static void loadOverConfig(){
       loadTwoOverConfig();
       loadFiveOverConfig();
       loadTenOverConfig();
    }


    public static void loadTwoOverConfig(){
        // Integer.parseInt throws NumberFormatException if the fetched value is not an integer,
        // and nothing here catches it.
        minRunRateOvers2=Integer.parseInt(Analytics.getOrDefault("minRunRateOvers_2","10"));
        maxExtraRunRateOvers2=Integer.parseInt(Analytics.getOrDefault("maxExtraRunRateOvers_2","3"));
    }
    public static void loadFiveOverConfig(){
        minRunRateOvers5=Integer.parseInt(Analytics.getOrDefault("minRunRateOvers_5","8"));
        maxExtraRunRateOvers5=Integer.parseInt(Analytics.getOrDefault("maxExtraRunRateOvers_5","4"));
    }
    public static void loadTenOverConfig(){
        minRunRateOvers10=Integer.parseInt(Analytics.getOrDefault("minRunRateOvers_10","7"));
        maxExtraRunRateOvers10=Integer.parseInt(Analytics.getOrDefault("maxExtraRunRateOvers_10","4"));
    }


    public static void loadTeams(){

        if(teamIds!=null) {
            try {
                // The name is upper-cased before the lookup, so "india" becomes "INDIA" and gives
                // 5.
                playerTeamId = Integer.parseInt(teamIds.get(Analytics.getOrDefault("playerTeam", "INDIA").toUpperCase()).toString());
                opponentTeamId = Integer.parseInt(teamIds.get(Analytics.getOrDefault("opponentTeam", "PAKISTAN").toUpperCase()).toString());
            }catch (Exception e){
                // Any exception in either lookup resets both ids, even if only the opponent name
                // failed.
                playerTeamId=Integer.parseInt(teamIds.get("INDIA").toString());
                opponentTeamId=Integer.parseInt(teamIds.get("PAKISTAN").toString());

            }
        }else{
            // These literals match the ids populateTeams gives INDIA and PAKISTAN.
            playerTeamId=5; // INDIA
            opponentTeamId=9; // PAKISTAN
        }
    }
}
