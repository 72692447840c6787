/*
 * The start command (README): runs the game on the stand-in device and plays an input file, printing after each
 * line the current screen and what was logged. Not a test: surefire's default includes skip it; run it with
 *   mvn -q test -Dtest=Play -Dinput=FILE
 * Lines: tap X Y | press X Y | release X Y | drag X1 Y1 X2 Y2 | key CODE (name, e.g. DPAD_UP or 5, or number) | back |
 * pad CODE (a gamepad button, e.g. BUTTON_X) | axis AXIS VALUE (the gamepad's stick or hat, e.g. X 1, HAT_Y -1, X 0) |
 * dialog LABEL | page OBJECT.METHOD(ARG) | frames N | # comment. Coordinates are the game's 640x360. The studio's servers
 * are the stand-in StudioServer. -Dcountry=de sets the device's network country, -DtestMode=true has the extensions read
 * the backend's feedback from the asset testJson.json.
 */
package standin;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taltavik.cricket.GameManager;
import com.taltavik.cricket.Match;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws Exception {
        String input = System.getProperty("input");
        List<String> lines = input == null ? List.of() : Files.readAllLines(Paths.get(input));
        StudioServer server = StudioServer.start();
        Device.country = System.getProperty("country", Device.country);
        com.taltavik.riextensions.ExtensionManager.testMode = Boolean.getBoolean("testMode");
        Device device = Device.start();
        report(device, "start");
        for (String line : lines) {
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            switch (w[0]) {
                case "tap": device.tap(f(w[1]), f(w[2])); break;
                case "press": device.press(f(w[1]), f(w[2])); break;
                case "release": device.release(f(w[1]), f(w[2])); break;
                case "drag": device.drag(f(w[1]), f(w[2]), f(w[3]), f(w[4])); break;
                case "key": device.key(keyCode(w[1])); break;
                case "pad": device.gamepadButton(keyCode(w[1])); break;
                case "axis": device.gamepadAxis(MotionEvent.axisFromString("AXIS_" + w[1]), f(w[2])); break;
                case "back": device.back(); break;
                case "dialog": if (!device.dialogButton(w[1])) throw new IllegalStateException("no dialog button " + w[1]); break;
                case "page": if (!device.page(w[1])) throw new IllegalStateException("no page call " + w[1]); break;
                case "frames": device.frames(Integer.parseInt(w[1])); break;
                default: throw new IllegalArgumentException("unknown input line: " + line);
            }
            report(device, line.trim());
        }
        server.stop();
    }

    /** A key's name (DPAD_UP, BUTTON_X, 5 = the key '5') or else its number. */
    private static int keyCode(String s) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + s);
        return code != KeyEvent.KEYCODE_UNKNOWN ? code : Integer.parseInt(s);
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }

    private static void report(Device device, String line) {
        StringBuilder out = new StringBuilder("> ").append(line).append("\n  screen: ").append(device.screen());
        if (device.activity.isFinishing()) out.append(" (app finished)");
        if (device.screen().matches("CricketScreen|MatchResultScreen")) // the batting innings' score board
            out.append("  (score ").append(Match.runs).append('/').append(Match.wickets).append(", overs ")
                    .append(Match.completedOvers).append('.').append(Match.ballsBowled).append(", target ").append(GameManager.scoreCap).append(')');
        for (ShadowLog.LogItem item : device.newLogs()) {
            out.append("\n  ").append(item.tag).append(": ").append(item.msg);
            if (item.throwable != null) out.append(" [").append(item.throwable).append("]");
        }
        System.out.println(out);
    }
}
