/*
 * Turns a string into a ProfileData by wrapping the string in an a_2 reader, and the interface
 * method a simply delegates to the static parse.
 */
package profile;

import com.vivo.push.util.f0_2;

public final class ProfileParser implements com.vivo.push.restructure.request.a.a.c_2.a_2<ProfileData> {
    public static ProfileData parse(String str) {
        try {
            com.vivo.push.restructure.request.a.a.a_2 reader = new com.vivo.push.restructure.request.a.a.a_2(str);
            return new ProfileData(reader);
        } catch (Exception e) {
            f0_2.e(8101, e.getMessage());
            return null;
        }
    }

    @Override // com.vivo.push.restructure.request.a.a.c_2.a_2
    public final ProfileData a(String str) {
        return parse(str);
    }
}
