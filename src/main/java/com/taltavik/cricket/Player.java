/*
 * Builds the two sides of a match from hard-coded twelve-player rosters, and defines the
 * per-player record those sides hold. A caller picks a team id from 0 to 14. It calls loadTeam for
 * the player's own side or loadOpponentTeam for the other side. Both switches send each id to the
 * same fill method, passing true to append to Match.teamOne or false to append to Match.teamTwo.
 * Each fill method appends twelve new Player objects whose match counters start at zero, so the
 * two static side collections in Match are the state shared with the rest of the program. Nothing
 * here empties those collections, so any clearing must happen before a load call, or a second call
 * appends a further twelve players.
 */
package com.taltavik.cricket;

import com.taltavik.debug.Logger;

/**
 * One instance holds a cricketer's identity, whether the player starts, and the counters a match
 * changes; the static members are the roster loader. The fields have package access and no getters
 * or setters, so other classes in com.taltavik.cricket read and write them directly.
 */
public class Player {

    /**
     * Set by the fill method that created the player, not by the id passed to loadTeam or
     * loadOpponentTeam. For example, id 3 dispatches to fillTurkeyReserveSquad, whose players
     * carry 12, and id 13 dispatches to fillSriLankaReserveSquad, whose players carry 11.
     */
    int teamId;
    /**
     * Stored exactly as the fill method wrote it, spaces included, so code that looks a player up
     * by name must match the literal text.
     */
    String name;
    /**
     * Set once per player from the fill method's literal. All twelve players added by one fill
     * method share the same text.
     */
    String country;
    /**
     * The rosters use only the strings "Batsman", "Bowler" and "WK". Any code that branches on
     * role must compare these exact strings, case included.
     */
    String role;
    /**
     * Copied from the constructor's started argument. The shown rosters flag between six and ten
     * of their twelve players as selected, so this flag does not by itself yield a fixed eleven.
     */
    boolean isSelected;

    /**
     * This counter and the ones below it are zeroed in the constructor, and nothing in this class
     * changes them afterwards; match code elsewhere updates them directly.
     */
    int runs;
    int balls;
    int wickets;
    int fours;
    /**
     * The only float counter. Assigning it the result of an int-by-int division keeps only the
     * truncated whole part, so a cast is needed before dividing if fractions matter.
     */
    float average;
    int score;

    /**
     * Public, static and mutable, so one value is shared by every caller and any class can
     * overwrite it. The default of 12 equals the number of players each fill method appends per
     * call.
     */
    public static int squadSize=12;
    /**
     * Restores the same literal as the field initializer, whatever the current value. Changing the
     * default means editing both places, or a reset would bring back the old number.
     */
    public static void resetSquadSize(){
        squadSize=12;
    }

    /**
     * Copies the five arguments unchanged and starts every counter at zero. There is no
     * validation, so a null name, country or role is stored as null.
     */
    public Player(int myTeamId, String name1, String country1, String role1, boolean started) {
        teamId = myTeamId;
        name = name1;

        country = country1;
        role = role1;
        isSelected = started;
        // These assignments match Java's default values for numeric fields, so a new Player starts
        // with all counters at zero either way.
        runs = 0;
        balls = 0;
        wickets = 0;
        fours = 0;
        average = 0;
        score = 0;
    }

    // Fills the player's own side (Match.teamOne) with the squad of the given team id.
    public static void loadTeam(int team) {
        // The case ids map to fill methods, but not in the order their team ids suggest. For
        // example, loadTeam(5) runs fillIndiaSquad(true) and appends twelve India players to
        // Match.teamOne. Ids 3, 7 and 13 select the Turkey, Indonesia and Sri Lanka reserve
        // rosters.
        switch (team) {
            case 0:
                fillAfghanistanSquad(true);
                break;
            case 1:
                fillAustraliaSquad(true);
                break;
            case 2:
                fillBangladeshSquad(true);
                break;
            case 3:
                fillTurkeyReserveSquad(true);
                break;
            case 4:
                fillEnglandSquad(true);
                break;
            case 5:
                fillIndiaSquad(true);
                break;
            case 6:
                fillIndonesiaSquad(true);
                break;
            case 7:
                fillIndonesiaReserveSquad(true);
                break;
            case 8:
                fillNewZealandSquad(true);
                break;
            case 9:
                fillPakistanSquad(true);
                break;
            case 10:
                fillSouthAfricaSquad(true);
                break;
            case 11:
                fillSriLankaSquad(true);
                break;
            case 12:
                fillTurkeySquad(true);
                break;
            case 13:
                fillSriLankaReserveSquad(true);
                break;
            case 14:
                fillZimbabweSquad(true);
                break;
            // Any id below 0 or above 14 lands here and does nothing. Nothing is logged or thrown,
            // and the side stays as it was, which may be empty.
            default:
        }
    }

    // Fills the opponent side (Match.teamTwo) with the squad of the given team id.
    public static void loadOpponentTeam(int team) {
        // Mirrors loadTeam case for case, differing only in the false argument. Adding or
        // renumbering a team means changing both switches in the same way, or the two sides would
        // load different rosters for one id.
        switch (team) {
            case 0:
                fillAfghanistanSquad(false);
                break;
            case 1:
                fillAustraliaSquad(false);
                break;
            case 2:
                fillBangladeshSquad(false);
                break;
            case 3:
                fillTurkeyReserveSquad(false);
                break;
            case 4:
                fillEnglandSquad(false);
                break;
            case 5:
                fillIndiaSquad(false);
                break;
            case 6:
                fillIndonesiaSquad(false);
                break;
            case 7:
                fillIndonesiaReserveSquad(false);
                break;
            case 8:
                fillNewZealandSquad(false);
                break;
            case 9:
                fillPakistanSquad(false);
                break;
            case 10:
                fillSouthAfricaSquad(false);
                break;
            case 11:
                fillSriLankaSquad(false);
                break;
            case 12:
                fillTurkeySquad(false);
                break;
            case 13:
                fillSriLankaReserveSquad(false);
                break;
            case 14:
                fillZimbabweSquad(false);
                break;
            // As in loadTeam, an unknown id leaves Match.teamTwo unchanged without any error.
            default:
        }
    }

