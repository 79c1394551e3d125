/*
 * Keeps an in-memory JSON copy of the IAB TCF consent values that a consent platform writes to the
 * app's default SharedPreferences. The constructor fills the copy once through TcfData, then
 * registers a listener that refreshes one entry whenever its key changes, or reloads every entry
 * when the key is null. getTcfValues hands out that same object, so a caller holding it sees later
 * refreshes. The constructor also reads stored consent fields from a private preferences file
 * named "com.calsavex".
 */
package com.calsavex.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.calsavex.ads.consent.tcf.TcfData;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsentManager {
    /**
     * The file that holds the IABTCF_ keys, and the only file whose changes the listener applies.
     */
    private SharedPreferences defaultPrefs;
    private SharedPreferences appPrefs;

    /**
     * Built at field initialisation so it exists before putTcfValues runs. The constructor and the
     * listener callback both write to it, and getTcfValues returns it by reference.
     */
    private JSONObject tcfValues = new JSONObject();

    // SharedPreferences holds its listeners only weakly, so the listener is kept here.
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    public ConsentManager(Context context) {
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The copy is filled before the listener is registered. Only later changes are applied one
        // key at a time.
        putTcfValues(context);
        listenForChanges(defaultPrefs, context);

        appPrefs = context.getSharedPreferences("com.calsavex", Context.MODE_PRIVATE);
        // A missing key falls back to the name "UNKNOWN", which parseStatus maps back to UNKNOWN.
        ConsentStatus consentStatus = parseStatus(appPrefs.getString("consentState", ConsentStatus.UNKNOWN.name()));
        ConsentStatus gdpr = parseStatus(appPrefs.getString("gdpr", ConsentStatus.UNKNOWN.name()));
        // Absent keys yield an empty string, 0 and false.
        String consentWordingChanged = appPrefs.getString("consentWordingChanged", "");
        long consentLastChangeTs = appPrefs.getLong("consentLastChangeTs", 0);
        boolean consentChanged = appPrefs.getBoolean("consentChanged", false);

    }

    /**
     * Matches the exact constant name, so "YES" gives YES, while "yes" or "1" throws
     * IllegalArgumentException and gives UNKNOWN.
     */
    private ConsentStatus parseStatus(String status) {
        try {
            return ConsentStatus.valueOf(status);
        } catch (IllegalArgumentException e) {
            return ConsentStatus.UNKNOWN;
        }
    }

    /**
     * Writes all 18 TCF keys under their preference names. Put replaces an existing key, so
     * calling this again refreshes the entries instead of duplicating them. If one put throws, the
     * keys after it are skipped for this call and only the message is logged.
     */
    private void putTcfValues(Context context) {
        try {
            tcfValues.put("IABTCF_CmpSdkID", TcfData.getCmpSdkId(context));
            tcfValues.put("IABTCF_CmpSdkVersion", TcfData.getCmpSdkVersion(context));
            tcfValues.put("IABTCF_PolicyVersion", TcfData.getPolicyVersion(context));
            tcfValues.put("IABTCF_gdprApplies", TcfData.getGdprApplies(context));
            tcfValues.put("IABTCF_PublisherCC", TcfData.getPublisherCC(context));
            tcfValues.put("IABTCF_PurposeOneTreatment", TcfData.getPurposeOneTreatment(context));
            tcfValues.put("IABTCF_UseNonStandardStacks", TcfData.getUseNonStandardStacks(context));
            tcfValues.put("IABTCF_TCString", TcfData.getTcString(context));
            tcfValues.put("IABTCF_VendorConsents", TcfData.getVendorConsents(context));
            tcfValues.put("IABTCF_VendorLegitimateInterests", TcfData.getVendorLegitimateInterests(context));
            tcfValues.put("IABTCF_PurposeConsents", TcfData.getPurposeConsents(context));
            tcfValues.put("IABTCF_PurposeLegitimateInterests", TcfData.getPurposeLegitimateInterests(context));
            tcfValues.put("IABTCF_SpecialFeaturesOptIns", TcfData.getSpecialFeaturesOptIns(context));
            tcfValues.put("IABTCF_PublisherRestrictions", TcfData.getPublisherRestrictions(context));
            tcfValues.put("IABTCF_PublisherConsent", TcfData.getPublisherConsent(context));
            tcfValues.put("IABTCF_PublisherLegitimateInterests", TcfData.getPublisherLegitimateInterests(context));
            tcfValues.put("IABTCF_PublisherCustomPurposesConsents", TcfData.getPublisherCustomPurposesConsents(context));
            tcfValues.put("IABTCF_PublisherCustomPurposesLegitimateInterests", TcfData.getPublisherCustomPurposesLegitimateInterests(context));
        } catch (JSONException e) {
            Log.e("com.calsavex.ads.consent", e.getLocalizedMessage());
        }

    }

    /**
     * The anonymous listener captures prefs and context, so the refresh reads through TcfData with
     * the same context the constructor used. A key that is not in the switch matches no case and
     * leaves the copy unchanged.
     */
    private void listenForChanges(SharedPreferences prefs, Context context) {
        prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Only the file passed in here is handled.
                if (sharedPreferences.equals(prefs)) {
                    // A clear() reports a null key on Android 11 and later: every key is read
                    // again.
                    if (key == null) {
                        putTcfValues(context);
                        return;
                    }
                    try {
                        // The null check above must stay before this switch, because switching on
                        // a null String throws NullPointerException.
                        switch (key) {
                            // These cases repeat the key-to-getter pairs in putTcfValues. A TCF
                            // key added to one list must be added to the other, or full reloads
                            // and single-key updates will disagree.
                            case "IABTCF_CmpSdkID":
                                tcfValues.put("IABTCF_CmpSdkID", TcfData.getCmpSdkId(context));
                                break;
                            case "IABTCF_CmpSdkVersion":
                                tcfValues.put("IABTCF_CmpSdkVersion", TcfData.getCmpSdkVersion(context));
                                break;
                            case "IABTCF_PolicyVersion":
                                tcfValues.put("IABTCF_PolicyVersion", TcfData.getPolicyVersion(context));
                                break;
                            case "IABTCF_gdprApplies":
                                tcfValues.put("IABTCF_gdprApplies", TcfData.getGdprApplies(context));
                                break;
                            case "IABTCF_PublisherCC":
                                tcfValues.put("IABTCF_PublisherCC", TcfData.getPublisherCC(context));
                                break;
                            case "IABTCF_PurposeOneTreatment":
                                tcfValues.put("IABTCF_PurposeOneTreatment", TcfData.getPurposeOneTreatment(context));
                                break;
                            case "IABTCF_UseNonStandardStacks":
                                tcfValues.put("IABTCF_UseNonStandardStacks", TcfData.getUseNonStandardStacks(context));
                                break;
                            case "IABTCF_TCString":
                                tcfValues.put("IABTCF_TCString", TcfData.getTcString(context));
                                break;
                            case "IABTCF_VendorConsents":
                                tcfValues.put("IABTCF_VendorConsents", TcfData.getVendorConsents(context));
                                break;
                            case "IABTCF_VendorLegitimateInterests":
                                tcfValues.put("IABTCF_VendorLegitimateInterests", TcfData.getVendorLegitimateInterests(context));
                                break;
                            case "IABTCF_PurposeConsents":
                                tcfValues.put("IABTCF_PurposeConsents", TcfData.getPurposeConsents(context));
                                break;
                            case "IABTCF_PurposeLegitimateInterests":
                                tcfValues.put("IABTCF_PurposeLegitimateInterests", TcfData.getPurposeLegitimateInterests(context));
                                break;
                            case "IABTCF_SpecialFeaturesOptIns":
                                tcfValues.put("IABTCF_SpecialFeaturesOptIns", TcfData.getSpecialFeaturesOptIns(context));
                                break;
                            case "IABTCF_PublisherRestrictions":
                                tcfValues.put("IABTCF_PublisherRestrictions", TcfData.getPublisherRestrictions(context));
                                break;
                            case "IABTCF_PublisherConsent":
                                tcfValues.put("IABTCF_PublisherConsent", TcfData.getPublisherConsent(context));
                                break;
                            case "IABTCF_PublisherLegitimateInterests":
                                tcfValues.put("IABTCF_PublisherLegitimateInterests", TcfData.getPublisherLegitimateInterests(context));
                                break;
                            case "IABTCF_PublisherCustomPurposesConsents":
                                tcfValues.put("IABTCF_PublisherCustomPurposesConsents", TcfData.getPublisherCustomPurposesConsents(context));
                                break;
                            case "IABTCF_PublisherCustomPurposesLegitimateInterests":
                                tcfValues.put("IABTCF_PublisherCustomPurposesLegitimateInterests", TcfData.getPublisherCustomPurposesLegitimateInterests(context));
                                break;
                        }
                    } catch (JSONException e) {
                        // A failure here affects only the one key being updated; the other entries
                        // keep their values.
                        Log.e("com.calsavex.ads.consent", e.getLocalizedMessage());
                    }

                }
            }
        };
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    /**
     * Returns the live object, not a copy. Changes the caller makes alter the shared state.
     */
    public JSONObject getTcfValues() {
        return tcfValues;
    }
}
