/* Stand-in for the AndroidPdfViewer library (not served by any registry here): the scroll handle
   type a Configurator accepts. */
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