    /**
     * Unlike most fill methods, the two branches hold different rosters. The first, second, fourth
     * and twelfth entries differ between them. Ten players are flagged selected on teamOne but
     * nine on teamTwo, because the opponent's first entry is false. Both lists place six batsmen
     * first, then a bowler, a WK and four bowlers.
     */
    static void fillIndiaSquad(boolean myTeam) {
        // This log call runs before the branch, so it fires for both sides. fillAfghanistanSquad
        // also logs on every call, fillAustraliaSquad logs only in its opponent branch, and the
        // other fill methods do not log.
        Logger.log("SetIndian Team");

        // The boolean picks the target side. The order of the add calls is the order in which the
        // players are appended, so reordering these lines changes the roster order that later code
        // sees.
        if (myTeam) {
            Match.teamOne.add(new Player(5, "T. Sachin", "India", "Batsman", true));
            Match.teamOne.add(new Player(5, "V. Kahli", "India", "Batsman", true));
            Match.teamOne.add(new Player(5, "S. Yuviraj", "India", "Batsman", false));
            Match.teamOne.add(new Player(5, "R. Sarmah", "India", "Batsman", true));
            Match.teamOne.add(new Player(5, "S. Rehna", "India", "Batsman", false));
            Match.teamOne.add(new Player(5, "H. Pandey", "India", "Batsman", true));
            Match.teamOne.add(new Player(5, "R. Jadega", "India", "Bowler", true));
            Match.teamOne.add(new Player(5, "M. Dhani", "India", "WK", true));
            Match.teamOne.add(new Player(5, "K. Yadva", "India", "Bowler", true));
            Match.teamOne.add(new Player(5, "R. Ashmin", "India", "Bowler", true));
            Match.teamOne.add(new Player(5, "B. Kumra", "India", "Bowler", true));
            Match.teamOne.add(new Player(5, "J. Bumro", "India", "Bowler", true));
        } else {


            // The opponent roster is written out as its own list rather than copied from the
            // teamOne branch, so editing one branch does not change the other.
            Match.teamTwo.add(new Player(5, "S. Dhavin", "India", "Batsman", false));
            Match.teamTwo.add(new Player(5, "V. Kali", "India", "Batsman", true));
            Match.teamTwo.add(new Player(5, "S. Yuviraj", "India", "Batsman", false));
            Match.teamTwo.add(new Player(5, "R. Mishra", "India", "Batsman", true));
            Match.teamTwo.add(new Player(5, "S. Rehna", "India", "Batsman", false));
            Match.teamTwo.add(new Player(5, "H. Pandey", "India", "Batsman", true));
            Match.teamTwo.add(new Player(5, "R. Jadega", "India", "Bowler", true));
            Match.teamTwo.add(new Player(5, "M. Dhani", "India", "WK", true));
            Match.teamTwo.add(new Player(5, "K. Yadva", "India", "Bowler", true));
            Match.teamTwo.add(new Player(5, "R. Ashmin", "India", "Bowler", true));
            Match.teamTwo.add(new Player(5, "B. Kumra", "India", "Bowler", true));
            Match.teamTwo.add(new Player(5, "A. Rahate", "India", "Bowler", true));
        }
    }

    /**
     * Both branches append identical rosters. Ten of twelve are selected; the third and fifth
     * entries are not. The roles are one WK first, six batsmen spread over positions 2 to 6 and 8,
     * and five bowlers.
     */
    static void fillAfghanistanSquad(boolean myTeam) {
        Logger.log("SetAfghanistan Team");
        if (myTeam) {
            // Each player here gets team id 0, which matches the switch id that reaches this
            // method.
            Match.teamOne.add(new Player(0, "M. Shehzad", "Afghanistan", "WK", true));
            Match.teamOne.add(new Player(0, "Ihsanul", "Afghanistan", "Batsman", true));
            Match.teamOne.add(new Player(0, "R. Shah", "Afghanistan", "Batsman", false));
            Match.teamOne.add(new Player(0, "H. Sahidi", "Afghanistan", "Batsman", true));
            Match.teamOne.add(new Player(0, "A. Afghani", "Afghanistan", "Batsman", false));
            Match.teamOne.add(new Player(0, "M. Naib", "Afghanistan", "Batsman", true));
            Match.teamOne.add(new Player(0, "G. Nabi", "Afghanistan", "Bowler", true));
            Match.teamOne.add(new Player(0, "N. Zedran", "Afghanistan", "Batsman", true));
            Match.teamOne.add(new Player(0, "R. Kahn", "Afghanistan", "Bowler", true));
            Match.teamOne.add(new Player(0, "A. Alim", "Afghanistan", "Bowler", true));
            Match.teamOne.add(new Player(0, "M. Rehman", "Afghanistan", "Bowler", true));
            Match.teamOne.add(new Player(0, "Q. Ahmed", "Afghanistan", "Bowler", true));
        } else {
            // Identical to the teamOne list entry for entry, so a roster change must be made in
            // both branches to keep the two sides alike.
            Match.teamTwo.add(new Player(0, "M. Shehzad", "Afghanistan", "WK", true));
            Match.teamTwo.add(new Player(0, "Ihsanul", "Afghanistan", "Batsman", true));
            Match.teamTwo.add(new Player(0, "R. Shah", "Afghanistan", "Batsman", false));
            Match.teamTwo.add(new Player(0, "H. Sahidi", "Afghanistan", "Batsman", true));
            Match.teamTwo.add(new Player(0, "A. Afghani", "Afghanistan", "Batsman", false));
            Match.teamTwo.add(new Player(0, "M. Naib", "Afghanistan", "Batsman", true));
            Match.teamTwo.add(new Player(0, "G. Nabi", "Afghanistan", "Bowler", true));
            Match.teamTwo.add(new Player(0, "N. Zedran", "Afghanistan", "Batsman", true));
            Match.teamTwo.add(new Player(0, "R. Kahn", "Afghanistan", "Bowler", true));
            Match.teamTwo.add(new Player(0, "A. Alim", "Afghanistan", "Bowler", true));
            Match.teamTwo.add(new Player(0, "M. Rehman", "Afghanistan", "Bowler", true));
            Match.teamTwo.add(new Player(0, "Q. Ahmed", "Afghanistan", "Bowler", true));
        }
    }

