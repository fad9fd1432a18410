/*
 * View contract for room help: it takes a presenter, shows or hides notices by type, shows toasts,
 * offers setFirstShowEye, and accepts an alert-or-permission listener.
 */
package cn.com.cyvonex.lightning.Services.Help.view;

import cn.com.cyvonex.lightning.Services.Help.presenter.VKIRoomHelpPresenter;

import com.cn.cyvonex.vkmessage.utils.VKMessageToastBean;

public interface VKIRoomHelpView {
    void setPresenter(VKIRoomHelpPresenter presenter);

    void showNotice(int type, String description);

    void hideNotice(int type);

    void setFirstShowEye();

    void showToast(VKMessageToastBean toastBean);

    void setAlertPermissionListener(VKRoomHelpView.AlertShowOrPermissionListener  alertShowOrPermissionListener);
}
