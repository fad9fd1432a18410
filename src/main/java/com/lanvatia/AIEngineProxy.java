/*
 * Static facade over one shared AIEngine instance. Each method unwraps an Engine to its native
 * pointer, forwards the call with the remaining arguments, and returns the int result unchanged.
 * aiengineNew wraps the pointer returned by aiengine_new in a new Engine, and aiengineDelete stops
 * a running engine before deleting it. Methods that take an Engine, other than aiengineDelete and
 * aiengineOpt, call getPointer on it directly and so need a non-null engine.
 */
package com.lanvatia;

import android.content.Context;

import com.lanvatia.core.CoreType;
import com.lanvatia.core.Engine;

import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class AIEngineProxy {

    /**
     * Obtained once when the class initialises and shared by every static method.
     */
    private static AIEngine instance = AIEngine.getInstance();

    /**
     * Message-type and option codes; aiengineOpt compares against the option codes to decide which
     * calls carry an engine pointer.
     */
    public static int AIENGINE_MESSAGE_TYPE_JSON = 1;
    public static int AIENGINE_MESSAGE_TYPE_BIN = 2;
    public static int AIENGINE_OPT_GET_VERSION = 1;
    public static int AIENGINE_OPT_GET_MODULES = 2;
    public static int AIENGINE_OPT_GET_TRAFFIC = 3;
    public static int AIENGINE_OPT_SET_WIFI_STATUS = 4;

    /**
     * 创建一个新的测评引擎。
     *
     * @param cfg     配置字符串
     * @param obj     上下文
     * @param isMp3   保存为引擎的在线标志
     * @param isVad   是否加载静音检测
     * @param engines 测评引擎类型数组
     * @return 新建的引擎
     */
    public static Engine aiengineNew(String cfg, Context obj, boolean isMp3, boolean isVad, CoreType[] engines) {

        // The isMp3 argument becomes the Engine's online flag and isVad its VAD-loaded flag; the
        // engines array is stored as given.
        return new Engine(instance.aiengine_new(cfg, obj), isMp3, isVad, engines);
    }

    /**
     * A null engine returns 0 without any native call. An engine flagged as running is stopped
     * first, then its pointer is deleted and the native result returned. The running flag itself
     * is not changed here.
     */
    public static int aiengineDelete(Engine pid) {
        if (null == pid) {
            return 0;
        }
        if (pid.isRunning()) {
            instance.aiengine_stop(pid.getPointer());
        }
        int handle = instance.aiengine_delete(pid.getPointer());
        return handle;
    }

    public static int aiengineStart(Engine pid, String cfg, byte[] cbbuf, AIEngine.aiengine_callback cb, Object ud) {
        return instance.aiengine_start(pid.getPointer(), cfg, cbbuf, cb, ud);
    }

    public static int aiengineFeed(Engine pid, byte[] buf, int size) {
        return instance.aiengine_feed(pid.getPointer(), buf, size);
    }

    public static int aiengineStop(Engine pid) {
        return instance.aiengine_stop(pid.getPointer());
    }

    public static int aiengineRedo(Engine pid, byte[] buf, AIEngine.aiengine_callback cb, Object ud) {
        return instance.aiengine_redo(pid.getPointer(), buf, cb, ud);
    }

    public static int aiengineCancel(Engine pid) {
        return instance.aiengine_cancel(pid.getPointer());
    }

    /**
     * Only options 3 (traffic) and 4 (Wi-Fi status) receive the engine pointer, and only when the
     * engine is non-null with a nonzero pointer. Every other call, including those two options
     * with a null or destroyed engine, is sent with pointer 0; for example, opt 1 with a valid
     * engine still passes 0L.
     */
    public static int aiengineOpt(Engine pid, int opt, byte[] buf, int size) {
        // 只有流量和WiFi状态选项使用引擎实例指针
        if (AIENGINE_OPT_GET_TRAFFIC == opt || AIENGINE_OPT_SET_WIFI_STATUS == opt) {
            if (null != pid && pid.isValid()) {
                return instance.aiengine_opt(pid.getPointer(), opt, buf, size);
            }
        }
        return instance.aiengine_opt(0L, opt, buf, size);
    }

    public static int aiengineGetDeviceId(byte[] buff, Object userdata) {
        return instance.aiengine_get_device_id(buff, userdata);
    }

    public static int aiengineLog(Engine pid, String buf) {
        return instance.aiengine_log(pid.getPointer(), buf);
    }

    public static int test() {
        return instance.test();
    }

    /**
     * 禁止克隆
     */
    @Override
    protected final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * 禁止序列化
     */
    private final void writeObject(ObjectOutputStream oos) throws NotSerializableException {
        throw new NotSerializableException("This object cannot be serialized");
    }

    /**
     * 禁止序列化
     */
    private final void readObject(ObjectInputStream ois) throws NotSerializableException {
        throw new NotSerializableException("This object cannot be deserialized");
    }
}