    /**
     * Both branches hold two WK entries, at positions 6 and 12, and flag nine players as selected,
     * with positions 2, 5 and 6 out. The last six entries are identical between the branches,
     * while the first six are different players.
     */
    static void fillAustraliaSquad(boolean myTeam) {
        if (myTeam) {
            Match.teamOne.add(new Player(1, "S. Smite", "Austrilia", "Batsman", true));
            Match.teamOne.add(new Player(1, "D. Warning", "Austrilia", "Batsman", false));
            Match.teamOne.add(new Player(1, "A. Flinch", "Austrilia", "Batsman", true));
            Match.teamOne.add(new Player(1, "G. Minwell", "Austrilia", "Batsman", true));
            Match.teamOne.add(new Player(1, "P. Common", "Austrilia", "Batsman", false));
            Match.teamOne.add(new Player(1, "A. Curry", "Austrilia", "WK", false));
            Match.teamOne.add(new Player(1, "W. Riche", "Austrilia", "Bowler", true));
            Match.teamOne.add(new Player(1, "C. Whoti", "Austrilia", "Bowler", true));
            Match.teamOne.add(new Player(1, "A. Zampu", "Austrilia", "Bowler", true));
            Match.teamOne.add(new Player(1, "MA Star", "Austrilia", "Bowler", true));
            Match.teamOne.add(new Player(1, "U. Khaja", "Austrilia", "Bowler", true));
            Match.teamOne.add(new Player(1, "BJ. Hadding ", "Austrilia", "WK", true));
        } else {
            // This log call is inside the opponent branch only, so loading Australia as the
            // player's own side writes nothing to the log.
            Logger.log("Austrilia as Opponent");
            // The first six opponent entries replace the teamOne batsmen and keeper, keeping the
            // same role and selection pattern position by position.
            Match.teamTwo.add(new Player(1, "B. D'Mello", "Austrilia", "Batsman", true));
            Match.teamTwo.add(new Player(1, "A. Agars", "Austrilia", "Batsman", false));
            Match.teamTwo.add(new Player(1, "JP. Faoulkar", "Austrilia", "Batsman", true));
            Match.teamTwo.add(new Player(1, "G. Johnsun", "Austrilia", "Batsman", true));
            Match.teamTwo.add(new Player(1, "J. Bun", "Austrilia", "Batsman", false));
            Match.teamTwo.add(new Player(1, "S. Pari", "Austrilia", "WK", false));
            Match.teamTwo.add(new Player(1, "W. Riche", "Austrilia", "Bowler", true));
            Match.teamTwo.add(new Player(1, "C. Whoti", "Austrilia", "Bowler", true));
            Match.teamTwo.add(new Player(1, "A. Zampu", "Austrilia", "Bowler", true));
            Match.teamTwo.add(new Player(1, "MA Star", "Austrilia", "Bowler", true));
            Match.teamTwo.add(new Player(1, "U. Khaja", "Austrilia", "Bowler", true));
            Match.teamTwo.add(new Player(1, "BJ. Hadding ", "Austrilia", "WK", true));
        }
    }

    /**
     * Both branches are identical. Nine players are selected, with positions 2, 5 and 6 out, and
     * WK appears at positions 6 and 12, as in the Australia roster.
     */
    static void fillSouthAfricaSquad(boolean myTeam) {
        if (myTeam) {
            // The team id 10 matches the switch id that dispatches here, so these players carry
            // the same id that selected them.
            Match.teamOne.add(new Player(10, "A. Villars", "South Africa", "Batsman", true));
            Match.teamOne.add(new Player(10, "A. Amle", "South Africa", "Batsman", false));
            Match.teamOne.add(new Player(10, "R. Ross", "South Africa", "Batsman", true));
            Match.teamOne.add(new Player(10, "V. Filander", "South Africa", "Batsman", true));
            Match.teamOne.add(new Player(10, "W. Farnel", "South Africa", "Batsman", false));
            Match.teamOne.add(new Player(10, "K. Abotey", "South Africa", "WK", false));
            Match.teamOne.add(new Player(10, "J. Dumty", "South Africa", "Bowler", true));
            Match.teamOne.add(new Player(10, "F. Plessy", "South Africa", "Bowler", true));
            Match.teamOne.add(new Player(10, "I. Tavir", "South Africa", "Bowler", true));
            Match.teamOne.add(new Player(10, "D. Milley", "South Africa", "Bowler", true));
            Match.teamOne.add(new Player(10, "A. Phansico", "South Africa", "Bowler", true));
            Match.teamOne.add(new Player(10, "D. Stanley ", "South Africa", "WK", true));
        } else {
            Match.teamTwo.add(new Player(10, "A. Villars", "South Africa", "Batsman", true));
            Match.teamTwo.add(new Player(10, "A. Amle", "South Africa", "Batsman", false));
            Match.teamTwo.add(new Player(10, "R. Ross", "South Africa", "Batsman", true));
            Match.teamTwo.add(new Player(10, "V. Filander", "South Africa", "Batsman", true));
            Match.teamTwo.add(new Player(10, "W. Farnel", "South Africa", "Batsman", false));
            Match.teamTwo.add(new Player(10, "K. Abotey", "South Africa", "WK", false));
            Match.teamTwo.add(new Player(10, "J. Dumty", "South Africa", "Bowler", true));
            Match.teamTwo.add(new Player(10, "F. Plessy", "South Africa", "Bowler", true));
            Match.teamTwo.add(new Player(10, "I. Tavir", "South Africa", "Bowler", true));
            Match.teamTwo.add(new Player(10, "D. Milley", "South Africa", "Bowler", true));
            Match.teamTwo.add(new Player(10, "A. Phansico", "South Africa", "Bowler", true));
            Match.teamTwo.add(new Player(10, "D. Stanley ", "South Africa", "WK", true));
        }
    }

