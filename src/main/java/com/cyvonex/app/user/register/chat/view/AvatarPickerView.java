/*
 * Horizontal list of circle-cropped avatars that reports the tapped avatar URL through an
 * OperationCallback. Construction inflates the layout and configures the RecyclerView, setDataList
 * installs a fresh adapter for the URLs, and setOperateCallback stores the listener. The listener
 * is read at tap time, so the two setters can be called in either order.
 */
package com.cyvonex.app.user.register.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyvonex.app.user.R;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;
import com.cyvonex.app.util.RecyclerViewDivider;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.SimpleAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import ui.DensityUtils;

import java.util.ArrayList;

public class AvatarPickerView extends RelativeLayout implements IOperateView<String> {


    private RecyclerView recyclerView;

    /**
     * Stays null until setOperateCallback is called; taps before then are ignored.
     */
    private OperationCallback<String> callback;

    public AvatarPickerView(Context context) {
        this(context, null);
    }

    public AvatarPickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains to this one, so init runs exactly once and recyclerView is set
        // before setDataList can be used.
        init();
    }

    private void init() {
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById call below can find the list.
        LayoutInflater.from(getContext()).inflate(R.layout.m_user_view_regist_avatar_picker, this, true);
        recyclerView = findViewById(R.id.recyclerview_avatar_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        // dp values are converted to pixels: 10dp between items, 20dp before the first item and
        // 10dp after the last.
        RecyclerViewDivider divider = new RecyclerViewDivider(getContext(), RecyclerView.HORIZONTAL,
                DensityUtils.dp2px(getContext(), 10), 0);
        divider.setStartSpace(DensityUtils.dp2px(getContext(), 20));
        divider.setEndSpace(DensityUtils.dp2px(getContext(), 10));
        recyclerView.addItemDecoration(divider);
    }

    public void setDataList(ArrayList<String> dataList) {
        // Each call replaces the whole adapter instead of updating it, so the previous list is
        // discarded.
        recyclerView.setAdapter(new SimpleAdapter<String>(getContext(),dataList, R.layout.m_user_item_regist_avatar) {
            @Override
            public void convert(ViewHolder holder, String avatar) {
                // A failing or null URL falls back to the default avatar icon, which is also shown
                // while the image loads.
                Glide.with(AvatarPickerView.this.getContext())
                        .load(avatar)
                        .placeholder(R.mipmap.m_user_default_avatar_icon)
                        .error(R.mipmap.m_user_default_avatar_icon)
                        .transform(new GlideCircleTransform(AvatarPickerView.this.getContext()))
                        .into((ImageView) holder.itemView.findViewById(R.id.img_avatar));
                // The listener is set again on every convert with that item's URL, so a recycled
                // view reports the avatar it currently shows.
                holder.setOnClickListener(R.id.img_avatar, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onOperateComplete(avatar);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setOperateCallback(OperationCallback<String> baseOperationCallback) {
        this.callback = baseOperationCallback;
    }
}
