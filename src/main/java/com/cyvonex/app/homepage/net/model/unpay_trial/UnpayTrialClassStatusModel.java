/*
 * Empty common base type of the numbered status models; it holds no state.
 */
package com.cyvonex.app.homepage.net.model.unpay_trial;

import android.support.annotation.Keep;

@Keep
public class UnpayTrialClassStatusModel {
}
