/*
 * Plays a video bundled as a raw resource full screen and closes the activity when playback ends
 * or, if enabled, when the skip button is tapped. The launching intent supplies the resource name
 * under "videoName" and whether to show the skip button under "showButton"; if the extras can't be
 * read, the activity finishes at once. Playback starts in onCreate and is started again in
 * onResume.
 */
package com.taltavik.riextensions.ui.Video;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.taltavik.riextensions.ResourceIds;

public class CinematicVideoView {
    public static class CinematicFullVideoView extends Activity {

        private VideoView videoView;
        Typeface typeface;
        Button skipButton;
        String videoName;
        Boolean showButton;


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(ResourceIds.LayoutIds.cinematic_videoviewactivity);
            try{
                // Both extras are read in one block, so a missing extras bundle throws and the
                // activity finishes before any view is touched; a missing "showButton" key reads
                // as false.
                videoName = getIntent().getExtras().getString("videoName");
                showButton = getIntent().getExtras().getBoolean("showButton");
            }catch (Exception e){
                e.printStackTrace();
                finish();
                return;
            }
            videoView = findViewById(ResourceIds.ViewIds.cinematicFullVideoView);
            skipButton = findViewById(ResourceIds.ViewIds.skip_btn);
            // Only in this branch does the button get the dialog font and a click handler;
            // otherwise it is made invisible, which still keeps its space in the layout.
            if (showButton) {
                typeface = Typeface.createFromAsset(getAssets(), "donotdelete/dialog_font.ttf");
                skipButton.setTypeface(typeface);
                skipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            else {
                skipButton.setVisibility(View.INVISIBLE);
            }
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    finish();
                }
            });

            // Create a uri path to the local file you've got stored in your project res/raw directory
            Uri videoUri = null;
            int id = getResources().getIdentifier(videoName, "raw", getPackageName());
            videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + id);

            // Passing null removes playback controls, so the video ends only by completion or by
            // the skip button.
            videoView.setMediaController(null);
            videoView.setVideoURI(videoUri);
            videoView.requestFocus();
            videoView.start();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            // onResume also runs right after onCreate, so start is called twice on launch and
            // again whenever the activity returns to the foreground.
            videoView.start();
        }
    }
}
