/*
 * Renders every page of a local PDF file into bitmaps on a background thread and shows them as a
 * vertical list. setFilePath checks the extension and starts a thread that runs openRenderer. The
 * finished page list is sent to a main-looper handler, which replaces the list shared with
 * PdfViewAdapter, refreshes it and calls the finish callback. Failures such as a missing file or
 * an exception while opening or rendering report onPdfLoadingError.
 */
package com.cyvonex.app.uicomponents.view.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.uicomponents.R;
import com.zxy.tiny.Tiny;

import displayutil.ScreenUtils;

import ui.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PdfPreView extends LinearLayout {

    private RecyclerView mRecyclerView;
    private PdfViewAdapter mAdapter;
    private List<Bitmap> mData;
    private int screenWidth;
    private int screenHeight;
    private int pageWidth;
    private int pageHeight;
    private Context mContext;
    /**
     * Runs on the main thread, where message 1 carries the rendered page list. mData is the same
     * list instance given to the adapter, so clearing and refilling it and then calling
     * notifyDataSetChanged updates the display.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mData.clear();
                mData.addAll((List<Bitmap>) msg.obj);
                mAdapter.notifyDataSetChanged();
                if (mPdfLoadingListener != null) {
                    mPdfLoadingListener.onPdfLoadingFinish();
                }
            }
        }
    };
    //PDF文件渲染器
    private PdfRenderer mRenderer;
    private PdfLoadingListener mPdfLoadingListener;

    public void setPdfLoadingListener(PdfLoadingListener pdfLoadingListener) {
        mPdfLoadingListener = pdfLoadingListener;
    }

    //PDF文件的描述符
    private ParcelFileDescriptor mDescriptor;

    public interface PdfLoadingListener {

        void onPdfLoadingFinish();

        void onPdfLoadingError();
    }

    public PdfPreView(Context context) {
        this(context, null);
    }

    public PdfPreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PdfPreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // initView must run before initData, which attaches the layout manager and adapter to the
        // inflated RecyclerView.
        initView(context);
        initData();
    }

    private void initData() {
        screenWidth = ScreenUtils.getScreenSize(mContext)[0];
        screenHeight = ScreenUtils.getScreenSize(mContext)[1];
        mData = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new PdfViewAdapter(mData, mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView(Context context) {
        mRecyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.lib_ui_components_pdf_view, this).findViewById(R.id.pdfRecyclerView);
    }

    /**
     * 将对象用PdfRenderer打开
     *
     * @throws Exception
     */
    private void openRenderer(String path) throws Exception {
        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.showToast(mContext, "文件不存在");
            if (mPdfLoadingListener != null) {
                mPdfLoadingListener.onPdfLoadingError();
            }
            return;
        }
        mDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        Bitmap bitmap = null;
        List<Bitmap> pages = new ArrayList<>();
        if (mDescriptor != null) {
            mRenderer = new PdfRenderer(mDescriptor);
            //PDF文件渲染通过PdfRenderer和Page两个类完成，Page是PFD某页的抽象描述
            //将PDF的每一页转为Bitmap
            final int pageCount = mRenderer.getPageCount();
            for (int i = 0; i < pageCount; i++) {
                PdfRenderer.Page page = mRenderer.openPage(i);
                //PDF中的一页转化为Bitamp对象
                pageWidth = page.getWidth();
                pageHeight = page.getHeight();
                // Pages narrower than the screen keep their own size. Wider pages are scaled to
                // the screen width with their aspect ratio kept, so a 1200 by 1600 page on a 1080
                // wide screen gives a 1080 by 1440 bitmap.
                if (pageWidth < ScreenUtils.getScreenSize(mContext)[0]) {
                    bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(screenWidth, (int) (screenWidth * ((float) pageHeight / pageWidth)), Bitmap.Config.ARGB_8888);
                }
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                // Bitmaps are kept as rendered only on API 26 or later with at most 20 pages;
                // otherwise each one is compressed synchronously through Tiny before it is stored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && pageCount <= 20) {
                    pages.add(bitmap);
                } else {
                    pages.add(Tiny.getInstance().source(bitmap).asBitmap().compressSync().bitmap);
                }
            }
            mRenderer.close();
            // All pages are rendered before anything is shown, so the whole list appears at once
            // after the last page.
            handler.obtainMessage(1, pages).sendToTarget();
        }
    }

    public void setFilePath(final String path) {
        // The extension check is case-insensitive, so a name ending in .PDF passes; path must be
        // non-null.
        if (!path.toLowerCase().endsWith(".pdf")) {
            ToastUtils.showToast(mContext, "文件格式错误");
            if (mPdfLoadingListener != null) {
                mPdfLoadingListener.onPdfLoadingError();
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    openRenderer(path);
                } catch (Exception e) {
                    // Any exception from opening or rendering is reported on the main thread
                    // through the handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mPdfLoadingListener != null) {
                                mPdfLoadingListener.onPdfLoadingError();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public void setTabBarHeight(int height) {
        // Subtracts from the stored screen height on each call, so repeated calls accumulate.
        screenHeight -= height;
    }

}