    /**
     * Both branches are identical. Only seven are selected: positions 2, 3, 5, 6 and 9 are false.
     * Positions 1 to 5 are batsmen, 6 and 12 are WK, and 7 to 11 are bowlers.
     */
    static void fillEnglandSquad(boolean myTeam) {
        if (myTeam) {
            Match.teamOne.add(new Player(4, "E. Margon", "England", "Batsman", true));
            Match.teamOne.add(new Player(4, "I. Dowsan", "England", "Batsman", false));
            Match.teamOne.add(new Player(4, "A. Moan", "England", "Batsman", false));
            Match.teamOne.add(new Player(4, "S. Fill", "England", "Batsman", true));
            Match.teamOne.add(new Player(4, "S. Bilings", "England", "Batsman", false));
            Match.teamOne.add(new Player(4, "J. Bustler", "England", "WK", false));
            Match.teamOne.add(new Player(4, "L. Dasun", "England", "Bowler", true));
            Match.teamOne.add(new Player(4, "A. Heles", "England", "Bowler", true));
            Match.teamOne.add(new Player(4, "A. Rihsd", "England", "Bowler", false));
            Match.teamOne.add(new Player(4, "B. Stroke", "England", "Bowler", true));
            Match.teamOne.add(new Player(4, "R. Taploy", "England", "Bowler", true));
            Match.teamOne.add(new Player(4, "D. Weaily ", "England", "WK", true));
        } else {
            Match.teamTwo.add(new Player(4, "E. Margon", "England", "Batsman", true));
            Match.teamTwo.add(new Player(4, "I. Dowsan", "England", "Batsman", false));
            Match.teamTwo.add(new Player(4, "A. Moan", "England", "Batsman", false));
            Match.teamTwo.add(new Player(4, "S. Fill", "England", "Batsman", true));
            Match.teamTwo.add(new Player(4, "S. Bilings", "England", "Batsman", false));
            Match.teamTwo.add(new Player(4, "J. Bustler", "England", "WK", false));
            Match.teamTwo.add(new Player(4, "L. Dasun", "England", "Bowler", true));
            Match.teamTwo.add(new Player(4, "A. Heles", "England", "Bowler", true));
            Match.teamTwo.add(new Player(4, "A. Rihsd", "England", "Bowler", false));
            Match.teamTwo.add(new Player(4, "B. Stroke", "England", "Bowler", true));
            Match.teamTwo.add(new Player(4, "R. Taploy", "England", "Bowler", true));
            Match.teamTwo.add(new Player(4, "D. Weaily ", "England", "WK", true));
        }
    }

    /**
     * The branches match except for the fifth entry, whose name differs by its initial. Eight
     * players are selected, with positions 2, 4, 6 and 9 out. The team id 8 matches the
     * dispatching switch id.
     */
    static void fillNewZealandSquad(boolean myTeam) {
        if (myTeam) {
            Match.teamOne.add(new Player(8, "B. McUlium", "New Zealand", "Batsman", true));
            Match.teamOne.add(new Player(8, "T. Bolt", "New Zealand", "Batsman", false));
            Match.teamOne.add(new Player(8, "G. Eiot", "New Zealand", "Batsman", true));
            Match.teamOne.add(new Player(8, "T. Lath", "New Zealand", "Batsman", false));
            Match.teamOne.add(new Player(8, "M. Gupta", "New Zealand", "Batsman", true));
            Match.teamOne.add(new Player(8, "K. Mclean", "New Zealand", "WK", false));
            Match.teamOne.add(new Player(8, "N. McCum", "New Zealand", "Bowler", true));
            Match.teamOne.add(new Player(8, "K. Healer", "New Zealand", "Bowler", true));
            Match.teamOne.add(new Player(8, "A. Rihsd", "New Zealand", "Bowler", false));
            Match.teamOne.add(new Player(8, "B. Stroke", "New Zealand", "Bowler", true));
            Match.teamOne.add(new Player(8, "C. Andree", "New Zealand", "Bowler", true));
            Match.teamOne.add(new Player(8, "L. Henry ", "New Zealand", "WK", true));
        } else {
            Match.teamTwo.add(new Player(8, "B. McUlium", "New Zealand", "Batsman", true));
            Match.teamTwo.add(new Player(8, "T. Bolt", "New Zealand", "Batsman", false));
            Match.teamTwo.add(new Player(8, "G. Eiot", "New Zealand", "Batsman", true));
            Match.teamTwo.add(new Player(8, "T. Lath", "New Zealand", "Batsman", false));
            // This is the one line where the opponent list departs from the teamOne list.
            Match.teamTwo.add(new Player(8, "N. Gupta", "New Zealand", "Batsman", true));
            Match.teamTwo.add(new Player(8, "K. Mclean", "New Zealand", "WK", false));
            Match.teamTwo.add(new Player(8, "N. McCum", "New Zealand", "Bowler", true));
            Match.teamTwo.add(new Player(8, "K. Healer", "New Zealand", "Bowler", true));
            Match.teamTwo.add(new Player(8, "A. Rihsd", "New Zealand", "Bowler", false));
            Match.teamTwo.add(new Player(8, "B. Stroke", "New Zealand", "Bowler", true));
            Match.teamTwo.add(new Player(8, "C. Andree", "New Zealand", "Bowler", true));
            Match.teamTwo.add(new Player(8, "L. Henry ", "New Zealand", "WK", true));
        }
    }

