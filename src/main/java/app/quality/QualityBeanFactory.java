/*
 * Builds the two quality-report payloads, an event and a heartbeat, each as a fresh bean holding a
 * list of exactly one record. Both paths first let QualityBeanFiller stamp the shared fields
 * (product, user, trace id, device and time) onto a new value bean. Each then sets its own fields
 * and wraps the value in a record. Only the heartbeat carries a sequence number and a fixed event
 * name; an event bean takes its name and details from the caller.
 */
package app.quality;

import app.trace.TraceSequence;
import com.cyvonex.openclassback.qualitydata.bean.QualityEventBean;
import com.cyvonex.openclassback.qualitydata.bean.QualityHeartBean;
import com.cyvonex.openclassback.qualitydata.eventenum.Event;

import java.util.ArrayList;

public class QualityBeanFactory {

    public static QualityEventBean buildEventBean(String event, String itemType, String videoTm, String videoDur,
                                                  String eventInfo, String duration) {
        QualityEventBean eventBean = new QualityEventBean();
        // fillCommonFields returns the bean it was given, so casting it back to the concrete value
        // type holds here.
        QualityEventBean.RecordsBean.ValueBean valueBean = (QualityEventBean.RecordsBean.ValueBean) QualityBeanFiller.fillCommonFields
                (new QualityEventBean.RecordsBean.ValueBean());
        valueBean.setEvent(event);
        valueBean.setItem_type(itemType);
        valueBean.setVideotm(videoTm);
        valueBean.setVideodur(videoDur);
        valueBean.setEvent_info(eventInfo);
        valueBean.setDuration(duration);

        QualityEventBean.RecordsBean recordsBean = new QualityEventBean.RecordsBean();
        recordsBean.setValue(valueBean);
        ArrayList<QualityEventBean.RecordsBean> recordsBeans = new ArrayList<>();
        recordsBeans.add(recordsBean);
        eventBean.setRecords(recordsBeans);
        return eventBean;
    }

    public static QualityHeartBean buildHeartBean(String videoTm, String videoDur) {
        QualityHeartBean heartBean = new QualityHeartBean();
        QualityHeartBean.RecordsBean.ValueBean valueBean = (QualityHeartBean.RecordsBean.ValueBean) QualityBeanFiller.fillCommonFields(new QualityHeartBean.RecordsBean.ValueBean());
        valueBean.setEvent(Event.HEARTBEAT.event);
        // The sequence is read from TraceSequence each time a heartbeat is built.
        valueBean.setSeq(TraceSequence.getSeq());
        valueBean.setVideotm(videoTm);
        valueBean.setVideodur(videoDur);

        QualityHeartBean.RecordsBean recordsBean = new QualityHeartBean.RecordsBean();
        recordsBean.setValue(valueBean);
        ArrayList<QualityHeartBean.RecordsBean> recordsBeans = new ArrayList<>();
        recordsBeans.add(recordsBean);
        heartBean.setRecords(recordsBeans);
        return heartBean;
    }
}
