/*
 * Gson-bound leaderboard with title, unit, number format, ranked entries and nested
 * sub-leaderboards of the same shape.
 */
package maple.data.model.stats;

import com.google.gson.annotations.Expose;

import java.util.List;

public class StatsLeaderboard {
	@Expose
	String title;
	@Expose
	String unit;
	@Expose
	String numberFormat;
	@Expose
	List<LeaderboardItem> values;
	@Expose
	List<StatsLeaderboard> details;

	public String getTitle() {
		return title;
	}

	/**
	 * Unlike the stats graph getters, these return null when the JSON had no such field.
	 */
	public List<StatsLeaderboard> getDetails() {
		return details;
	}

	public List<LeaderboardItem> getValues() {
		return values;
	}

	public String getNumberFormat() {
		return numberFormat;
	}

	public String getUnit() {
		return unit;
	}
}
