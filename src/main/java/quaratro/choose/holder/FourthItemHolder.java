/*
 * Binds one fourth-level row, a QuaraTroChooseBean.QuaraTroFourthChooseBean in a flat mixed list
 * of choice entries, to its name, status icon, divider and background. The adapter's list is kept
 * so bindData can look at the next entry and decide whether this row closes its group; a closing
 * row gets a bottom-rounded background and a hidden divider. setExpandedState only recolours the
 * name from theme attributes. A click toggles the holder, then reports the row's id, level,
 * position, kind, expanded state and examFormat to the listener.
 */
package quaratro.choose.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.zalrera.ketpetchoose.adapter.QuaraTroChooseAdapter;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.QuaraTroChooseBean;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.expandablerecycleradapter.viewholder.AbsBaseExpandableHolder;

import java.util.List;

import app.util4.ClickDebouncer;

public class FourthItemHolder extends AbsBaseExpandableHolder {
    public Context context;
    /**
     * The same list the adapter shows; bindData reads the entry after position in it, so it must
     * be the list those positions index into.
     */
    public List<Object> dataList;
    public QuaraTroChooseAdapter.OnItemClickListener listener;
    public TextView textName;
    public ImageView statusImage;
    public ImageView checkImage;
    /**
     * Last bound entry; the click listener reads this field at click time, not a copy taken when
     * the listener was made.
     */
    public QuaraTroChooseBean.QuaraTroFourthChooseBean bean;
    public View lineView;
    public View itemView;
    public boolean isLast;

    //构造方法
    public FourthItemHolder(Context context, List<Object> dataChilds, QuaraTroChooseAdapter.OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataChilds;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_ket_pet_fourth_item;
    }

    @Override
    public void initView(View v) {
        textName = (TextView) v.findViewById(R.id.item_fourth_text_name);
        statusImage = (ImageView) v.findViewById(R.id.item_fourth_tv_status);
        checkImage = (ImageView) v.findViewById(R.id.item_fourth_img_check);
        lineView = v.findViewById(R.id.item_fourth_view_line);
        itemView = v;
    }

    @Override
    public void bindData(Object item, int position) {

        super.bindData(item, position);
        // Entries of any other type return at once and leave the views as an earlier bind set
        // them.
        if (!(item instanceof QuaraTroChooseBean.QuaraTroFourthChooseBean)) {
            return;
        }
        bean = (QuaraTroChooseBean.QuaraTroFourthChooseBean) item;
        //如果level!=4，不是4级的就不需要
        if (bean.level != 4) {
            return;
        }
        textName.setText(bean.name);
        // Only status 1 shows the icon; any other value, 0 included, hides it with GONE so it
        // takes no space.
        if (bean.status == 1) {
            statusImage.setVisibility(View.VISIBLE);
        } else {
            statusImage.setVisibility(View.GONE);
        }
        // Reset before the check because the field outlives a bind and is only ever set to true
        // below; without it a row once marked last would stay last.
        isLast = false;
        // A row is last in its group when it is at the end of the list or the next entry is a
        // top-level QuaraTroChooseBean. With 5 entries and position 4, size 5 <= 5, so no get(5) is
        // made.
        if ((dataList.size() <= (position + 1)) ||
                dataList.get(position + 1) instanceof QuaraTroChooseBean) {
            isLast = true;
        }
        if (isLast) {
            lineView.setVisibility(View.INVISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        if (isLast) {
            itemView.setBackgroundResource(R.drawable.ai_chat_bottom_radius_12_white_bg);
        } else {
            itemView.setBackgroundResource(R.drawable.ai_chat_energy_list_center_bg);
        }
        resetView();
        setExpandedState(bean.isExpanded());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When ClickDebouncer.isRapidClick() reports a rapid click, the click is still
                // tracked but neither toggles nor notifies the listener.
                if (ClickDebouncer.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // toggle() runs first, so the listener receives bean.isExpanded() as read after
                // the toggle.
                FourthItemHolder.this.toggle();
                if (listener != null) {
                    listener.getMode(bean.id, bean.level, position, bean.kind, bean.isExpanded(), bean.examFormat);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setExpandedState(boolean isExpanded) {
        if (isExpanded) {
            // With resolveRefs true the theme follows references, so typedValue.data holds the
            // final colour value for the current theme.
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.ai_attrs_color_5982eb_df4307, typedValue, true);
            int colorOne = typedValue.data;
            textName.setTextColor(colorOne);
        } else {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.ai_attrs_color_475569_4b525C, typedValue, true);

            int colorOne = typedValue.data;
            textName.setTextColor(colorOne);
        }

    }

    @Override
    public void resetView() {
    }

    public final void reset() {
    }

}
