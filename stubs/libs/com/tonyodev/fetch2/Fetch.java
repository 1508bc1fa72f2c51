/* Stand-in for the fetch2 download library (not served by any registry here): downloads each
   enqueued Request's URL into its file through the configured OkHttpClient, on a pool of
   downloadConcurrentLimit background threads, and posts the events to the listeners on the main
   thread: onAdded, onQueued, onStarted, onProgress (0-100), then onCompleted or onError. */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Fetch {
    public static class Impl {
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch(configuration);
        }
    }

    private final OkHttpClient client;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();

    private Fetch(FetchConfiguration configuration) {
        client = ((OkHttpDownloader) configuration.downloader).getClient();
        executor = Executors.newFixedThreadPool(configuration.downloadConcurrentLimit, runnable -> {
            Thread thread = new Thread(runnable, "fetch-download");
            thread.setDaemon(true);
            return thread;
        });
    }

    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    /**
     * The second callback is never called in this stub; in fetch2 it receives the Error when a
     * request cannot be enqueued, while here a request is always accepted and every failure
     * arrives later through FetchListener.onError.
     */
    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        final int id = request.getId();
        final String file = request.getFile();
        mainHandler.post(() -> func.call(request));
        final Download added = new Download(id, file, 0, Status.ADDED);
        final Download queued = new Download(id, file, 0, Status.QUEUED);
        mainHandler.post(() -> {
            for (FetchListener l : listeners) {
                l.onAdded(added);
            }
            for (FetchListener l : listeners) {
                l.onQueued(queued, false);
            }
        });
        executor.execute(() -> download(request.url, id, file));
        return this;
    }

    private void download(String url, int id, String file) {
        int progress = 0;
        try (Response response = client.newCall(
                new okhttp3.Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                final Download failed = new Download(id, file, 0, Status.FAILED);
                final IOException cause = new IOException("HTTP " + response.code() + " for " + url);
                mainHandler.post(() -> {
                    for (FetchListener l : listeners) {
                        l.onError(failed, Error.REQUEST_NOT_SUCCESSFUL, cause);
                    }
                });
                return;
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            File target = new File(file);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            final Download started = new Download(id, file, 0, Status.DOWNLOADING);
            mainHandler.post(() -> {
                List<DownloadBlock> blocks = Collections.emptyList();
                for (FetchListener l : listeners) {
                    l.onStarted(started, blocks, 1);
                }
            });
            long startTime = System.currentTimeMillis();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int now = total > 0 ? (int) (done * 100 / total) : 0;
                    if (now != progress && now < 100) {
                        progress = now;
                        long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
                        final long bytesPerSecond = done * 1000 / elapsed;
                        final long eta = bytesPerSecond > 0 ? (total - done) * 1000 / bytesPerSecond : -1;
                        final Download running = new Download(id, file, progress, Status.DOWNLOADING);
                        mainHandler.post(() -> {
                            for (FetchListener l : listeners) {
                                l.onProgress(running, eta, bytesPerSecond);
                            }
                        });
                    }
                }
            }
            final Download completed = new Download(id, file, 100, Status.COMPLETED);
            mainHandler.post(() -> {
                for (FetchListener l : listeners) {
                    l.onCompleted(completed);
                }
            });
        } catch (IOException e) {
            final Download failed = new Download(id, file, progress, Status.FAILED);
            mainHandler.post(() -> {
                for (FetchListener l : listeners) {
                    l.onError(failed, Error.UNKNOWN, e);
                }
            });
        }
    }
}
