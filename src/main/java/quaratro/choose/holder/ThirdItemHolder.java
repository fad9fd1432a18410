/*
 * Binds one third-level row, a QuaraTroChooseBean.QuaraTroThridChooseBean in a flat mixed list.
 * bindData works out whether the row closes its group and fills in the name; for kind 3 it also
 * sets a remark badge and a finish icon. It then calls setExpandedState to pick the text colour,
 * divider and background. The bean is a local captured by the click lambda, so each listener acts
 * on the entry it was bound with. A click toggles the row (for kinds other than 3 only when it has
 * children) and passes its details to the listener.
 */
package quaratro.choose.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.aichat.zalrera.ketpetchoose.adapter.QuaraTroChooseAdapter;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.QuaraTroChooseBean;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.expandablerecycleradapter.viewholder.AbsBaseExpandableHolder;

import java.util.List;

import app.util4.ClickDebouncer;

public class ThirdItemHolder extends AbsBaseExpandableHolder {
    public Context context;
    /**
     * Flat list shared with the adapter; only the entry after position is read, to find where the
     * group ends.
     */
    public List<Object> dataList;
    public QuaraTroChooseAdapter.OnItemClickListener listener;
    public TextView textName;
    public ImageView remarkImage;
    public ImageView finishImage;

    public View lineView;
    public View itemView;
    public boolean isLast;

    //构造方法
    public ThirdItemHolder(Context context, List<Object> dataChilds, QuaraTroChooseAdapter.OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataChilds;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_ket_pet_third_item;
    }

    @Override
    public void initView(View v) {
        itemView = v;
        textName = (TextView) v.findViewById(R.id.item_third_text_name);
        lineView = v.findViewById(R.id.item_third_view_line);


        remarkImage = (ImageView) v.findViewById(R.id.item_third_img_remark);
        finishImage = (ImageView) v.findViewById(R.id.item_third_img_finish);
    }

    @Override
    public void bindData(Object item, int position) {

        super.bindData(item, position);
        if (!(item instanceof QuaraTroChooseBean.QuaraTroThridChooseBean)) {
            return;
        }
        QuaraTroChooseBean.QuaraTroThridChooseBean bean = (QuaraTroChooseBean.QuaraTroThridChooseBean) item;
        //如果level!=3，不是3级的就不需要
        if (bean.level != 3) {
            return;
        }
        // Reset before the check, since setExpandedState reads this field and it survives between
        // binds.
        isLast = false;

        // The row is last when it ends the list or the next entry is a top-level QuaraTroChooseBean.
        // The size check comes first, so get() is never called past the end.
        if ((dataList.size() <= (position + 1)) ||
                dataList.get(position + 1) instanceof QuaraTroChooseBean) {
            isLast = true;
        }
        textName.setText(bean.name);
        // Both icons are hidden first so a row bound earlier with a badge or finish mark does not
        // keep them; only kind 3 rows can show them again.
        remarkImage.setVisibility(View.GONE);
        finishImage.setVisibility(View.GONE);
        if (bean.kind == 3) {
            // A non-empty remark always shows the badge; one of three fixed labels picks its
            // background, and any other text leaves the background as it was.
            if (!TextUtils.isEmpty(bean.remark)) {
                if (TextUtils.equals("观点讨论", bean.remark)) {
                    remarkImage.setBackgroundResource(R.drawable.ai_chat_item_third_img_remark_viewpoint_bg);
                } else if (TextUtils.equals("问答交流", bean.remark)) {
                    remarkImage.setBackgroundResource(R.drawable.ai_chat_item_third_img_remark_interflow_bg);

                } else if (TextUtils.equals("图片描述", bean.remark)) {
                    remarkImage.setBackgroundResource(R.drawable.ai_chat_item_third_img_remark_describe_bg);

                }
                remarkImage.setVisibility(View.VISIBLE);
            }
            // Status 1 shows the finish icon, and only for kind 3 rows.
            if (bean.status == 1) {
                finishImage.setVisibility(View.VISIBLE);
            }
        }
        // Called after isLast is set, because the collapsed branch uses it for the divider and
        // background.
        setExpandedState(bean.isExpanded());

        itemView.setOnClickListener(v -> {
            if (ClickDebouncer.isRapidClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // kind 3 always toggles; other kinds toggle only with a non-empty child list, though
            // the listener is told either way, then with the expanded state left as it was.
            if (bean.kind == 3) {
                ThirdItemHolder.this.toggle();
            } else {
                //如果不为空，则可以展开
                if (bean.getChildItemList() != null && bean.getChildItemList().size() != 0) {
                    ThirdItemHolder.this.toggle();
                }
            }
            if (listener != null) {
                listener.getMode(bean.id, bean.level, position, bean.kind, bean.isExpanded(), bean.examFormat);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        resetView();
    }

    @Override
    public void setExpandedState(boolean isExpanded) {
        // An expanded row always uses the middle background and hides its divider, even when last;
        // the bottom rounding applies only while the row is collapsed.
        if (isExpanded) {
            TypedValue typedValue = new TypedValue();
            // With resolveRefs true, typedValue.data holds the resolved colour for the current
            // theme.
            context.getTheme().resolveAttribute(R.attr.ai_attrs_color_5982eb_df4307, typedValue, true);
            int colorOne = typedValue.data;
            textName.setTextColor(colorOne);
            itemView.setBackgroundResource(R.drawable.ai_chat_energy_list_center_bg);

            lineView.setVisibility(View.INVISIBLE);
        } else {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.ai_attrs_color_475569_4b525C, typedValue, true);
            int colorOne = typedValue.data;
            textName.setTextColor(colorOne);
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
        }
    }

    @Override
    public void resetView() {

    }
}
