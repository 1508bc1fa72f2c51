/* Stand-in for the fetch2 download library (not served by any registry here): a block of a
   download; only used as a type in FetchListener. */
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}
