/*
 * Describes one promo placement: where and how its animation is drawn, its ad and button settings,
 * and the files it needs. prepareFiles resolves a cache directory under the promoAnim directory
 * from fileId. For non-web_view spots it first accepts an already cached skeleton set. Otherwise
 * it copies each listed file from assets or downloads it, refusing any path that escapes the cache
 * root. It then records whether the skeleton is binary or JSON and reports whether every file is
 * present.
 */
package com.taltavik.riextensions.admanager.promo;

import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.riextensions.utilities.RequestParams;
import com.taltavik.riextensions.utilities.Utility;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;

public class PromoSpot  {

    /**
     * Expected skeleton file locations inside the spot's fileId directory, set by prepareFiles for
     * non-web_view spots.
     */
    public File jsonFile,atlasFile,binaryFile;
    public String animation;
    public String fileId;
    public float scaleX;
    public float scaleY;
    public boolean nativeAd;
    public String adBone;
    public int adWidth;
    public int adHeight;
    public int adBoneRotation;
    public int adLoops;
    public String buttonBone;
    public int buttonWidth;
    public int buttonHeight;
    public RequestParams params;
    public String videoAnimation;
    public String closeButton;
    public String promoUrl;
    public JSONArray actions;
    public boolean transparent=false;
    public boolean ready;

    public SkeletonFormat format;
    public int positionX;
    public int positionY;
    public int rotation;
    /**
     * Destination of each URL passed to prepareFiles, in the same order.
     */
    File[] files;

    public enum SpotType {
        PROMO_ANIM,
        TRANSPARENT_WEB_VIEW,
        WEB_VIEW,
        NATIVE_AD}


    public float scale;
    public String spotId = null;
    public int reserved;
    public SpotType type;


    public enum SkeletonFormat {JSON, BINARY}

    /**
     * Besides the given values, sets format JSON, type PROMO_ANIM, fileId promoAnim, close button
     * boundingbox2 and an empty params.
     */
    public PromoSpot(String spotId, boolean isNativeAd, String animation, int x, int y, int rotation, float scaleX, float scaleY, String adBone, int adBoneRotation, int adWidth, int adHeight, int reserved, int adLoops) {

        this.nativeAd = isNativeAd;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.adBone = adBone;
        this.adBoneRotation = adBoneRotation;
        this.reserved = reserved;
        this.adLoops = adLoops;
        this.buttonBone = null;
        this.buttonWidth = 0;
        this.buttonHeight = 0;
        this.params = new RequestParams();
        this.videoAnimation = null;
        this.closeButton = "boundingbox2";
        promoUrl = null;
        transparent=false;
        this.format = SkeletonFormat.JSON;
        this.actions = null;
        this.spotId = spotId;
        this.animation = animation;
        this.positionX = x;
        this.positionY = y;
        this.rotation = rotation;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        fileId = "promoAnim";
        type = SpotType.PROMO_ANIM;

    }

    public boolean prepareFiles(JSONArray files, String spotType) {
        boolean loaded = false;
        try {
            String cacheDir;
            if (PromoAnimationManager.animDir != null) {
                cacheDir = PromoAnimationManager.animDir;
            } else {
                cacheDir = PromoAnimationManager.getCacheDir("promoAnim");
            }
            File rootDirectory = new File(cacheDir);
            File specificDirectory = new File(rootDirectory, fileId);
            // fileId must resolve to a subdirectory of the root or to the root itself. "promoAnim"
            // gives root/promoAnim, while "../x" resolves outside and is rejected.
            if (!isWithin(rootDirectory, specificDirectory)
                    && !specificDirectory.getCanonicalPath().equals(rootDirectory.getCanonicalPath())) {
                log("Invalid file id " + fileId);
                return loaded;
            }

            // skeleton files already cached: nothing to copy or download
            if (!"web_view".equalsIgnoreCase(spotType)) {
                atlasFile = new File(specificDirectory, "skeleton.atlas");
                jsonFile = new File(specificDirectory, "skeleton.json");
                binaryFile = new File(specificDirectory, "skeleton.skel");
                File skeleton_image = new File(specificDirectory, "skeleton.png");

                // When both skeleton.skel and skeleton.json exist, the binary format wins.
                if (atlasFile.exists() && skeleton_image.exists()) {
                    if (jsonFile.exists() || binaryFile.exists()) {
                        if (binaryFile.exists()) {
                            format = SkeletonFormat.BINARY;
                        } else {
                            format = SkeletonFormat.JSON;
                        }
                        loaded = true;
                        return loaded;
                    }
                }
            }


            this.files = new File[files.length()];
            for (int count = 0; count < files.length(); count++) {

                String url = files.getString(count);
                // Keeps the text after the last '/', so "cdn/promo/skeleton.atlas" becomes
                // "skeleton.atlas". A URL without a slash is used whole.
                String filename = url.substring(url.lastIndexOf('/') + 1);

                String destination;
                // web_view files go straight into the cache root, and all other types go into the
                // fileId subdirectory.
                if (!"web_view".equalsIgnoreCase(spotType)) {
                    destination = specificDirectory.getPath() + "/" + filename;
                } else {
                    destination = cacheDir + "/" + filename;
                }
                this.files[count] = new File(destination);
                // A file name that resolves outside the root makes the method return false before
                // anything is fetched for it.
                if (!isWithin(rootDirectory, this.files[count])) {
                    log("Invalid file name " + url);
                    return loaded;
                }

                // Files already on disk are never fetched again. An "assets/" prefix copies from
                // the app's assets, and anything else is downloaded.
                if (!this.files[count].exists()) {
                    if (url.startsWith("assets/")) {
                        if (!Utility.copyAssetToFile(url, destination)) {
                            log("Failed to copy file " + url);
                            return loaded;
                        }
                    } else {
                        if (!Utility.downloadFile(url, destination)) {
                            log("Failed to download file " + url);
                            return loaded;
                        }
                    }
                }
            }
            // If neither skeleton file exists after fetching, format keeps its earlier value.
            if (!"web_view".equalsIgnoreCase(spotType)) {
                if (binaryFile.exists()) {
                    format = SkeletonFormat.BINARY;
                } else if (jsonFile.exists()) {
                    format = SkeletonFormat.JSON;
                }
            }
            loaded = true;

            // The result is true only if every destination file now exists.
            for (File file : this.files) {
                if (!file.exists()) {
                    loaded = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loaded;
    }

    @Override
    public String toString() {
        return "PromoSpot{" +
                "spotID='" + spotId + '\'' +
                ", animation='" + animation + '\'' +
                ", positionX=" + positionX +
                ", positionY=" + positionY +
                ", rotation=" + rotation +
                ", scaleX=" + scaleX +
                ", scaleY=" + scaleY +
                ", isNativeAd=" + nativeAd +
                '}';
    }

    private void log(String str) {
        Logger.log("<<Promo Spot>> " + str);

    }

    /**
     * Compares canonical paths with a trailing separator on the base, so "/a/b" does not count as
     * containing "/a/bc". The base itself is not within itself.
     */
    private static boolean isWithin(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.startsWith(prefix);
    }

}
