/*
 * Holds the extension layer's shared state in public static fields and runs its startup.
 * initialize validates and stores the context and ids, counts launches in preferences, starts the
 * SDKs, and fetches the privacy policy HTML and crash saviour flags on a background thread. It
 * then asks ConsentManager.checkConsent whether stored consent can be used. If it can,
 * processNotification runs at once; otherwise ConsentManager runs a country lookup first.
 * processNotification fetches server feedback on another thread, pushes the consent state to the
 * ad, push and analytics managers, initializes them, and hands the launch intent's notification
 * extra to PushManager.
 */
package com.taltavik.riextensions;

import android.app.Activity;

import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.admanager.implementations.CrashSaviourListener;
import com.taltavik.riextensions.notification.NotificationCenter;
import com.taltavik.riextensions.consent.ConsentDialog;
import com.taltavik.riextensions.push.PushManager;
import com.taltavik.riextensions.extras.stubs.Placeholder;
import com.taltavik.riextensions.utilities.Config;
import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.riextensions.utilities.RequestParams;
import com.taltavik.riextensions.utilities.Utility;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtensionManager
{
	/**
	 * The entry point of the extension manager
	 */
	
    public static String backendUrl = "https://studio-backend.example/BackendManager/BackendManager.php";
    public static String privacyPolicyUrl = "https://studio-backend.example/PrivacyPolicyGDPR/permission.php";
    public static String crashSaviourUrl = "https://studio-backend.example/misc/icu_saviour.php";
    public static long startTime = 0;

    public static Object context = null;

    public static Object extra = null;

    public static RequestParams idsDict = null;

    public static int deviceType = -1;

    public static ArrayList<Object> pendingQueue = null;

    public static boolean appExited = false;

    public static boolean userConsent;
    public static JSONObject serverFeedback;
    public static int launchCount;

    public static int timeoutMillis = 6000;
    public static boolean isAppInForeground = false;
    public static boolean testMode = false;
    
    /**
     * Notified after the crash saviour flags have been fetched
     */
    public static CrashSaviourListener crashSaviourListener;

    /**
     * Initializes Extension Manager
     *
     * @param context our activity
     * @param idsDict holds the ids and keys used by the extensions, must not be null
     * @param extra additional object kept for the extensions
     */
    public static void initialize(final Object context, RequestParams idsDict, Object extra)
    {
        // Sets English as the process-wide default locale, so any later default-locale formatting
        // or case conversion uses English rules.
        Locale.setDefault(Locale.ENGLISH);
        //Initializing server feedback to null
        serverFeedback = null;
        //An IDs dictionary is required
        if (idsDict == null){
            // Throws before any context or ids are stored, so the earlier static values stay in
            // place. The locale and serverFeedback have already been changed by this point.
            throw new InvalidParameterException("ExtensionManager-> idsDict can not be null");
        }

        //Print the IDs and their values (for troubleshooting)
        Logger.log("IDS DICTIONARY==========================================================>");
        for (Object key: idsDict.keys()){
            Logger.log(key + " ==> " + idsDict.get(key));
        }
        Logger.log("==========================================================================>");

        //Saving our vital variables
        ExtensionManager.context = context;
        ExtensionManager.extra = extra;
        ExtensionManager.idsDict = idsDict;

        deviceType = Utility.randomInt();
        pendingQueue = new ArrayList<>();

        appExited = false;
        startTime = System.currentTimeMillis();

        //Storing launch count
        try{
            // A missing preference defaults to "0", so the first launch stores 1. A non-numeric
            // stored value also falls back to 0, so that launch counts as 1 again.
            launchCount =  Integer.parseInt(Utility.getPreference("launchCount", "0"));
        }catch (Exception e){
            launchCount = 0;
            Logger.log("EXCEPTION IN LAUNCH COUNT" + e.getMessage());
            e.printStackTrace();
        }
        launchCount++;
        //Store the current launch count
        Utility.savePreference("launchCount", "" + launchCount);

        // This branch runs on the first launch, and also after a corrupted count has been reset to
        // 0.
        if(launchCount == 1){
            //Reseting dynamicIAP
            Logger.log("<<DynamicIAP>> LaunchCount " + launchCount);
            Utility.savePreference("DynamicIAPCloudSync", "false");
        }

        try {
            // Loading the class by name runs its static initializer on this thread. Any failure is
            // swallowed.
            Class.forName("android.os.AsyncTask");        
        } catch (Throwable ex) { }

        //Starting up the SDKs
        initNativeSdks(idsDict);

        // Both requests run one after the other on a single thread, so the crash flags wait for
        // the privacy policy response. initialize returns without waiting for either.
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                fetchPrivacyPolicy();
                fetchCrashSaviourFeedback();
            }
        }).start();
        // A true result means the stored consent was applied, so processing starts here. A false
        // result leaves the next step to ConsentManager's lookup thread: it calls
        // processNotification directly for a country outside its list or when the lookup throws,
        // and shows the consent dialog otherwise.
        if(ConsentManager.checkConsent())
            processNotification(context, idsDict);
    }
    
    /**
     * Initializes most 3rd party SDKs early in the app
     *
     * @param idsDict holds the application and main activity packages
     */
    private static void initNativeSdks(RequestParams idsDict) 
    {

        // Each SDK step has its own try, so one failure does not stop the others. The steps
        // guarded only by NoClassDefFoundError still let runtime exceptions escape out of
        // initialize.
        try {
            Config.init();                                             
        }catch (NoClassDefFoundError ex) {
        	ex.printStackTrace(); 
        }

        try {
        	// reset and setupOrders share one try, so if reset throws, setupOrders is skipped.
        	AdManager.reset();
            
            AdManager.setupOrders();

        } catch(Exception ex){
            ex.printStackTrace();
        }

        //Initialize PromoAdManager	
        try{ com.taltavik.riextensions.admanager.promo.PromoAnimationManager.reset(); } catch (Exception ex) {ex.printStackTrace();}
        
        	
        try { 
            Utility.initVoidedUrl();                                 
        }catch (Exception ex){
        	ex.printStackTrace(); 
        }

        
        try {
            PushManager.initSound();                             
        }catch (NoClassDefFoundError ex) 
        {
            ex.printStackTrace(); 
        }

        try{
            Placeholder.doNothing();                                          
        }catch (NoClassDefFoundError ex) 
        {
            ex.printStackTrace(); 
        }

        try { 
            com.taltavik.riextensions.bootstrap.Bootstrap.init();                       
        }catch (NoClassDefFoundError ex) {
        	ex.printStackTrace(); 
        }

        // Concatenating with "" turns a missing key into the string "null" instead of a null
        // reference.
        try {
        	NotificationCenter.init(
        			idsDict.get("applicationPackage") + "", 
        			idsDict.get("mainActivityPackage") + ""); 
        }catch (NoClassDefFoundError ex) {
        	ex.printStackTrace(); 
        }
    }

    /**
     * Processes notification after confirmation
     *
     * @param context our activity
     * @param idsDict holds the ids and keys used by the extensions
     */
    public static void processNotification(final Object context, final RequestParams idsDict){
        // serverFeedback stays null until this request completes, so code that reads it must
        // handle null.
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                fetchServerFeedback();
            }
        }).start();

        // Both branches pass the same value, so consent is applied whether it is true or false.
        // This must come before AnalyticsManager.init, which reads the enabled flag set here to
        // build Flurry's consent and to decide whether to start a session.
        if(userConsent){
            //user accepted our consent so we are activating third party libraries
            ConsentManager.applyConsent(userConsent);
        }
        else {
            ConsentManager.applyConsent(userConsent);
        }

        try { 
            AdManager.init();                      
        }catch (NoClassDefFoundError ex) {
        	ex.printStackTrace(); 
        }

        try {
            //Start analytics manager                                         
            AnalyticsManager.init();
        }catch (NoClassDefFoundError ex) { 
        	ex.printStackTrace(); 
        }

        try {
            (new RequestParams()).put("_RIE_isRooted",  Utility.isRooted());  
        }catch (Exception ex) {
        	ex.printStackTrace(); 
        }

        try {
            // context must be an Activity. Anything else throws ClassCastException, which is
            // caught below, and PushManager.processNotifications is then skipped.
            Activity activity = ((Activity)context);                             
            String notification = null;

            try{
                // A null intent or null extras throws NullPointerException, which is treated as no
                // notification, so PushManager receives null.
                notification = activity.getIntent().getExtras().getString("notification");
            }
            catch (NullPointerException ex){
                notification = null;
            }
            PushManager.processNotifications(notification);
        } catch (Exception ex) {
            Logger.log("Exception while processing notification");
        	ex.printStackTrace(); 
        }

    }


    /**
     * Fetches the backend feedback into serverFeedback (read from a local file in test mode)
     */
	public static void fetchServerFeedback(){
		
        // Cleared first, so a failed request or parse leaves null instead of the previous result.
        serverFeedback = null;
        if(testMode){
        	// In test mode the feedback comes from a local JSON file instead of the backend.
        	String json = Utility.readFile(true, "testJson.json");
        	try {
        		serverFeedback = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }else{
        	RequestParams requestParams = Utility.buildRequestParams(true);
            String queryString = Utility.toQueryString(requestParams);
            String returnJson = Utility.httpRequest(backendUrl, queryString, "POST");
            // Runs whatever the response is, but only logs when consent was given.
            registerDeviceUid(requestParams);
            try {
                serverFeedback = new JSONObject(returnJson);
                // Placed after the JSON constructor, so it runs only when the response parses.
                Utility.getInstalledApps();
            } catch (Exception e) {
                Logger.log("getServerFeedback Server Response exception");
                e.printStackTrace();
            }
        }
	}

	public static void fetchPrivacyPolicy(){
		RequestParams requestParams = Utility.buildRequestParams(false);
		String queryString = Utility.toQueryString(requestParams);
         // The raw response is stored as the dialog's HTML without any parsing.
         ConsentDialog.consentHtml = Utility.httpRequest(privacyPolicyUrl, queryString, "POST");
	}
	
	private static void fetchCrashSaviourFeedback(){
		RequestParams requestParams = Utility.buildRequestParams(false);
		String queryString = Utility.toQueryString(requestParams);
		String returnJson = Utility.httpRequest(crashSaviourUrl, queryString, "POST");
		try {
			//Each comma separated value becomes one crash saviour flag
			String[] split = returnJson.trim().split(",");
			Utility.crashSaviourFlags = new boolean[split.length];
			for (int i = 0; i < split.length;i++){
				Utility.crashSaviourFlags[i] = Boolean.parseBoolean(split[i]);
				Config.setValue("CRASH_SAVIOUR_"+i, split[i]);
			}
			// The listener is notified only after every flag has been stored.
			if(crashSaviourListener != null)
				crashSaviourListener.onCrash();
		} catch (Exception e) {
			Logger.log("getCrashSaviourFeedback Server Response exception");
			e.printStackTrace();
		}
	}
	
	/**
	 * Despite its name, the parameter is the request params built in fetchServerFeedback. The
	 * value passed on is its deviceUID entry.
	 */
	private static void registerDeviceUid(RequestParams idsDict){
        if(ExtensionManager.userConsent)
        AnalyticsManager.logSimpleEvent((String)idsDict.get("deviceUID"));
    }
}
