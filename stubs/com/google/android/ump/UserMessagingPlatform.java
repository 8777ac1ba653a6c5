// Stand-in for Google's User Messaging Platform, which no registry here serves: the consent form is
// a plain dialog, and the answer is stored as the IAB TCF keys in the default SharedPreferences.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.preference.PreferenceManager;

public class UserMessagingPlatform {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener onDismissed) {
        ConsentInformation consentInformation = getConsentInformation(activity);
        if (consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
            onDismissed.onConsentFormDismissed(null);
            return;
        }
        // A plain dialog in place of UMP's hosted form; either answer marks consent OBTAINED and
        // writes only IABTCF_gdprApplies and IABTCF_PurposeConsents.
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("May we and our partners use your data to show you personalised ads?")
                .setCancelable(false)
                .setPositiveButton("Consent", (dialog, which) -> answer(activity, consentInformation, "1111111111", onDismissed))
                .setNegativeButton("Do not consent", (dialog, which) -> answer(activity, consentInformation, "0000000000", onDismissed))
                .show();
    }

    private static void answer(Activity activity, ConsentInformation consentInformation, String purposeConsents,
                               OnConsentFormDismissedListener onDismissed) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", purposeConsents)
                .apply();
        consentInformation.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
        onDismissed.onConsentFormDismissed(null);
    }
}
