/*
 * Android activity that hosts the libGDX game view inside a RelativeLayout, starts analytics and
 * the extension manager, and passes input to the game. The back key goes to the current scene.
 * Gamepad buttons are mapped to KeyAction codes, and stick or hat axes are turned into held
 * movement and look keys. horizontalAction and verticalAction remember which direction is
 * currently held, so the matching keyUp can be sent when an axis returns to centre or changes
 * side. These two fields are the state shared between dispatchGenericMotionEvent and the two axis
 * handlers.
 */
package com.taltavik.newgameproject.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.taltavik.engine.Analytics;
import com.taltavik.engine.GameScreen;
import com.taltavik.engine.KeyAction;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.utilities.RequestParams;

public class AndroidLauncher extends AndroidApplication {
    RelativeLayout layout;
    GameScreen gameScreen;
    public static ProgressBar progressBar;

    private KeyAction lastAction = KeyAction.NO_ACTION;

    /**
     * NO_ACTION means no direction is held on that axis; otherwise the field holds the KeyAction
     * whose keyDown was last sent.
     */
    private KeyAction horizontalAction = KeyAction.NO_ACTION;
    private KeyAction verticalAction = KeyAction.NO_ACTION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These parameters are passed to ExtensionManager.initialize together with the layout once
        // the view exists.
        RequestParams launchParams = new RequestParams();
        launchParams.put("flurry_key", "YOUR_FLURRY_API_KEY");
        launchParams.put("unity_key", "YOUR_UNITY_GAME_ID");
        launchParams.put("unity_start", "start");
        launchParams.put("unity_middle", "middle");
        launchParams.put("unityVideo_video", "video");

        // Accelerometer and compass are turned off, and immersive mode hides the system bars.
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        config.useImmersiveMode = true;
        // The platform bridge gets this activity, and it must receive the view from
        // initializeForView before the layout adds it.
        gameScreen = new GameScreen(new AndroidPlatform(this));
        View gameView = initializeForView(gameScreen, config);

        layout = new RelativeLayout(this);
        gameScreen.platform.setGameView(gameView);
        layout.addView(gameView);

        setContentView(layout);

