/*
 * Logs and stores the app id and API key in shared static fields; both stay null until init runs.
 */
package com.taltavik.riextensions.notification;

import com.taltavik.riextensions.utilities.Logger;

public class NotificationCenter
{
    public static String appId;
    public static String apiKey;

    public static void init(String appID,String apiKey)
    {
        Logger.log("NotificationCenter Init");
        appId = appID;
        NotificationCenter.apiKey = apiKey;
    }
}
