/* Stand-in for the fetch2 download library (not served by any registry here): request priority
   (stored, not used). */
package com.tonyodev.fetch2;

public enum Priority {
    HIGH
}
