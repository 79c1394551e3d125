/*
 * Holds app-wide ad and catalog settings as static fields with built-in defaults. loadOnlineConfig
 * replaces them from a JSON config fetched over HTTP, trying a backup URL when the first fetch or
 * parse fails. onlineConfigLoaded is set only after every key has been read, so a failed load
 * leaves it false and the next call tries again. clearConfigState and resetOnlineConfig clear the
 * flag to force a refetch. The four category arrays are parallel and indexed by category.
 */
package com.bridedor.EnglishViaY.ads;

import com.bridedor.EnglishViaY.R;

import org.json.JSONObject;

public class OnlineConfig {
    public static boolean loadAdmobFirst;
    public static boolean adsWhenPlayVideo;
    public static boolean admobBanner = true;
    public static boolean admobInterstitial = true;
    public static boolean admobNative;
    public static int interstitialFrameShow = 15;
    /**
     * Default ad unit values, kept until a fetched config overrides them.
     */
    public static String bannerAdUnitId = "Y2EtYXBwLXB1Yi0zNzU5MDU3ODIzMTM2NTIyLzEyNzc0MjAyOTQ=";
    public static String interstitialAdUnitId = "Y2EtYXBwLXB1Yi0zNzU5MDU3ODIzMTM2NTIyLzkwNzI0MjcwOTM=";

    /**
     * Reset to -1 by clearConfigState; no other code in this class reads or writes it.
     */
    public static int interstitialFrameCounter = -1;

    /**
     * True only after a load has read every key; it stops loadOnlineConfig from fetching again.
     */
    public static boolean onlineConfigLoaded;

    public static boolean fanBanner = true;
    public static boolean fanInterstitial = true;
    public static String fanBannerAdUnitId = "YOUR_FAN_BANNER_PLACEMENT_ID";
    public static String fanInterstitialAdUnitId = "YOUR_FAN_INTERSTITIAL_PLACEMENT_ID";


    public static boolean ironsourceBanner = true;
    public static boolean ironsourceInterstitial = true;

    /**
     * Six entries, index-aligned with catalogJsonFiles, categoryNames and categoryDataDirs: index
     * 4 is TOEFL in all four arrays.
     */
    public static final int[] categoryIcons = {
            R.drawable.en_test_grammar,
            R.drawable.en_test_level_a,
            R.drawable.en_test_level_b,
            R.drawable.en_test_level_c,
            R.drawable.en_test_toefl,
            R.drawable.en_test_toeic};

    public static final String[] catalogJsonFiles = {"English_test/json/Grammar_json.xml", "English_test/json/LevelA_json.xml",
            "English_test/json/LevelB_json.xml", "English_test/json/LevelC_json.xml", "English_test/json/Toefl_json.xml", "English_test/json/Toeic_json.xml"};

    public static final String[] categoryNames = {"GRAMMAR", "LEVEL A", "LEVEL B", "LEVEL C"
            , "TOEFL", "TOEIC"};

    public static final String[] categoryDataDirs = {"English_test/data/GRAMMAR/", "English_test/data/LEVEL_A/",
            "English_test/data/LEVEL_B/", "English_test/data/LEVEL_C/", "English_test/data/TOEFL/", "English_test/data/TOEIC/"};
    /**
     * Default catalog locations; a successful config load overwrites both.
     */
    public static String catalogJsonPath = "https://config.example/AudioConversation/catelogJson.txt";
    public static String catalogJsonPathBackup = "https://backup.example/catelogJson.txt";



