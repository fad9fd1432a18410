/*
 * Builds the whole help list. It inflates the container layout, sizes the title on non-pad
 * devices, and then appends one VKHelpListGroupView per DataBean in response order. All groups
 * share the same presenter, so their selections go into one issue set. The groups are built only
 * once, in the constructor. A null response, null data or an empty list leaves just the title.
 */
package cn.com.cyvonex.lightning.Services.Help.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.Help.presenter.VKIRoomHelpPresenter;
import cn.com.cyvonex.lightning.Services.Help.service.HelpListResp;
import cn.com.cyvonex.lightning.utils.DeviceModelUtils;

import com.cn.cyvonex.vkmessage.utils.VKMessageBaseActivity;
import com.cn.cyvonex.vkmessage.utils.VKMessageSizeUtil;

public class VKHelpListView extends LinearLayout {
    private Context mContext;
    private HelpListResp helpListResp;
    private VKIRoomHelpPresenter presenter;

    public VKHelpListView(Context context, HelpListResp resp, VKIRoomHelpPresenter presenter) {
        super(context);
        this.mContext = context;
        this.helpListResp = resp;
        this.presenter = presenter;
        initView();
    }
    private void initView() {
        setOrientation(VERTICAL);
        LayoutInflater.from(mContext).inflate(R.layout.vk_helplist_layout, this);
        if(!DeviceModelUtils.isPadDevice(mContext)){
            TextView tv_title = findViewById(R.id.tv_title);
            if (mContext instanceof VKMessageBaseActivity) {
                // 22.5sp is converted with the activity's target scaled density. Any other context
                // uses the phone dialog-title dimension.
                float realPx = (float) VKMessageSizeUtil.sp2px(22.5f,((VKMessageBaseActivity) mContext).getTargetScaledDensity());
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, realPx);
            } else {
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.vk_message_dialog_title_phone_textsize));
            }
        }
        if(helpListResp != null && helpListResp.getData() !=null && helpListResp.getData().size()>0){
            for (int i=0; i< helpListResp.getData().size(); i++) {
                VKHelpListGroupView helpListGroupView = new VKHelpListGroupView(mContext,helpListResp.getData().get(i),presenter);
                addView(helpListGroupView);
            }
        }

    }
}
