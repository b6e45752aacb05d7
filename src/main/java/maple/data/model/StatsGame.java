/*
 * Parse-backed record of one game's kills, deaths and skill group for a user. It also serves as a
 * graph point: y is the kill/death ratio and x is a position set in memory by the caller.
 */
package maple.data.model;

import com.jjoe64.graphview.GraphViewDataInterface;
import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Calendar;
import java.util.Date;

@ParseClassName("StatsGame")
public class StatsGame extends ParseObject implements GraphViewDataInterface {
    /**
     * Graph position kept only in memory; it is never stored on Parse.
     */
    private double x;

    public StatsGame() {
        super("StatsGame");
    }

    /**
     * Links the record to the current Parse user at construction.
     */
    public StatsGame(int kills, int deaths, int skillGroup) {
        super("StatsGame");
        setKills(kills);
        setDeaths(deaths);
        setSkillGroup(skillGroup);
        setUser(ParseUser.getCurrentUser());
    }

    /**
     * Records not yet saved fall back to the current time, so callers never get a null creation
     * date.
     */
    public @Override Date getCreatedAt() {
        Date result = super.getCreatedAt();
        if (result == null) result = Calendar.getInstance().getTime();
        return result;
    }

    public int getSkillGroup() {
        return getInt("skillGroup");
    }

    public void setUser(ParseUser user) {
        put("user", user);
    }

    public void setKills(int kills) {
        put("kills", kills);
    }

    public int getKills() {
        return getInt("kills");
    }

    public int getDeaths() {
        return getInt("deaths");
    }

    public void setDeaths(int deaths) {
        put("deaths", deaths);
    }

    public void setSkillGroup(int skillGroup) {
        put("skillGroup", skillGroup);
    }

    /**
     * Kills divided by deaths, or the raw kill count when deaths is 0. For example, 7 kills and 2
     * deaths give 3.5, while 7 and 0 give 7.0. kills is a double, so the division keeps the
     * fraction.
     */
    public double getKD() {
        double kills = getInt("kills");


        int deaths = getInt("deaths");
        if (deaths > 0)
            kills /= deaths;
        return kills;
    }

    public void setX(double x) {
        this.x = x;
    }
    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return getKD();
    }

    @Override
    public int getIndex() {
        // The index truncates x toward zero, so an x of 2.9 gives 2.
        return (int)x;
    }

    public void setSteamApiResults(String results)
    {
        put("steamApiResults", results);
    }

    public String getSteamApiResults()
    {
       return getString("steamApiResults");
    }
}
