/*
 * Renders the AI notice banner as a LinearLayout that inflates its own layout, holding a notice
 * text and an enter button. Clicking the button tells the presenter to enable routing to the AI
 * class and then exit the room. setIsNeedButton switches the notice text and reveals the button,
 * and the no-argument setVisibility hides the banner while the room presenter reports its loading
 * view. Until a presenter is set, as the presenter's setView does, clicks and visibility updates
 * do nothing.
 */
package cn.com.cyvonex.lightning.Services.airoom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.airoom.presenter.VkIRoomAiPresenter;
import cn.com.cyvonex.lightning.datastatis.DataStatisHelper;

import java.util.concurrent.TimeUnit;

import binding.ViewEvents;

/**
 * AI提示语
 */

public class VkRoomAiNoticeView extends LinearLayout implements VkIRoomAiNoticeView {



    private Context mContext;
    private TextView tvNotice;
    private Button btEnterRoom;
    private VkIRoomAiPresenter aiPresenter;
    private boolean isHaveButton;

    public VkRoomAiNoticeView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public VkRoomAiNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst passes the first click and drops further clicks for 1000 ms, so a double
        // tap triggers only one exit.
        ViewEvents.clicks(btEnterRoom)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // Clicks that arrive before setPresenter are dropped.
                    if (aiPresenter == null) {
                        return;
                    }
                    DataStatisHelper.trackAiResidentEnterClick();

                    // The flag is set before exit, so the presenter can route to the AI class once
                    // the room is left.
                    aiPresenter.setIsNeedRouterAiClass(true);
                    aiPresenter.exit();

                });
    }


    private void initView() {
        // Inflating with this as root attaches the layout, which is why the button can be found on
        // this view directly.
        View currentView = LayoutInflater.from(mContext).inflate(R.layout.vk_layout_ai_notice, this);
        tvNotice = (TextView) currentView.findViewById(R.id.tv_notice);
        btEnterRoom = (Button) findViewById(R.id.vk_class_bt_enterroom);
        initListener();
    }

    @Override
    public VkIRoomAiPresenter getPresenter() {
        return aiPresenter;
    }

    @Override
    public void setIsNeedButton(boolean isButton) {
        // Repeated calls with the same value return early, so tracking fires only on a change;
        // since isHaveButton starts false, a first call with false does nothing.
        if (isButton == isHaveButton) {
            return;
        }
        isHaveButton = isButton;
        // Example: a call with true after the initial false tracks the later pop, shows the button
        // and sets the vk_ai_notice text. Switching back to false changes only the tracking event
        // and the text.
        if (isHaveButton) {
            DataStatisHelper.trackAiPopLater();

            if (btEnterRoom.getVisibility() != VISIBLE) {
                btEnterRoom.setVisibility(VISIBLE);
            }
            tvNotice.setText(R.string.vk_ai_notice);
        } else {
            DataStatisHelper.trackAiPop();

            tvNotice.setText(R.string.vk_ai_button_notice);
        }
    }
    public void setNoticeBackGround(boolean isPhone) {

        if (isPhone) {
            // Phone layouts get their own background drawable, and all other cases use the online
            // video background. Drawables are loaded with a null theme.
            setBackground(getResources().getDrawable(R.drawable.vk_ai_notice_phone_bg, null));
        } else {
            setBackground(getResources().getDrawable(R.drawable.vk_video_online_bg, null));
        }
    }



    @Override
    public void setPresenter(VkIRoomAiPresenter aiPresenter) {
        this.aiPresenter = aiPresenter;
    }

    /**
     * No-argument overload. It shows the banner while the presenter reports no loading view and
     * sets it GONE while one is shown, touching visibility only when it would change; without a
     * presenter it does nothing.
     */
    public void setVisibility() {
        if (aiPresenter == null) {
            return;
        }
        if (!aiPresenter.isShowLoadingView()) {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
        } else {
            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
            }
        }
    }




}
