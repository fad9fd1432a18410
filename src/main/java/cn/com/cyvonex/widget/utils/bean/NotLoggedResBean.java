/*
 * Data for the not-logged-in page. It holds two top titles, a digital-library link with its
 * referral image, a list of free trial items and one sign-up button, and each item and the button
 * carry their own route string. Every field is public and also has a plain getter and setter, so
 * callers may use either form. The setters store the given reference as is, so a list passed to
 * setFreeResource stays the same object the caller holds. The nested classes are static, so they
 * can be created without an outer instance.
 */
package cn.com.cyvonex.widget.utils.bean;

import java.util.List;

/**
 * 说明：未登录页数据类
 */
public class NotLoggedResBean {

    /**
     * Kept as a plain string; nothing here checks its format.
     */
    public String digitalLibraryUrl;
    public String digitalLibraryReferralImage;
    public String title;  // 顶部大标题
    public String info;   // 顶部小标题
    /**
     * May be null when not set; getFreeResource hands back this same list, so changes made through
     * it change this bean.
     */
    public List<FreeResourceBean> freeResource;
    public ButtonBean button;

    /**
     * One free trial entry: the texts and background image shown for it, plus the route to follow.
     */
    public static class FreeResourceBean{
        public String title;  // 免费试听课标题
        public String subTitle; // 免费试听课描述
        public String image;  // 免费试听课背景图
        public String route;  // 路由地址

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getRoute() {
            return route;
        }

        public void setRoute(String route) {
            this.route = route;
        }
    }

    /**
     * The single sign-up button's label and route.
     */
    public static class ButtonBean{
        public String title; // 立即报名按钮标题
        public String route; // 路由地址

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRoute() {
            return route;
        }

        public void setRoute(String route) {
            this.route = route;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Returns the stored reference, not a copy.
     */
    public List<FreeResourceBean> getFreeResource() {
        return freeResource;
    }

    public void setFreeResource(List<FreeResourceBean> freeResource) {
        this.freeResource = freeResource;
    }

    public ButtonBean getButton() {
        return button;
    }

    public void setButton(ButtonBean button) {
        this.button = button;
    }

    public String getDigitalLibraryUrl() {
        return digitalLibraryUrl;
    }

    public void setDigitalLibraryUrl(String digitalLibraryUrl) {
        this.digitalLibraryUrl = digitalLibraryUrl;
    }

    public String getDigitalLibraryReferralImage() {
        return digitalLibraryReferralImage;
    }

    public void setDigitalLibraryReferralImage(String digitalLibraryReferralImage) {
        this.digitalLibraryReferralImage = digitalLibraryReferralImage;
    }
}
