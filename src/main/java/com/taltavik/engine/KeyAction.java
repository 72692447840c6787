package com.taltavik.engine;

import com.badlogic.gdx.Input;

/**
 * The Enum KeyAction.
 */
public enum KeyAction {

    /**  MOVE_FORWARD. */
    MOVE_FORWARD(Input.Keys.RIGHT),

    /**  MOVE_BACKWARD. */
    MOVE_BACKWARD(Input.Keys.LEFT),

    /**  LOOK_UPWARD. */
    LOOK_UPWARD(Input.Keys.UP),

    /**  JUMP. */
    JUMP(Input.Keys.SPACE),

    /**  FIRE. */
    FIRE(Input.Keys.A),

    /**  DUCK. */
    DUCK(Input.Keys.DOWN),

    /**  SELECT. */
    SELECT(Input.Keys.I),

    /**  SWITCHGUN. */
    SWITCHGUN(Input.Keys.Z),

    /**  HUDMISSILE1. */
    HUDMISSILE1(Input.Keys.M),

    /**  HUDMISSILE2. */
    HUDMISSILE2(Input.Keys.N),

    /**  NO_ACTION. */
    NO_ACTION(25);


    /**  The key code. */
    public int keyCode;

    /**
     * Instantiates a new key action.
     *
     * @param keyCode the key code
     */
    KeyAction(int keyCode) {
        // Each constant carries one key code. The field is public and not final, so assigning it
        // rebinds that action for every user of the constant for the rest of the process.
        this.keyCode = keyCode;
    }
}
