/* Stand-in for the fetch2 download library (not served by any registry here): a snapshot of one
   download, handed to FetchListener. */
package com.tonyodev.fetch2;

public class Download {
    private final int id;
    private final String file;
    private final int progress;
    private final Status status;

    Download(int id, String file, int progress, Status status) {
        this.id = id;
        this.file = file;
        this.progress = progress;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getFile() {
        return file;
    }

    /** 0 to 100. */
    public int getProgress() {
        return progress;
    }

    public Status getStatus() {
        return status;
    }
}