    public static void loadOnlineConfig(){
        // Once loaded, later calls return at once without any network access.
        if(onlineConfigLoaded){
            return;
        }
        // Start time for the duration logged at the end, in milliseconds.
        long duration = System.currentTimeMillis();
        String jsonStr = new String();
        // Starts as an empty object, so when both sources fail, the first getBoolean below throws
        // and the flag stays false.
        JSONObject response = new JSONObject();
        try {

            jsonStr= Utils.fetchUrl("https://config.example/OnlineConfig.xml");
            response = new JSONObject(jsonStr);
        } catch (Exception e) {
            // Any exception from the first fetch or its parse falls through to the backup URL. The
            // backup fetch sits outside any try, so whatever it throws leaves this method.
            Utils.log(" ===== ERROR ERROR ===== ");
            e.printStackTrace();
            jsonStr= Utils.fetchUrl("https://backup.example/OnlineConfig.xml");
            try {
                // If the backup also fails to parse, response stays the empty object.
                response = new JSONObject(jsonStr);
            } catch (Exception e1) {
                e1.printStackTrace();
                Utils.log(" ===== ERROR ERROR ===== ");
            }
        }

        // Keys are read in order, so a missing or mistyped key stops the rest. If
        // m_interstitial_frame_show is absent, the earlier ad flags and IDs are already updated,
        // the fan, ironsource and catalog fields keep their old values, and the flag stays false.
        try {
            Utils.log(" ===== json: "+ response);

            loadAdmobFirst = response.getBoolean("s_load_admob_first");
            adsWhenPlayVideo = response.getBoolean("s_had_ads_when_play_video");
            admobBanner = response.getBoolean("s_had_admob_banner");
            admobInterstitial = response.getBoolean("s_had_admob_interstitial");
            admobNative = response.getBoolean("s_had_admob_native");
            bannerAdUnitId = response.getString("banner_ad_unit_id");
            interstitialAdUnitId = response.getString("interstitial_full_screen_id");
            interstitialFrameShow = response.getInt("m_interstitial_frame_show");

            fanBanner = response.getBoolean("s_had_fan_banner");
            fanInterstitial = response.getBoolean("s_had_fan_interstitial");
            fanBannerAdUnitId = response.getString("fan_banner_ad_unit_id");
            fanInterstitialAdUnitId = response.getString("fan_interstitial_full_screen_id");

            ironsourceBanner = response.getBoolean("s_had_Ironsource_banner");
            ironsourceInterstitial = response.getBoolean("s_had_Ironsource_interstitial");

            OnlineConfig.catalogJsonPath = response.getString("catalogJsonPath");
            OnlineConfig.catalogJsonPathBackup = response.getString("catalogJsonPathBackup");

            // Set only after the last key, so it marks a complete load.
            onlineConfigLoaded = true;

            Utils.logMessage("===== getOnlineConfig", "s_load_admob_first " + loadAdmobFirst);
            Utils.logMessage("===== getOnlineConfig", "s_had_admob_when_play_video " + adsWhenPlayVideo);
            Utils.logMessage("===== getOnlineConfig", "s_had_admob_banner " + admobBanner);
            Utils.logMessage("===== getOnlineConfig", "s_had_admob_interstitial " + admobInterstitial);
            Utils.logMessage("===== getOnlineConfig", "s_had_admob_native " + admobNative);
            Utils.logMessage("===== getOnlineConfig", "admob_banner_ad_unit_id " + bannerAdUnitId);
            Utils.logMessage("===== getOnlineConfig", "admob_interstitial_full_screen_id " + interstitialAdUnitId);


            Utils.logMessage("===== getOnlineConfig", "s_had_fan_banner " + fanBanner);
            Utils.logMessage("===== getOnlineConfig", "s_had_fan_interstitial " + fanInterstitial);
            Utils.logMessage("===== getOnlineConfig", "fan_banner_ad_unit_id " + fanBannerAdUnitId);
            Utils.logMessage("===== getOnlineConfig", "fan_interstitial_full_screen_id " + fanInterstitialAdUnitId);


            Utils.logMessage("===== getOnlineConfig", "s_had_Ironsource_banner " + ironsourceBanner);
            Utils.logMessage("===== getOnlineConfig", "s_had_Ironsource_interstitial " + ironsourceInterstitial);


            Utils.logMessage("===== getOnlineConfig", "m_interstitial_frame_show " + interstitialFrameShow);
            Utils.logMessage("===== getOnlineConfig", "catalogJsonPath " + catalogJsonPath);
            Utils.logMessage("===== getOnlineConfig", "catalogJsonPathBackup " + catalogJsonPathBackup);

        }catch (Exception e){
            e.printStackTrace();
        }
        Utils.log(" === duration getOnlineConfig " + (System.currentTimeMillis() - duration));

    }

    /**
     * Clears the loaded flag so the next loadOnlineConfig fetches again, and resets
     * interstitialFrameCounter to -1.
     */
    public static void resetOnlineConfig(){
        clearConfigState();
    }

    /**
     * Only these two statics change. The fetched values stay in place until the next load
     * overwrites them.
     */
    public static void clearConfigState(){
        onlineConfigLoaded = false;
        interstitialFrameCounter = -1;
    }


}
