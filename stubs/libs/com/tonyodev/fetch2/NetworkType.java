/* Stand-in for the fetch2 download library (not served by any registry here): network type a
   request may use (stored, not used). */
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL
}
