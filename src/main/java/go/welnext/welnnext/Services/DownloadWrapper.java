/*
 * Starts one file download through a caller-supplied Fetch instance and mirrors its progress in a
 * system notification. downloadFiles records the context, builds and enqueues a high-priority
 * request for the joined URL, and attaches a listener made for that request. The Fetch instance
 * reports events for every download it handles, so the listener acts only on events whose id
 * matches its request. It turns added, started, progress and completed events into notifications
 * and detaches itself on completion or error. Notifications are built with a channel on Android
 * 8.0 and later and without one before that, and are always posted under the same id.
 */
package go.welnext.welnnext.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;

import go.welnext.welnnext.R;

import java.util.List;

/**
 * Wrapper class for download file.
 * request to download the file and receive the status of download and showing appropriate result
 */

public class DownloadWrapper {
    /**
     * Set by downloadFiles and used by every notification method, so listener callbacks depend on
     * downloadFiles having run; a second call on the same wrapper replaces it for both downloads.
     */
    private Context context;
    /**
     * Passed both to the channel and to the builder on Android 8.0 and later; the two must match
     * for the notification to appear.
     */
    private String CHANNEL_ID = "Downloadwrapper";

    /**
     * Returns the request id. The listener compares this id with incoming downloads to decide
     * which events to show, and leaves the fetch instance once that download has ended.
     */
    public int downloadFiles(String baseUrl, String fileurl, Fetch fetch, Context context) {
        this.context = context;
        // The same joined string is both the download URL and the argument here, and the result is
        // used as the destination path.
        final String filePath = DownloadUtils.existLocalFile(baseUrl + fileurl);

        //request as a completion of work to download
        final Request request = new Request(baseUrl + fileurl, filePath);
        request.setPriority(Priority.HIGH);
        // NetworkType.ALL lets the download run on any connection rather than waiting for an
        // unmetered one.
        request.setNetworkType(NetworkType.ALL);

        //passing request to download whith listener to receive the status of download
        fetch.enqueue(request, updatedRequest -> {
            //Request was successfully enqueued for download.
            Log.d("DownloadWrapper", "downloading enqueued succesfully : " + updatedRequest.getFile());
        }, error -> {
            //An error occurred enqueuing the request.
            Log.d("DownloadWrapper", "not enqueud : " + error.toString());
        }).addListener(downloadingListner(request, fetch));

        // The id comes from the request object itself; the listener compares against the same
        // value through the captured request.
        return request.getId();
    }

    //create fetch listener for receive the status of download completion
    private FetchListener downloadingListner(Request request, Fetch fetch) {
        // One anonymous listener per request; it captures the request and fetch so its callbacks
        // can filter by id and remove themselves.
        return new FetchListener() {
            @Override
            public void onAdded(@NonNull Download download) {
                // The listener hears every download on this Fetch instance, so this id check keeps
                // other downloads from overwriting this notification.
                if (request.getId() == download.getId()) {
                    // Progress 0 falls outside the bar range, so this first notification shows
                    // only the title and status.
                    sendDownloadNotification(getFileName(download), 0, download.getStatus().toString());
                }
            }

            @Override
            public void onQueued(@NonNull Download download, boolean waitingOnNetwork) {
                Log.d("DownloadWrapper", "onQueued : " + getFileName(download));
            }

            @Override
            public void onWaitingNetwork(@NonNull Download download) {
                Log.d("DownloadWrapper", "onWaitingNetwork : ");
            }

            @Override
            public void onCompleted(@NonNull Download download) {
                Log.d("DownloadWrapper", "onCompleted : " + getFileName(download));
                // showing download completion notification
                if (request.getId() == download.getId()) {
                    // If progress is 100 here, it falls outside the 1–99 range, so the final
                    // notification drops the bar and shows only the status.
                    sendDownloadNotification(getFileName(download), download.getProgress(), download.getStatus().toString());
                    // This request is done, so its listener leaves the shared fetch instance.
                    fetch.removeListener(this);
                }
            }

            @Override
            public void onError(@NonNull Download download, @NonNull com.tonyodev.fetch2.Error error, @Nullable Throwable throwable) {
                Log.d("DownloadWrapper", "onError : " + error.toString());
                // Unlike completion, an error posts no new notification; the last one posted stays
                // as it was while the listener detaches.
                if (request.getId() == download.getId()) {
                    fetch.removeListener(this);
                }
            }

            @Override
            public void onDownloadBlockUpdated(@NonNull Download download, @NonNull DownloadBlock downloadBlock, int totalBlocks) {

            }

            @Override
            public void onStarted(@NonNull Download download, @NonNull List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
                Log.d("DownloadWrapper", "onStarted : " + getFileName(download));
                if (request.getId() == download.getId()) {
                    sendDownloadNotification(getFileName(download), 0, download.getStatus().toString());
                }
            }

            @Override
            public void onProgress(@NonNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
                // showing download progress notification
                if (request.getId() == download.getId()) {
                    // Fires repeatedly while bytes arrive; each call rebuilds the notification,
                    // and because the id is always 1 it replaces the previous one instead of
                    // stacking.
                    sendDownloadNotification(getFileName(download), download.getProgress(), download.getStatus().toString());
                }
            }

            @Override
            public void onPaused(@NonNull Download download) {

            }

            @Override
            public void onResumed(@NonNull Download download) {

            }

            @Override
            public void onCancelled(@NonNull Download download) {

            }

            @Override
            public void onRemoved(@NonNull Download download) {

            }

            @Override
            public void onDeleted(@NonNull Download download) {

            }
        };
    }

