/*
 * STAND-IN (stubs/run, test classpath) for the studio's servers, which can't be had here: a small HTTP server on
 * 127.0.0.1 at a port picked at run time, one handler per path. It answers
 *   - the backend's feedback (BackendManager.php), whose "ads" part holds the ad orders and whose "notification"
 *     and "dialog" parts the server actions and dialogs, the privacy page (permission.php), the crash saviour flags
 *     (icu_saviour.php, comma separated) and the error reports (reporterror.php, kept in errorReports),
 *   - the ad server's house ad (ad.php) and native ad (nativeAd/nativeAd.php),
 *   - the files and links these name (/files/...: the ad image, beacons, click targets), and a promo spot's files
 *     (/files/promo/: a placeholder Spine 3.5 skeleton and atlas from the test resources, the plain image as its page).
 * The feedback's notification holds a promo_anim action that puts the promo on the main menu's spot.
 * start() points the settings that hold those URLs (ExtensionManager.backendUrl, privacyPolicyUrl, crashSaviourUrl,
 * PlatformService.errorReportUrl, ServersideAd.adUrl, ServerSideNativeAd.nativeAdUrl) at it, keeping each URL's path;
 * stop() puts today's URLs back and stops it.
 * It serves the plain data a server holds (feedback, houseAd, nativeAd, privacyPage, crashFlags; null is no fill or
 * not found) and keeps each request's path.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taltavik.engine.PlatformService;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.admanager.implementations.ServerSideNativeAd;
import com.taltavik.riextensions.admanager.implementations.ServersideAd;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

public class StudioServer {
    private final HttpServer http;
    private final String backendUrl = ExtensionManager.backendUrl, adUrl = ServersideAd.adUrl,
            nativeAdUrl = ServerSideNativeAd.nativeAdUrl, privacyPolicyUrl = ExtensionManager.privacyPolicyUrl,
            crashSaviourUrl = ExtensionManager.crashSaviourUrl, errorReportUrl = PlatformService.errorReportUrl;
    /** http://127.0.0.1:port */
    public final String address;
    public final byte[] image;
    public volatile JSONObject feedback, houseAd, nativeAd;
    public volatile String privacyPage = "<html><body><p>Privacy policy</p>"
            + "<button onclick=\"Android.getConsentFromWebView(true)\">Accept</button>"
            + "<button onclick=\"Android.getConsentFromWebView(false)\">Decline</button></body></html>";
    public volatile String crashFlags = "false,true";
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The bodies of the error reports posted, in order. */
    public final BlockingQueue<String> errorReports = new LinkedBlockingQueue<>();

    private StudioServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        address = "http://127.0.0.1:" + http.getAddress().getPort();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        BufferedImage art = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics paint = art.getGraphics();
        paint.setColor(new Color(0x7E57C2)); // a plain purple placeholder that shows on the ad's black and the menu
        paint.fillRect(0, 0, 320, 180);
        ImageIO.write(art, "png", png);
        image = png.toByteArray();
        try {
            String promo = address + "/files/promo/";
            feedback = new JSONObject("{ads: [], notification: {signature: promo1, notification_type: STICKY,"
                    + " maximum_launch_count: '5', expire_on_time: '4102444800000', actions: [{type: promo_anim, import_scale: '1',"
                    + " files: ['" + promo + "skeleton.atlas', '" + promo + "skeleton.json', '" + promo + "skeleton.png'],"
                    + " actions: [{type: url, thread: ui, url: '" + promo + "install'}],"
                    + " promo_animation_events: [{eventName: impression, actions: [{type: impressionURL, url: '" + promo + "impression'}]}],"
                    + " spots: [{name: menu, type: promo_anim, animation: idle, position: '590,30', rotation: '0', scale: '1,1'}]}]}}");
            houseAd = new JSONObject().put("render", new org.json.JSONArray()
                            .put(new JSONObject().put("type", "image").put("url", address + "/files/ad.png"))
                            .put(new JSONObject().put("type", "text").put("text", "Cricket Championship 2")))
                    .put("action", new org.json.JSONArray().put(new JSONObject().put("type", "url")
                            .put("url", address + "/files/install").put("action", "1")))
                    .put("beacon", new org.json.JSONArray().put(address + "/files/shown"));
            nativeAd = new JSONObject().put("nativeAd", new JSONObject().put("iconUrl", address + "/files/ad.png")
                    .put("imageUrl", address + "/files/ad.png").put("title", "Cricket Championship 2")
                    .put("callToAction", "Install").put("actionUrl", address + "/files/install")
                    .put("clickBeacons", new org.json.JSONArray().put(address + "/files/clicked")));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        handle("/BackendManager/BackendManager.php", exchange -> answer(exchange, feedback));
        handle("/adManager/serverside/ad.php", exchange -> answer(exchange, houseAd));
        handle("/adManager/serverside/nativeAd/nativeAd.php", exchange -> answer(exchange, nativeAd));
        handle("/PrivacyPolicyGDPR/permission.php", exchange -> text(exchange, privacyPage));
        handle("/misc/icu_saviour.php", exchange -> text(exchange, crashFlags));
        handle("/misc/reporterror.php", exchange -> {
            errorReports.add(new String((byte[]) exchange.getAttribute("body"), StandardCharsets.UTF_8));
            reply(exchange, new byte[0]);
        });
        handle("/files/", exchange -> reply(exchange, exchange.getRequestURI().getPath().endsWith(".png") ? image
                : file(exchange.getRequestURI().getPath())));
        http.start();
    }

    /** Starts a server and points the settings at it. */
    public static StudioServer start() throws IOException {
        StudioServer server = new StudioServer();
        ExtensionManager.backendUrl = server.local(server.backendUrl);
        ServersideAd.adUrl = server.local(server.adUrl);
        ServerSideNativeAd.nativeAdUrl = server.local(server.nativeAdUrl);
        ExtensionManager.privacyPolicyUrl = server.local(server.privacyPolicyUrl);
        ExtensionManager.crashSaviourUrl = server.local(server.crashSaviourUrl);
        PlatformService.errorReportUrl = server.local(server.errorReportUrl);
        return server;
    }

    public void stop() {
        ExtensionManager.backendUrl = backendUrl;
        ServersideAd.adUrl = adUrl;
        ServerSideNativeAd.nativeAdUrl = nativeAdUrl;
        ExtensionManager.privacyPolicyUrl = privacyPolicyUrl;
        ExtensionManager.crashSaviourUrl = crashSaviourUrl;
        PlatformService.errorReportUrl = errorReportUrl;
        http.stop(0);
    }

    /** Answers requests to path (and below it), keeping each request's path. */
    public void handle(String path, HttpHandler handler) {
        http.createContext(path, exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            exchange.setAttribute("body", exchange.getRequestBody().readAllBytes());
            handler.handle(exchange);
        });
    }

    /** The same URL on this server. */
    public String local(String url) {
        URI uri = URI.create(url);
        return address + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    /** A file of the test resources under /files (such as the promo skeleton), or nothing. */
    private static byte[] file(String path) throws IOException {
        try (InputStream in = StudioServer.class.getResourceAsStream(path)) {
            return in == null ? new byte[0] : in.readAllBytes();
        }
    }

    private static void answer(HttpExchange exchange, JSONObject data) throws IOException {
        reply(exchange, (data == null ? "{}" : data.toString()).getBytes("UTF-8"));
    }

    private static void text(HttpExchange exchange, String text) throws IOException {
        if (text == null) exchange.sendResponseHeaders(404, -1);
        else reply(exchange, text.getBytes(StandardCharsets.UTF_8));
        exchange.close();
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
