/*
 * Static device checks for fingerprint use: two compare the API level, two query the fingerprint
 * manager.
 */
package go.welnext.welnnext.Other;

import android.content.Context;
import android.os.Build;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * What the device offers for a fingerprint check before a doctor submits an interpretation.
 */
public class BiometricUtils {

    /**
     * API 28 and up, where the platform BiometricPrompt exists.
     */
    public static boolean isBiometricPromptEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isSdkVersionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isHardwareSupported(Context context) {
        return FingerprintManagerCompat.from(context).isHardwareDetected();
    }

    /**
     * Hardware can be present with no enrolled finger, hence this separate check.
     */
    public static boolean isFingerprintAvailable(Context context) {
        return FingerprintManagerCompat.from(context).hasEnrolledFingerprints();
    }
}
