/*
 * Steam identity fields read by Gson: the id, display name and full-size avatar URL. User reads
 * the name and avatar fields directly, since they are package-private.
 */
package maple.data.model.user;

import com.google.gson.annotations.Expose;

public class SteamProfile {
    @Expose
    String steamId;
    @Expose
    String personaName;
    @Expose
    String avatarFull;

    public String getSteamId() {
        return steamId;
    }

    public String getPersonaName() {
        return personaName;
    }

    public String getAvatarFull() {
        return avatarFull;
    }
}