    /**
     * Both branches are identical and use team id 11, the same id that selects this method. Seven
     * are selected, with positions 1, 4, 6, 8 and 9 out.
     */
    static void fillSriLankaSquad(boolean myTeam) {
        if (myTeam) {
            Match.teamOne.add(new Player(11, "A. Mathwas", "Srilanka", "Batsman", false));
            Match.teamOne.add(new Player(11, "T. Dolsahnr", "Srilanka", "Batsman", true));
            Match.teamOne.add(new Player(11, "K. Sangekre", "Srilanka", "Batsman", true));
            Match.teamOne.add(new Player(11, "M. Jaiwardhan", "Srilanka", "Batsman", false));
            Match.teamOne.add(new Player(11, "N. Juptil", "Srilanka", "Batsman", true));
            Match.teamOne.add(new Player(11, "K. Mclean", "Srilanka", "WK", false));
            Match.teamOne.add(new Player(11, "L. Thirman", "Srilanka", "Bowler", true));
            Match.teamOne.add(new Player(11, "T. Perea", "Srilanka", "Bowler", false));
            Match.teamOne.add(new Player(11, "A. Lakmul", "Srilanka", "Bowler", false));
            Match.teamOne.add(new Player(11, "N. Kulasara", "Srilanka", "Bowler", true));
            Match.teamOne.add(new Player(11, "L. Maglin", "Srilanka", "Bowler", true));
            Match.teamOne.add(new Player(11, "S. Senapati", "Srilanka", "WK", true));
        } else {
            Match.teamTwo.add(new Player(11, "A. Mathwas", "Srilanka", "Batsman", false));
            Match.teamTwo.add(new Player(11, "T. Dolsahnr", "Srilanka", "Batsman", true));
            Match.teamTwo.add(new Player(11, "K. Sangekre", "Srilanka", "Batsman", true));
            Match.teamTwo.add(new Player(11, "M. Jaiwardhan", "Srilanka", "Batsman", false));
            Match.teamTwo.add(new Player(11, "N. Juptil", "Srilanka", "Batsman", true));
            Match.teamTwo.add(new Player(11, "K. Mclean", "Srilanka", "WK", false));
            Match.teamTwo.add(new Player(11, "L. Thirman", "Srilanka", "Bowler", true));
            Match.teamTwo.add(new Player(11, "T. Perea", "Srilanka", "Bowler", false));
            Match.teamTwo.add(new Player(11, "A. Lakmul", "Srilanka", "Bowler", false));
            Match.teamTwo.add(new Player(11, "N. Kulasara", "Srilanka", "Bowler", true));
            Match.teamTwo.add(new Player(11, "L. Maglin", "Srilanka", "Bowler", true));
            Match.teamTwo.add(new Player(11, "S. Senapati", "Srilanka", "WK", true));
        }
    }

    /**
     * Reached through switch id 13, but its players carry team id 11, the same as the main Sri
     * Lanka roster. teamId alone therefore cannot tell a reserve player from a main one. Six are
     * selected, at positions 2, 5, 7, 10, 11 and 12.
     */
    static void fillSriLankaReserveSquad(boolean myTeam) {
        if (myTeam) {
            Match.teamOne.add(new Player(11, "J. Holdre", "Srilanka", "Batsman", false));
            Match.teamOne.add(new Player(11, "M. Samals", "Srilanka", "Batsman", true));
            Match.teamOne.add(new Player(11, "S. Benten", "Srilanka", "Batsman", false));
            Match.teamOne.add(new Player(11, "J. Cartor", "Srilanka", "Batsman", false));
            Match.teamOne.add(new Player(11, "S. Colatrel", "Srilanka", "Batsman", true));
            Match.teamOne.add(new Player(11, "C. Gale", "Srilanka", "WK", false));
            Match.teamOne.add(new Player(11, "D. Randon", "Srilanka", "Bowler", true));
            Match.teamOne.add(new Player(11, "K. Rich", "Srilanka", "Bowler", false));
            Match.teamOne.add(new Player(11, "A. Rustle", "Srilanka", "Bowler", false));
            Match.teamOne.add(new Player(11, "D. Sanny", "Srilanka", "Bowler", true));
            Match.teamOne.add(new Player(11, "L. Simopson", "Srilanka", "Bowler", true));
            Match.teamOne.add(new Player(11, "D. Smite", "Srilanka", "WK", true));
        } else {
            Match.teamTwo.add(new Player(11, "J. Holdre", "Srilanka", "Batsman", false));
            Match.teamTwo.add(new Player(11, "M. Samals", "Srilanka", "Batsman", true));
            Match.teamTwo.add(new Player(11, "S. Benten", "Srilanka", "Batsman", false));
            Match.teamTwo.add(new Player(11, "J. Cartor", "Srilanka", "Batsman", false));
            Match.teamTwo.add(new Player(11, "S. Colatrel", "Srilanka", "Batsman", true));
            Match.teamTwo.add(new Player(11, "C. Gale", "Srilanka", "WK", false));
            Match.teamTwo.add(new Player(11, "D. Randon", "Srilanka", "Bowler", true));
            Match.teamTwo.add(new Player(11, "K. Rich", "Srilanka", "Bowler", false));
            Match.teamTwo.add(new Player(11, "A. Rustle", "Srilanka", "Bowler", false));
            Match.teamTwo.add(new Player(11, "D. Sanny", "Srilanka", "Bowler", true));
            Match.teamTwo.add(new Player(11, "L. Simopson", "Srilanka", "Bowler", true));
            Match.teamTwo.add(new Player(11, "D. Smite", "Srilanka", "WK", true));
        }
    }

