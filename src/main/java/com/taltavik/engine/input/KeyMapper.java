/*
 * Translates raw integer key codes into the game's own key codes and forwards them to a Game
 * listener, with onKeyDown going through dispatchPress to onKeyPressed and onKeyUp through
 * dispatchRelease to onKeyReleased. Both methods hold the same fixed table as if-else chains, and
 * codes outside it are dropped silently. No state is kept between calls, so repeated or unpaired
 * key events pass straight through. setListener must run before the first mapped key arrives,
 * since the chains call the listener directly.
 */
package com.taltavik.engine.input;

import com.taltavik.game.Game;

public class KeyMapper    {

	public static boolean enabled = true;
	
	private static boolean verbose = false;
	
	/**
	 * Receives the translated codes and stays null until setListener is called.
	 */
	private Game listener;
	
	/**
	 * Each field holds its own number, and the table's outputs 104 to 118 match these values, but
	 * the chains use literal numbers, so editing a field changes nothing that is sent.
	 */
	public final int buttonCode101 = 101;
	public final int buttonCode102 = 102;
	public final int buttonCode103 = 103;
	public final int buttonCode104 = 104;
	public final int buttonCode105 = 105;
	public final int buttonCode106 = 106;
	public final int buttonCode107 = 107;
	public final int buttonCode108 = 108;
	public final int buttonCode109 = 109;
	public final int buttonCode110 = 110;
	public final int buttonCode111 = 111;
	public final int buttonCode112 = 112;
	public final int buttonCode113 = 113;
	public final int buttonCode114 = 114;
	public final int buttonCode115 = 115;
	public final int buttonCode116 = 116;
	public final int buttonCode117 = 117;
	public final int buttonCode118 = 118;
	
	private int repeatRate = 30;
	
	public KeyMapper()  {
	}
	
	public void setListener(Game listener) {
		this.listener = listener;
	}
	
    public void onKeyUp (int keyCode) {
    	dispatchRelease(keyCode);
    }
    
    public void onKeyDown (int keyCode) {
    	dispatchPress(keyCode);
    }
	
	// translates a raw key code into the game's key code
	private void dispatchRelease(int keyCode) {
		// Each source code appears once and each output once, so branch order does not matter and
		// the mapping is one-to-one; e.g. 29 becomes 150, while a code such as 99 matches nothing
		// and is ignored.
		if (keyCode == 21) {
			listener.onKeyReleased(116);
		} else if (keyCode == 22) {
			listener.onKeyReleased(117);
		} else if (keyCode == 19) {
			// Codes 19 to 22 map in order to 114 to 117, an offset of 95.
			listener.onKeyReleased(114);
		} else if (keyCode == 20) {
			listener.onKeyReleased(115);
		} else if (keyCode == 29) {
			// Codes 29 to 53 map with an offset of 121, e.g. 47 to 168, and 43 and 50 have no
			// entry.
			listener.onKeyReleased(150);
		} else if (keyCode == 47) {
			listener.onKeyReleased(168);
		} else if (keyCode == 32) {
			listener.onKeyReleased(153);
		} else if (keyCode == 51) {
			listener.onKeyReleased(172);
		} else if (keyCode == 38) {
			listener.onKeyReleased(159);
		} else if (keyCode == 39) {
			listener.onKeyReleased(160);
		} else if (keyCode == 41) {
			listener.onKeyReleased(162);
		} else if (keyCode == 42) {
			listener.onKeyReleased(163);
		} else if (keyCode == 52) {
			listener.onKeyReleased(173);
		} else if (keyCode == 44) {
			listener.onKeyReleased(165);
		} else if (keyCode == 7) {
			// Code 7 maps alone to 113, while 8 to 16 that follow map with an offset of 96.
			listener.onKeyReleased(113);
		} else if (keyCode == 8) {
			listener.onKeyReleased(104);
		} else if (keyCode == 9) {
			listener.onKeyReleased(105);
		} else if (keyCode == 10) {
			listener.onKeyReleased(106);
		} else if (keyCode == 11) {
			listener.onKeyReleased(107);
		} else if (keyCode == 12) {
			listener.onKeyReleased(108);
		} else if (keyCode == 13) {
			listener.onKeyReleased(109);
		} else if (keyCode == 14) {
			listener.onKeyReleased(110);
		} else if (keyCode == 15) {
			listener.onKeyReleased(111);
		} else if (keyCode == 16) {
			listener.onKeyReleased(112);
		} else if (keyCode == 35) {
			listener.onKeyReleased(156);
		} else if (keyCode == 31) {
			listener.onKeyReleased(152);
		} else if (keyCode == 40) {
			listener.onKeyReleased(161);
		} else if (keyCode == 30) {
			listener.onKeyReleased(151);
		} else if (keyCode == 36) {
			listener.onKeyReleased(157);
		} else if (keyCode == 48) {
			listener.onKeyReleased(169);
		} else if (keyCode == 53) {
			listener.onKeyReleased(174);
		} else if (keyCode == 49) {
			listener.onKeyReleased(170);
		} else if (keyCode == 37) {
			listener.onKeyReleased(158);
		} else if (keyCode == 46) {
			listener.onKeyReleased(167);
		} else if (keyCode == 62) {
			// Codes 62, 61 and 112 map to 176, 178 and 177, out of order, so they follow no
			// offset.
			listener.onKeyReleased(176);
		} else if (keyCode == 61) {
			listener.onKeyReleased(178);
		} else if (keyCode == 33) {
			listener.onKeyReleased(154);
		} else if (keyCode == 45) {
			listener.onKeyReleased(166);
		} else if (keyCode == 112) {
			listener.onKeyReleased(177);
		} else if (keyCode == 34) {
			listener.onKeyReleased(155);
		} else if (keyCode == 66) {
			// Code 66 maps to 118, the last value of the 104 to 118 run.
			listener.onKeyReleased(118);
		}
	}
	
