/*
 * Provides the refresh header for a pull-to-refresh list: a single icon that shows an open-eye
 * image while pulling and a closed-eye image once releasing would refresh. While refreshing, it
 * shows an animated GIF decoded from a resource. getRefreshView sets the icon field, so the
 * callbacks rely on it having run first.
 */
package com.cyvonex.app.framework.view.pullloadrecyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.framework.R;

import java.io.IOException;

import header.RefreshHeaderCreator;

import pl.droidsonroids.gif.GifDrawable;

public class CustomHeaderRefreshingViewDino extends RefreshHeaderCreator {

    public View headerView;
    public ImageView iconView;
    public Context context;

    public CustomHeaderRefreshingViewDino(Context context) {
        this.context = context;
    }

    @Override
    public View getRefreshView(Context context, RecyclerView recyclerView) {
        // Each call inflates a new header and replaces headerView and iconView, so the callbacks
        // always update the most recent header.
        headerView = LayoutInflater.from(context).inflate(R.layout.lib_framework_layout_costom_header_refreshing_view_for_dino, recyclerView, false);
        iconView = headerView.findViewById(R.id.iv_icon);

        return headerView;
    }

    @Override
    public boolean onStartPull(float offsetY, int scrollState) {
        iconView.setImageResource(R.drawable.lib_framework_icon_refresh_dino_open_eye);

        return true;
    }

    @Override
    public boolean onReleaseToRefresh(float offsetY, int scrollState) {
        iconView.setImageResource(R.drawable.lib_framework_icon_refresh_dino_close_eye);

        return true;
    }

    @Override
    public void onStartRefreshing() {
        try {
            // A new GifDrawable is decoded on every refresh. It uses the context stored by the
            // constructor, not the one passed to getRefreshView.
            GifDrawable gifFromResource = new GifDrawable(context.getResources(), R.drawable.lib_framework_icon_refresh_dino);
            iconView.setImageDrawable(gifFromResource);
        } catch (IOException e) {
            // keep the current image if the gif cannot be loaded
        }
    }

    @Override
    public void onStopRefresh() {

    }
}
