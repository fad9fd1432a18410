/*
 * Stamps the fields every quality record shares onto a value bean and returns that same bean, so
 * callers can cast it back. The time is read when the bean is filled and is stored as a decimal
 * string of epoch milliseconds.
 */
package app.quality;

import app.store.AppSessionStore;
import app.trace.TraceSequence;
import com.cyvonex.openclassback.qualitydata.bean.ValueBaseBean;

public class QualityBeanFiller {

    public static final String PRODUCT = "1Vn_playback";
    public static final String APP_NAME = "parent";
    public static final String DEVICE = "Android";

    public static ValueBaseBean fillCommonFields(ValueBaseBean bean) {
        bean.setProduct(PRODUCT);
        bean.setUser_id(AppSessionStore.getCurrentUserId());
        bean.setApp_name(APP_NAME);
        bean.setTrace_id(TraceSequence.getTraceId());
        bean.setClassroom(AppSessionStore.getCurrentUserId());
        bean.setDevice(DEVICE);
        bean.setTm(System.currentTimeMillis() + "");
        return bean;
    }
}