    /**
     * Both branches are identical, with team id 2 matching the switch id. The selection pattern is
     * the one shared by several later rosters: positions 2, 5, 7, 10, 11 and 12 are true, so six
     * start.
     */
    static void fillBangladeshSquad(boolean myTeam) {
        if (myTeam) {
            Match.teamOne.add(new Player(2, "M. Morta", "Bangladesh", "Batsman", false));
            Match.teamOne.add(new Player(2, "A. Sammy", "Bangladesh", "Batsman", true));
            Match.teamOne.add(new Player(2, "M. Mahumudulla", "Bangladesh", "Batsman", false));
            Match.teamOne.add(new Player(2, "M. Haue", "Bangladesh", "Batsman", false));
            Match.teamOne.add(new Player(2, "M. Rain", "Bangladesh", "Batsman", true));
            // As in most rosters here, position 6 is a WK and position 12 is a second WK, with
            // batsmen before and bowlers between them.
            Match.teamOne.add(new Player(2, "N. Hasain", "Bangladesh", "WK", false));
            Match.teamOne.add(new Player(2, "H. Rumble", "Bangladesh", "Bowler", true));
            Match.teamOne.add(new Player(2, "S. Raheman", "Bangladesh", "Bowler", false));
            Match.teamOne.add(new Player(2, "A. Hashin", "Bangladesh", "Bowler", false));
            Match.teamOne.add(new Player(2, "S. Sarkar", "Bangladesh", "Bowler", true));
            Match.teamOne.add(new Player(2, "T. Iqubal", "Bangladesh", "Bowler", true));
            Match.teamOne.add(new Player(2, "S. Islan", "Bangladesh", "WK", true));
        } else {
            Match.teamTwo.add(new Player(2, "M. Morta", "Bangladesh", "Batsman", false));
            Match.teamTwo.add(new Player(2, "A. Sammy", "Bangladesh", "Batsman", true));
            Match.teamTwo.add(new Player(2, "M. Mahumudulla", "Bangladesh", "Batsman", false));
            Match.teamTwo.add(new Player(2, "M. Haue", "Bangladesh", "Batsman", false));
            Match.teamTwo.add(new Player(2, "M. Rain", "Bangladesh", "Batsman", true));
            Match.teamTwo.add(new Player(2, "N. Hasain", "Bangladesh", "WK", false));
            Match.teamTwo.add(new Player(2, "H. Rumble", "Bangladesh", "Bowler", true));
            Match.teamTwo.add(new Player(2, "S. Raheman", "Bangladesh", "Bowler", false));
            Match.teamTwo.add(new Player(2, "A. Hashin", "Bangladesh", "Bowler", false));
            Match.teamTwo.add(new Player(2, "S. Sarkar", "Bangladesh", "Bowler", true));
            Match.teamTwo.add(new Player(2, "T. Iqubal", "Bangladesh", "Bowler", true));
            Match.teamTwo.add(new Player(2, "S. Islan", "Bangladesh", "WK", true));
        }
    }

    /**
     * Both branches are identical, with team id 14 matching the highest switch id. The
     * six-selected pattern matches the Bangladesh roster: positions 2, 5, 7, 10, 11 and 12.
     */
    static void fillZimbabweSquad(boolean myTeam) {
        if (myTeam) {
            Match.teamOne.add(new Player(14, "E. Chigmra", "Zimbabwe", "Batsman", false));
            Match.teamOne.add(new Player(14, "S. Raja", "Zimbabwe", "Batsman", true));
            Match.teamOne.add(new Player(14, "R. Chakaba", "Zimbabwe", "Batsman", false));
            Match.teamOne.add(new Player(14, "T. Chatra", "Zimbabwe", "Batsman", false));
            Match.teamOne.add(new Player(14, "C. Chibaba", "Zimbabwe", "Batsman", true));
            Match.teamOne.add(new Player(14, "C. Ervine", "Zimbabwe", "WK", false));
            Match.teamOne.add(new Player(14, "H. Masakde", "Zimbabwe", "Bowler", true));
            Match.teamOne.add(new Player(14, "S. More", "Zimbabwe", "Bowler", false));
            Match.teamOne.add(new Player(14, "S. Matskn", "Zimbabwe", "Bowler", false));
            Match.teamOne.add(new Player(14, "T. Mupiriwa", "Zimbabwe", "Bowler", true));
            Match.teamOne.add(new Player(14, "S. Willium", "Zimbabwe", "Bowler", true));
            Match.teamOne.add(new Player(14, "P. Utsv", "Zimbabwe", "WK", true));
        } else {
            Match.teamTwo.add(new Player(14, "E. Chigmra", "Zimbabwe", "Batsman", false));
            Match.teamTwo.add(new Player(14, "S. Raja", "Zimbabwe", "Batsman", true));
            Match.teamTwo.add(new Player(14, "R. Chakaba", "Zimbabwe", "Batsman", false));
            Match.teamTwo.add(new Player(14, "T. Chatra", "Zimbabwe", "Batsman", false));
            Match.teamTwo.add(new Player(14, "C. Chibaba", "Zimbabwe", "Batsman", true));
            Match.teamTwo.add(new Player(14, "C. Ervine", "Zimbabwe", "WK", false));
            Match.teamTwo.add(new Player(14, "H. Masakde", "Zimbabwe", "Bowler", true));
            Match.teamTwo.add(new Player(14, "S. More", "Zimbabwe", "Bowler", false));
            Match.teamTwo.add(new Player(14, "S. Matskn", "Zimbabwe", "Bowler", false));
            Match.teamTwo.add(new Player(14, "T. Mupiriwa", "Zimbabwe", "Bowler", true));
            Match.teamTwo.add(new Player(14, "S. Willium", "Zimbabwe", "Bowler", true));
            Match.teamTwo.add(new Player(14, "P. Utsv", "Zimbabwe", "WK", true));
        }
    }

    /**
     * Both branches are identical, with team id 6 matching the switch id 6. Six are selected, with
     * the same positional pattern as Bangladesh and Zimbabwe.
     */
    static void fillIndonesiaSquad(boolean myTeam) {
        if (myTeam) {
            Match.teamOne.add(new Player(6, "E. Martian", "Indonesia", "Batsman", false));
            Match.teamOne.add(new Player(6, "P. Dharrwan", "Indonesia", "Batsman", true));
            Match.teamOne.add(new Player(6, "R. Nato", "Indonesia", "Batsman", false));
            Match.teamOne.add(new Player(6, "R. Naoir", "Indonesia", "Batsman", false));
            Match.teamOne.add(new Player(6, "S. Tornbull", "Indonesia", "Batsman", true));
            Match.teamOne.add(new Player(6, "R. Rajesharan", "Indonesia", "WK", false));
            Match.teamOne.add(new Player(6, "J. Paul", "Indonesia", "Bowler", true));
            Match.teamOne.add(new Player(6, "I. Sunadi", "Indonesia", "Bowler", false));
            Match.teamOne.add(new Player(6, "S. Krishan", "Indonesia", "Bowler", false));
            Match.teamOne.add(new Player(6, "M. Irman", "Indonesia", "Bowler", true));
            Match.teamOne.add(new Player(6, "S. Mogil", "Indonesia", "Bowler", true));
            Match.teamOne.add(new Player(6, "C. Watermealon", "Indonesia", "WK", true));
        } else {
            Match.teamTwo.add(new Player(6, "E. Martian", "Indonesia", "Batsman", false));
            Match.teamTwo.add(new Player(6, "P. Dharrwan", "Indonesia", "Batsman", true));
            Match.teamTwo.add(new Player(6, "R. Nato", "Indonesia", "Batsman", false));
            Match.teamTwo.add(new Player(6, "R. Naoir", "Indonesia", "Batsman", false));
            Match.teamTwo.add(new Player(6, "S. Tornbull", "Indonesia", "Batsman", true));
            Match.teamTwo.add(new Player(6, "R. Rajesharan", "Indonesia", "WK", false));
            Match.teamTwo.add(new Player(6, "J. Paul", "Indonesia", "Bowler", true));
            Match.teamTwo.add(new Player(6, "I. Sunadi", "Indonesia", "Bowler", false));
            Match.teamTwo.add(new Player(6, "S. Krishan", "Indonesia", "Bowler", false));
            Match.teamTwo.add(new Player(6, "M. Irman", "Indonesia", "Bowler", true));
            Match.teamTwo.add(new Player(6, "S. Mogil", "Indonesia", "Bowler", true));
            Match.teamTwo.add(new Player(6, "C. Watermealon", "Indonesia", "WK", true));
        }
    }

