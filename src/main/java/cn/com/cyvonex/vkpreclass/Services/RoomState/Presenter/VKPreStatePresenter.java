/*
 * Drives the classroom entry screen. Entry progress, failures and state text go to the bound
 * enter-loading view, while dialogs chosen by FlagUtils type collect the user's choice and turn it
 * into calls on the room presenter and the state service. Both exit flows first set a flag on the
 * state service, for finishing or for entering the class, and then ask the room presenter to exit.
 * setView, setRoomPresenter and setStateService should all be called before the other methods,
 * several of which use those references without null checks.
 */
package cn.com.cyvonex.vkpreclass.Services.RoomState.Presenter;

import android.content.res.Resources;

import cn.com.cyvonex.vkpreclass.Presenter.IVKPreClassPresenter;
import cn.com.cyvonex.vkpreclass.Presenter.VKBasePresenter;
import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.vkpreclass.Services.RoomState.Service.IVKPreStateService;
import cn.com.cyvonex.vkpreclass.Services.RoomState.View.IVKPreEnterLoadView;
import cn.com.cyvonex.vkpreclass.Services.RoomState.state.VKEnterState;
import cn.com.cyvonex.vkpreclass.utils.FlagUtils;
import cn.com.cyvonex.room.utils.L;
import cn.com.cyvonex.lightning.utils.NetworkType;
import cn.com.cyvonex.lightning.utils.NetworkUtils;

import com.cn.cyvonex.vkmessage.utils.VKMessageClickCallBack;
import com.cn.cyvonex.vkmessage.utils.VKMessageUtils;

public class VKPreStatePresenter extends VKBasePresenter implements IVKPreStatePresenter {

    private IVKPreEnterLoadView loadView;
    public IVKPreClassPresenter vkPrePresenter;
    /**
     * Stays null until the first onEnterProgress call. Null is not ENTER_SUCC, so isEnterLoading
     * reports true from the start.
     */
    private VKEnterState vkEnterState;
    private IVKPreStateService vkPreStateService;
    /**
     * Set to true only when the user presses the right button on the 4G dialog. Nothing in this
     * class sets it back to false.
     */
    private boolean allow4G = false;

    @Override
    public void setRoomPresenter(IVKPreClassPresenter vkPrePresenter) {
        this.vkPrePresenter = vkPrePresenter;
    }

    @Override
    public void setView(IVKPreEnterLoadView view) {
        this.loadView = view;
        // Binds the view back to this presenter so the view can call into it. A null view throws
        // here.
        loadView.setPresenter(this);
    }

    @Override
    public void showEnterLoading() {
        loadView.showEnterLoading();
    }

    @Override
    public boolean isEnterLoading() {
        return this.vkEnterState != VKEnterState.ENTER_SUCC;
    }

    @Override
    public boolean IsAllow4G() {
        return this.allow4G;
    }

    @Override
    public void onCheckEnterFail(String errorTip) {
        loadView.showEnterFail(errorTip);
    }

    @Override
    public void onClassroomState(String state) {
        loadView.showEnterState(state);
    }

    @Override
    public void onEnterProgress(VKEnterState state) {
        // The state is recorded before forwarding, so an isEnterLoading call made while the view
        // handles this update already sees the new state.
        this.vkEnterState = state;
        loadView.onEnterProgress(state);
    }

    @Override
    public void onWelcome() {
        vkPrePresenter.onWelcome();
    }

    @Override
    public IVKPreClassPresenter getRoomPresenter() {
        return this.vkPrePresenter;
    }

    @Override
    public void setStateService(IVKPreStateService service) {
        this.vkPreStateService = service;
    }

    @Override
    public void showNoticeDialog(int type) {
        // The dialog needs both the room presenter and its context, so if either is missing,
        // nothing is shown.
        if (vkPrePresenter == null || vkPrePresenter.getContext() == null) {
            return;
        }
        // A type outside the three cases keeps empty strings for the message and both buttons.
        String leftText = "",rightText = "",msgDetail = "";
        // Strings are read through the application context, while the dialog itself is shown on
        // getContext().
        Resources resources = vkPrePresenter.getApplicationContext().getResources();
        switch (type) {
            case FlagUtils.FLAG_DIALOG_NET_CHANGE:
                msgDetail = resources.getString(R.string.vk_pre_dialog_network_content);
                leftText = resources.getString(R.string.vk_pre_dialog_cancel);
                rightText = resources.getString(R.string.vk_pre_dialog_retry);
                break;
            case FlagUtils.FLAG_DIALOG_ENTER_ERROR:
                msgDetail = resources.getString(R.string.vk_pre_dialog_enter_error);
                leftText = resources.getString(R.string.vk_pre_dialog_exit_room);
                rightText = resources.getString(R.string.vk_pre_dialog_refresh_room);
                break;
            case FlagUtils.FLAG_DIALOG_NET_4G:
                msgDetail = resources.getString(R.string.vk_pre_dialog_4g);
                leftText = resources.getString(R.string.vk_pre_dialog_cancel);
                rightText = resources.getString(R.string.vk_pre_dialog_continue);
                break;
            default:
                break;
        }
        VKMessageUtils.showNoticeDialog(vkPrePresenter.getContext(), type, false, leftText, rightText, msgDetail, new VKMessageClickCallBack() {

            @Override
            public void OnclickClose() {
            }

            @Override
            public void OnclickLift() {
                // For every notice type, the left button (cancel or exit room) ends the session
                // through exitAndFinish.
                exitAndFinish();
            }

            @Override
            public void OnclickRight() {
                if (type == FlagUtils.FLAG_DIALOG_NET_4G) {
                    // Accepting the 4G dialog is stored before the network check, so it sticks
                    // even if the device then turns out to be offline.
                    allow4G = true;
                }
                // With any network, the room presenter resumes. With none, the network-change
                // notice opens again, so pressing retry keeps reopening it until a connection
                // exists or the user picks the left button.
                if (!NetworkUtils.getNetworkType(vkPrePresenter.getApplicationContext()).equals(NetworkType.NETWORK_NO)) {
                    vkPrePresenter.resume();
                } else {
                    showNoticeDialog(FlagUtils.FLAG_DIALOG_NET_CHANGE);
                }
            }
        });
    }

