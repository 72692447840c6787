/*
 * Builds an untitled, non-cancelable dialog on the extension library's context from
 * layout_dialog_box, fills in its title and message, and adds one button for each label; a click
 * dismisses the dialog and passes the listener the dialog id, the button's index and the actions
 * array, leaving it to the listener to choose what runs.
 */
package com.taltavik.riextensions.ui.dialog.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.ResourceIds;
import com.taltavik.riextensions.ui.dialog.DialogActionListener;
import com.taltavik.riextensions.ui.dialog.DialogDisplay;

/**
 * A dialog with a title, a message and a row of buttons; a button reports its index to the listener
 */
public class MessageDialog extends Dialog implements DialogDisplay, View.OnClickListener {
    int dialogId;
    Runnable[] actions;
    DialogActionListener listener;

    public MessageDialog(int dialogId, String title, String message, String[] buttonLabels, Runnable[] actions, DialogActionListener listener) {
        super((Context) ExtensionManager.context);
        this.dialogId = dialogId;
        this.actions = actions;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.LayoutIds.layout_dialog_box);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancel off, the back key does not close the dialog, so the listener is only reached
        // when a button is pressed.
        setCancelable(false);

        ((TextView) findViewById(ResourceIds.ViewIds.title)).setText(title);
        ((TextView) findViewById(ResourceIds.ViewIds.message)).setText(message);

        LinearLayout panel = findViewById(ResourceIds.ViewIds.buttonPanel);
        for (int i = 0; i < buttonLabels.length; i++) {
            // The root of layout_button2 must be a Button, or this cast throws.
            Button button = (Button) Button.inflate(getContext(), ResourceIds.LayoutIds.layout_button2, null);
            button.setText(buttonLabels[i]);
            // The loop index becomes the tag that onClick reads back; with labels {"OK",
            // "Cancel"}, pressing Cancel reports 1.
            button.setTag(i);
            button.setOnClickListener(this);
            panel.addView(button);
        }
    }

    @Override
    public void onClick(View view) {
        dismiss();
        // Runs after dismiss, so the listener is called once this dialog has already been closed.
        listener.onAction(dialogId, (Integer) view.getTag(), actions);
    }
}
