/*
 * Stand-in for the device (not the game's code): starts AndroidLauncher under Robolectric, does the GL thread's part
 * (surface created and changed, one onDrawFrame per frame with the main looper idled 16 ms between frames) on the
 * stand-in GL of StandInGL, and feeds touches, keys, the back key and a paired gamepad's buttons and stick the way a
 * phone delivers them.
 * Coordinates are the game's 640x360 (the surface is 640x360).
 */
package standin;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.taltavik.game.Game;
import com.taltavik.newgameproject.android.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        press(x, y);
        release(x, y);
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
        touch(view(), action, x, y);
    }

    private static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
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

    /** A button of the paired gamepad (BUTTON_X, DPAD_UP...) pressed and released, through the activity. */
    public void gamepadButton(int keyCode) {
        int source = KeyEvent.isGamepadButton(keyCode) ? InputDevice.SOURCE_GAMEPAD : InputDevice.SOURCE_DPAD;
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            KeyEvent event = new KeyEvent(now, now, action, keyCode, 0, 0, gamepad.getId(), 0, 0, source);
            shadowOf(event).setDevice(gamepad);
            activity.dispatchKeyEvent(event);
            frames(1);
        }
    }

    /** The paired gamepad's stick or hat moved: one ACTION_MOVE with the axis at value (0 = centred), through the activity. */
    public void gamepadAxis(int axis, float value) {
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(axis, value);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {pointer},
                new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, gamepad.getId(), 0, InputDevice.SOURCE_JOYSTICK, 0);
        shadowOf(event).setDevice(gamepad);
        activity.dispatchGenericMotionEvent(event);
        event.recycle();
        frames(1);
    }

    /** The gamepad paired with the device: buttons, D-pad, two sticks (X/Y, Z/RZ) and a hat, each axis from -1 to 1. */
    private final InputDevice gamepad = gamepad();

    private static InputDevice gamepad() {
        InputDeviceBuilder pad = InputDeviceBuilder.newBuilder().setId(7).setName("Gamepad").setExternal(true)
                .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_DPAD | InputDevice.SOURCE_JOYSTICK)
                .setKeyboardType(InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC);
        for (int axis : new int[] {MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ})
            pad.addMotionRange(axis, InputDevice.SOURCE_JOYSTICK, -1, 1, 0.1f, 0.01f, 0);
        for (int axis : new int[] {MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y})
            pad.addMotionRange(axis, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0);
        return pad.build();
    }

    /** The app leaves the foreground: the activity pauses while the GL thread hands the pause to the game. */
    public void pause() throws InterruptedException {
        AtomicBoolean paused = new AtomicBoolean();
        Thread glThread = new Thread(() -> {
            while (!paused.get()) graphics.onDrawFrame((GL10) gl);
        });
        glThread.start();
        controller.pause();
        paused.set(true);
        glThread.join();
    }

    public void back() {
        activity.onBackPressed();
        frames(1);
    }

    /** Touches the button labelled label on the dialogs that are showing (the one shown last that has it); false if none has. */
    public boolean dialogButton(String label) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (!shown.get(i).isShowing()) continue;
            ArrayList<View> views = new ArrayList<>();
            shown.get(i).getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
            for (View v : views) {
                if (v instanceof Button && ((Button) v).getText().toString().equals(label)) {
                    v.performClick();
                    frames(1);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * What a button's script does on the page of the dialog shown last (the stand-in WebView runs no JavaScript): a
     * call such as "Android.getConsentFromWebView(false)" of the method, taking one boolean or string, of the object
     * the app added to the WebView under that name. False if there is no such page, object or method.
     */
    public boolean page(String call) throws ReflectiveOperationException {
        Matcher m = Pattern.compile("(\\w+)\\.(\\w+)\\(['\"]?(.*?)['\"]?\\)").matcher(call);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!m.matches() || dialog == null || !dialog.isShowing()) return false;
        WebView web = webView(dialog.getWindow().getDecorView());
        Object bridge = web == null ? null : shadowOf(web).getJavascriptInterface(m.group(1));
        if (bridge == null) return false;
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(m.group(2)) && method.isAnnotationPresent(JavascriptInterface.class) && method.getParameterCount() == 1) {
                method.invoke(bridge, method.getParameterTypes()[0] == boolean.class ? (Object) Boolean.valueOf(m.group(3)) : m.group(3));
                frames(1);
                return true;
            }
        }
        return false;
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A tap on an Android view (such as an ad's), at (x, y) in its own pixels. */
    public void tap(View target, float x, float y) {
        touch(target, MotionEvent.ACTION_DOWN, x, y);
        touch(target, MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    /** The activity of this app the game started last (such as a house ad), created and drawn as the phone shows it; null if none. */
    public Activity startedActivity() throws ClassNotFoundException {
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        shadowOf(activity).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shown.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)));
        return shown;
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
