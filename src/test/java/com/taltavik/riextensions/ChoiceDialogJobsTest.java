/*
 * Checks the choice dialog under Robolectric. A two-button choice is shown on an activity set as
 * the extension's context, and its message and buttons are read from the layout. A click on the
 * second button must reach the registered listener with the dialog's id and the button's index,
 * and must close the dialog.
 */
package com.taltavik.riextensions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltavik.cricket.R;
import com.taltavik.riextensions.choice.ChoiceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChoiceDialogJobsTest {

    @Test
    public void choicesAreShownAndThePickReachesTheListener() {
        ExtensionManager.context = Robolectric.buildActivity(Activity.class).setup().get();
        // Both slots start at -1, so a listener that never runs fails the check below; the lambda
        // writes the dialog id to slot 0 and the button index to slot 1.
        final int[] picked = {-1, -1};
        ChoiceDialog.setListener((dialogId, buttonIndex, actions) -> { picked[0] = dialogId; picked[1] = buttonIndex; });
        ChoiceDialog.showChoice(4, "Toss won", "Bat or bowl?", new String[]{"Bat", "Bowl"}, null);
        // Runs the work already posted to the main looper before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Bat or bowl?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        LinearLayout buttons = dialog.findViewById(R.id.buttonPanel);
        assertEquals("Bowl", ((Button) buttons.getChildAt(1)).getText().toString());
        // Index 1 is the second button, Bowl, so the listener must get 4 (the id given to
        // showChoice) and 1.
        buttons.getChildAt(1).performClick();
        assertArrayEquals(new int[]{4, 1}, picked);
        assertFalse(dialog.isShowing());
    }
}
