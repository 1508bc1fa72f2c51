/* Stand-in for the AndroidPdfViewer library (not served by any registry here): no renderer.
   load() reads the file, counts its pages ("/Type /Page" objects), reports loadComplete(n) and
   onPageChanged(defaultPage, n), and draws a plain white page saying "Page k of n". jumpTo(page)
   turns the page as a swipe would, reporting onPageChanged(page, n). */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    // "/Type /Page" or "/Type/Page", but not "/Type /Pages".
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loaded;
    private int currentPage;
    private int pageCount;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(this, file);
    }

    /**
     * A file that cannot be read returns here with no listener called and the view unchanged,
     * whereas the library reports load errors through its own error listener.
     */
    void load(File file, int defaultPage, OnLoadCompleteListener onLoad, OnPageChangeListener onPageChange) {
        String text;
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            text = new String(bytes, 0, read, "ISO-8859-1");
        } catch (IOException e) {
            return;
        }
        int count = 0;
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            count++;
        }
        pageCount = count;
        currentPage = defaultPage;
        onPageChangeListener = onPageChange;
        loaded = true;
        invalidate();
        if (onLoad != null) {
            onLoad.loadComplete(pageCount);
        }
        if (onPageChange != null) {
            onPageChange.onPageChanged(currentPage, pageCount);
        }
    }

    public void jumpTo(int page) {
        if (!loaded || pageCount == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Always an empty Meta, whatever the file holds; the library fills it from the document.
     */
    public PdfDocument.Meta getDocumentMeta() {
        return new PdfDocument.Meta();
    }

    /**
     * Always empty here; the library lists the document's bookmarks.
     */
    public List<PdfDocument.Bookmark> getTableOfContents() {
        return new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loaded) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(Color.LTGRAY);
        int margin = Math.min(w, h) / 20;
        paint.setColor(Color.WHITE);
        canvas.drawRect(margin, margin, w - margin, h - margin, paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(12, Math.min(w, h) / 15f));
        canvas.drawText("Page " + (currentPage + 1) + " of " + pageCount, w / 2f, h / 2f, paint);
    }
}
