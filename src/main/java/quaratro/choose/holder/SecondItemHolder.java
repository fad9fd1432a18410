/*
 * Binds one second-level row, a QuaraTroChooseBean.QuaraTroSecondChooseBean in a flat mixed list,
 * and styles it by its place in its group and by its expanded state. bindData first works out
 * isFirst and isLast from the neighbouring entries, then calls setExpandedState, which reads those
 * flags and bean.kind to choose the font weight, colours, status drawable, divider and rounded
 * background. A click toggles the row (for kind 3 only when it has children) and passes the row's
 * details to the listener. The last entry of the whole list also gets a 48dp bottom margin.
 */
package quaratro.choose.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.aichat.zalrera.ketpetchoose.adapter.QuaraTroChooseAdapter;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.QuaraTroChooseBean;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.expandablerecycleradapter.viewholder.AbsBaseExpandableHolder;

import java.util.List;

import app.util4.ClickDebouncer;
import com.melderio.cyvonex.engine.utils.TipsManager;

public class SecondItemHolder extends AbsBaseExpandableHolder {
    public Context context;
    public List<Object> dataList;
    public QuaraTroChooseAdapter.OnItemClickListener listener;
    public TextView textName;
    public ImageView statusImage;
    public ImageView checkImage;
    public QuaraTroChooseBean.QuaraTroSecondChooseBean bean;
    public View lineView;
    public View itemView;
    /**
     * Set in bindData before setExpandedState reads it; true when the previous entry is a
     * top-level QuaraTroChooseBean. Both flags are reset on each bind because the holder keeps
     * them between binds.
     */
    public boolean isFirst;
    public boolean isLast;

    //构造方法
    public SecondItemHolder(Context context, List<Object> dataChilds, QuaraTroChooseAdapter.OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataChilds;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_ket_pet_second_item;
    }

    @Override
    public void initView(View v) {
        itemView = v;
        textName = (TextView) v.findViewById(R.id.item_second_text_name);
        statusImage = (ImageView) v.findViewById(R.id.item_second_img_status);
        checkImage = (ImageView) v.findViewById(R.id.item_second_img_check);
        lineView = v.findViewById(R.id.item_second_view_line);
    }

    @Override
    public void bindData(Object item, int position) {

        super.bindData(item, position);
        if (!(item instanceof QuaraTroChooseBean.QuaraTroSecondChooseBean)) {
            return;
        }
        bean = (QuaraTroChooseBean.QuaraTroSecondChooseBean) item;
        //如果level!=2，不是2级的就不需要
        if (bean.level != 2) {
            return;
        }
        isFirst = false;
        isLast = false;
        // A row is first in its group when the entry before it is a top-level QuaraTroChooseBean.
        // Position 0 has no entry before it, so it is never marked first.
        if ((position - 1) >= 0 && dataList.get(position - 1) instanceof QuaraTroChooseBean) {
            isFirst = true;
        }
        // The size check comes first, so get(position + 1) never runs past the end. Example: a
        // single second-level row between two top-level entries has both flags true, and when
        // collapsed it gets the background rounded on all corners.
        if ((dataList.size() <= (position + 1)) ||
                dataList.get(position + 1) instanceof QuaraTroChooseBean) {
            isLast = true;
        }

        textName.setText(bean.name);
        // Must come after the flags are computed, because it reads isFirst, isLast and bean.kind;
        // flags left from an earlier bind would pick the wrong background.
        setExpandedState(bean.mExpanded);
        // kind 2 rows have no status icon; any other kind shows it, and setExpandedState picks its
        // drawable.
        if (bean.kind == 2) {
            statusImage.setVisibility(View.GONE);
        } else {
            statusImage.setVisibility(View.VISIBLE);
        }
        itemView.setOnClickListener(v -> {
            if (ClickDebouncer.isRapidClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // kind 3 rows toggle only with at least one child; a null or empty child list leaves
            // the state alone, but the listener is still told.
            if (bean.kind == 3) {
                if (bean.getChildItemList() != null && bean.getChildItemList().size() != 0) {
                    SecondItemHolder.this.toggle();
                }
            } else {
                SecondItemHolder.this.toggle();
            }
            if (listener != null) {
                listener.getMode(bean.id, bean.level, position, bean.kind, bean.isExpanded(), bean.examFormat);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // Only the very last entry of the whole list, not of a group, gets the 48dp margin; the 0
        // branch clears a margin left by an earlier bind at another position.
        if (dataList.size() <= (position + 1)) {
            layoutParams.bottomMargin = TipsManager.dpToPx(context, 48f);
        } else {
            layoutParams.bottomMargin = TipsManager.dpToPx(context, 0f);
        }
        // requestLayout makes the edited margin take effect, since changing fields on the existing
        // LayoutParams object does not by itself relayout the view.
        itemView.requestLayout();

        resetView();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void setExpandedState(boolean isExpanded) {
        if (isExpanded) {
            TypedValue typedValue1 = new TypedValue();
            // resourceId is used rather than data because the attribute points at a drawable
            // resource, which getDrawable then loads.
            context.getTheme().resolveAttribute(R.attr.ai_attrs_ket_pet_choose_item_true_bg, typedValue1, true);

            int selectRes = typedValue1.resourceId;
            Drawable drawable = context.getDrawable(selectRes);
            statusImage.setImageDrawable(drawable);

            Typeface bold = Typeface.defaultFromStyle(Typeface.BOLD);
            textName.setTypeface(bold);

            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.ai_attrs_color_5982eb_df4307, typedValue, true);
            int colorOne = typedValue.data;
            textName.setTextColor(colorOne);

            // An expanded row never shows its divider, whatever isLast is.
            lineView.setVisibility(View.INVISIBLE);

            // Expanded kind 2 rows are rounded on all corners; other kinds round only the top when
            // first and use the square middle background otherwise, even when last.
            if (bean.kind == 2) {
                itemView.setBackgroundResource(R.drawable.ai_chat_radius_12_white_bg);
            } else {
                if (isFirst) {
                    itemView.setBackgroundResource(R.drawable.ai_chat_top_radius_12_white_bg);
                } else {
                    itemView.setBackgroundResource(R.drawable.ai_chat_energy_list_center_bg);
                }
            }
        } else {
            Typeface bold = Typeface.defaultFromStyle(Typeface.NORMAL);
            textName.setTypeface(bold);
            TypedValue typedValue1 = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.ai_attrs_ket_pet_choose_item_false_bg, typedValue1, true);
            int selectRes = typedValue1.resourceId;
            Drawable drawable = context.getDrawable(selectRes);
            statusImage.setImageDrawable(drawable);
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.ai_attrs_color_334155_4b525C, typedValue, true);

            int colorOne = typedValue.data;
            textName.setTextColor(colorOne);
            if (isLast) {
                lineView.setVisibility(View.INVISIBLE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            // Collapsed rows follow their place in the group: first and last rounds all corners,
            // first only the top, last only the bottom, and any other row uses the middle
            // background.
            if (isFirst && isLast) {
                itemView.setBackgroundResource(R.drawable.ai_chat_radius_12_white_bg);
            } else if (isFirst) {
                itemView.setBackgroundResource(R.drawable.ai_chat_top_radius_12_white_bg);
            } else if (isLast) {
                itemView.setBackgroundResource(R.drawable.ai_chat_bottom_radius_12_white_bg);
            } else {
                itemView.setBackgroundResource(R.drawable.ai_chat_energy_list_center_bg);
            }
        }
    }

    @Override
    public void resetView() {
    }

}
