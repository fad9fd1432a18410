/*
 * Gson deserializer that turns one popup JSON object into a PopupBean whose data is a typed list,
 * chosen by the object's business field. It first reads the common fields with a plain Gson, then
 * parses the object's data member again as an ArrayList of the bean class that matches the
 * business value. PopupRepository registers this deserializer and later casts getData to the same
 * list types using the same business strings, so the two sets of strings must stay in step.
 */
package com.cyvonex.app.study.popup.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.cyvonex.app.study.popup.net.bean.FirmBean;
import com.cyvonex.app.study.popup.net.bean.PopupBean;
import com.cyvonex.app.study.popup.net.bean.PromotionBean;
import com.cyvonex.app.study.popup.net.bean.VoucherBean;
import com.cyvonex.app.study.popup.net.bean.WorkOrderForSitBean;
import com.cyvonex.app.upgrade.net.beans.UpgradeInfoModel;

import typebuilder.TypeBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PopupBeanDeserializer implements JsonDeserializer<PopupBean> {
    @Override
    public PopupBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null) return null;
        // A fresh Gson has no adapter for PopupBean, so this call reads the bean by reflection and
        // does not re-enter this deserializer.
        Gson gson = new Gson();
        PopupBean popupBean = gson.fromJson(json, PopupBean.class);
        if (popupBean == null) return null;
        // When data is absent or JSON null, the Gson calls below return null, so setData receives
        // null.
        JsonElement dataJson = json.getAsJsonObject().get("data");
        // Example: business "promotion" with data [{…},{…}] yields a two-element
        // List<PromotionBean>.
        switch (popupBean.getBusiness()) {
            case "voucher":
                Type voucherListType = TypeBuilder
                        .of(ArrayList.class)
                        .arg(VoucherBean.class)
                        .build();
                List<VoucherBean> vouchers = gson.fromJson(dataJson, voucherListType);
                popupBean.setData(vouchers);
                break;
            case "workOrderForSit":
                Type workOrderForSitListType = TypeBuilder
                        .of(ArrayList.class)
                        .arg(WorkOrderForSitBean.class)
                        .build();
                List<WorkOrderForSitBean> workOrderForSitList = gson.fromJson(dataJson, workOrderForSitListType);
                popupBean.setData(workOrderForSitList);
                break;
            case "promotion":
                Type promotionListType = TypeBuilder
                        .of(ArrayList.class)
                        .arg(PromotionBean.class)
                        .build();
                List<PromotionBean> promotions = gson.fromJson(dataJson, promotionListType);
                popupBean.setData(promotions);
                break;
            case "upgrade":
                Type upgradeListType = TypeBuilder
                        .of(ArrayList.class)
                        .arg(UpgradeInfoModel.class)
                        .build();
                List<UpgradeInfoModel> upgradeInfoList = gson.fromJson(dataJson, upgradeListType);
                popupBean.setData(upgradeInfoList);
                break;
            case "general":
                Type firmListType = TypeBuilder
                        .of(ArrayList.class)
                        .arg(FirmBean.class)
                        .build();
                List<FirmBean> firmBeans = gson.fromJson(dataJson, firmListType);
                popupBean.setData(firmBeans);
                break;
            // Any other business value leaves data null, and buildDisplayList in PopupRepository
            // adds nothing for it.
            default:
                popupBean.setData(null);
                break;
        }
        return popupBean;
    }
}
