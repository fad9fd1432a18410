/*
 * Fetches a student's history menu of levels and their units, converts the service's info objects
 * into the AccompanyHistoryMenu model, and reports the result through a callback that also
 * receives the student id. loadHistoryMenu maps the reply with toMenu, which builds one LevelData
 * per level and fills its children through toUnitDataList. Unlike the list repository it keeps no
 * fields; the subscriber captures the callback and student id as parameters.
 */
package com.cyvonex.app.accompany.net.repositorys;

import androidx.annotation.NonNull;

import com.cyvonex.app.accompany.model.AccompanyHistoryMenu;
import com.cyvonex.app.accompany.net.info.AccompanyHistoryMenuInfo;
import com.cyvonex.app.accompany.net.services.AccompanyServices;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class AccompanyHistoryMenuRepository {
    @NonNull
    public final AccompanyHistoryMenu toMenu(List<AccompanyHistoryMenuInfo> accompanyHistoryMenuInfos) {
        AccompanyHistoryMenu menu = new AccompanyHistoryMenu();
        if (accompanyHistoryMenuInfos != null) {
            List<AccompanyHistoryMenu.LevelData> data = new ArrayList<>();
            for (AccompanyHistoryMenuInfo accompanyHistoryMenuInfo : accompanyHistoryMenuInfos) {
                AccompanyHistoryMenu.LevelData levelData = new AccompanyHistoryMenu.LevelData();
                levelData.setId(accompanyHistoryMenuInfo.getId());
                levelData.setName(accompanyHistoryMenuInfo.getName());
                levelData.setSelected(accompanyHistoryMenuInfo.isSelected());
                levelData.setStatus(accompanyHistoryMenuInfo.getStatus());
                levelData.setStatusDesc(accompanyHistoryMenuInfo.getStatusDesc());

                levelData.setChildrens(toUnitDataList(accompanyHistoryMenuInfo));

                data.add(levelData);
            }
            menu.setData(data);
        }
        return menu;
    }

    public void loadHistoryMenu(ResponseCallback responseCallback, String studentId) {
        NetClientFactory.getClient().create(AccompanyServices.class).getHistoryMenu(studentId)
                .map(new Func1<List<AccompanyHistoryMenuInfo>, AccompanyHistoryMenu>() {
                    @Override
                    public AccompanyHistoryMenu call(List<AccompanyHistoryMenuInfo> accompanyHistoryMenuInfos) {
                        return toMenu(accompanyHistoryMenuInfos);
                    }
                })
                .subscribe(new ParentResultProcessor<AccompanyHistoryMenu>() {
                    @Override
                    public void onSuccess(AccompanyHistoryMenu accompanyHistoryMenu) {
                        if (accompanyHistoryMenu != null) {
                            // The student id of this request is passed back with the data, and
                            // also on every failure path.
                            responseCallback.onSuccess(accompanyHistoryMenu.getData(), studentId);
                        } else {
                            responseCallback.onFail(studentId);
                        }
                    }

                    @Override
                    public boolean onBusinessError(int errCode, ParentBusinessException exception) {
                        // Business errors and other exceptions are both collapsed into onFail,
                        // which carries only the student id and no error detail.
                        responseCallback.onFail(studentId);
                        return false;
                    }

                    @Override
                    public boolean onException(int errCode, Throwable exception) {
                        responseCallback.onFail(studentId);
                        return false;
                    }
                });
    }

    @NonNull
    public final List<AccompanyHistoryMenu.LevelData.UnitData> toUnitDataList(AccompanyHistoryMenuInfo accompanyHistoryMenuInfo) {
        List<AccompanyHistoryMenu.LevelData.UnitData> unitDatas = new ArrayList<>();
        List<AccompanyHistoryMenuInfo.UnitData> unitDataList = accompanyHistoryMenuInfo.getChildrens();
        for (AccompanyHistoryMenuInfo.UnitData unitData : unitDataList) {
            AccompanyHistoryMenu.LevelData.UnitData unitData1 = new AccompanyHistoryMenu.LevelData.UnitData();
            unitData1.setId(unitData.getId());
            unitData1.setName(unitData.getName());
            unitData1.setSelected(unitData.isSelected());
            unitData1.setStatus(unitData.getStatus());
            unitData1.setStatusDesc(unitData.getStatusDesc());

            unitDatas.add(unitData1);
        }

        return unitDatas;
    }

    public interface ResponseCallback {
        int OK = 0;

        void onSuccess(List<AccompanyHistoryMenu.LevelData> data, String studentId);

        void onFail(String studentId);
    }
}
