/* Stand-in for the AndroidPdfViewer library (not served by any registry here): the options of one
   load. Only the listeners and the default page are used; the rest are accepted and ignored. */
package com.github.barteksc.pdfviewer;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;

public class Configurator {
    private final PDFView view;
    private final File file;
    private OnPageChangeListener onPageChangeListener;
    private OnLoadCompleteListener onLoadCompleteListener;
    private int defaultPage;

    Configurator(PDFView view, File file) {
        this.view = view;
        this.file = file;
    }

    public Configurator enableSwipe(boolean enableSwipe) {
        return this;
    }

    public Configurator swipeHorizontal(boolean swipeHorizontal) {
        return this;
    }

    public Configurator enableAnnotationRendering(boolean annotationRendering) {
        return this;
    }

    public Configurator scrollHandle(ScrollHandle scrollHandle) {
        return this;
    }

    public Configurator onPageChange(OnPageChangeListener listener) {
        onPageChangeListener = listener;
        return this;
    }

    public Configurator onLoad(OnLoadCompleteListener listener) {
        onLoadCompleteListener = listener;
        return this;
    }

    public Configurator defaultPage(int page) {
        defaultPage = page;
        return this;
    }

    public void load() {
        view.load(file, defaultPage, onLoadCompleteListener, onPageChangeListener);
    }
}
