/*
 * Fetches a student's total unread-reminder count from the network service and hands the result to
 * the caller's processor. The singleton is held through a SoftReference, so the garbage collector
 * may reclaim it under memory pressure, and the next getInstance call then builds a new one. The
 * object holds no state, so nothing is lost when that happens.
 */
package app.study.reminder;

import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.study.controler.NetService;
import com.cyvonex.app.study.controler.ReminderBean;

import java.lang.ref.SoftReference;

public class ReminderRepository {
    public static SoftReference<ReminderRepository> instance;

    public static ReminderRepository getInstance() {
        // A re-creation happens both when no reference exists yet and when the collector has
        // cleared it.
        if (instance == null || instance.get() == null) {
            synchronized (ReminderRepository.class) {
                if (instance == null || instance.get() == null) {
                    ReminderRepository reminderRepository = new ReminderRepository();
                    instance = new SoftReference<>(reminderRepository);
                }
            }
        }
        return instance.get();
    }

    /**
     * 获取总未读提醒数
     * @param studentId - 孩子id
     * @param processor - 结果处理
     */
    public void getReminderCount(String studentId, ParentResultProcessor<ReminderBean> processor) {
        // The count arrives as a ReminderBean and is passed to processor unchanged.
        NetClientFactory.getClient().create(NetService.class)
                .getReminderCount(studentId)
                .subscribe(processor);
    }

}
