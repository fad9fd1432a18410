/*
 * Converts network beans for class tabs and recent classes into display models. Every method
 * tolerates null or empty input by returning an empty or default-filled object rather than
 * throwing. recentClassToModelFunc wraps the recent-class conversion as an Rx Func1; inside, it
 * fills header texts and delegates each class item to toRecentClassModels through
 * mapRecentClasses.
 */
package app.subclass.mapper;

import android.os.SystemClock;
import android.text.TextUtils;

import com.cyvonex.app.subclass.net.bean.RecentClassListBean;
import com.cyvonex.app.subclass.net.bean.TabCardBean;
import com.cyvonex.app.subclass.net.model.RecentClassListModel;
import com.cyvonex.app.subclass.net.model.TabCardInfo;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class SubClassBeanMapper {

    /**
     * Returns a raw List, so callers can assign the result to a typed list without a cast.
     */
    public static List mapRecentClasses(List<RecentClassListBean.RecentClassBean> recentClassBeans) {
        return toRecentClassModels(recentClassBeans);
    }

    /**
     * Returns an empty RecommendCourse when the bean or its recommendCourse is null, never null
     * itself.
     */
    public static TabCardInfo.RecommendCourse toRecommendCourse(TabCardBean tabCardBean){
        TabCardInfo.RecommendCourse recommendCourse = new TabCardInfo.RecommendCourse();
        if (null == tabCardBean){
            return recommendCourse;
        }
        if (null == tabCardBean.recommendCourse){
            return recommendCourse;
        }

        // The title is copied before the entry check, so a course with no entries still keeps its
        // title and leaves entryList unassigned.
        recommendCourse.title = tabCardBean.recommendCourse.title;
        ArrayList<TabCardInfo.RecommendCourse.EntryList> entryLists = new ArrayList<>();
        List<TabCardBean.RecommendCourse.EntryList> beanEntryList = tabCardBean.recommendCourse.entryList;
        if (null == beanEntryList || beanEntryList.size() == 0){
            return recommendCourse;
        }
        for (TabCardBean.RecommendCourse.EntryList beanEntry: beanEntryList) {
            TabCardInfo.RecommendCourse.EntryList infoEntry =
                    new TabCardInfo.RecommendCourse.EntryList();
            infoEntry.bannerImgUrl = beanEntry.bannerImgUrl;
            infoEntry.link = beanEntry.link;
            infoEntry.title = beanEntry.title;
            infoEntry.type = beanEntry.type;
            infoEntry.buryPoint = beanEntry.buryPoint;
            entryLists.add(infoEntry);
        }
        recommendCourse.entryList = entryLists;
        return recommendCourse;
    }

    /**
     * 只取第一个CardList,其中可包含多个Icons
     */
    public static ArrayList<TabCardInfo.CardList> toCardLists(TabCardBean tabCardBean){
        ArrayList<TabCardInfo.CardList> tabCardLists = new ArrayList<>();
        if (null == tabCardBean){
            return tabCardLists;
        }

        List<TabCardBean.CardList> tabCardListBeens = tabCardBean.cardList;
        if (null == tabCardListBeens || tabCardListBeens.size() == 0){
            return tabCardLists;
        }

        // Only the first card is converted, matching the comment above. For example, a bean with
        // three cards still yields a list with one element.
        TabCardInfo.CardList tabCardList = new TabCardInfo.CardList();
        TabCardBean.CardList beanTabCard = tabCardListBeens.get(0);
        tabCardList.groupName = beanTabCard.groupName;
        tabCardList.groupRemark = beanTabCard.groupRemark;
        tabCardList.count = beanTabCard.count;

        ArrayList<TabCardInfo.CardList.Icons> icons = new ArrayList<>();
        ArrayList<TabCardBean.CardList.Icons> beanTabCardIcons = beanTabCard.icons;
        // A null or empty icon list still produces a card, with an empty icons list.
        if (null != beanTabCardIcons && beanTabCardIcons.size() > 0){
            for (int i = 0; i < beanTabCard.icons.size(); i++) {
                TabCardBean.CardList.Icons beanIcons = beanTabCard.icons.get(i);
                TabCardInfo.CardList.Icons infoIcons = new TabCardInfo.CardList.Icons();
                infoIcons.capacity = beanIcons.capacity;
                infoIcons.iconUrl = beanIcons.iconUrl;
                infoIcons.jumpLink = beanIcons.jumpLink;
                infoIcons.title = beanIcons.title;

                icons.add(infoIcons);
            }
        }

        tabCardList.icons = icons;
        tabCardLists.add(tabCardList);
        return tabCardLists;
    }

    public static List<RecentClassListModel.RecentClassModel> toRecentClassModels(List<RecentClassListBean.RecentClassBean> recentClassList) {
        List<RecentClassListModel.RecentClassModel> classModels = new ArrayList<>();
        if (recentClassList == null || recentClassList.size() == 0) {
            return classModels;
        }

        for (int i = 0; i < recentClassList.size(); i++) {
            RecentClassListBean.RecentClassBean beingRecentClass = recentClassList.get(i);
            // Null items are skipped, so the result can be shorter than the input.
            if (beingRecentClass == null) {
                continue;
            }
            RecentClassListModel.RecentClassModel recentClassModel = new RecentClassListModel.RecentClassModel();
            recentClassModel.setStartTimeStr(beingRecentClass.getTimeTag());
            recentClassModel.setLessonType(beingRecentClass.getTitle());
            // If converting the preview status throws, the model falls back to status 0 instead of
            // dropping the item.
            try {
                recentClassModel.setPreviewStatus(Integer.valueOf(beingRecentClass.getPreviewStatus()));
            } catch (Exception e) {
                recentClassModel.setPreviewStatus(0);
            }
            recentClassModel.setTeacherAvatar(TextUtils.isEmpty(beingRecentClass.getTeacherAvatar()) ? "" : beingRecentClass.getTeacherAvatar());
            recentClassModel.setTeacherName(TextUtils.isEmpty(beingRecentClass.getTeacherName()) ? "" : beingRecentClass.getTeacherName());
            recentClassModel.setAvatarAction(TextUtils.isEmpty(beingRecentClass.getTeacherAvatar()) ? "" : beingRecentClass.getTeacherAvatar());
            recentClassModel.setCardAction(TextUtils.isEmpty(beingRecentClass.getCardAction()) ? "" : beingRecentClass.getCardAction());
            // Records how far the device's elapsed-realtime clock is from the bean's system time
            // when the mapping runs.
            recentClassModel.setSystemTimeDiff(SystemClock.elapsedRealtime() - beingRecentClass.getSystemTime());
            recentClassModel.setStartTime(beingRecentClass.getStartTime());
            // The bean's duration is scaled by 1000, so a value of 1800 becomes 1800000.
            recentClassModel.setDuration(beingRecentClass.getCourseDurationTime() * 1000);
            recentClassModel.setLinkType(beingRecentClass.getLinkType());
            recentClassModel.setBusinessLine(beingRecentClass.getBusinessLine());
            recentClassModel.setWakeLink(TextUtils.isEmpty(beingRecentClass.getWakeLink()) ? "" : beingRecentClass.getWakeLink());
            classModels.add(recentClassModel);
        }

        return classModels;
    }

    /**
     * Meant for an Rx map step. A null bean still yields a model, with the default title, tip and
     * right-side text and no class list. Non-null beans replace each empty text with the same
     * defaults.
     */
    public static Func1<RecentClassListBean, RecentClassListModel> recentClassToModelFunc() {
        return new Func1<RecentClassListBean, RecentClassListModel>() {
            @Override
            public RecentClassListModel call(RecentClassListBean recentClassListBean) {
                RecentClassListModel model = new RecentClassListModel();
                model.setTitle(recentClassListBean != null && !TextUtils.isEmpty(recentClassListBean.getTitle()) ? recentClassListBean.getTitle() : "近两周课程");
                model.setBottomTip(recentClassListBean != null && !TextUtils.isEmpty(recentClassListBean.getBottomTip()) ? recentClassListBean.getBottomTip() : "近两周暂无待上课程，快去约课吧!");
                model.setRightJumpLink(recentClassListBean != null && !TextUtils.isEmpty(recentClassListBean.getRightJumpLink()) ? recentClassListBean.getRightJumpLink() : "");
                model.setRightText(recentClassListBean != null && !TextUtils.isEmpty(recentClassListBean.getRightText()) ? recentClassListBean.getRightText() : "查看更多");
                if(recentClassListBean != null ) {
                    // The action fields are copied as they are, with no defaults, and only when a
                    // bean is present.
                    model.setAction(recentClassListBean.getAction());
                    model.setActionColor(recentClassListBean.getActionColor());
                    model.setActionName(recentClassListBean.getActionName());
                }
                if (recentClassListBean == null) {
                    return model;
                }
                List<RecentClassListBean.RecentClassBean> recentClassList = recentClassListBean.getRecentClassList();
                // Delegates item conversion, so null items in the list are skipped and a null list
                // becomes empty.
                List<RecentClassListModel.RecentClassModel> recentClassModels = mapRecentClasses(recentClassList);
                model.setRecentClassList(recentClassModels);
                return model;
            }
        };
    }

    public static ArrayList<TabCardInfo.CourseEntryInfo> toCourseEntries(TabCardBean tabCardBean) {
        ArrayList<TabCardInfo.CourseEntryInfo> courseEntries = new ArrayList<>();
        if (tabCardBean == null) {
            return courseEntries;
        }
        ArrayList<TabCardBean.CourseEntryBean> originCourseEntry = tabCardBean.courseEntry;
        if (originCourseEntry == null || originCourseEntry.size() == 0) {
            return courseEntries;
        }
        // Null entries are skipped. Missing text becomes "" except title and lowTitle, which show
        // "-", and imgColor, which defaults to a fixed color string.
        for (TabCardBean.CourseEntryBean originBean : tabCardBean.courseEntry) {
            if (originBean == null) {
                continue;
            }
            TabCardInfo.CourseEntryInfo entryInfo = new TabCardInfo.CourseEntryInfo();
            entryInfo.title = TextUtils.isEmpty(originBean.title) ? "-" : originBean.title;
            entryInfo.tips = TextUtils.isEmpty(originBean.tips) ? "" : originBean.tips;
            entryInfo.remark = TextUtils.isEmpty(originBean.remark) ? "" : originBean.remark;
            entryInfo.lowTitle = TextUtils.isEmpty(originBean.lowTitle) ? "-" : originBean.lowTitle;
            entryInfo.jumpLink = TextUtils.isEmpty(originBean.jumpLink) ? "" : originBean.jumpLink;
            entryInfo.showImgUrl = TextUtils.isEmpty(originBean.showImgUrl) ? "" : originBean.showImgUrl;
            entryInfo.imgColor = TextUtils.isEmpty(originBean.imgColor) ? "#FFF2F2F2" : originBean.imgColor;
            entryInfo.extraInfo = TextUtils.isEmpty(originBean.extraInfo) ? "" : originBean.extraInfo;
            entryInfo.ukSign = TextUtils.isEmpty(originBean.ukSign) ? "" : originBean.ukSign;
            courseEntries.add(entryInfo);
        }
        return courseEntries;
    }
}
