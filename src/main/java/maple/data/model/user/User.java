/*
 * Holds the user record that Gson reads from the backend: the linked Steam profile, the last vote
 * week, the current vote contingent, the wallet balance, the last share time and the plan
 * subscription date. Only lastShare can be changed after loading.
 */
package maple.data.model.user;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class User {

    @Expose
    private SteamProfile steamProfile;
    @Expose
    private int lastVoteWeek;
    @Expose
    private int currentVoteContingent;
    @Expose
    private int wallet;
    @Expose
    private Date lastShare;
    @Expose
    private Date planSubscription;

    /**
     * Returns null when no Steam profile is linked, rather than failing on the missing profile.
     */
    public String getUserName() {
        return steamProfile != null ? steamProfile.personaName : null;
    }

    /**
     * Same null rule as getUserName; otherwise gives the profile's full-size avatar URL.
     */
    public String getImageUrl() {
        return steamProfile != null ? steamProfile.avatarFull : null;
    }

    public int getLastVoteWeek() {
        return lastVoteWeek;
    }

    public int getCurrentVoteContingent() {
        return currentVoteContingent;
    }

    public int getWallet() {
        return wallet;
    }

    public Date getLastShare() {
        return lastShare;
    }

    public Date getPlanSubscription() {
        return planSubscription;
    }

    public SteamProfile getSteamProfile() {
        return steamProfile;
    }

    public void setLastShare(Date lastShare) {
        this.lastShare = lastShare;
    }
}
