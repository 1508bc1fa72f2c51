/* Stand-in for the fetch2 download library (not served by any registry here): the callback
   Fetch.enqueue reports to on the main thread. */
package com.tonyodev.fetch2core;

public interface Func<T> {
    void call(T result);
}
