/*
 * Holds a label, a long time and four ints: code, priority, level and count. The constructor reads
 * the six fields in declaration order and method a writes them in the same order, so the two must
 * change together. CREATOR rebuilds instances through the constructor.
 */
package app.push.data;

import com.vivo.push.restructure.request.a.a.b_2;
import com.vivo.push.util.f0_2;

import org.json.JSONException;

public final class PushMessageData implements b_2 {
    public static final b_2.a_2<PushMessageData> CREATOR = new PushMessageDataCreator();
    public String label;
    public int code;
    public long time;
    public int priority;
    public int level;
    public int count;

    public PushMessageData(com.vivo.push.restructure.request.a.a.a_2 in) {
        try {
            this.label = in.h();
            this.code = in.a();
            this.time = in.g();
            this.priority = in.a();
            this.level = in.a();
            this.count = in.a();
        } catch (JSONException e) {
            // The fields after the failed read keep their defaults.
            f0_2.c("CFToClientDS", e);
        }
    }

    public final int getCode() {
        return code;
    }

    public final int getPriority() {
        return priority;
    }

    public final int getCount() {
        return count;
    }

    @Override
    public final void a(com.vivo.push.restructure.request.a.a.a_2 out) {
        out.e(label);
        out.b(code);
        out.c(time);
        out.b(priority);
        out.b(level);
        out.b(count);
    }
}
