// Stand-in for the consent library's TCF reader: reads the IABTCF_* keys that a consent tool
// writes to the default SharedPreferences; a key that is absent reads as null.
package com.calsavex.ads.consent.tcf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TcfData {

    private static Integer readInt(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.contains(key) ? Integer.valueOf(prefs.getInt(key, 0)) : null;
    }

    private static String readString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static Integer getCmpSdkId(Context context) {
        return readInt(context, "IABTCF_CmpSdkID");
    }

    public static Integer getCmpSdkVersion(Context context) {
        return readInt(context, "IABTCF_CmpSdkVersion");
    }

    public static Integer getPolicyVersion(Context context) {
        return readInt(context, "IABTCF_PolicyVersion");
    }

    public static Integer getGdprApplies(Context context) {
        return readInt(context, "IABTCF_gdprApplies");
    }

    public static Integer getPurposeOneTreatment(Context context) {
        return readInt(context, "IABTCF_PurposeOneTreatment");
    }

    public static Integer getUseNonStandardStacks(Context context) {
        return readInt(context, "IABTCF_UseNonStandardStacks");
    }

    public static String getPublisherCC(Context context) {
        return readString(context, "IABTCF_PublisherCC");
    }

    public static String getTcString(Context context) {
        return readString(context, "IABTCF_TCString");
    }

    public static String getVendorConsents(Context context) {
        return readString(context, "IABTCF_VendorConsents");
    }

    public static String getVendorLegitimateInterests(Context context) {
        return readString(context, "IABTCF_VendorLegitimateInterests");
    }

    public static String getPurposeConsents(Context context) {
        return readString(context, "IABTCF_PurposeConsents");
    }

    public static String getPurposeLegitimateInterests(Context context) {
        return readString(context, "IABTCF_PurposeLegitimateInterests");
    }

    public static String getSpecialFeaturesOptIns(Context context) {
        return readString(context, "IABTCF_SpecialFeaturesOptIns");
    }

    public static String getPublisherRestrictions(Context context) {
        return readString(context, "IABTCF_PublisherRestrictions");
    }

    public static String getPublisherConsent(Context context) {
        return readString(context, "IABTCF_PublisherConsent");
    }

    public static String getPublisherLegitimateInterests(Context context) {
        return readString(context, "IABTCF_PublisherLegitimateInterests");
    }

    public static String getPublisherCustomPurposesConsents(Context context) {
        return readString(context, "IABTCF_PublisherCustomPurposesConsents");
    }

    public static String getPublisherCustomPurposesLegitimateInterests(Context context) {
        return readString(context, "IABTCF_PublisherCustomPurposesLegitimateInterests");
    }
}
