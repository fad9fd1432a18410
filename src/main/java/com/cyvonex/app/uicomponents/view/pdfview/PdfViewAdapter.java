/*
 * Shows each page bitmap in its own ImageView row, reading from the list it was given, which
 * PdfPreView refills in place.
 */
package com.cyvonex.app.uicomponents.view.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.uicomponents.R;

import displayutil.ScreenUtils;

import java.util.List;

public class PdfViewAdapter extends RecyclerView.Adapter<PdfViewAdapter.PageViewHolder> {

    public List<Bitmap> bitmaps;
    public Context context;

    public PdfViewAdapter(List<Bitmap> bitmaps, Context context) {
        this.bitmaps = bitmaps;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        Bitmap bitmap = bitmaps.get(position);
        // Row height follows the bitmap's aspect ratio at full screen width, so a 600 by 800
        // bitmap on a 1080 wide screen gets a row 1440 px tall and narrow pages are stretched to
        // full width.
        int height = (int) (((double) bitmap.getHeight()/(double) bitmap.getWidth()) * ScreenUtils.getScreenSize(context)[0]);
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.height = height;
        holder.imageView.setLayoutParams(params);
        holder.imageView.setImageBitmap(bitmap);
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.lib_ui_components_pdf_view_item, parent, false);
        return new PageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so the count changes once PdfPreView refills that list
        // and calls notifyDataSetChanged.
        return bitmaps.size();
    }

    public class PageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_pdf_view);
        }
    }
}
