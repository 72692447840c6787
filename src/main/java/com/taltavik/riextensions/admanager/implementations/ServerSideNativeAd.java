/*
 * Fetches a native ad description from the server and builds its views from inflated layouts. It
 * then caches the icon and image files on a background thread before notifying AdManager.listener.
 * load must run first, because it fills the beacon arrays, root layout, container and
 * call-to-action button that onShow, setBounds and onHide use. onShow sizes the container, can
 * move a standalone call-to-action button into the root, and attaches the root to
 * ExtensionManager.extra; onHide detaches it on the UI thread. Clicks on the image or either
 * button open the action URL, send click beacons once per instance and report the ad closed, while
 * icon and text clicks open the ad-choice link.
 */
package com.taltavik.riextensions.admanager.implementations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.ResourceIds.LayoutIds;
import com.taltavik.riextensions.ResourceIds.ViewIds;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.admanager.AdView;
import com.taltavik.riextensions.admanager.promo.PromoAnimationManager;
import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.riextensions.utilities.RequestParams;
import com.taltavik.riextensions.utilities.Utility;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerSideNativeAd extends com.taltavik.riextensions.admanager.AdView {

    /**
     * Static, so shared by all instances; it is set by any ad click and cleared by each successful
     * load.
     */
    public static boolean adClicked = false;
    public static String nativeAdUrl = "https://adserver.example/adManager/serverside/nativeAd/nativeAd.php";
    /**
     * Static and rewritten by every cache pass, so the latest load's files replace earlier ones.
     */
    private static File imageFile;
    private static File iconFile;
    public String[] impressionBeacons = null;
    public String[] clickBeacons = null;
    RelativeLayout adRootLayout;
    private RelativeLayout adContainer;
    private Button callToActionButton;
    private String adChoiceLink = "";
    private boolean impressionSent = false;
    private boolean clickBeaconsSent = false;
    /**
     * Screen size is read once, when the instance is built, and reused by every setBounds call.
     */
    private final RelativeLayout.LayoutParams fullScreenParams = new RelativeLayout.LayoutParams(Utility.getScreenWidth(), Utility.getScreenHeight());

    /**
     * Without a listener the cached result is dropped; when it runs from cacheImagesAndNotify it
     * is called on that background thread.
     */
    public void notifyListener(RequestParams cacheParam) {
        if (AdManager.listener != null) {
            Logger.log("called native ad listener by serverside");
            AdManager.listener.onNativeAdCached(cacheParam);
        }
    }

    /**
     * onNativeAdClosed is reached only when a listener is set.
     */
    public void onReturnFromAd() {
        logMessage("calling on return from native ads Serverside ");
        if (AdManager.listener != null) {
            logMessage("on Return from native ads called by ServerSide");
            AdManager.onNativeAdClosed();
        }
    }

    private static void logMessage(String logString) {
        Logger.log("<<ServerSideNativeAd>> " + logString);
    }


    @Override
    public boolean load(String spot, String id) throws JSONException {
        // spot is not sent; only id goes out, as networkName.
        RequestParams requestParams = Utility.buildRequestParams(false);
        requestParams.put("networkName", id);
        String response = Utility.httpRequest(nativeAdUrl, Utility.toQueryString(requestParams), "POST");
        // A missing response returns false and leaves all fields from any earlier load unchanged.
        if (response == null) {
            return false;
        }
        // getJSONObject and the getString calls below throw JSONException when a key is missing,
        // and load passes that to its caller.
        JSONObject jsonObject = new JSONObject(response);
        JSONObject nativeAd = jsonObject.getJSONObject("nativeAd");
        String iconUrl = nativeAd.getString("iconUrl");
        String imageUrl = nativeAd.getString("imageUrl");
        String title = nativeAd.getString("title");
        String callToAction = nativeAd.getString("callToAction");
        String action = nativeAd.getString("actionUrl");
        String adChoiceIcon = "";
        // Both keys are required; otherwise adChoiceLink keeps its earlier value, which starts as
        // the empty string.
        if (nativeAd.has("adChoiceIcon") && nativeAd.has("adChoiceLink")) {
            adChoiceIcon = nativeAd.getString("adChoiceIcon");
            adChoiceLink = nativeAd.getString("adChoiceLink");
        }
        JSONArray impressionBeaconArray = null;
        JSONArray clickBeaconArray = null;
        // Beacon arrays are optional; if the first lookup throws, both stay null, and if only the
        // second throws, the impression beacons are kept.
        try {
            impressionBeaconArray = nativeAd.has("impressionBeacons") ? nativeAd.getJSONArray("impressionBeacons") : null;
            clickBeaconArray = nativeAd.has("clickBeacons") ? nativeAd.getJSONArray("clickBeacons") : null;
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Response does not contains Beacon array !!!");
        }

        // A null array leaves the matching field as it was.
        parseImpressionBeacons(impressionBeaconArray);
        parseClickBeacons(clickBeaconArray);

        // The image is downloaded before the layout is built, so load waits for it.
        buildLayout(title, callToAction, action, Utility.downloadBitmap(imageUrl), adChoiceIcon != null ? Utility.downloadBitmap(adChoiceIcon) : null);
        // Caching runs after the views exist, so the listener receives an ad whose layout is
        // ready.
        cacheImagesAndNotify(iconUrl, imageUrl, title, callToAction, this);
        // Clears the click flag left by the previous ad.
        adClicked = false;
        return true;
    }

    /**
     * Copies each entry, in order, into a new array sized to the JSON array.
     */
    private void parseClickBeacons(JSONArray clickBeaconArray) throws JSONException {
        if (clickBeaconArray != null) {
            clickBeacons = new String[clickBeaconArray.length()];
            for (int i = 0; i < clickBeacons.length; i++) {
                clickBeacons[i] = clickBeaconArray.getString(i);
            }
        }
    }

    private void parseImpressionBeacons(JSONArray impressionBeaconArray) throws JSONException {
        if (impressionBeaconArray != null) {
            impressionBeacons = new String[impressionBeaconArray.length()];
            for (int i = 0; i < impressionBeacons.length; i++) {
                impressionBeacons[i] = impressionBeaconArray.getString(i);
            }
        }
    }

    /**
     * Runs on a new thread, not the caller's. The files use fixed names under the serverNativeAd
     * cache directory, so each load overwrites the last ones. The listener receives the keys icon,
     * image and AdClass.
     */
    private void cacheImagesAndNotify(final String iconUrl, final String imageUrl, final String title, final String callToAction, final AdView ad) {
        final RequestParams cacheParam = new RequestParams();
        new Thread(new Runnable() {
            @Override
            public void run() {
                iconFile = new File(PromoAnimationManager.getCacheDir("serverNativeAd") + "/icon.png");
                Utility.downloadFile(iconUrl, PromoAnimationManager.getCacheDir("serverNativeAd") + "/icon.png");

                cacheParam.put("icon", iconFile);
                imageFile = new File(PromoAnimationManager.getCacheDir("serverNativeAd") + "/image.png");
                Utility.downloadFile(imageUrl, PromoAnimationManager.getCacheDir("serverNativeAd") + "/image.png");
                cacheParam.put("image", imageFile);
                cacheParam.put("AdClass", ad);
                notifyListener(cacheParam);
            }
        }).start();
    }

    /**
     * The root comes from serverside_adview_final, and the ad body is inflated into its container
     * without attaching, then added by hand. The standalone call-to-action button is a separate
     * view that onShow can place in the root. The same asset font is set on the title, the in-ad
     * button, the text and the standalone button.
     */
    private void buildLayout(String title, final String callToAction, final String clickUrl, Bitmap _image, Bitmap _icon) {
        LayoutInflater layoutInflater = LayoutInflater.from((Context) ExtensionManager.context);
        adRootLayout = new RelativeLayout((Context) ExtensionManager.context);
        adRootLayout = (RelativeLayout) layoutInflater.inflate(LayoutIds.serverside_adview_final, null);
        adContainer = adRootLayout.findViewById(ViewIds.serverside_ad_container);

        RelativeLayout adLayout = (RelativeLayout) layoutInflater.inflate(LayoutIds.adview_serverside, adContainer, false);
        adContainer.addView(adLayout);

        callToActionButton = new Button((Context) ExtensionManager.context);
        callToActionButton = (Button) Button.inflate((Context) ExtensionManager.context, LayoutIds.layout_button, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // On Jelly Bean and later the standalone button starts red; onShow later makes it
            // transparent.
            callToActionButton.setBackground(new ColorDrawable(Color.RED));
        }
        callToActionButton.setText(callToAction);
        TextView ad_title = adLayout.findViewById(ViewIds.server_ad_title);
        ImageView ad_image = adLayout.findViewById(ViewIds.server_ad_image);
        Button call_to_action = adLayout.findViewById(ViewIds.server_ad_call_to_action);
        ImageView ad_icon = adLayout.findViewById(ViewIds.server_ad_icon);
        TextView ad_text = adLayout.findViewById(ViewIds.server_ad_text);

        // Listeners are set up before text and images, but they only read clickUrl and
        // adChoiceLink when clicked.
        setClickListeners(clickUrl, ad_image, call_to_action, ad_icon, ad_text, callToActionButton);

        ad_title.setText(title);
        ad_image.setImageBitmap(_image);
        // Without an icon bitmap the icon view keeps whatever its layout supplies.
        if (_icon != null) {
            ad_icon.setImageBitmap(_icon);
        }
        call_to_action.setText(callToAction);

        Typeface face = Typeface.createFromAsset(((Context) ExtensionManager.context).getAssets(), "fonts/Berlin_Sans_FB_Demi_Bold.ttf");
        ad_title.setTypeface(face);

        call_to_action.setTypeface(face);

        ad_text.setTypeface(face);

        callToActionButton.setTypeface(face);
    }

    /**
     * The in-ad button, the standalone button and the image share one behaviour: open the action
     * URL, send click beacons and report the ad closed. Icon and text only open adChoiceLink,
     * which stays empty unless the response had both ad-choice keys.
     */
    private void setClickListeners(final String clickUrl, ImageView ad_image, Button call_to_action, ImageView ad_icon, TextView ad_text, Button callToActionButton) {
        call_to_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.openUrl(clickUrl);
                fireClickBeacons();
                adClicked = true;
                onReturnFromAd();
            }
        });
        callToActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.openUrl(clickUrl);
                fireClickBeacons();
                adClicked = true;
                onReturnFromAd();
            }
        });

        ad_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.openUrl(clickUrl);
                fireClickBeacons();
                adClicked = true;
                onReturnFromAd();
            }
        });

        ad_icon.setClickable(true);
        ad_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("ad icon Clicked !!!! ");
                Utility.openUrl(adChoiceLink);
            }
        });
        ad_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("ad Text Clicked !!!! ");
                Utility.openUrl(adChoiceLink);
            }
        });
    }

    @Override
    public void show(String position) {

    }

    @Override
    public boolean isShown() {
        return true;
    }

    @Override
    public void release() {
    }

    @Override
    public void onShow(float height, float width, float x, float y, RequestParams params, boolean shouldShowCTA) {
        // Fractional sizes are cut to whole pixels, for example 320.7 by 50.9 becomes 320 by 50.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) width, (int) height);
        if (callToActionButton != null) {
            // The value must be an Integer, or the cast throws.
            if (params.containsKey("buttonFontSize"))
                callToActionButton.setTextSize((Integer) params.get("buttonFontSize"));
            // Both button sizes are needed, and they must be stored as Float. Without them
            // shouldShowCTA becomes false, so the standalone button is not added below.
            if (params.containsKey("buttonWidth") && params.containsKey("buttonHeight")) {
                float buttonWidth = (float) params.get("buttonWidth");
                float buttonHeight = (float) params.get("buttonHeight");
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams((int) buttonWidth, (int) buttonHeight);
                callToActionButton.setLayoutParams(buttonParams);
                callToActionButton.setIncludeFontPadding(false);
                callToActionButton.setPadding(0, 0, 0, 0);
                callToActionButton.setGravity(Gravity.CENTER);

                // The label is made upper case before it is measured, so the fit test uses the
                // text as shown.
                String text = callToActionButton.getText().toString().toUpperCase();
                callToActionButton.setText(text);
                Rect bounds;
                int textwidth;
                float currentScale = 1;
                // Shrink the text horizontally until it fits the button width
                do {
                    bounds = new Rect();
                    callToActionButton.getPaint().getTextBounds(text, 0, text.length(), bounds);
                    textwidth = bounds.width();
                    if (textwidth > buttonWidth) {
                        currentScale -= 0.1F;
                        callToActionButton.setTextScaleX(currentScale);
                    } else
                        callToActionButton.setSingleLine();
                } while (textwidth > buttonWidth);
            } else shouldShowCTA = false;


            // Replaces the red background set in buildLayout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                callToActionButton.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
            // The colour must be an Integer; without one the text is white.
            if (params.containsKey("buttonFontColor")) callToActionButton.setTextColor((Integer) params.get("buttonFontColor"));
            else callToActionButton.setTextColor(Color.WHITE);

        }

        // A null container means no layout was built, so nothing is attached.
        if (adContainer != null) {
            adContainer.setLayoutParams(layoutParams);
            // Clearing the root first lets onShow run more than once, because adding a view that
            // still has a parent throws IllegalStateException.
            adRootLayout.removeAllViews();
            if (shouldShowCTA && callToActionButton != null) {
                // The in-ad button is taken out of its parent so that only the standalone button
                // shows.
                Button hideableButton = adContainer.findViewById(ViewIds.server_ad_call_to_action);
                if (hideableButton != null && hideableButton.getParent() != null)
                    ((ViewGroup) hideableButton.getParent()).removeView(hideableButton);

                adRootLayout.addView(callToActionButton);
            }
            adRootLayout.addView(adContainer);
            // The root is attached only once; this assumes extra is a RelativeLayout.
            if (adRootLayout.getParent() == null) {
                ((RelativeLayout) ExtensionManager.extra).addView(adRootLayout);
            }
        }

    }

    private void fireClickBeacons() {
        // The flag is set before the loop, so repeat clicks on the same instance send no more
        // beacons.
        if (clickBeacons != null && !clickBeaconsSent) {
            clickBeaconsSent = true;
            logMessage("Hit click beacon");
            logMessage("Click Beacons length = " + clickBeacons.length);
            for (String beacon : clickBeacons) {
                logMessage("Hitting beacon : " + beacon);
                Utility.fetchInBackground(beacon);
            }
        }
    }

    /**
     * Positions are set by translation on the container and the button, and the root is stretched
     * to the screen size taken at construction.
     */
    @Override
    public void setBounds(float adLeft, float adTop, float ctaLeft, float ctaTop) {
        if (adContainer != null) {
            adContainer.setX(adLeft);
            adContainer.setY(adTop);
        }
        if (callToActionButton != null) {
            callToActionButton.setX(ctaLeft);
            callToActionButton.setY(ctaTop);
        }
        if (adRootLayout != null) adRootLayout.setLayoutParams(fullScreenParams);
    }

    @Override
    public void onHide() {

        // Posted to the UI thread. Clearing the root frees the container and button from their
        // parent, and the fields keep them, so a later onShow can attach them again.
        Utility.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adRootLayout != null && ExtensionManager.extra != null) {
                    adRootLayout.removeAllViews();
                    ((RelativeLayout) ExtensionManager.extra).removeView(adRootLayout);
                }
            }
        });
    }
}
