/*
 * Answers PdfRenderer from the file's text. The constructor reads the whole descriptor, rejects
 * anything without a %PDF- header, and records one width and height per page object it finds.
 * getPageCount and openPage read that list. openPage builds a real Page and writes the index and
 * size into its shadow, and render draws only a numbered sheet, so tests can check sizes and
 * counts but not page content.
 */
package com.cyvonex.app.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the native PDF engine (pdfium) behind android.graphics.pdf.PdfRenderer, which the
 * host (Robolectric) does not have. It reads the document's page objects and their MediaBox
 * sizes (in points, as the real renderer reports them); a page renders as a white sheet with a
 * grey frame and its number. A file that is no PDF throws IOException, as the real renderer does.
 * Registered in src/test/resources/robolectric.properties.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * The lookahead forbids a letter right after Page, so /Pages, the page tree, is not counted as
     * a page.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    private final List<int[]> pageSizes = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        }
        // ISO-8859-1 maps each byte to one char, so binary streams decode without error and the
        // patterns see the file byte for byte.
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        // A page with no MediaBox of its own takes the size of the page before it, or 612 × 792 if
        // it is the first page.
        int[] lastSize = {612, 792};
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            int end = text.indexOf("endobj", page.end());
            // Only the text from this page's type to its object's next endobj (or the file's end)
            // is searched, so a later object's MediaBox is not picked up.
            Matcher box = MEDIA_BOX.matcher(text.substring(page.start(), end < 0 ? text.length() : end));
            if (box.find()) {
                // Each side is the box's upper coordinate minus its lower one, rounded, so [0 0
                // 595.28 841.89] gives 595 × 842.
                lastSize = new int[]{
                        Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
                        Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)))};
            }
            pageSizes.add(lastSize);
        }
    }

    @Implementation
    protected int getPageCount() {
        return pageSizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (index < 0 || index >= pageSizes.size()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        PdfRenderer renderer = realRenderer;
        // Built through the (PdfRenderer, int) constructor that ShadowPage replaces. Its shadow
        // then gets the size read for that index.
        PdfRenderer.Page page = Shadow.newInstance(PdfRenderer.Page.class,
                new Class<?>[]{PdfRenderer.class, int.class}, new Object[]{renderer, index});
        ShadowPage shadow = Shadow.extract(page);
        shadow.index = index;
        shadow.width = pageSizes.get(index)[0];
        shadow.height = pageSizes.get(index)[1];
        return page;
    }

    @Implementation
    protected void close() {
    }

    @RealObject
    private PdfRenderer realRenderer;

    /** A page of the document above. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        int index;
        int width;
        int height;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.index = index;
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return width;
        }

        @Implementation
        protected int getHeight() {
            return height;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            Canvas canvas = new Canvas(destination);
            canvas.drawColor(Color.WHITE);
            Paint frame = new Paint();
            frame.setStyle(Paint.Style.STROKE);
            frame.setColor(Color.GRAY);
            frame.setStrokeWidth(6);
            // The 6-pixel stroke is centred on the line, so insetting the rectangle by 3 puts the
            // frame flush with the bitmap's edges.
            canvas.drawRect(3, 3, destination.getWidth() - 3, destination.getHeight() - 3, frame);
            Paint text = new Paint();
            text.setColor(Color.DKGRAY);
            // Text scales with the bitmap: a 1200-pixel-wide bitmap gets 100-pixel text at x 120.
            // The clip, transform and render mode are not used.
            text.setTextSize(destination.getWidth() / 12f);
            canvas.drawText("Page " + (index + 1), destination.getWidth() / 10f, destination.getHeight() / 8f, text);
        }

        @Implementation
        protected void close() {
        }
    }
}
