/*
 * Drives the two cinematic activities, each started through start() with its extras. One is the
 * WebView activity, which loads a URL, and the other is the full-screen VideoView activity, which
 * plays a raw resource. Each test checks one way an activity ends: the skip button, the web view's
 * timer, the video's completion, or missing extras at create.
 */
package com.taltavik.riextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.taltavik.cricket.R;
import com.taltavik.riextensions.ui.Video.CinematicVideoView.CinematicFullVideoView;
import com.taltavik.riextensions.ui.Video.CinematicWebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class CinematicViewJobsTest {

    // started the way a caller would: an Intent with the extras, resolved through the manifest
    private <T extends Activity> T start(Class<T> type, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        // A null from resolveActivity means the manifest does not declare the activity, so the
        // test fails here before Robolectric builds it.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Activity webView() {
        // The 5000 ms timer given here is the span the timer test advances the clock by.
        return start(CinematicWebView.class, new Intent().putExtra("url", "file:///android_asset/permission.html").putExtra("timer", 5000));
    }

    @Test
    public void webViewLoadsTheUrlAndSkipFinishesIt() {
        Activity activity = webView();
        assertEquals("file:///android_asset/permission.html", shadowOf((WebView) activity.findViewById(R.id.cinematicView)).getLastLoadedUrl());
        activity.findViewById(R.id.skip_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewFinishesWhenItsTimerRunsOut() {
        Activity activity = webView();
        assertFalse(activity.isFinishing());
        // Advances the main looper's clock by exactly the timer's 5000 ms; the activity must not
        // be finishing before this and must be finishing after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullVideoPlaysTheRawVideoAndSkipFinishesIt() {
        Activity activity = start(CinematicFullVideoView.class, new Intent().putExtra("videoName", "cinematic").putExtra("showButton", true));
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.cinematicFullVideoView));
        // The expected URI is built from the app package and the id of R.raw.cinematic, the raw
        // resource named by the videoName extra.
        assertEquals("android.resource://com.taltavik.cricket/" + R.raw.cinematic, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        activity.findViewById(R.id.skip_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullVideoStartedWithoutExtrasFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CinematicFullVideoView.class);
        // Only create() is run, not setup(), so the activity must already be finishing after
        // onCreate when no extras were given.
        assertTrue(Robolectric.buildActivity(CinematicFullVideoView.class, intent).create().get().isFinishing());
    }

    @Test
    public void fullVideoWithoutButtonFinishesWhenTheVideoEnds() {
        Activity activity = start(CinematicFullVideoView.class, new Intent().putExtra("videoName", "cinematic").putExtra("showButton", false));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.skip_btn).getVisibility());
        // With showButton false the skip button is invisible, so the completion listener the
        // activity set on the VideoView is called directly to stand for the video ending.
        shadowOf((VideoView) activity.findViewById(R.id.cinematicFullVideoView)).getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }
}
