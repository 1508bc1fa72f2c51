/* Stand-in for the AndroidPdfViewer library (not served by any registry here): the default scroll
   handle; accepted and not drawn. */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle implements ScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
