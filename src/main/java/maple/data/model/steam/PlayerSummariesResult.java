/*
 * Gson wrapper for a player summaries response, exposing the first listed player and whether that
 * player's profile is public.
 */
package maple.data.model.steam;

import com.google.gson.annotations.Expose;

import java.util.List;

public class PlayerSummariesResult {
	@Expose
	PlayerSummaries response;


	/**
	 * Returns the first player, or null when the list is empty.
	 */
	public Player getPlayer() {
		return response.players.size() > 0 ? response.players.get(0) : null;
	}

	/**
	 * Counts a profile as public only when the visibility state equals 3. It needs at least one
	 * player, since getPlayer would otherwise return null.
	 */
	public boolean isProfilePublic() {
		return getPlayer().communityvisibilitystate == 3;
	}

	public class PlayerSummaries {
		@Expose
		List<Player> players;
	}

	public class Player {
		@Expose
		String steamid;
		@Expose
		int communityvisibilitystate; // public = 3
		@Expose
		int profilestate;
		@Expose
		String personaname;
		@Expose
		int lastlogoff;
		@Expose
		String profileurl;
		@Expose
		String avatarfull;
		@Expose
		int personastate;
		@Expose
		String realname;
		@Expose
		String primaryclanid;
		@Expose
		int timecreated;
		@Expose
		int personastateflags;
	}
}
