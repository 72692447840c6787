/*
 * Stand-in for the device (not the game's code): starts AndroidLauncher under Robolectric, does the GL thread's part
 * (surface created and changed, one onDrawFrame per frame with the main looper idled 16 ms between frames) on the
 * stand-in GL of StandInGL, and feeds touches, keys and the back key the way a phone delivers them.
 * Coordinates are the game's 640x360 (the surface is 640x360).
 */
package standin;

import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.taltavik.game.Game;
import com.taltavik.newgameproject.android.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

public class Device {
    public static final int WIDTH = 640, HEIGHT = 360;

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    final AndroidGraphics graphics;
    final GL20 gl = StandInGL.gl();
    private int logIndex;

    /** The country the device's network reports (ISO code, lower case): outside the EU unless a test sets one. */
    public static String country = "in";

    private Device() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso(country);
        // the stand-in device plays every sound file it is given (silent, reported an hour long: Robolectric's
        // ShadowMediaPlayer posts two events at each end of a looping track, so short loops flood the main looper)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) Gdx.graphics;
        graphics.setGL20(gl);
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        graphics.onSurfaceCreated((GL10) gl, null);
        graphics.onSurfaceChanged((GL10) gl, WIDTH, HEIGHT);
        idle();
    }

    /** Starts the game as a phone does: the launcher activity, then the first frame. */
    public static Device start() {
        Device device = new Device();
        device.frames(1);
        return device;
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            graphics.onDrawFrame((GL10) gl);
            idle();
        }
    }

    /** Runs the main looper's work that is due, after 16 ms of the device's clock. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Frames until the condition holds, at most n; true if it held. */
    public boolean framesUntil(int n, java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < n && !condition.getAsBoolean(); i++) frames(1);
        return condition.getAsBoolean();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    public void press(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
    }

    public void release(float x, float y) {
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    /** A finger put down at (x1, y1), moved to (x2, y2) in 8 steps, one frame each, and lifted. */
    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        for (int i = 1; i <= 8; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(1);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
    }

    /** An Android key code pressed and released through the activity. */
    public void key(int keyCode) {
        keyDown(keyCode);
        keyUp(keyCode);
    }

    public void keyDown(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        frames(1);
    }

    public void keyUp(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(1);
    }

    public void back() {
        activity.onBackPressed();
        frames(1);
    }

    public View view() {
        return graphics.getView();
    }

    /** The class of Game.currentScreen, or "none" while a scene change is pending. */
    public String screen() {
        return Game.currentScreen == null ? "none" : Game.currentScreen.getClass().getSimpleName();
    }

    /** What was logged since the last call. */
    public List<ShadowLog.LogItem> newLogs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        List<ShadowLog.LogItem> fresh = List.copyOf(logs.subList(Math.min(logIndex, logs.size()), logs.size()));
        logIndex = logs.size();
        return fresh;
    }
}
