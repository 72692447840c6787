package com.taltavik.riextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.taltavik.cricket.R;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.consent.ConsentDialog;
import com.taltavik.riextensions.utilities.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import standin.Device;
import standin.StudioServer;

/** GDPR consent (android-ext.md §1 job 10): given at once outside the EU, asked in a WebView dialog inside it. */
@RunWith(RobolectricTestRunner.class)
public class ConsentJobsTest {
    private static final String BACKEND = "/BackendManager/BackendManager.php", ASSET = "file:///android_asset/permission.html";
    private StudioServer server;

    @Before
    public void startServer() throws Exception {
        server = StudioServer.start();
        // The fetched page is held in a static field. Clearing it makes each test fetch again or
        // fall back, instead of reusing an earlier test's page.
        ConsentDialog.consentHtml = null; // as in a fresh process
    }

    @After
    public void stopServer() {
        server.stop();
        // Device.country is static. Putting back "in" lets later tests start outside the EU with
        // no consent dialog.
        Device.country = "in";
    }

    /** Starts the game in Germany and waits for the consent dialog. */
    private static Device startInTheEu() {
        Device.country = "de";
        Device device = Device.start();
        // The latest dialog must be the consent dialog itself, not just some open dialog.
        assertTrue(device.framesUntil(100, () -> ShadowDialog.getLatestDialog() == ConsentDialog.dialog && ConsentDialog.dialog.isShowing()));
        return device;
    }

    private static ShadowWebView consentPage() {
        return shadowOf((WebView) ConsentDialog.dialog.findViewById(R.id.dialogWebView));
    }

    /** In the EU the dialog shows the privacy page; the page's choice through the 'Android' bridge is saved and applied. */
    @Test
    public void insideTheEuTheChoiceIsAskedSavedAndApplied() throws Exception {
        AnalyticsManager.enabled = true;
        Device device = startInTheEu();
        ShadowWebView page = consentPage();
        // the page fetched from the backend if it came before the dialog, the app's own page otherwise
        assertTrue(page.getLastLoadDataWithBaseURL() != null ? server.privacyPage.equals(page.getLastLoadDataWithBaseURL().data)
                : ASSET.equals(page.getLastLoadedUrl()));
        // requests is a CopyOnWriteArrayList, so the test thread can read it while server threads
        // add to it.
        assertFalse(server.requests.contains(BACKEND)); // nothing is asked of the backend before the choice
        // This calls the bridge as the page's Decline button would.
        assertTrue(device.page("Android.getConsentFromWebView(false)"));
        assertFalse(ConsentDialog.dialog.isShowing());
        assertEquals("false", Utility.getPreference("userConsent", null));
        // The backend request follows the choice on another thread, so it is waited for.
        assertTrue(device.framesUntil(100, () -> server.requests.contains(BACKEND)));
        assertFalse(ExtensionManager.userConsent);
        // Declining turns analytics off even though it was on before the start.
        assertFalse(AnalyticsManager.enabled);
    }

    /** Asked again with a choice saved (as a privacy settings button would ask): the changed choice is saved too. */
    @Test
    public void aChangedChoiceIsSaved() throws Exception {
        Device device = startInTheEu();
        assertTrue(device.page("Android.getConsentFromWebView(true)"));
        // Shown again while a choice is already saved, the dialog must still take and save a new
        // one.
        ConsentDialog.showConsentDialog(ExtensionManager.privacyPolicyUrl, false);
        assertTrue(device.framesUntil(100, () -> ConsentDialog.dialog.isShowing()));
        assertTrue(device.page("Android.getConsentFromWebView(false)"));
        assertFalse(ExtensionManager.userConsent);
        assertEquals("false", Utility.getPreference("userConsent", null));
    }

    /** The privacy page can't be fetched: the dialog shows the app's own page, whose 'accept' is saved and applied. */
    @Test
    public void privacyPageThatCannotBeFetchedFallsBackToTheAsset() throws Exception {
        // With null the server answers 404, which is how a page that cannot be fetched is
        // simulated.
        server.privacyPage = null;
        AnalyticsManager.enabled = false;
        Device device = startInTheEu();
        ShadowWebView page = consentPage();
        assertEquals(ASSET, page.getLastLoadedUrl());
        // The fallback page is loaded by URL, never as data.
        assertNull(page.getLastLoadDataWithBaseURL());
        String asset = new String(device.activity.getAssets().open("permission.html").readAllBytes(), "UTF-8");
        // The app's page must offer both bridge calls, so its buttons reach the same handler as
        // the fetched page.
        assertTrue(asset.contains("Android.getConsentFromWebView(true)") && asset.contains("Android.getConsentFromWebView(false)"));
        assertTrue(device.page("Android.getConsentFromWebView(true)"));
        assertEquals("true", Utility.getPreference("userConsent", null));
        assertTrue(device.framesUntil(100, () -> server.requests.contains(BACKEND)));
        assertTrue(AnalyticsManager.enabled);
    }

    /** Outside the EU consent is given at once: no dialog, saved, and the backend is asked. */
    @Test
    public void outsideTheEuConsentIsGivenAtOnce() {
        AnalyticsManager.enabled = false;
        Device device = Device.start();
        assertTrue(device.framesUntil(100, () -> server.requests.contains(BACKEND)));
        assertEquals("true", Utility.getPreference("userConsent", null));
        assertTrue(ExtensionManager.userConsent);
        assertTrue(AnalyticsManager.enabled);
        // References are compared, so this passes even when ConsentDialog.dialog is null because
        // it was never built.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertTrue(dialog != ConsentDialog.dialog);
    }
}
