/* Stand-in for the fetch2 download library (not served by any registry here): why a download
   failed. */
package com.tonyodev.fetch2;

public enum Error {
    REQUEST_NOT_SUCCESSFUL,
    UNKNOWN
}
