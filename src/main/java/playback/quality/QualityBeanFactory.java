/*
 * Builds the playback quality-monitoring payloads: one-off event records and periodic heartbeat
 * records. Both builders follow the same path. They create a value bean, stamp the shared fields
 * through QualityCommonFiller, and set the call-specific fields. They then wrap the value in a
 * single RecordsBean and place it in a one-element records list on the outer bean. Heartbeats also
 * take a sequence number from the process-wide RequestIdGenerator counter, so consecutive
 * heartbeats can be ordered.
 */
package playback.quality;

import app.requestid.RequestIdGenerator;

import com.cyvonex.app.playback.qualitydata.bean.QualityEventBean;
import com.cyvonex.app.playback.qualitydata.bean.QualityHeartBean;
import com.cyvonex.app.playback.qualitydata.eventenum.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 回访的Bean工厂
 */
public class QualityBeanFactory {
    /**
     * build 事件质控稽核相关的bean对象
     */
    public static QualityEventBean buildQualityEvent(String event, String item_type, String videotm, String videodur, String event_info, String duration) {
        QualityEventBean qualityEventBean = new QualityEventBean();
        // The downcast is valid because fillCommonFields returns the same instance it was given.
        // If it ever returned a new base-typed object, this cast would fail at runtime.
        QualityEventBean.RecordsBean.ValueBean valueBean = (QualityEventBean.RecordsBean.ValueBean) QualityCommonFiller.fillCommonFields(new QualityEventBean.RecordsBean.ValueBean());
        valueBean.setEvent(event);
        valueBean.setItem_type(item_type);
        valueBean.setVideotm(videotm);
        valueBean.setVideodur(videodur);
        valueBean.setEvent_info(event_info);
        valueBean.setDuration(duration);
        QualityEventBean.RecordsBean recordsBean = new QualityEventBean.RecordsBean();
        recordsBean.setValue(valueBean);
        // Each payload carries exactly one record, so a caller that wants several events must
        // build and send several beans.
        List<QualityEventBean.RecordsBean> records = new ArrayList<>();
        records.add(recordsBean);
        qualityEventBean.setRecords(records);
        return qualityEventBean;
    }

    /**
     * build 质控播放过程中不断采集的心跳信息
     */
    public static QualityHeartBean buildQualityHeart(String videotm, String videodur) {
        QualityHeartBean qualityHeartBean = new QualityHeartBean();
        QualityHeartBean.RecordsBean.ValueBean qualityHeartBean_value = (QualityHeartBean.RecordsBean.ValueBean) QualityCommonFiller.fillCommonFields(new QualityHeartBean.RecordsBean.ValueBean());
        // Heartbeats always carry the fixed HEARTBEAT event code, so callers only pass the
        // playback position and duration.
        qualityHeartBean_value.setEvent(Event.HEARTBEAT.event);
        // Each heartbeat advances the shared counter, so successive heartbeats get increasing seq
        // values, for example 5, then 6, then 7.
        qualityHeartBean_value.setSeq(RequestIdGenerator.incrementCounter());
        qualityHeartBean_value.setVideotm(videotm);
        qualityHeartBean_value.setVideodur(videodur);
        QualityHeartBean.RecordsBean qualityHeartBean_records = new QualityHeartBean.RecordsBean();
        qualityHeartBean_records.setValue(qualityHeartBean_value);
        List<QualityHeartBean.RecordsBean> qualityHeartBean_records_list = new ArrayList<>();
        qualityHeartBean_records_list.add(qualityHeartBean_records);
        qualityHeartBean.setRecords(qualityHeartBean_records_list);
        return qualityHeartBean;
    }
}
