/*
 * Turns room-entry and exit events into UI. Progress and failures go to the loading view, notice
 * and exit dialogs are built from Android resources, and exit, reset, finish and volume work is
 * handed to the room presenter. Most methods use both the room presenter and the view without a
 * null check, so setRoomPresenter and setView must be called before anything else. Dialog buttons
 * lead back into exit() or the room presenter's resume(), and the mobile-data confirmation is kept
 * in allow4G for IsAllow4G.
 */
package cn.com.cyvonex.lightning.Services.RoomState.Presenter;

import android.content.res.Resources;

import cn.com.cyvonex.lightning.Presenter.VKBasePresenter;
import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.RoomState.Service.VKIRoomStateService;
import cn.com.cyvonex.lightning.Services.RoomState.View.VKIRoomEnterLoadView;
import cn.com.cyvonex.lightning.Services.RoomState.state.VKEnterState;
import cn.com.cyvonex.lightning.datastatis.DataStatisHelper;
import cn.com.cyvonex.lightning.utils.NetworkType;
import cn.com.cyvonex.lightning.utils.NetworkUtils;

import com.cn.cyvonex.vkmessage.utils.VKMessageClickCallBack;
import com.cn.cyvonex.vkmessage.utils.VKMessageUtils;

public class VKRoomStatePresenter extends VKBasePresenter implements VKIRoomStatePresenter {

    /**
     * Only exit() and finishActivity() tolerate this being null; every other method that reaches
     * the room presenter throws NullPointerException until setRoomPresenter has run.
     */
    public VKIRoomPresenter vkRoomPresenter;
    private VKIRoomEnterLoadView loadView;
    /**
     * Starts false and becomes true only when the right button of dialog type 209 is pressed;
     * nothing here sets it back to false.
     */
    private boolean allow4G = false;

    @Override
    public boolean IsAllow4G() {
        return allow4G;
    }

    @Override
    public void setStateService(VKIRoomStateService enterService) {
    }

    @Override
    public void exit() {
        if (vkRoomPresenter != null)
            vkRoomPresenter.exit();
    }

    @Override
    public void finishActivity() {
        if (vkRoomPresenter != null)
            vkRoomPresenter.finishActivity();
    }

    @Override
    public VKIRoomPresenter getRoomPresenter() {
        return vkRoomPresenter;
    }

    @Override
    public void onCheckEnterFail(String failType) {
        loadView.showEnterFail(failType);
    }

    @Override
    public void initVolume() {
        vkRoomPresenter.initVolume();
    }

    @Override
    public void onEnterProgress(VKEnterState state) {
        if (loadView != null)
            loadView.onEnterProgress(state);
    }

    @Override
    public void reset() {
        vkRoomPresenter.reset();
    }

    @Override
    public void showResetLoading() {
        // Empties the chat presenter's messages before the view shows reset loading; the switch
        // variant below does the same before its own loading screen.
        vkRoomPresenter.getChatPresenter().resetChatMsgs();
        loadView.showResetLoading();
    }

    @Override
    public void showResetLoadingForSwitch() {
        vkRoomPresenter.getChatPresenter().resetChatMsgs();
        loadView.showResetLoadingForSwitch();
    }


    /**
     * :  设置VKRoomPresenter实体
     * <param-type> VKIRoomPresenter </param-type>
     */
    @Override
    public void setRoomPresenter(VKIRoomPresenter vkPresenter) {
        this.vkRoomPresenter = vkPresenter;
    }

    /**
     * :  设置加载页面
     * <param-type> VKIRoomEnterLoadView </param-type>
     */
    @Override
    public void setView(VKIRoomEnterLoadView vkiEnterView) {
        this.loadView = vkiEnterView;
        // Registers this presenter back on the view so the view can call into it; a null view
        // throws NullPointerException here.
        loadView.setPresenter(this);
    }

    /**
     * :  显示loadView加载中
     */
    @Override
    public void showEnterLoading() {
        loadView.showEnterLoading();
    }


