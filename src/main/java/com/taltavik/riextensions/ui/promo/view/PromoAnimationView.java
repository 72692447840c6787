package com.taltavik.riextensions.ui.promo.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taltavik.riextensions.admanager.promo.PromoAnimationManager;
import com.taltavik.riextensions.admanager.promo.PromoSpot;
import com.taltavik.riextensions.ui.views.web.WebViewManager;

/**
 * The Android view of a web promo spot. Promo animations are drawn in GL, so nothing creates one and instance stays null
 */
public class PromoAnimationView extends WebView {

    public static PromoAnimationView instance;

    public PromoAnimationView(Context context) {
        super(context);
    }

    /**
     * Loads the promo page of the spot with the given name
     */
    public void handleEvent(String spotName) {
        if (PromoAnimationManager.spots == null)
            return;
        for (PromoSpot spot : PromoAnimationManager.spots) {
            if (spot.spotId.equals(spotName) && spot.promoUrl != null) {
                loadUrl(spot.promoUrl);
                setVisibility(View.VISIBLE);
                if (WebViewManager.instance != null)
                    WebViewManager.instance.state = WebViewManager.State.SHOWING;
            }
        }
    }

    /**
     * @param rotation the spot's rotation (PromoAnimationClient passes currentSpot.rotation)
     */
    public void setBounds(float x, float y, float width, float height, float rotation) {
        setLayoutParams(new ViewGroup.LayoutParams((int) width, (int) height));
        setPosition(x, y);
        setRotation(rotation);
    }

    public void setPosition(float x, float y) {
        setX(x);
        setY(y);
    }
}
