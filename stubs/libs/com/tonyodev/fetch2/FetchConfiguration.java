/* Stand-in for the fetch2 download library (not served by any registry here): settings for a
   Fetch: how many downloads run at once and the downloader. */
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2core.Downloader;

public class FetchConfiguration {
    final int downloadConcurrentLimit;
    final Downloader downloader;

    private FetchConfiguration(int downloadConcurrentLimit, Downloader downloader) {
        this.downloadConcurrentLimit = downloadConcurrentLimit;
        this.downloader = downloader;
    }

    public static class Builder {
        private int downloadConcurrentLimit = 1;
        private Downloader downloader;

        public Builder(Context context) {
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            downloadConcurrentLimit = limit;
            return this;
        }

        public Builder setHttpDownloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        /** Accepted and ignored: a failed download is not retried. */
        public Builder enableRetryOnNetworkGain(boolean enabled) {
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(downloadConcurrentLimit, downloader);
        }
    }
}
