/*
 * Binds one group's icons into RecyclerView cells. Each cell loads its image with Glide, shows the
 * name and routes to the jump link on tap. While UtilsBubbleCache reports a record for the group,
 * cells with bubble copy ask the registered callback to show a tip; otherwise they bind the icon's
 * hanging decoration. ExpressUtilsView's close callback triggers a rebind, which is how cells move
 * from tips to decorations.
 */
package com.cyvonex.app.module_services.expresstool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.module_services.R;
import com.cyvonex.app.module_services.bean.UtilsGroupBean;

import app.nav.RouterManager;
import lorrimex.ServiceTracker;
import stringutil.StringUtils;

import java.util.List;

public class UtilsAdapter extends RecyclerView.Adapter<UtilsAdapter.UtilsViewHolder> {

  public final Context context;
  public final List<UtilsGroupBean.Icons> icons;
  public UtilItemViewCallBack callBack;
  /**
   * The whole group, kept so binding can ask UtilsBubbleCache about it.
   */
  public UtilsGroupBean groupData;

  public UtilsAdapter(Context context, UtilsGroupBean groupData, List<UtilsGroupBean.Icons> icons) {
    this.context = context;
    this.groupData = groupData;
    this.icons = icons;
  }

  @NonNull
  @Override
  public UtilsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_services_service_util_item, parent, false);
    return new UtilsViewHolder(root);
  }

  @Override
  public void onBindViewHolder(@NonNull final UtilsViewHolder holder, int position) {

    // A null icon skips all binding, so the recycled cell keeps what it last showed.
    final UtilsGroupBean.Icons icon = this.icons.get(position);
    if (icon != null) {
      RequestBuilder<Drawable> f = Glide.with(this.context).load(icon.imageUrl).n0(R.drawable.item_utils_radius);
      f.into(holder.getIconView());
      holder.getNameView().setText(icon.name);
      holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
          String jumpLink = icon.jumpLink;
          String itemName = icon.name;
          // A blank link means no navigation and no shortcut tracking, though the generic click
          // tracking below still runs.
          if (!StringUtils.isBlank(jumpLink)) {
            RouterManager.getInstance().buildPostcard(jumpLink).navigation();
            ServiceTracker.trackShortcutTitleClick(UtilsAdapter.this.context, itemName, jumpLink);
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
      });

      // The tip path and the hanging-decoration path are exclusive; only the second branch touches
      // the decoration view.
      if (UtilsBubbleCache.getInstance().hasRecord(groupData)) {
        if (!StringUtils.isBlank(icon.bubbleCopy) && !icon.isBubbleShowed) {
          // Posting to the item view delays showTips until after the current layout pass, so the
          // tip gets a view that has been measured and placed.
          holder.getItemLayout().post(new Runnable() {
            @Override
            public void run() {
              // Without a registered callback, no tip appears.
              if (callBack != null) {
                callBack.showTips(holder.getItemLayout(), icon);
              }
            }
          });
        }
      } else {
        bindHandingDecor(holder, icon);
      }
    }
  }

  public final void bindHandingDecor(UtilsViewHolder holder, UtilsGroupBean.Icons icon) {
    // A missing decoration or a blank image URL hides the decoration view; otherwise the view is
    // shown and loaded with Glide.
    if (icon.handingDecor == null || StringUtils.isBlank(icon.handingDecor.imageUrl)) {
      holder.getHandingDecorView().setVisibility(View.GONE);
    } else {
      holder.getHandingDecorView().setVisibility(View.VISIBLE);
      RequestBuilder<Drawable> f = Glide.with(context).load(icon.handingDecor.imageUrl);
      f.into(holder.getHandingDecorView());
    }
  }

  @Override
  public int getItemCount() {
    // The icon list must be non-null, and its size is the cell count.
    return icons.size();
  }

  public void setCallBack(UtilItemViewCallBack callBack) {
    this.callBack = callBack;
  }

  /**
   * Implemented by the owner to show a tip anchored to an item view for the given icon.
   */
  public interface UtilItemViewCallBack {
    void showTips(View view, UtilsGroupBean.Icons icons);
  }

  public class UtilsViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public TextView nameView;
    public View itemLayout;
    public ImageView handingDecorView;

    public UtilsViewHolder(View itemView) {
      super(itemView);
      this.handingDecorView = itemView.findViewById(R.id.imageHandingDecor);
      this.iconView = itemView.findViewById(R.id.util_icon);
      this.nameView = itemView.findViewById(R.id.util_name);
      this.itemLayout = itemView.findViewById(R.id.utils_item_layout);
    }

    public ImageView getIconView() {
      return iconView;
    }

    public TextView getNameView() {
      return nameView;
    }

    public View getItemLayout() {
      return itemLayout;
    }

    public ImageView getHandingDecorView() {
      return handingDecorView;
    }
  }
}
