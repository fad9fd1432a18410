/*
 * Mutable bean for one address-book contact. It holds user and contact IDs, arrays of phone
 * numbers, emails and social accounts, and strings for the name, company/job and birthday. @Keep
 * stops the shrinker from removing or renaming it, so reflection-based code can still see its
 * members.
 */
package com.cyvonex.app.user.model;

import androidx.annotation.Keep;

import java.util.Arrays;

/**
 * 联系人信息
 */
@Keep
public class ContactInfo {
    /**
     * 用户ID
     */
    private long userId;
    /**
     * 联系人ID
     */
    private String contactId;
    /**
     * 手机列表
     */
    private String[] contactMobiles;
    /**
     * 电话名字
     */
    private String contactName;
    /**
     * 公司/职务
     */
    private String companyJob;
    /**
     * 邮箱
     */
    private String[] emails;
    /**
     * 生日
     */
    private String birthday;
    /**
     * 社交帐号
     */
    private String[] socialAccounts;

    public String getBirthday() {
        return birthday;
    }

    public String getCompanyJob() {
        return companyJob;
    }

    public String getContactId() {
        return contactId;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this object; the
     * same holds for the other array getters.
     */
    public String[] getContactMobiles() {
        return contactMobiles;
    }

    public String getContactName() {
        return contactName;
    }

    public String[] getEmails() {
        return emails;
    }

    public String[] getSocialAccounts() {
        return socialAccounts;
    }

    public long getUserId() {
        return userId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCompanyJob(String companyJob) {
        this.companyJob = companyJob;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    /**
     * Stores the caller's array by reference, and null is accepted; later changes the caller makes
     * to that array show through the getters.
     */
    public void setContactMobiles(String[] contactMobiles) {
        this.contactMobiles = contactMobiles;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setEmails(String[] emails) {
        this.emails = emails;
    }

    public void setSocialAccounts(String[] socialAccounts) {
        this.socialAccounts = socialAccounts;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Debug text only: contactId is not included, and userId is wrapped in quotes even though it
     * is a number.
     */
    @Override
    public String toString() {
        // Arrays.toString renders a null array as "null" and an empty one as "[]"; two mobiles
        // give "[a, b]".
        return "ContactInfo{" +
                "userId='" + userId + '\'' +
                ", contactMobiles=" + Arrays.toString(contactMobiles) +
                ", contactName='" + contactName + '\'' +
                ", companyJob='" + companyJob + '\'' +
                ", emails=" + Arrays.toString(emails) +
                ", birthday='" + birthday + '\'' +
                ", socialAccounts=" + Arrays.toString(socialAccounts) +
                '}';
    }
}
