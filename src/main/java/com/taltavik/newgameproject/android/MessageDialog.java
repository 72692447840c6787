/*
 * Title-less dialog with a transparent window background that shows a header, a body and one
 * button per label, all using a font loaded from the assets. Each button's view id is its index in
 * the label array, so a click can be matched to a button position. Clicking animates the button,
 * reports the index and the request code to GameScreen.instance, and dismisses the dialog about
 * 100 ms later from a background thread.
 */
package com.taltavik.newgameproject.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltavik.cricket.R;
import com.taltavik.engine.GameScreen;

public class MessageDialog extends Dialog implements View.OnClickListener {
    int requestCode;
    Context context;
    TextView titleView, messageView;
    Typeface typeface;
    Animation buttonAnimation;
    Button buttons[];
    String[] buttonLabels;
    private String[] labels;

    public MessageDialog(int requestCode, Context context, String header, String body, String[] labels) {
        super(context);
        this.requestCode = requestCode;
        this.context = context;
        this.labels = labels;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_box);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());

        boolean isDeviceLarge = context.getResources().getBoolean(R.bool.isDeviceLarge);

        // On devices that are not large, the dialog fills the screen width and wraps its height;
        // large devices keep the window's default size.
        if (!isDeviceLarge) {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        // The font is loaded on every dialog creation and is shared by the title, the message and
        // every button.
        typeface = Typeface.createFromAsset(context.getAssets(), "donotdelete/dialog_font.ttf");

        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);

        // set font for textViews
        titleView.setTypeface(typeface, Typeface.BOLD);
        messageView.setTypeface(typeface);

        titleView.setText(header);
        messageView.setText(body);
        buttonAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_button);

        buttons = new Button[labels.length];
        this.buttonLabels = labels;

        bindViews();
    }

    private void bindViews() {

        LinearLayout panel = (LinearLayout) findViewById(R.id.buttonPanel);
        // One LayoutParams instance is shared by all buttons, giving each a 10 pixel margin and
        // the same 0.5 weight so they share the panel width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        params.weight = 0.5f;

        buttons = new Button[buttonLabels.length];
        for (int i = 0; i < buttonLabels.length; i++) {
            buttons[i] = (Button) Button.inflate(context, R.layout.layout_button2, null);
            // The id equals the index, which onClick relies on; for example, with labels {"Yes",
            // "No"}, clicking No has id 1 and reports index 1.
            buttons[i].setId(i);
            buttons[i].setTypeface(typeface);
            buttons[i].setText(buttonLabels[i]);
            buttons[i].setLayoutParams(params);

            buttons[i].setOnClickListener(this);
            panel.addView(buttons[i]);
        }
    }

    /*
     * Handle button click for buttons contained inside the dialog
     */
    @Override
    public void onClick(View clickedViewOb) {

        int id = clickedViewOb.getId();


        for (int loop = 0; loop < buttons.length; loop++) {

            // The loop finds the button whose id matches and reports only the first match.
            if (id == buttons[loop].getId()) {
                // begin animation
                clickedViewOb.startAnimation(buttonAnimation);

                // informing the engine that a button has been clicked
                GameScreen.instance.onDialogButton(loop, requestCode);


                // wait for 100ms and dismiss the dialog
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The delay gives the click animation time to play before the dialog
                            // closes; an interrupt only shortens the wait.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                        MessageDialog.this.dismiss();
                    }
                }).start();
                break;
            }
        }
    }
}
