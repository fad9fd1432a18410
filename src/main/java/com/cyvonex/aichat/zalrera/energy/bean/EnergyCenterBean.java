/*
 * Parent row model for both expandable adapters; which fields are set decides the row kind. A set
 * aiInfoBean makes a header, a set exchangeInfoBean makes an exchange header, isFooter makes a
 * footer, and anything else is a date group. energyRecordList is exposed as the child list.
 * mExpanded, true by default, records whether those children are shown.
 */
package com.cyvonex.aichat.zalrera.energy.bean;

import androidx.annotation.Keep;

import com.cyvonex.aichat.zalrera.home.bean.AiInfoBean;
import com.cyvonex.zalrera.commonui.expandablerecycleradapter.model.IExpandableBean;

import java.util.List;

@Keep
public class EnergyCenterBean implements IExpandableBean {

    public String dateStr;
    public List<ExchangeChildBean> energyRecordList;
    public AiInfoBean aiInfoBean;
    public ExchangeInfoBean exchangeInfoBean;
    public boolean isEmpty = false;
    public boolean isFooter = false;

    @Override
    public List<?> getChildItemList() {
        // Returns the field itself, so it is null when no records were assigned.
        return energyRecordList;
    }
    public boolean mExpanded = true;
    @Override
    public boolean isExpanded() {
        return mExpanded;
    }
    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }
    @Override
    public int level() {
        return 0;
    }

    @Keep
    public static class ExchangeChildBean {
        public String content;
        public String collectDate;
        public int type;
        public String extention;
        public int changeQuantity;
        public String iconUrl;
    }
}
