/*
 * Binds one exchange record in the parent-side exchange list, using the same neighbour check as
 * ExchangeChildViewHolder. A header before the row marks it first in its group, and a header after
 * it or the end of the list marks it last. Together these pick the background and decide whether
 * the divider shows. Only the title, the signed amount and the date are shown, with no icon,
 * extension text or themed colour.
 */
package energy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvonex.aichat.zalrera.energy.bean.EnergyCenterBean;
import com.cyvonex.app.rv.BaseItemHolder;
import com.cyvonex.zalrera.aichat.R;

import java.util.List;
import java.util.Locale;

public class ParentExchangeChildViewHolder extends BaseItemHolder<Object> {
    public final Context context;
    /**
     * This must be the list the adapter shows, so that the positions given to bindData match its
     * indices.
     */
    public final List<Object> items;
    // ui
    public View itemView;
    public TextView exchangeView;
    public TextView titleView;
    public TextView timeView;
    public View dividerView;

    public String sign;
    public int iconRes;

    public ParentExchangeChildViewHolder(@NonNull Context context, List<Object> dataList) {
        this.context = context;
        this.items = dataList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_parent_energy_exchange_item_content;
    }

    @Override
    public void initView(View view) {
        this.itemView = view;

        exchangeView = view.findViewById(R.id.energy_exchange_child_item_text_exchange);
        titleView = view.findViewById(R.id.energy_exchange_child_item_text_title);
        timeView = view.findViewById(R.id.energy_exchange_child_item_text_time);
        dividerView = view.findViewById(R.id.energy_exchange_child_item_view);
    }

    @Override
    public void bindData(Object object, int position) {
        if (!(object instanceof EnergyCenterBean.ExchangeChildBean)) {
            return;
        }

        boolean isFirst = false;
        boolean isEnd = false;

        // Position 0 can never count as first. In [header, A], A is both first and last, so it
        // gets the single background.
        if (position - 1 >= 0) {
            Object obj = items.get(position - 1);

            if (obj instanceof EnergyCenterBean) {
                isFirst = true;
            }
        }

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
            // The last row of a group hides its divider but keeps its space.
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        EnergyCenterBean.ExchangeChildBean item = (EnergyCenterBean.ExchangeChildBean) object;
        // title
        titleView.setText(item.content);

        // Type 1 maps to "+" and type 2 to "-". Any other type leaves sign as the holder's
        // previous bind set it.
        if (item.type == 1) {
            sign = "+";
        } else if (item.type == 2) {
            sign = "-";
        }
        // For example, type 2 with changeQuantity 5 shows "-5".
        exchangeView.setText(String.format(Locale.getDefault(), "%s%d", sign, item.changeQuantity));
        timeView.setText(item.collectDate);
    }

    @Override
    public void release() {

    }
}
