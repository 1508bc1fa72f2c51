/*
 * Reports whether the app is in the background by scanning the running processes for a foreground
 * one whose package list contains this app's package name.
 */
package go.welnext.welnnext.FirebaseClasses;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Tells whether the app has no process in the foreground.
 */
public class FirebaseNotificationUtil {

    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        // With no process list to check, the app counts as being in the background.
        if (runningProcesses == null) {
            return true;
        }
        // The loop keeps going after a match; a single foreground process that lists the package
        // is enough to return false.
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }
}