    /**
     * Takes the part after the last slash of the local path, e.g. /sdcard/docs/report.pdf gives
     * report.pdf; a path with no slash yields null, which is passed on as the title.
     */
    private String getFileName(Download download) {
        int lastIndex = download.getFile().lastIndexOf("/");
        String filename = null;
        if (lastIndex > -1) {
            filename = download.getFile().substring(lastIndex + 1);
        }
        return filename;
    }

    //generate and show download notification
    private void sendDownloadNotification(String title, int progress, String status) {
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = getChannelDownloadNotification(title, progress, status);
        } else {
            notification = getDownloadNotification(title, progress, status);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(1, notification);
    }

    //building notification
    private Notification getDownloadNotification(String title, int progress, String status) {
        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context);
        notifyBuilder.setSmallIcon(R.mipmap.logo);
        Bitmap bigicon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
        notifyBuilder.setLargeIcon(bigicon);
        notifyBuilder.setContentIntent(pendingIntent);
        notifyBuilder.setAutoCancel(true);
        notifyBuilder.setContentTitle(title);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().bigText(status);
        notifyBuilder.setStyle(bigTextStyle);
        notifyBuilder.setFullScreenIntent(pendingIntent, true);
        // The bar shows only for 1–99: progress 42 gives the text "Download progress 42%" and a
        // bar at 42 of 100, while 0 and 100 show no bar.
        if (progress > 0 && progress < 100) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("Download progress ");
            stringBuffer.append(progress);
            stringBuffer.append("%");
            notifyBuilder.setContentText("Download progress " + progress + "%");
            notifyBuilder.setProgress(100, progress, false);
        }
        return notifyBuilder.build();
    }

    /// build notification
    private Notification getChannelDownloadNotification(String title, int progress, String status) {
        // A notification posted to a channel that does not exist is not shown on Android 8.0 and
        // later, so the channel is created before every build.
        createNotificationChannel();
        Intent notificationIntent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        notifyBuilder.setSmallIcon(R.mipmap.logo);
        Bitmap bigicon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
        notifyBuilder.setLargeIcon(bigicon);
        notifyBuilder.setAutoCancel(true);
        notifyBuilder.setContentIntent(pendingIntent);
        // The status is the default collapsed text; the progress branch below overwrites it while
        // a bar is shown.
        notifyBuilder.setContentText(status);
        notifyBuilder.setContentTitle(title).setStyle(new NotificationCompat.BigTextStyle()
                .bigText(status));
        notifyBuilder.setFullScreenIntent(pendingIntent, true);
        if (progress > 0 && progress < 100) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("Download progress ");
            stringBuffer.append(progress);
            stringBuffer.append("%");
            notifyBuilder.setContentText("Download progress " + progress + "%");
            notifyBuilder.setProgress(100, progress, false);
        }
        return notifyBuilder.build();
    }

    //creating notification channel
    private void createNotificationChannel() {
        // NotificationChannel exists only from Android 8.0 (API 26), so older releases return
        // before touching it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        } else {
            NotificationChannel chan = null;
            chan = new NotificationChannel(CHANNEL_ID,
                    "Foreground service Channel", NotificationManager.IMPORTANCE_DEFAULT);
            // A null sound keeps frequent progress updates silent; a channel's sound and
            // importance are fixed once it has been created on a device, so later edits here won't
            // reach existing installs.
            chan.setSound(null, null);

            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(chan);
        }
    }
}
