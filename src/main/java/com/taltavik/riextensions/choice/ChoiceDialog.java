/*
 * Shows a button dialog through DialogBoxManager on the UI thread and passes the pressed button,
 * with the caller's actions array, to one static ChoiceListener. Every showChoice call builds its
 * own ChoiceDialog as callback, yet all of them share that listener.
 */
package com.taltavik.riextensions.choice;

import com.taltavik.riextensions.ui.dialog.DialogActionListener;
import com.taltavik.riextensions.ui.dialog.DialogBoxManager;

public class ChoiceDialog implements DialogActionListener
{
    private static ChoiceListener listener;
    static String emptyTag = "";
    private boolean enabled = true;

    private ChoiceDialog()
    {
    }

    public interface ChoiceListener
    {
        void onChoice(int dialogId, int buttonIndex, Runnable[] actions);
    }

    public static void setListener(ChoiceListener listener)
    {
        ChoiceDialog.listener = listener;
    }

    public static void showChoice(int dialogId, String title, String message, String[] buttons, Runnable[] actions)
    {
        DialogBoxManager.showOnUiThread(dialogId, title, message, buttons, actions, new ChoiceDialog());
    }

    @Override
    public void onAction(int dialogId, int buttonIndex, Runnable[] actions)
    {
        // With no listener set, the press is dropped; the actions are not run here either.
        if(listener != null)
        {
            listener.onChoice(dialogId, buttonIndex, actions);
        }
    }
}
