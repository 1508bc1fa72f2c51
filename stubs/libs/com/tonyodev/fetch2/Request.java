/* Stand-in for the fetch2 download library (not served by any registry here): a URL to fetch
   into a file. The id is the same for the same URL and file. */
package com.tonyodev.fetch2;

public class Request {
    final String url;
    private final String file;
    private Priority priority;
    private NetworkType networkType;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    public int getId() {
        return 31 * url.hashCode() + file.hashCode();
    }

    public String getFile() {
        return file;
    }
}
