package com.taltavik.riextensions;

import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.consent.ConsentDialog;
import com.taltavik.riextensions.push.PushManager;
import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.riextensions.utilities.RequestParams;
import com.taltavik.riextensions.utilities.Utility;

/**
 * An utility to help with consent operations
 */
public class ConsentManager implements ConsentCallback {

    /**
     * String representing country code like PK, IN, US, etc
     */
    public static String countryCode;
    
    /**
     * {@link ConsentCallback} interface implementer
     */
    private static ConsentCallback consentCallback;

    /**
     * Checks for consent and handles it
     * @return true if the stored consent could be used, false if the country is being looked up
     */
    public static boolean checkConsent(){
        // A new instance is stored on every call; the worker thread below reports to it through
        // the ConsentCallback interface.
        consentCallback = new ConsentManager();

        // "NA" for unknownCountry means no country code was ever stored or the last lookup failed.
        // Stored consent is then reset so the lookup branch below runs again.
        if(Utility.getPreference("unknownCountry", "NA").equalsIgnoreCase("NA"))
            Utility.savePreference("userConsent", "NA");

        //Re check the user's country only if the app launches for the first time or if we failed to get country code during the first launch
        if(ExtensionManager.launchCount == 1 || Utility.getPreference("unknownCountry", "NA").equalsIgnoreCase("NA") || Utility.getPreference("userConsent", "NA").equalsIgnoreCase("NA") ){

            // The lookup runs off the calling thread. onConsentResolved moves the result back to
            // the UI thread before touching consent state.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //get country iso code
                        countryCode = Utility.getCountryCode();

                        //Checking if we got the country code
                        if(countryCode != null && !countryCode.isEmpty())
                            Utility.savePreference("unknownCountry", "true");
                        else
                            Utility.savePreference("unknownCountry", "NA");
                        //Calling on consent resolved from interface
                        consentCallback.onConsentResolved();

                    } catch (Exception e) {
                        // If the lookup throws, startup still goes on. No dialog is shown, and
                        // userConsent keeps whatever value it already holds.
                        e.printStackTrace();
                        ExtensionManager.processNotification(ExtensionManager.context, ExtensionManager.idsDict);
                    }
                }
            }).start();

            // False tells initialize not to call processNotification. onConsentResolved or the
            // failure handler above calls it instead.
            return false;
        }else {
            // This branch is reached only when userConsent is not "NA". A missing preference
            // defaults to consent. Any value other than "true" (case ignored) parses to false.
            ExtensionManager.userConsent = Boolean.parseBoolean(Utility.getPreference("userConsent", "true"));
            return true;
        }
    }

    /**
     * Checks if particular Country falls into the listed European nations
     * @param countryCode 2 digit iso-country code or country name
     * @return true if such country is listed or the code is null (force GDPR)
     *         else false
     */
    public static boolean isEuCountry(String countryCode){
        // Starting at true means a null code is treated as listed, which forces the consent
        // dialog.
        boolean eu = true;
        if(countryCode != null) {
            RequestParams countries = new RequestParams();
            countries.put("AL", "ALBANIA");
            countries.put("AM", "ARMENIA");
            countries.put("AD", "ANDORRA");
            countries.put("AT", "AUSTRIA");
            countries.put("AZ", "AZERBAIJAN");
            countries.put("BE", "BELGIUM");
            countries.put("BY", "BELARUS");
            countries.put("BA", "BOSNIA AND HERZEGOVINA");
            countries.put("BG", "BULGARIA");
            countries.put("CY", "CYPRUS");
            countries.put("CZ", "CZECH REPUBLIC");
            countries.put("DK", "DENMARK");
            countries.put("EE", "ESTONIA");
            countries.put("FI", "FINLAND");
            countries.put("FR", "FRANCE");
            countries.put("GE", "GEORGIA");
            countries.put("GR", "GREECE");
            countries.put("DE", "GERMANY");
            countries.put("HR", "CROATIA");
            countries.put("HU", "HUNGARY");
            countries.put("IS", "ICELAND");
            countries.put("IE", "IRELAND");
            countries.put("IT", "ITALY");
            countries.put("KZ", "KAZAKASTAN");
            countries.put("LV", "LATVIA");
            countries.put("LI", "LIECHTENSTEIN");
            countries.put("LT", "LITHUANIA");
            countries.put("LU", "LUXEMBOURG");
            countries.put("MK", "MACEDONIA");
            countries.put("MT", "MALTA");
            countries.put("MD", "MOLDOVA");
            countries.put("MC", "MONACO");
            countries.put("NL", "NETHERLANDS");
            countries.put("PL", "POLAND");
            countries.put("PT", "PORTUGAL");
            countries.put("RO", "ROMANIA");
            countries.put("RU", "RUSSIAN FEDERATION");
            countries.put("SM", "SAN MARINO");
            countries.put("SK", "SLOVAKIA");
            countries.put("SI", "SLOVENIA");
            countries.put("ES", "SPAIN");
            countries.put("SE", "SWEDEN");
            countries.put("CH", "SWITZERLAND");
            countries.put("TR", "TURKEY");
            countries.put("UA", "UKRAINE");
            countries.put("GB", "UNITED KINGDOM");
            countries.put("RS", "SERBIA");
            countries.put("VA", "HOLY SEE (VATICAN CITY STATE)");
            // The argument is tested against both codes and names, so either "DE" or "GERMANY"
            // returns true.
            eu = countries.containsKey(countryCode) || countries.containsValue(countryCode);
        }

        return eu;
    }

    @Override
    public void onConsentResolved() {
        Utility.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The empty check is required. An empty string is neither a code nor a name in the
                // list, so isEuCountry("") is false, and without the check an unknown country
                // would be granted consent.
                if(countryCode != null && !countryCode.isEmpty() && !isEuCountry(countryCode)) {
                    //country is known and not in the list
                    Logger.log("Country was not null or country is India");
                    // Consent is saved as "true", and unknownCountry is already "true". A later
                    // launch therefore takes the stored-consent path in checkConsent without a new
                    // lookup.
                    ExtensionManager.userConsent = true;
                    Utility.savePreference("userConsent", "true");
                    ExtensionManager.processNotification(ExtensionManager.context, ExtensionManager.idsDict);
                } else {
                    //country is in the list or unknown
                    ConsentDialog.showConsentDialog("https://studio-backend.example/PrivacyPolicyGDPR/permission.php", false);
                }
            }
        });
    }

    /**
     * The same flag goes to the ad, push and analytics managers. It must be applied before their
     * init calls, because AnalyticsManager reads it only in init.
     */
    public static void applyConsent(boolean state){
        //pass the consent state to the sdks
        AdManager.setEnabled(state);
        PushManager.setEnabled(state);
        AnalyticsManager.setEnabled(state);
    }
}
