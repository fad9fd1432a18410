/*
 * One status variant of UnpayTrialClassStatusModel, made only of strings for prices, images,
 * centre text, a button and bottom texts. It has getters but no setters, so outside this class the
 * fields can only be filled by reflection, and each getter returns its field unchanged.
 */
package com.cyvonex.app.homepage.net.model.unpay_trial;

import android.support.annotation.Keep;

@Keep
public class Status1NoBookModel extends UnpayTrialClassStatusModel {

    /**
     * All ten fields are private Strings with no initializer, so each stays null until populated.
     */
    private String upperLeftText;
    private String primeCost;
    private String currentPrice;
    private String mainImage;
    private String centerImage;
    private String centerText;
    private String buttonText;
    private String buttonUrl;
    private String bottomTitle;
    private String bottomDesc;

    public String getUpperLeftText() {
        return upperLeftText;
    }

    public String getPrimeCost() {
        return primeCost;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getCenterImage() {
        return centerImage;
    }

    public String getCenterText() {
        return centerText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public String getBottomTitle() {
        return bottomTitle;
    }

    public String getBottomDesc() {
        return bottomDesc;
    }

}
