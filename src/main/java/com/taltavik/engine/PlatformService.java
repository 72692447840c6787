/*
 * Static gateway to libGDX services: blocking HTTP requests, a background thread that posts queued
 * error reports, random helpers, a string hash cache and platform checks. requestServer turns the
 * asynchronous Gdx.net listener into a blocking call by polling the shared responseReady flag
 * every 200 ms, and hands the body back through the shared static lastResponse. reportError fills
 * the errors list, which the thread started in the static initializer drains every 10 seconds by
 * posting it through requestServer. init must run before hashAndCache or lookupHash, since
 * hashCache stays null until then.
 */
package com.taltavik.engine;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;
import com.taltavik.debug.Logger;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.IntBuffer;

/*
 * All GDX specific code goes here
 */
public class PlatformService {
	public static void closeApp() {
		GameScreen.instance.closeApp();
	}
	/**
	 * Sends a GET and waits in 200 ms steps until any listener callback sets responseReady;
	 * returns the body on HTTP 200, otherwise null.
	 */
	private static String getFromServer(String url){
		try{
			responseReady = false;
			lastResponse = null;
			Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
			httpRequest.setUrl(url);
			Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
				@Override
				public void handleHttpResponse(Net.HttpResponse httpResponse) {
					int code = -1;
					try{
						code = httpResponse.getStatus().getStatusCode();
						if(code==HttpURLConnection.HTTP_OK){
							lastResponse = httpResponse.getResultAsString();
							responseReady = true;
						}
						else{
							responseReady = true;
						}
					}catch(Exception e){
						Logger.error("PlatformService->GetStringFromServerIN:" + code, e);
						reportError("PlatformService->GetStringFromServerIN:" + code, e);
						lastResponse = null;
						responseReady = true;
					}
				}
				// Failure and cancellation only release the wait; lastResponse stays null.
				@Override
				public void failed(Throwable t) {
					responseReady = true;
				}
				@Override
				public void cancelled() {
					responseReady = true;
				}
			});
			while(!responseReady){
				sleepThread(200);
			}
		}catch(Exception e){
			Logger.error("PlatformService->GetStringFromServer", e);
			reportError("PlatformService->GetStringFromServer", e);
			responseReady = true;
		}
		Logger.debug("Server response: " + lastResponse, (short)64);
		return lastResponse;
	}
	/**
	 * Volatile because the network callback thread writes it while the requesting thread polls it.
	 */
	private static volatile boolean responseReady;
	private static String lastResponse;
	private static boolean connecting;
	private static Texture cachedTexture;
	/**
	 * A null postData takes the GET path; otherwise postData is sent as the POST body. The method
	 * is synchronized, so one caller at a time runs the request and returns lastResponse, which is
	 * null on any failure or non-200 status.
	 */
	public static synchronized String requestServer(String url, String postData){
		//Block Until it is our turn
		while(connecting || serverBusy){
			sleepThread(200);
		}
		// connecting stays true for the whole request and is cleared on both paths before
		// returning.
		connecting = true;
		Logger.debug("Connecting server: " + url, (short)64);
		if(postData == null){
			Logger.debug("Doing HTTP_GET............", (short)64);
			lastResponse = getFromServer(url);
			connecting = false;
			Logger.debug("Server response: " + lastResponse, (short)64);
			return lastResponse;
		}else{
			try{
				responseReady = false;
				lastResponse = null;
				Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
				httpRequest.setUrl(url);
				httpRequest.setContent(postData);
				Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
					@Override
					public void handleHttpResponse(Net.HttpResponse httpResponse) {
						int code = -1;
						try{
							code = httpResponse.getStatus().getStatusCode();
							if(code==HttpURLConnection.HTTP_OK){
								lastResponse = httpResponse.getResultAsString();
								responseReady = true;
							}
							else{
								// Unlike GET, a non-200 POST is logged and queued with
								// reportError.
								Logger.error("PlatformService->Invalid Status code:" + code, new Exception());
								reportError("PlatformService->Invalid Status code:" + code, new Exception());
								lastResponse = null;
								responseReady = true;
							}
						}catch(Exception e){
							Logger.error("PlatformService->GetStringFromServerPostIN:" + code, e);
							reportError("PlatformService->GetStringFromServerPostIN:" + code, e);
							lastResponse = null;
							responseReady = true;
						}
					}
					@Override
					public void failed(Throwable t) {
						responseReady = true;
					}
					@Override
					public void cancelled() {
						responseReady = true;
					}
				});
				while(!responseReady){
					sleepThread(200);
				}
			}catch(Exception e){
				Logger.error("PlatformService->GetStringFromServerPost", e);
				reportError("PlatformService->GetStringFromServerPost", e);
				responseReady = true;
			}
			connecting = false;
			Logger.debug("Server response: " + lastResponse, (short)64);
			return lastResponse;
		}
		
	}
	/*
	 * Reports the queued errors to the server every 10 seconds
	 */
	private static boolean serverBusy;
	public static String errorReportUrl = "http://errors.example/misc/reporterror.php";
	static {
		// Runs when the class first loads and never stops: each pass posts all queued errors in
		// one request and then sleeps 10000 ms.
		try {
			Thread onScreenErrorThread= new Thread() {
				@Override
				public void run() {
					while(true){
						try{
							//reporting error if the list has any errors
							if (errors.size() > 0) {
								//creating url
								String postData= "name=" + GameScreen.instance.getAppName() + "&platform=android&version=" + GameScreen.instance.getAppVersion() + "&device=" + getDeviceId() + "&";
								// j counts only records that have a cause, so the indexed fields
								// stay contiguous: for records a, one without cause, and b, the
								// body gets title0, title1 and reportCount=2.
								int j=0;
								for (int i=0;i<errors.size();i++) {
									ErrorRecord err = errors.get(i);
									
									if((err == null) || (err.cause == null)){
										continue;
									}
									
									postData += "title" + j + "=" + URLEncoder.encode(String.valueOf(err.message), "UTF-8") + "&exception" + j + "=" + URLEncoder.encode(String.valueOf(err.cause), "UTF-8") + "&stacktrace" + j + "=" + URLEncoder.encode(getErrorStackTrace(err), "UTF-8") + "&innerexception" + j + "=" + URLEncoder.encode(String.valueOf(err.cause.getLocalizedMessage()), "UTF-8") + "&data"+j+"=&";
									j++;
								}
								postData += "reportCount=" + j;
								// Blocks this thread until the report response arrives.
								requestServer(errorReportUrl, postData);
								//emptying manager buffer
								errors.clear();
							} 

						}
						catch(Exception e){
							Logger.error("ReportError Thread", e);
							if(e != null) {
								// If building or sending the batch fails, a single report
								// describing that failure is sent directly.
								requestServer(errorReportUrl, "name=" + GameScreen.instance.getAppName() + "&platform=android&version=" + GameScreen.instance.getAppVersion() + "&device=" + getDeviceId() + "&title=ErrorReporting&exception=" + e + "&stacktrace=" + PlatformService.getStackTrace(e.getStackTrace()) + "&innerexception=" + e.getLocalizedMessage() + "&data=");
							}
						}
						
						sleepThread(10000);
					}
				}
			};
			onScreenErrorThread.start();
		}
		catch(Exception e){
			Logger.error("ReportErrorStart", e);
		}
	}
	public static SimpleList<ErrorRecord> errors= new SimpleList<ErrorRecord>();
	/**
	 * Joins the frames one per line, each with a trailing newline.
	 */
	private static String getStackTrace(StackTraceElement[] e) {
		String stackTrace = "";
		for(int i=0; i<e.length; i++){
			stackTrace += e[i] + "\n";
		}
		return stackTrace;
	}
	private static String getErrorStackTrace(ErrorRecord err) {
		return getStackTrace(err.cause.getStackTrace());
	}

	public static String getDeviceId(){
		return GameScreen.instance.platform.getDeviceModel();
	}
	public static void sleepThread(int time) {
		try {
			java.lang.Thread.sleep(time);
		} catch (Exception e) {
			Logger.error("platformservice->sleepthread", e);
		}
	}
	/**
	 * Resets the shared request state and creates an empty hash cache.
	 */
	public static void init() {
		hashCache = new ObjectMap<Integer, String>();
		responseReady = false;
		cachedTexture = null;
		lastResponse = null;
		serverBusy = false;
		connecting = false;
	}
	/**
	 * Returns 0 to n-1; nextInt throws for n not above zero.
	 */
	public static int randomBelow(int n){
		return GameScreen.instance.random.nextInt(n);
	}
	/**
	 * lo is inclusive and hi exclusive: lo 3, hi 7 gives nextInt(4)+3, so 3 to 6; hi must exceed
	 * lo.
	 */
	public static int randomBetween(int lo, int hi){
		return GameScreen.instance.random.nextInt(hi-lo)+lo;	
	}
	public static long timeMillis(){
		return System.currentTimeMillis();
	}
	public static boolean canUseNetwork(){
		return true;
	}
	public static void createGestureDetector(){
		GameScreen.instance.gestureDetector= new SwipeGestureDetector();
	}
	public static void disposeGestureDetector() {
		if(GameScreen.instance.gestureDetector != null){
			GameScreen.instance.gestureDetector.pointerPositions = null;
			GameScreen.instance.gestureDetector.pointerTimes = null;
			GameScreen.instance.gestureDetector = null;
		}
	}
	/**
	 * Hashes the seed plus three random numbers below 100 and returns the hash in decimal; the
	 * input string stays in the cache for lookupHash.
	 */
	public static String makeUuid(String seed){
		int num = PlatformService.hashAndCache(""+(seed+PlatformService.randomString(100)));
		return num+"";
	}
	/**
	 * Concatenates three draws below m: with m 100 and draws 5, 42, 7 the result is "5427".
	 */
	public static String randomString(int m){
		String s = "";
		for(int i=0; i<3; i+=1){
			s += PlatformService.randomBelow(m);
		}
		return s;
	}
	public static boolean isReady() {
		return true;
	}
	
	public static ObjectMap<Integer, String> hashCache;
	/**
	 * Starts at 17 and folds in each one-character string's hashCode, which is that character's
	 * value, with int overflow wrapping: "ab" gives 17*31+97=624, then 624*31+98=19442. A negative
	 * result is negated, and a string with the same hash replaces the cached one.
	 */
	public static int hashAndCache(String str){
		int hash = 17;
		for(int i=0; i<str.length(); i+=1){
			hash = 31*hash + str.substring(i, i+1).hashCode();
		}
		if(hash < 0){
			hash = -hash;
		}
		hashCache.put(hash, str);
		return hash;
	}
	public static String lookupHash(int hash) {
		return hashCache.get(hash);
	}
	/**
	 * Equal records, by ErrorRecord.equals, are queued once. The size check lets the list grow to
	 * 11: at size 10 one more is added, at 11 new records are dropped.
	 */
	public static void reportError(String name, Exception e) {
		ErrorRecord er= new ErrorRecord(name, e);
		try {
			for(int i=0;i<errors.size();i++) {
				if(er.equals(errors.get(i))) {
					return;
				}
			}
		}
		catch(Exception ex){
			Logger.error("PlatformService->reportError", ex);
		}
		//Cap the number of stored errors per run
		if(errors.size() <= 10)
			errors.add(er);
	}
	public static boolean isDesktop() {
		return Gdx.app.getType() == Application.ApplicationType.Desktop;
	}
	
	public static boolean isAndroid(){
		return Gdx.app.getType() == Application.ApplicationType.Android;
	}
	
	/**
	 * Queries the GL context, so it must run on the thread that owns it; only the first int of the
	 * buffer is read.
	 */
	public static int getMaxTextureSize(){
		IntBuffer  buf = BufferUtils.newIntBuffer( 16);
		Gdx.gl20.glGetIntegerv( GL20.GL_MAX_TEXTURE_SIZE, buf);
		return buf.get();
	}

	public static void callPlatform(int requestCode, String title, String message, String[] buttons) {
		GameScreen.instance.showMessage( requestCode, title, message, buttons);
	}

	public static void openStorePage(){
		GameScreen.instance.openStorePage();
	}

}
