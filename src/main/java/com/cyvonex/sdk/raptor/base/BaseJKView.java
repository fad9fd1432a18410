/*
 * Abstract RelativeLayout base for a live-class screen, typed by the presenter that drives it. It
 * declares the UI operations a presenter calls: stars, config, user info, the help panel, the PD
 * button and chat. It holds that presenter in a public field with a getter and setter. Nothing
 * here assigns the field, so subclasses or callers must set it. onAvatarChange is an empty hook
 * that subclasses may override.
 */
package com.cyvonex.sdk.raptor.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cyvonex.sdk.config.JKConfig;
import com.cyvonex.sdk.model.ChatMsg;
import com.cyvonex.sdk.model.sig.UserEnterRoom;
import com.cyvonex.sdk.raptor.api.model.ClassInfoResp;
import cn.com.cyvonex.lightning.Services.Help.service.HelpListResp;

import java.util.List;

public abstract class BaseJKView<P extends BaseJKPresenter> extends RelativeLayout {

    public P presenter;

    public abstract void showStar(int star);

    public abstract void setConfig(JKConfig config);

    public abstract void setUserInfo(ClassInfoResp resp);

    public abstract void refreshUserInfo(UserEnterRoom user);

    public abstract void showHelpView();

    public abstract void initHelpView(HelpListResp resp);

    public abstract void gonePDButton();

    public abstract void showPDButton(String url);

    public abstract void clearChat();

    public abstract void clearHelp();

    public abstract void showChat(List<ChatMsg> msgs);

    public P getPresenter() {
        return presenter;
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }


    public BaseJKView(Context context) {
        super(context);
    }

    public BaseJKView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseJKView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onAvatarChange(String avatar) {
    }
}
