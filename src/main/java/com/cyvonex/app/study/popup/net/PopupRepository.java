/*
 * Fetches the home-page popups for a student and turns the response into display objects; it also
 * sends the request that provides vouchers. getHomePopups chains two RxJava maps: the raw JSON
 * objects become PopupBeans through PopupBeanDeserializer, then buildDisplayList converts each
 * bean, by its business string, into a dialog-ready model or list. Each to… helper copies bean
 * fields into its model one by one and returns null for null input. PopupRepository keeps no
 * state, and its own methods are all static.
 */
package com.cyvonex.app.study.popup.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResponseWrapper;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.study.popup.firm.FirmInfo;
import com.cyvonex.app.study.popup.itproblem.WorkOrderForSitInfo;
import com.cyvonex.app.study.popup.model.PopupBeanDeserializer;
import com.cyvonex.app.study.popup.net.bean.FirmBean;
import com.cyvonex.app.study.popup.net.bean.PopupBean;
import com.cyvonex.app.study.popup.net.bean.PromotionBean;
import com.cyvonex.app.study.popup.net.bean.VoucherBean;
import com.cyvonex.app.study.popup.net.bean.WorkOrderForSitBean;
import com.cyvonex.app.study.popup.net.model.CouponPopupInfo;
import com.cyvonex.app.study.popup.net.model.PromotionInfo;
import com.cyvonex.app.upgrade.model.UpgradeInfo;
import com.cyvonex.app.upgrade.net.beans.UpgradeInfoModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class PopupRepository {

    /**
     * Response wrapper whose success test accepts a code of either 200 or 0; any other code counts
     * as a failure.
     */
    public static class ResponseWrapper<T> extends ParentResponseWrapper<T> {
        @Override
        public boolean isOk() {
            return getCode() == 200 || getCode() == 0;
        }
    }

    /**
     * Emits one list per response: null when the server sends no popups, otherwise the display
     * objects in the server's order. Both maps run on whatever thread delivers the response,
     * because no scheduler is set here.
     */
    public static Observable<List<Object>> getHomePopups(String studentId) {
        return NetClientFactory.getClient().create(PopupService.class).getAppHomePagePopupListByStudent(studentId)
                .map(jsonToPopupBeans())
                .map(popupBeanToDisplayMapper());
    }

    /**
     * Parses each non-null JSON object with a Gson that has PopupBeanDeserializer registered. A
     * null input list gives null, and a null result from the deserializer is still added to the
     * list.
     */
    public static Func1<List<JsonObject>, List<PopupBean>> jsonToPopupBeans() {
        return new Func1<List<JsonObject>, List<PopupBean>>() {
            @Override
            public List<PopupBean> call(List<JsonObject> jsonObjects) {
                if (jsonObjects == null) return null;
                List<PopupBean> popupBeans = new ArrayList<>();
                for (JsonObject obj : jsonObjects) {
                    if (obj == null) continue;
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapter(PopupBean.class, new PopupBeanDeserializer())
                            .create();
                    // The object is written to text and parsed again, so the registered
                    // deserializer is the one that builds the bean.
                    PopupBean popupBean = gson.fromJson(obj.toString(), PopupBean.class);
                    popupBeans.add(popupBean);
                }
                return popupBeans;
            }
        };
    }

    public static Func1<List<PopupBean>, List<Object>> popupBeanToDisplayMapper() {
        return new Func1<List<PopupBean>, List<Object>>() {
            @Override
            public List<Object> call(List<PopupBean> popupBeans) {
                // Null or empty input maps to null rather than to an empty list, so subscribers
                // must handle a null emission.
                return (popupBeans == null || popupBeans.isEmpty()) ? null : buildDisplayList(popupBeans);
            }
        };
    }

    /**
     * Builds a mixed list whose element type depends on business: promotion gives a
     * List<PromotionInfo>, voucher a CouponPopupInfo, workOrderForSit a WorkOrderForSitInfo,
     * upgrade an UpgradeInfo, and general a List<FirmInfo>. Null beans and unknown business values
     * add nothing. The unchecked casts depend on PopupBeanDeserializer having built the matching
     * list type for the same business string. Example: beans [promotion with two items, voucher
     * with an empty list, upgrade with one item] give [a list of two PromotionInfo, an
     * UpgradeInfo].
     */
    public static List<Object> buildDisplayList(List<PopupBean> popupBeans) {
        List<Object> displayLists = new ArrayList<>();
        for (PopupBean popupBean : popupBeans) {
            if (popupBean == null) continue;
            String business = popupBean.getBusiness();
            // Promotion has no empty check: null data adds a null element, and an empty list adds
            // an empty list.
            if ("promotion".equals(business)) {
                List<PromotionBean> bean = (List<PromotionBean>) popupBean.getData();
                displayLists.add(toPromotionInfos(bean));
            } else if ("voucher".equals(business)) {
                List<VoucherBean> vouchers = (List<VoucherBean>) popupBean.getData();
                if (vouchers == null || vouchers.size() == 0) continue;
                // Only the first voucher bean is used. toCouponPopupInfo may return null, and that
                // null is still added.
                displayLists.add(toCouponPopupInfo(vouchers.get(0)));
            } else if ("workOrderForSit".equals(business)) {
                List<WorkOrderForSitBean> workOrderForSitBean = (List<WorkOrderForSitBean>) popupBean.getData();
                if (workOrderForSitBean == null || workOrderForSitBean.size() == 0) continue;
                // As with vouchers and upgrades, only the first entry becomes a dialog model and
                // the rest are dropped.
                displayLists.add(toWorkOrderForSitInfo(workOrderForSitBean.get(0)));
            } else if ("upgrade".equals(business)) {
                List<UpgradeInfoModel> upgrades = (List<UpgradeInfoModel>) popupBean.getData();
                if (upgrades == null || upgrades.size() == 0) continue;
                displayLists.add(toUpgradeInfo(upgrades.get(0)));
            } else if ("general".equals(business)) {
                List<FirmBean> firmList = (List<FirmBean>) popupBean.getData();
                if (firmList == null || firmList.isEmpty()) continue;
                // All general entries are kept in order, and a null bean becomes a null FirmInfo
                // in the list.
                List<FirmInfo> firmInfoList = new ArrayList<>();
                for (FirmBean bean : firmList) {
                    firmInfoList.add(toFirmInfo(bean));
                }
                displayLists.add(firmInfoList);
            }
        }
        return displayLists;
    }

    /**
     * Returns null when the bean is null, has no dataList, or has only null entries in dataList.
     * Otherwise it copies the header fields and turns each non-null entry into a CouponInfo.
     * Example: a dataList of [null, entry] yields one CouponInfo.
     */
    public static CouponPopupInfo toCouponPopupInfo(VoucherBean voucherBean) {
        if (voucherBean == null || voucherBean.dataList == null || voucherBean.dataList.size() == 0) {
            return null;
        }
        CouponPopupInfo couponInfo = new CouponPopupInfo();
        couponInfo.bigTitle = voucherBean.bigTitle;
        // Field names differ between the two types: mainTitle feeds mainDesc, viceTitle feeds
        // subDesc, and drawUrl feeds buttonUrl.
        couponInfo.mainDesc = voucherBean.mainTitle;
        couponInfo.subDesc = voucherBean.viceTitle;
        couponInfo.buttonContent = voucherBean.buttonTitle;
        couponInfo.buttonUrl = voucherBean.drawUrl;
        couponInfo.actionType = voucherBean.actionType;
        couponInfo.expiredTime = voucherBean.expiredTime;
        List<CouponPopupInfo.CouponInfo> couponInfoList = new ArrayList<>();
        for (VoucherBean.DataList data : voucherBean.dataList) {
            if (data == null) continue;
            CouponPopupInfo.CouponInfo info = new CouponPopupInfo.CouponInfo();
            info.name = data.outerName;
            info.studentName = data.userName;
            info.discountPrice = data.discountPrice;
            info.time = data.time;
            info.typeName = data.couponTypeName;
            info.typeNameBackgroundColor = data.backgroundColor;
            info.typeNameTextColor = data.fontColor;
            info.couponNo = data.couponNo;
            couponInfoList.add(info);
        }
        couponInfo.couponInfoList = couponInfoList;
        return couponInfoList.size() == 0 ? null : couponInfo;
    }

    /**
     * Copies the four fields unchanged; null in gives null out.
     */
    public static WorkOrderForSitInfo toWorkOrderForSitInfo(WorkOrderForSitBean bean) {
        if (bean != null) {
            WorkOrderForSitInfo workOrderForSitInfo = new WorkOrderForSitInfo();
            workOrderForSitInfo.title = bean.getTitle();
            workOrderForSitInfo.subTitle = bean.getSubTitle();
            workOrderForSitInfo.url = bean.getUrl();
            workOrderForSitInfo.version = bean.getVersion();
            return workOrderForSitInfo;
        } else {
            return null;
        }
    }

    /**
     * Each string field is turned from null or empty into "", so the string fields of UpgradeInfo
     * are never null. The three boolean flags are copied as they are.
     */
    public static UpgradeInfo toUpgradeInfo(UpgradeInfoModel model) {
        if (model == null) {
            return null;
        }
        UpgradeInfo upgradeInfo = new UpgradeInfo();
        upgradeInfo.setTestVersion(model.isTestVersion());
        upgradeInfo.setForceUpgrade(model.isForceUpgrade());
        upgradeInfo.setSlientDownload(model.isSlientDownload());
        upgradeInfo.setOs(TextUtils.isEmpty(model.getOs()) ? "" : model.getOs());
        upgradeInfo.setData(TextUtils.isEmpty(model.getData()) ? "" : model.getData());
        upgradeInfo.setApkMD5(TextUtils.isEmpty(model.getApkMD5()) ? "" : model.getApkMD5());
        upgradeInfo.setApkSize(TextUtils.isEmpty(model.getApkSize()) ? "" : model.getApkSize());
        upgradeInfo.setVersion(TextUtils.isEmpty(model.getVersion()) ? "" : model.getVersion());
        upgradeInfo.setMessage(TextUtils.isEmpty(model.getMessage()) ? "" : model.getMessage());
        upgradeInfo.setVersionName(TextUtils.isEmpty(model.getVersionName()) ? "" : model.getVersionName());
        upgradeInfo.setTitleApkExist(TextUtils.isEmpty(model.getTitleApkExist()) ? "" : model.getTitleApkExist());
        upgradeInfo.setRemindExpireSecs(TextUtils.isEmpty(model.getRemindExpireSecs()) ? "" : model.getRemindExpireSecs());
        upgradeInfo.setNegativeBtnTitle(TextUtils.isEmpty(model.getNegativeBtnTitle()) ? "" : model.getNegativeBtnTitle());
        upgradeInfo.setPositiveBtnTitle(TextUtils.isEmpty(model.getPositiveBtnTitle()) ? "" : model.getPositiveBtnTitle());
        upgradeInfo.setNegativeBtnTitleApkExist(TextUtils.isEmpty(model.getNegativeBtnTitleApkExist()) ? "" : model.getNegativeBtnTitleApkExist());
        upgradeInfo.setPositiveBtnTitleApkExist(TextUtils.isEmpty(model.getPositiveBtnTitleApkExist()) ? "" : model.getPositiveBtnTitleApkExist());
        return upgradeInfo;
    }

    /**
     * Maps each PromotionBean in order. Its data value becomes the url, and an empty or null id
     * becomes "0". A null list gives null, and an empty list gives an empty list.
     */
    public static List<PromotionInfo> toPromotionInfos(List<PromotionBean> bean) {
        if (bean == null) return null;
        List<PromotionInfo> infoList = new ArrayList<>();
        for (PromotionBean promotionBean : bean) {
            PromotionInfo info = new PromotionInfo();
            info.setAction(promotionBean.getAction());
            info.setUrl(promotionBean.getData());
            info.setVersion(promotionBean.getVersion());
            if (TextUtils.isEmpty(promotionBean.getId())) {
                info.setId("0");
            } else {
                info.setId(promotionBean.getId());
            }
            info.setCode(promotionBean.getCode());
            info.setMatchUgId(promotionBean.getMatchUgId());
            info.settTraceId(promotionBean.gettTraceId());
            info.setCurrentTime(promotionBean.getCurrentTime());
            info.setShowInterval(promotionBean.getShowInterval());
            info.setShowType(promotionBean.getShowType());
            infoList.add(info);
        }
        return infoList;
    }

    /**
     * Copies the firm fields: jumpUrl and btnName are read directly as fields, the rest through
     * getters. Null in gives null out.
     */
    public static FirmInfo toFirmInfo(FirmBean bean) {
        FirmInfo firmInfo = null;
        if (bean != null) {
            firmInfo = new FirmInfo();
            firmInfo.title = bean.getTitle();
            firmInfo.textContent = bean.getTextContent();
            firmInfo.imageUrl = bean.getImageUrl();
            firmInfo.popupNum = bean.getPopupNum();
            firmInfo.bindingStatus = bean.isBindingStatus();
            firmInfo.jumpUrl = bean.jumpUrl;
            firmInfo.btnName = bean.btnName;
        }
        return firmInfo;
    }

    /**
     * The callback is the subscriber and receives the result or the error on the main thread (it
     * shows a toast, or opens the coupons' page and closes the popup).
     */
    public static void provideVoucher(String studentId, ArrayList<String> couponNos, ParentResultProcessor<String> callback) {
        // The request starts at this subscribe. The method returns nothing, so success and failure
        // reach the caller only through the callback.
        NetClientFactory.getClient().create(PopupService.class)
                .provideVoucher(studentId, couponNos)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
}
