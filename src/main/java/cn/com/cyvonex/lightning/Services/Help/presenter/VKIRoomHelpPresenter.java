/*
 * Declares what a classroom help presenter must offer. It binds a help view and a help service and
 * takes in room info and raw room data. It reacts to student and teacher help events, and it keeps
 * a set of issue strings that the user selects before asking for help.
 */
package cn.com.cyvonex.lightning.Services.Help.presenter;

import cn.com.cyvonex.lightning.Presenter.VKIBasePresenter;
import cn.com.cyvonex.lightning.Services.Help.service.VKIRoomHelpService;
import cn.com.cyvonex.lightning.Services.Help.view.VKIRoomHelpView;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;

import java.util.HashSet;
import java.util.List;

public interface VKIRoomHelpPresenter extends VKIBasePresenter  {
    void setView(VKIRoomHelpView helpView);

    void OnClickSwitch();

    void onRoomInfo(VKRoomInfoResp data);

    void OnCancelStudentHelp();

    void OnSolvedStudentHelp();

    void OnHasTeacherHelp(String tip);

    void OnCancelTeacherHelp();

    void OnSolvedTeacherHelp();

    void onRoomData(String data);

    void clear();

    void setHelpService(VKIRoomHelpService helpService);

    void addIssue(String issue);

    void removeIssue(String issue);

    void OnHasStudentHelp(List<String> issue);

    /**
     * Returns the issue set that belongs to the student's current request, as distinct from the
     * selection still being composed.
     */
    HashSet<String> getIssue();

    void setFirstShowEye();

    boolean canSelectIssue();

}
