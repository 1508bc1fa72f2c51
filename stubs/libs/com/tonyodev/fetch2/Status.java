/* Stand-in for the fetch2 download library (not served by any registry here): state of a
   download. */
package com.tonyodev.fetch2;

public enum Status {
    ADDED,
    QUEUED,
    DOWNLOADING,
    COMPLETED,
    FAILED
}
