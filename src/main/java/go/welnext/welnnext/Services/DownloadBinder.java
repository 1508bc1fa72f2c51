package go.welnext.welnnext.Services;

import android.os.Binder;

/**
 * The binder a download service hands to DoctorAssignedInterpretation's connection.
 */
public class DownloadBinder extends Binder {
}
