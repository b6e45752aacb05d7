/*
 * One leaderboard row as read by Gson: name, Steam ID, image, numeric value and rank. Items are
 * matched only by Steam ID, so two rows with different names or values still count as equal.
 */
package maple.data.model.stats;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

public class LeaderboardItem {
	@Expose
	private String name;
	@Expose
	private String steamId;
	@Expose
	private float value;
	@Expose
	private String image;
	@Expose
	private int rank;

	/**
	 * Leaves steamId null and rank 0, so equals treats any two items built through this
	 * constructor as equal to each other.
	 */
	public LeaderboardItem(String name, String profileImageUrl, float value) {
		this.name = name;
		this.image = profileImageUrl;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getSteamId() {
		return steamId;
	}

	public String getProfileImageUrl() {
		return image;
	}

	public float getValue() {
		return value;
	}

	public int getRank() {
		return rank;
	}

	@Override
	public boolean equals(Object o) {
		// TextUtils.equals is null-safe, so a null steamId on both sides compares as equal.
		return o instanceof LeaderboardItem && TextUtils.equals(((LeaderboardItem) o).getSteamId(), steamId);
	}
}