        Analytics.initialize();
        ExtensionManager.initialize(this, launchParams, layout);
        ProgressHelper.show(layout, this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity is not finished by the back key; it
        // does nothing while no scene is set.
        if (this.gameScreen.scene != null)
            this.gameScreen.scene.onBackKey();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extension manager's foreground flag is set here and cleared in onPause.
        ExtensionManager.isAppInForeground = true;

        try {
            String packageName = "https://market.android.com/details?id=" + getApplicationContext().getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        ExtensionManager.isAppInForeground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void recreate() {
        super.recreate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            super.onWindowFocusChanged(hasFocus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {

        boolean isHandled = false;
        int source = event.getSource();
        if ((source & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD) {
            InputDevice device = event.getDevice();

            if (device.getKeyboardType() == KeyCharacterMap.NUMERIC) {

            }

        }

        // Only movement events from a gamepad or joystick are translated; all other generic motion
        // goes to the default dispatch.
        if ((((source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
                || ((source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK))
                && event.getAction() == MotionEvent.ACTION_MOVE) {

            // Each axis falls back to the next only while the previous one reads 0 inside its dead
            // zone: stick X, then hat X, then Z.
            float horizontal = readAxis(event, MotionEvent.AXIS_X);
            if (horizontal == 0) {
                horizontal = readAxis(event, MotionEvent.AXIS_HAT_X);
            }
            if (horizontal == 0) {
                horizontal = readAxis(event, MotionEvent.AXIS_Z);
            }

            // Vertical uses the same fallback order: stick Y, then hat Y, then RZ.
            float vertical = readAxis(event, MotionEvent.AXIS_Y);
            if (vertical == 0) {
                vertical = readAxis(event, MotionEvent.AXIS_HAT_Y);
            }
            if (vertical == 0) {
                vertical = readAxis(event, MotionEvent.AXIS_RZ);
            }

            // The non-short-circuit | makes both handlers run on every event, so a release on one
            // axis is never skipped when the other axis handled the event.
            if (handleHorizontal(horizontal) | handleVertical(vertical)) {
                isHandled = true;
            } else {
                isHandled = super.dispatchGenericMotionEvent(event);
            }

            return isHandled;
        }
        return super.dispatchGenericMotionEvent(event);
    }

    /**
     * Returns the axis value, or 0 when the device reports no range for that axis or the value
     * lies within the flat dead zone; for example, with flat 0.1 a reading of 0.05 gives 0 and
     * -0.8 gives -0.8.
     */
    private float readAxis(MotionEvent event, int axis) {
        InputDevice.MotionRange range = event.getDevice().getMotionRange(axis, event.getSource());

        // devices without this axis report no range
        if (range != null) {
            float flat = range.getFlat();
            float value = event.getAxisValue(axis);
            if (Math.abs(value) > flat) {
                return value;
            }
        }
        return 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getSource() & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD) {
            InputDevice device = event.getDevice();

            if (device.getKeyboardType() == KeyCharacterMap.NUMERIC) {

            }

        }

        KeyAction action = KeyAction.NO_ACTION;
        // Only these five buttons are mapped, and X and Y both fire; any other key goes to the
        // default dispatch.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BUTTON_B:
                action = KeyAction.SWITCHGUN;
                break;
            case KeyEvent.KEYCODE_BUTTON_X:
                action = KeyAction.FIRE;
                break;
            case KeyEvent.KEYCODE_BUTTON_Y:
                action = KeyAction.FIRE;
                break;
            case KeyEvent.KEYCODE_BUTTON_L1:
                action = KeyAction.HUDMISSILE2;
                break;
            case KeyEvent.KEYCODE_BUTTON_R1:
                action = KeyAction.HUDMISSILE1;
                break;
        }

        boolean isHandled = false;
        if (action != KeyAction.NO_ACTION) {

            // Any action other than ACTION_DOWN, including ACTION_UP, is sent as keyUp.
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                gameScreen.keyDown(action.keyCode);
            else
                gameScreen.keyUp(action.keyCode);

            isHandled = true;
        }

        return isHandled ? true : super.dispatchKeyEvent(event);
    }

    private boolean handleHorizontal(float value) {
        KeyAction currentAction = KeyAction.NO_ACTION;
        // A positive value moves forward and a negative one moves backward; 0 also picks backward
        // here, but the zero branch below never uses it.
        if (value > 0)
            currentAction = KeyAction.MOVE_FORWARD;
        else
            currentAction = KeyAction.MOVE_BACKWARD;

        boolean isHandled = true;
        // When the axis returns to centre with a direction held, that key and all four movement
        // and look keys are released; with nothing held the event counts as not handled.
        if (value == 0) {
            if (horizontalAction != KeyAction.NO_ACTION) {
                gameScreen.keyUp(horizontalAction.keyCode);

                gameScreen.keyUp(KeyAction.MOVE_BACKWARD.keyCode);
                gameScreen.keyUp(KeyAction.MOVE_FORWARD.keyCode);
                // And stop looking upward
                gameScreen.keyUp(KeyAction.LOOK_UPWARD.keyCode);
                gameScreen.keyUp(KeyAction.DUCK.keyCode);
                horizontalAction = KeyAction.NO_ACTION;
            } else
                isHandled = false;
        } else {
            // Switching sides releases the old direction first, and keyDown is sent again on every
            // movement event while the stick stays pushed.
            if (horizontalAction != KeyAction.NO_ACTION && horizontalAction != currentAction)
                gameScreen.keyUp(horizontalAction.keyCode);
            gameScreen.keyDown(currentAction.keyCode);
            horizontalAction = currentAction;
        }

        return isHandled;
    }

    private boolean handleVertical(float value) {

        KeyAction currentAction;
        // A negative vertical value (up on the stick) looks upward, and a positive one ducks.
        if (value < 0)
            currentAction = KeyAction.LOOK_UPWARD;
        else
            currentAction = KeyAction.DUCK;

        boolean isHandled = true;
        if (value == 0) {
            if (verticalAction != KeyAction.NO_ACTION) {
                gameScreen.keyUp(verticalAction.keyCode);

                gameScreen.keyUp(KeyAction.LOOK_UPWARD.keyCode);
                gameScreen.keyUp(KeyAction.DUCK.keyCode);
                // Forward and backward are released here only when no horizontal direction is
                // held, so a held horizontal move survives a vertical release.
                if (horizontalAction == KeyAction.NO_ACTION) {
                    gameScreen.keyUp(KeyAction.MOVE_FORWARD.keyCode);
                    gameScreen.keyUp(KeyAction.MOVE_BACKWARD.keyCode);
                }
                verticalAction = KeyAction.NO_ACTION;
            } else
                isHandled = false;
        } else {
            // This uses the same rule as the horizontal axis: release the old direction if it
            // changed, then press the current one.
            if (verticalAction != KeyAction.NO_ACTION && verticalAction != currentAction)
                gameScreen.keyUp(verticalAction.keyCode);
            gameScreen.keyDown(currentAction.keyCode);
            verticalAction = currentAction;
        }

        return isHandled;
    }
}
