/*
 * Binds one exchange record in a mixed list where EnergyCenterBean headers divide groups of
 * ExchangeChildBean rows. The holder keeps the shared list so that bindData can inspect the items
 * on either side of a row. From them it picks a top, bottom, single or middle background and hides
 * the divider on a group's last row. initView must run before bindData, because binding writes
 * into the views that initView looks up. The record type decides the amount's sign, its themed
 * colour and the icon placeholder, and Glide loads the icon from its URL.
 */
package energy;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.cyvonex.aichat.zalrera.energy.bean.EnergyCenterBean;
import com.cyvonex.app.rv.BaseItemHolder;
import com.cyvonex.zalrera.aichat.R;

import java.util.List;
import java.util.Locale;

import app.util3.StringUtils;

public class ExchangeChildViewHolder extends BaseItemHolder<Object> {

    public final Context context;
    /**
     * This is the list the adapter shows, and the positions given to bindData index into it, so it
     * must stay in step with the adapter's data.
     */
    public final List<Object> items;

    // ui
    public View itemView;
    public ImageView iconView;
    public TextView exchangeView;
    public TextView titleView;
    public TextView contentView;
    public TextView timeView;
    public View dividerView;

    /**
     * sign and iconRes are fields, not locals, so a record type other than 1 or 2 leaves the
     * values from this holder's previous bind in place.
     */
    public String sign;
    public int iconRes;

    public ExchangeChildViewHolder(@NonNull Context context, List<Object> dataList) {
        this.context = context;
        this.items = dataList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_energy_item_content;
    }

    @Override
    public void initView(View view) {
        this.itemView = view;

        iconView = view.findViewById(R.id.exchange_child_item_image_icon);
        exchangeView = view.findViewById(R.id.exchange_child_item_text_exchange);
        titleView = view.findViewById(R.id.exchange_child_item_text_title);
        contentView = view.findViewById(R.id.exchange_child_item_text_content);
        timeView = view.findViewById(R.id.exchange_child_item_text_time);
        dividerView = view.findViewById(R.id.exchange_child_item_view);
    }

    @Override
    public void bindData(Object object, int position) {
        if (!(object instanceof EnergyCenterBean.ExchangeChildBean)) {
            return;
        }

        boolean isFirst = false;
        boolean isEnd = false;

        // A row is first in its group when the item just before it is a header. Position 0 has
        // nothing before it, so it never counts as first.
        if (position - 1 >= 0) {
            Object obj = items.get(position - 1);

            if (obj instanceof EnergyCenterBean) {
                isFirst = true;
            }
        }

        // A row is last when the next item is a header or when it is the last item in the list.
        // For example, [header, A, B, header, C] gives A the top background, B the bottom one and
        // C the single one.
        if (items.size() > position + 1) {
            Object obj = items.get(position + 1);

            if (!(obj instanceof EnergyCenterBean)) {
                isEnd = false;
            } else {
                isEnd = true;
            }
        } else {
            isEnd = true;
        }

        if (isFirst && isEnd) {
            itemView.setBackgroundResource(R.drawable.ai_chat_energy_list_single_bg);
        } else if (isFirst) {
            itemView.setBackgroundResource(R.drawable.ai_chat_energy_list_top);
        } else if (isEnd) {
            itemView.setBackgroundResource(R.drawable.ai_chat_energy_list_bottom);
        } else {
            itemView.setBackgroundResource(R.drawable.ai_chat_energy_list_center_bg);
        }

        if (isEnd) {
            // INVISIBLE hides the divider but keeps its space in the layout, so the last row keeps
            // the same layout as the others.
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        EnergyCenterBean.ExchangeChildBean item = (EnergyCenterBean.ExchangeChildBean) object;
        // title
        titleView.setText(item.content);
        // content
        if (StringUtils.isNullOrEmpty(item.extention)) {
            // When the extension text is empty its view is removed from the layout. Otherwise it
            // is made visible again, since an earlier bind of these same views may have hidden it.
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(item.extention);
        }

        if (item.type == 1) {
            sign = "+";
            // The colour comes from a theme attribute, so it follows the active theme. With
            // reference resolution on, typedValue.data holds the resolved colour value.
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.ai_attrs_color_ff9942_00d1a9, typedValue, true);
            exchangeView.setTextColor(typedValue.data);
            iconRes = R.drawable.exchange_child_item_image_icon_add_bg;
        } else if (item.type == 2) {
            sign = "-";
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.ai_attrs_color_759dff_f85415, typedValue, true);
            exchangeView.setTextColor(typedValue.data);
            iconRes = R.drawable.exchange_child_item_image_icon_bg;
        }
        // iconRes is used only as the placeholder while the icon URL loads.
        Glide.with(context)
                .load(item.iconUrl)
                .placeholder(iconRes)
                .into(iconView);

        // For example, sign "+" with changeQuantity 20 is shown as "+20". The %d format needs
        // changeQuantity to be an integral value.
        exchangeView.setText(String.format(Locale.getDefault(), "%s%d", sign, item.changeQuantity));
        timeView.setText(item.collectDate);
    }

    @Override
    public void release() {

    }
}
