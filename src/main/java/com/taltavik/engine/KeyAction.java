package com.taltavik.engine;

/**
 * The Enum KeyAction.
 */
public enum KeyAction {

    /**  MOVE_FORWARD. */
    MOVE_FORWARD(22),

    /**  MOVE_BACKWARD. */
    MOVE_BACKWARD(21),

    /**  LOOK_UPWARD. */
    LOOK_UPWARD(19),

    /**  JUMP. */
    JUMP(62),

    /**  FIRE. */
    FIRE(29),

    /**  DUCK. */
    DUCK(20),

    /**  SELECT. */
    SELECT(37),

    /**  SWITCHGUN. */
    SWITCHGUN(54),

    /**  HUDMISSILE1. */
    HUDMISSILE1(41),

    /**  HUDMISSILE2. */
    HUDMISSILE2(42),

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
        this.keyCode = keyCode;
    }
}
