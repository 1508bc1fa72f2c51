/* Stand-in for the fetch2 download library (not served by any registry here): the HTTP
   downloader a FetchConfiguration is given (see OkHttpDownloader). */
package com.tonyodev.fetch2core;

public interface Downloader {
    enum FileDownloaderType {
        SEQUENTIAL,
        PARALLEL
    }
}
