/*
 * Carries a package name, a version, a sequence and flags. The two-int constructor takes the
 * package name from the push manager's context and uses a fixed sequence. Method a writes
 * packageName, version, sequence and flags in that order, and the stream constructor reads them
 * back in the same order, so the two must change together.
 */
package app.push.data;

import com.vivo.push.restructure.request.a.a.b_2;

import org.json.JSONException;

import app.push3.PushManager;

public final class AppPushInfo implements b_2 {
    public static final b_2.a_2<AppPushInfo> CREATOR = new AppPushInfoCreator();
    public int flags;
    public String packageName;
    public int version;
    public long sequence;

    public AppPushInfo(int version, int flags) {
        String packageName = PushManager.getInstance().getContext().getPackageName();
        long sequence = 341;
        this.packageName = packageName;
        this.version = version;
        this.sequence = sequence;
        this.flags = flags;
    }

    @Override
    public final void a(com.vivo.push.restructure.request.a.a.a_2 out) {
        out.e(packageName);
        out.b(version);
        out.c(sequence);
        out.b(flags);
    }

    public AppPushInfo(com.vivo.push.restructure.request.a.a.a_2 in) {
        try {
            packageName = in.h();
            version = in.a();
            sequence = in.g();
            flags = in.a();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
