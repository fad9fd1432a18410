/*
 * Stamps the fields that every quality record shares onto a value bean. Fixed product, app and
 * device labels are combined with the current user's data from AppConfig, the current request id
 * and the current time. The bean is changed in place and then returned.
 */
package playback.quality;

import app.config5.AppConfig;
import app.requestid.RequestIdGenerator;

import com.cyvonex.app.playback.qualitydata.bean.ValueBaseBean;

/**
 * 填充公用信息
 */
public class QualityCommonFiller {
    public static final String PRODUCT = "1V1_playback";
    public static final String APP_NAME = "parent";
    public static final String DEVICE = "Android";
    public static final String GAMING = "gaming";
    public static final String ORIGINAL = "original";

    public static ValueBaseBean fillCommonFields(ValueBaseBean baseBean) {
        baseBean.setProduct(PRODUCT);
        baseBean.setUser_id(AppConfig.getPhone());
        baseBean.setApp_name(APP_NAME);
        // The trace id comes from RequestIdGenerator at the moment of filling, so records filled
        // under the same request id can be linked together.
        baseBean.setTrace_id(RequestIdGenerator.getRequestId());
        baseBean.setClassroom(AppConfig.getUserId());
        baseBean.setDevice(DEVICE);
        // tm is wall-clock epoch milliseconds as a decimal string, read when the bean is filled,
        // not when it is sent.
        baseBean.setTm(System.currentTimeMillis() + "");
        baseBean.setPpt_type(AppConfig.getChannel());
        return baseBean;
    }
}