    /**
     * Reached through switch id 7, but its players carry team id 6, the same as the main Indonesia
     * roster. Both branches are identical, and six are selected in the shared pattern.
     */
    static void fillIndonesiaReserveSquad(boolean myTeam) {
        if (myTeam) {
            Match.teamOne.add(new Player(6, "H. Bell", "Indonesia", "Batsman", false));
            Match.teamOne.add(new Player(6, "D. Khurna", "Indonesia", "Batsman", true));
            Match.teamOne.add(new Player(6, "T. Sing", "Indonesia", "Batsman", false));
            Match.teamOne.add(new Player(6, "M. Matte", "Indonesia", "Batsman", false));
            Match.teamOne.add(new Player(6, "K. Kushall", "Indonesia", "Batsman", true));
            Match.teamOne.add(new Player(6, "R. Teja", "Indonesia", "WK", false));
            Match.teamOne.add(new Player(6, "J. Dabreal", "Indonesia", "Bowler", true));
            Match.teamOne.add(new Player(6, "S. Sansal", "Indonesia", "Bowler", false));
            Match.teamOne.add(new Player(6, "T. Wucherp", "Indonesia", "Bowler", false));
            Match.teamOne.add(new Player(6, "T. Gupta", "Indonesia", "Bowler", true));
            Match.teamOne.add(new Player(6, "J. Garry", "Indonesia", "Bowler", true));
            Match.teamOne.add(new Player(6, "T. Sharan", "Indonesia", "WK", true));
        } else {
            Match.teamTwo.add(new Player(6, "H. Bell", "Indonesia", "Batsman", false));
            Match.teamTwo.add(new Player(6, "D. Khurna", "Indonesia", "Batsman", true));
            Match.teamTwo.add(new Player(6, "T. Sing", "Indonesia", "Batsman", false));
            Match.teamTwo.add(new Player(6, "M. Matte", "Indonesia", "Batsman", false));
            Match.teamTwo.add(new Player(6, "K. Kushall", "Indonesia", "Batsman", true));
            Match.teamTwo.add(new Player(6, "R. Teja", "Indonesia", "WK", false));
            Match.teamTwo.add(new Player(6, "J. Dabreal", "Indonesia", "Bowler", true));
            Match.teamTwo.add(new Player(6, "S. Sansal", "Indonesia", "Bowler", false));
            Match.teamTwo.add(new Player(6, "T. Wucherp", "Indonesia", "Bowler", false));
            Match.teamTwo.add(new Player(6, "T. Gupta", "Indonesia", "Bowler", true));
            Match.teamTwo.add(new Player(6, "J. Garry", "Indonesia", "Bowler", true));
            Match.teamTwo.add(new Player(6, "T. Sharan", "Indonesia", "WK", true));

        }
    }

    /**
     * Reached through switch id 12, and its players carry team id 12. Both branches are identical,
     * with six selected at positions 2, 5, 7, 10, 11 and 12.
     */
    static void fillTurkeySquad(boolean myTeam) {
        if (myTeam) {
            Match.teamOne.add(new Player(12, "C. Sutcli", "Turkey", "Batsman", false));
            Match.teamOne.add(new Player(12, "S. Bryanat", "Turkey", "Batsman", true));
            Match.teamOne.add(new Player(12, "A. Opel", "Turkey", "Batsman", false));
            Match.teamOne.add(new Player(12, "I. Shafir", "Turkey", "Batsman", false));
            Match.teamOne.add(new Player(12, "M. Razar", "Turkey", "Batsman", true));
            Match.teamOne.add(new Player(12, "S. Haider", "Turkey", "WK", false));
            Match.teamOne.add(new Player(12, "A. Ahemad", "Turkey", "Bowler", true));
            Match.teamOne.add(new Player(12, "S. Wadi", "Turkey", "Bowler", false));
            Match.teamOne.add(new Player(12, "M. Ken", "Turkey", "Bowler", false));
            Match.teamOne.add(new Player(12, "H. San", "Turkey", "Bowler", true));
            Match.teamOne.add(new Player(12, "J. Garry", "Turkey", "Bowler", true));
            Match.teamOne.add(new Player(12, "T. Sharan", "Turkey", "WK", true));
        } else {
            Match.teamTwo.add(new Player(12, "C. Sutcli", "Turkey", "Batsman", false));
            Match.teamTwo.add(new Player(12, "S. Bryanat", "Turkey", "Batsman", true));
            Match.teamTwo.add(new Player(12, "A. Opel", "Turkey", "Batsman", false));
            Match.teamTwo.add(new Player(12, "I. Shafir", "Turkey", "Batsman", false));
            Match.teamTwo.add(new Player(12, "M. Razar", "Turkey", "Batsman", true));
            Match.teamTwo.add(new Player(12, "S. Haider", "Turkey", "WK", false));
            Match.teamTwo.add(new Player(12, "A. Ahemad", "Turkey", "Bowler", true));
            Match.teamTwo.add(new Player(12, "S. Wadi", "Turkey", "Bowler", false));
            Match.teamTwo.add(new Player(12, "M. Ken", "Turkey", "Bowler", false));
            Match.teamTwo.add(new Player(12, "H. San", "Turkey", "Bowler", true));
            Match.teamTwo.add(new Player(12, "J. Garry", "Turkey", "Bowler", true));
            Match.teamTwo.add(new Player(12, "T. Sharan", "Turkey", "WK", true));
        }
    }