    /**
     * :  按类型展示提示对话框
     * <param-type> type （对话框类型）</param-type>
     */
    @Override
    public void showNoticeDialog(final int type) {
        // Types other than 207, 208 and 209 match no case, so the dialog opens with all three
        // texts empty.
        String contentText = "";
        String leftText = "";
        String rightText = "";
        Resources res = vkRoomPresenter.getApplicationContext().getResources();
        switch (type) {
            case 208:
                contentText = res.getString(R.string.vk_dialog_enter_error);
                leftText = res.getString(R.string.vk_dialog_exit_room);
                rightText = res.getString(R.string.vk_dialog_refresh_room);
                break;
            case 209:
                contentText = res.getString(R.string.vk_dialog_4g);
                leftText = res.getString(R.string.vk_dialog_cancel);
                rightText = res.getString(R.string.vk_dialog_continue);
                break;
            case 207:
                contentText = res.getString(R.string.vk_dialog_network_content);
                leftText = res.getString(R.string.vk_dialog_cancel);
                rightText = res.getString(R.string.vk_dialog_retry);
                break;
        }

        // The left button exits the room and the close button does nothing; only the right button
        // goes on to resume the room.
        VKMessageUtils.showNoticeDialog(vkRoomPresenter.getContext(), type, false, leftText, rightText, contentText, new VKMessageClickCallBack() {
            @Override
            public void OnclickLift() {
                exit();
            }

            @Override
            public void OnclickRight() {
                // 209: user accepted using mobile data
                if (type == 209) {
                    allow4G = true;
                }
                // This local String shadows the int parameter named type, so the 209 check must
                // stay above this line.
                final String type = NetworkUtils.getNetworkType(vkRoomPresenter.getContext());
                // With any connection the room resumes. With none, the network dialog 207 is shown
                // again, and its right button repeats this same check, so the user loops here
                // until connected or chooses to exit.
                if (!type.equals(NetworkType.NETWORK_NO)) {
                    getRoomPresenter().resume();
                } else {
                    showNoticeDialog(207);
                }
            }

            @Override
            public void OnclickClose() {

            }
        });
    }

    /**
     * :  不同类型退出提示语
     * <param-type> int type（退出类型）, String msg（提示内容）</param-type>
     */
    @Override
    public void verifyExit(int type, String msg) {
        // The exit type is reported to statistics as a decimal string, for example 206 becomes
        // "206", before any dialog is built.
        DataStatisHelper.trackVerifyExit(type + "");
        String contentText = "";
        String leftText = "";
        String rightText = "";
        Resources res = vkRoomPresenter.getApplicationContext().getResources();
        // 206 and 213 ask for confirmation with cancel and confirm buttons and fixed texts. 205,
        // 207 and 204 show the caller's msg with a single right button. Any other type shows msg
        // with both button texts empty.
        switch (type) {
            case 206:
                leftText = res.getString(R.string.vk_dialog_cancel);
                rightText = res.getString(R.string.vk_dialog_confirm);
                contentText = vkRoomPresenter.getApplicationContext().getResources().getString(R.string.vk_dialog_verify_exit);
                break;
            case 205:
                contentText = msg;
                rightText = res.getString(R.string.vk_dialog_exit_know);
                break;
            case 213:
                leftText = res.getString(R.string.vk_dialog_cancel);
                rightText = res.getString(R.string.vk_dialog_confirm);
                contentText = vkRoomPresenter.getApplicationContext().getResources().getString(R.string.vk_dialog_verify_ai_exit);
                break;
            case 207:
                contentText = msg;
                rightText = res.getString(R.string.vk_dialog_exit_know);
                break;
            case 204:
                contentText = msg;
                rightText = res.getString(R.string.vk_dialog_confirm);
                break;
            default:
                contentText = msg;
                break;
        }

        // Only the right button exits the room; the left and close buttons take no further action
        // here.
        VKMessageUtils.showExitDialog(vkRoomPresenter.getContext(), type, false, leftText, rightText, contentText, new VKMessageClickCallBack() {
            @Override
            public void OnclickLift() {

            }

            @Override
            public void OnclickRight() {
                exit();
            }

            @Override
            public void OnclickClose() {

            }
        });
    }

    @Override
    public void onExitStart() {
        // The exit loading is skipped when reset or enter loading is already on screen, so two
        // loading indicators are not stacked.
        if (!vkRoomPresenter.getRoomView().isResetLoadingShow() && !vkRoomPresenter.getRoomView().isEnterLoadingShow()) {
            VKMessageUtils.showLoading(getRoomPresenter().getContext(), "正在退出教室...", true);
        }
    }

    @Override
    public void onExitEnd() {
        // Hides the exit loading whether or not onExitStart actually showed it.
        VKMessageUtils.hideLoading(getRoomPresenter().getContext());
    }
}