    @Override
    public void verifyExit(int type, String msg) {
        if (vkPrePresenter == null || vkPrePresenter.getContext() == null) {
            return;
        }
        String leftText = "",rightText = "",msgDetail = "";
        Resources resources = vkPrePresenter.getApplicationContext().getResources();
        switch (type) {
            case FlagUtils.FLAG_DIALOG_PRE_ENTER_CLASSROOM:
                leftText = resources.getString(R.string.vk_pre_dialog_cancel);
                rightText = resources.getString(R.string.vk_pre_dialog_enter_class);
                msgDetail = resources.getString(R.string.vk_pre_dialog_verify_enter_class);
                break;
            case FlagUtils.FLAG_DIALOG_EXIT:
                leftText = resources.getString(R.string.vk_pre_dialog_cancel);
                rightText = resources.getString(R.string.vk_pre_dialog_confirm);
                msgDetail = resources.getString(R.string.vk_pre_dialog_verify_exit);
                break;
            // QUIT, FORCEQUIT, NET_CHANGE and unknown types show the caller's msg and leave the
            // left button text empty. Only the first two cases use fixed message strings.
            case FlagUtils.FLAG_DIALOG_QUIT:
                rightText = resources.getString(R.string.vk_pre_dialog_exit_know);
                msgDetail = msg;
                break;
            case FlagUtils.FLAG_DIALOG_FORCEQUIT:
                rightText = resources.getString(R.string.vk_pre_dialog_confirm);
                msgDetail = msg;
                break;
            case FlagUtils.FLAG_DIALOG_NET_CHANGE:
                rightText = resources.getString(R.string.vk_pre_dialog_exit_know);
                msgDetail = msg;
                break;
            default:
                msgDetail = msg;
                break;
        }
        VKMessageUtils.showExitDialog(vkPrePresenter.getContext(), type, false, leftText,rightText, msgDetail, new VKMessageClickCallBack() {

            @Override
            public void OnclickClose() {
            }

            // The left button and close run no code in this callback.
            @Override
            public void OnclickLift() {
            }

            @Override
            public void OnclickRight() {
                // Confirming the pre-enter dialog leaves the session and then enters the
                // classroom; for every other type, the right button only leaves.
                if (type == FlagUtils.FLAG_DIALOG_PRE_ENTER_CLASSROOM) {
                    exitAndEnterClass();
                }else {
                    exitAndFinish();
                }
            }
        });
    }

    @Override
    public void enterClassRoom() {
        vkPrePresenter.enterClass();
    }

    @Override
    public void reset() {
        L.i("preclass", "reset");
        vkPrePresenter.reset();
    }

    @Override
    public void showResetLoading() {
    }

    @Override
    public void showResetLoadingForSwitch() {
    }

    @Override
    public void clear() {
        // This is the only place the state service is null-checked. exitAndFinish and
        // exitAndEnterClass call it directly.
        if (vkPreStateService != null) {
            vkPreStateService.clear();
        }
    }

    @Override
    public void finishActivity() {
        vkPrePresenter.finish();
    }

    @Override
    public void exitAndFinish() {
        L.i("preclass", "exitAndFinish");
        // The finish flag is set on the state service before the room presenter exits.
        // setStateService must have been called first, or this throws.
        vkPreStateService.flagFinish();
        vkPrePresenter.exit();
    }

    @Override
    public void exitAndEnterClass() {
        L.i("preclass", "exitAndEnterClass");
        // This is the same exit path as exitAndFinish, except that the state service is flagged to
        // enter the class instead of finishing.
        vkPreStateService.flagEnterClass();
        vkPrePresenter.exit();
    }
}