    /**
     * Reached through switch id 3, yet every player carries team id 12, so reserve and main Turkey
     * players share one teamId. Both branches are identical, with six selected in the shared
     * pattern.
     */
    static void fillTurkeyReserveSquad(boolean myTeam) {
        if (myTeam) {
            Match.teamOne.add(new Player(12, "R. Islami", "Turkey", "Batsman", false));
            Match.teamOne.add(new Player(12, "R. Channal", "Turkey", "Batsman", true));
            Match.teamOne.add(new Player(12, "M. FairStone", "Turkey", "Batsman", false));
            Match.teamOne.add(new Player(12, "N. Balwin", "Turkey", "Batsman", false));
            Match.teamOne.add(new Player(12, "D. Miza", "Turkey", "Batsman", true));
            Match.teamOne.add(new Player(12, "G. Casiley", "Turkey", "WK", false));
            Match.teamOne.add(new Player(12, "V. Chudhary", "Turkey", "Bowler", true));
            Match.teamOne.add(new Player(12, "R. Heartmsn", "Turkey", "Bowler", false));
            Match.teamOne.add(new Player(12, "V. Bastion", "Turkey", "Bowler", false));
            Match.teamOne.add(new Player(12, "H. Dolabela", "Turkey", "Bowler", true));
            Match.teamOne.add(new Player(12, "S. Randrolph", "Turkey", "Bowler", true));
            Match.teamOne.add(new Player(12, "A. Mishiri", "Turkey", "WK", true));

        } else {
            Match.teamTwo.add(new Player(12, "R. Islami", "Turkey", "Batsman", false));
            Match.teamTwo.add(new Player(12, "R. Channal", "Turkey", "Batsman", true));
            Match.teamTwo.add(new Player(12, "M. FairStone", "Turkey", "Batsman", false));
            Match.teamTwo.add(new Player(12, "N. Balwin", "Turkey", "Batsman", false));
            Match.teamTwo.add(new Player(12, "D. Miza", "Turkey", "Batsman", true));
            Match.teamTwo.add(new Player(12, "G. Casiley", "Turkey", "WK", false));
            Match.teamTwo.add(new Player(12, "V. Chudhary", "Turkey", "Bowler", true));
            Match.teamTwo.add(new Player(12, "R. Heartmsn", "Turkey", "Bowler", false));
            Match.teamTwo.add(new Player(12, "V. Bastion", "Turkey", "Bowler", false));
            Match.teamTwo.add(new Player(12, "H. Dolabela", "Turkey", "Bowler", true));
            Match.teamTwo.add(new Player(12, "S. Randrolph", "Turkey", "Bowler", true));
            Match.teamTwo.add(new Player(12, "A. Mishiri", "Turkey", "WK", true));

        }
    }

    /**
     * Team id 9 matches the switch id. Seven are selected, at positions 1, 2, 5, 7, 10, 11 and 12.
     * The branches match except for the last entry, whose name differs by its initial.
     */
    static void fillPakistanSquad(boolean myTeam) {
        if (myTeam) {
            Match.teamOne.add(new Player(9, "S. Mullick", "Pakistan", "Batsman", true));
            Match.teamOne.add(new Player(9, "A. Shezad", "Pakistan", "Batsman", true));
            Match.teamOne.add(new Player(9, "S. Amed", "Pakistan", "Batsman", false));
            Match.teamOne.add(new Player(9, "B. Udam", "Pakistan", "Batsman", false));
            Match.teamOne.add(new Player(9, "H. Sohil", "Pakistan", "Batsman", true));
            Match.teamOne.add(new Player(9, "U. Aklam", "Pakistan", "WK", false));
            Match.teamOne.add(new Player(9, "S. Masood", "Pakistan", "Bowler", true));
            Match.teamOne.add(new Player(9, "S. Arfidi", "Pakistan", "Bowler", false));
            Match.teamOne.add(new Player(9, "M. Umir", "Pakistan", "Bowler", false));
            Match.teamOne.add(new Player(9, "M. Ifran", "Pakistan", "Bowler", true));
            Match.teamOne.add(new Player(9, "N. Jamsed", "Pakistan", "Bowler", true));
            Match.teamOne.add(new Player(9, "A. Ail", "Pakistan", "WK", true));

        } else {
            Match.teamTwo.add(new Player(9, "S. Mullick", "Pakistan", "Batsman", true));
            Match.teamTwo.add(new Player(9, "A. Shezad", "Pakistan", "Batsman", true));
            Match.teamTwo.add(new Player(9, "S. Amed", "Pakistan", "Batsman", false));
            Match.teamTwo.add(new Player(9, "B. Udam", "Pakistan", "Batsman", false));
            Match.teamTwo.add(new Player(9, "H. Sohil", "Pakistan", "Batsman", true));
            Match.teamTwo.add(new Player(9, "U. Aklam", "Pakistan", "WK", false));
            Match.teamTwo.add(new Player(9, "S. Masood", "Pakistan", "Bowler", true));
            Match.teamTwo.add(new Player(9, "S. Arfidi", "Pakistan", "Bowler", false));
            Match.teamTwo.add(new Player(9, "M. Umir", "Pakistan", "Bowler", false));
            Match.teamTwo.add(new Player(9, "M. Ifran", "Pakistan", "Bowler", true));
            Match.teamTwo.add(new Player(9, "N. Jamsed", "Pakistan", "Bowler", true));
            // This is the one line where the opponent list departs from the teamOne list. The role
            // and selection flag stay the same as its teamOne counterpart.
            Match.teamTwo.add(new Player(9, "R. Ail", "Pakistan", "WK", true));

        }
    }
}