	/**
	 * Repeats the dispatchRelease table with 34 and 112 tested in swapped order, which changes
	 * nothing since each code appears once; any mapping change must be made in both methods, or
	 * press and release will report different game codes for one key.
	 */
	private void dispatchPress(int keyCode) {
		if (keyCode == 21) {
			listener.onKeyPressed(116);
		} else if (keyCode == 22) {
			listener.onKeyPressed(117);
		} else if (keyCode == 19) {
			listener.onKeyPressed(114);
		} else if (keyCode == 20) {
			listener.onKeyPressed(115);
		} else if (keyCode == 29) {
			listener.onKeyPressed(150);
		} else if (keyCode == 47) {
			listener.onKeyPressed(168);
		} else if (keyCode == 32) {
			listener.onKeyPressed(153);
		} else if (keyCode == 51) {
			listener.onKeyPressed(172);
		} else if (keyCode == 38) {
			listener.onKeyPressed(159);
		} else if (keyCode == 39) {
			listener.onKeyPressed(160);
		} else if (keyCode == 41) {
			listener.onKeyPressed(162);
		} else if (keyCode == 42) {
			listener.onKeyPressed(163);
		} else if (keyCode == 52) {
			listener.onKeyPressed(173);
		} else if (keyCode == 44) {
			listener.onKeyPressed(165);
		} else if (keyCode == 7) {
			listener.onKeyPressed(113);
		} else if (keyCode == 8) {
			listener.onKeyPressed(104);
		} else if (keyCode == 9) {
			listener.onKeyPressed(105);
		} else if (keyCode == 10) {
			listener.onKeyPressed(106);
		} else if (keyCode == 11) {
			listener.onKeyPressed(107);
		} else if (keyCode == 12) {
			listener.onKeyPressed(108);
		} else if (keyCode == 13) {
			listener.onKeyPressed(109);
		} else if (keyCode == 14) {
			listener.onKeyPressed(110);
		} else if (keyCode == 15) {
			listener.onKeyPressed(111);
		} else if (keyCode == 16) {
			listener.onKeyPressed(112);
		} else if (keyCode == 35) {
			listener.onKeyPressed(156);
		} else if (keyCode == 31) {
			listener.onKeyPressed(152);
		} else if (keyCode == 40) {
			listener.onKeyPressed(161);
		} else if (keyCode == 30) {
			listener.onKeyPressed(151);
		} else if (keyCode == 36) {
			listener.onKeyPressed(157);
		} else if (keyCode == 48) {
			listener.onKeyPressed(169);
		} else if (keyCode == 53) {
			listener.onKeyPressed(174);
		} else if (keyCode == 49) {
			listener.onKeyPressed(170);
		} else if (keyCode == 37) {
			listener.onKeyPressed(158);
		} else if (keyCode == 46) {
			listener.onKeyPressed(167);
		} else if (keyCode == 62) {
			listener.onKeyPressed(176);
		} else if (keyCode == 61) {
			listener.onKeyPressed(178);
		} else if (keyCode == 33) {
			listener.onKeyPressed(154);
		} else if (keyCode == 45) {
			listener.onKeyPressed(166);
		} else if (keyCode == 34) {
			listener.onKeyPressed(155);
		} else if (keyCode == 112) {
			listener.onKeyPressed(177);
		} else if (keyCode == 66) {
			listener.onKeyPressed(118);
		}
	}
	

}
