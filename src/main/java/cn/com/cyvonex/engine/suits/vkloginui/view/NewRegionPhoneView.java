/*
 * Builds a phone number field with a country code: it inflates a layout holding a region code
 * label, an expand icon and a NewPhoneEditText into itself. Taps on the region label are forwarded
 * to the listener given to setOnRegionClickListenter and then reported to the analytics click
 * tracker. The code is kept in regionCode, 86 until setRegionCode replaces it, and only
 * setRegionCode writes it to the label, prefixed with a plus sign. Callers read the number through
 * getNewPhoneEditText and the code through getRegionCode.
 */
package cn.com.cyvonex.engine.suits.vkloginui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.cyvonex.engine.suits.vkloginui.R;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * <pre> 包含区号的电话号码输入框
 */
public class NewRegionPhoneView extends LinearLayout  {

    private TextView tvRegionNumber;
    private NewPhoneEditText editUserPhone;
    private ImageView ivRegionExtend;
    private OnClickListener mOnRegionClickListenter;

    public static int LOGIN_PASSWORD = 0;
    /** 验证码登录 */
    public static int LOGIN_VERIFY_CODE = 1;
    /** 手机号码绑定/验证码方式 */
    public static int LOGIN_MOBILE_BIND = 2;

    private String regionCode = "86";

    public static int RESULT_CODE = 17;
    private int type = -1;


    public NewRegionPhoneView(Context context) {
        super(context);
        init(context);
    }

    public NewRegionPhoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewRegionPhoneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // returned view is this layout and the lookups below search those children.
        View view = LayoutInflater.from(context.getApplicationContext())
                                  .inflate(R.layout.vklogin_layout_region_phone_edittext, this);
        tvRegionNumber = view.findViewById(R.id.text_region_number);
        tvRegionNumber.setOnClickListener(new OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View view) {
            // With no listener set, the tap is only tracked.
            if (mOnRegionClickListenter != null){
              mOnRegionClickListenter.onClick(view);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          }
        });
        ivRegionExtend = view.findViewById(R.id.iv_region_extend);
        ivRegionExtend.setOnClickListener(new OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View view) {
            startActivity();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          }
        });
        editUserPhone = view.findViewById(R.id.new_edit_user_phone);
    }

    /**
     * Callers can use getPhoneNumber on the returned field to get the number without spaces.
     */
    public NewPhoneEditText getNewPhoneEditText() {
        return editUserPhone;
    }

    public String getRegionCode(){
        return regionCode;
    }


    public void setOnRegionClickListenter(OnClickListener mOnRegionClickListenter) {
        this.mOnRegionClickListenter = mOnRegionClickListenter;
    }

    public void setPageType(int type) {
        this.type = type;
    }

    public void setRegionCode(String regionCode) {
         this.regionCode = regionCode;
         // An empty or null code is still stored and returned by getRegionCode, but the label
         // keeps its earlier text; setRegionCode("852") shows +852.
         if (TextUtils.isEmpty(regionCode)) return;
          tvRegionNumber.setText( "+"+regionCode );
    }

    private void startActivity() {
    }


}
