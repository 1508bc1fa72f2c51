/* Stand-in for the fetch2 download library (not served by any registry here): holds the
   OkHttpClient that Fetch downloads through. */
package com.tonyodev.fetch2okhttp;

import com.tonyodev.fetch2core.Downloader;

import okhttp3.OkHttpClient;

public class OkHttpDownloader implements Downloader {
    private final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client, Downloader.FileDownloaderType fileDownloaderType) {
        this.client = client;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
