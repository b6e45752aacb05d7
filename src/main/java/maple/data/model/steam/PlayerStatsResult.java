/*
 * Top-level Gson wrapper around the playerstats object in the response.
 */
package maple.data.model.steam;

import com.google.gson.annotations.Expose;

public class PlayerStatsResult {
	@Expose
	public PlayerStats playerstats;
}
