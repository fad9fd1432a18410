/*
 * Carries one profile id and round-trips it through a string. Method a writes the id into a new
 * a_2 via e and returns the result of i, and the static parser rebuilds instances through
 * ProfileParser.
 */
package profile;

import org.json.JSONException;

public final class ProfileData implements com.vivo.push.restructure.request.a.a.c_2 {

    public String profileId;

    public static com.vivo.push.restructure.request.a.a.c_2.a_2<ProfileData> parser = new ProfileParser();

    public ProfileData(String profileId) {
        this.profileId = profileId;
    }

    public ProfileData(com.vivo.push.restructure.request.a.a.a_2 dataParser) throws JSONException {
        // A JSONException thrown by h propagates to the caller, and ProfileParser catches it.
        this.profileId = dataParser.h();
    }

    public final String getProfileId() {
        return this.profileId;
    }

    @Override
    public final String a() {
        com.vivo.push.restructure.request.a.a.a_2 dataPacker = new com.vivo.push.restructure.request.a.a.a_2();
        dataPacker.e(this.profileId);
        return dataPacker.i();
    }
}
