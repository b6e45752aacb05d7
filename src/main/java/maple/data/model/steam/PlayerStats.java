/*
 * Steam player stats as parsed by Gson, a list of name/value pairs, with a lazily built lookup map
 * by stat name. Named getters read single stats through that map.
 */
package maple.data.model.steam;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerStats {
	@Expose
	private List<Stat> stats;
	@Expose
	public String steamID;
	@Expose
	public String gameName;

	private Map<String, Integer> statsMap = null;

	/**
	 * Built once from stats; if a name appears twice, the later entry overwrites the earlier one.
	 */
	public Map<String, Integer> getStatsMap() {
		if (statsMap == null) {
			statsMap = new HashMap<>();
			for (Stat s : stats) {
				statsMap.put(s.name, s.value);
			}
		}
		return statsMap;
	}

	public int getStat(String stat) {
		// Unboxing the map result throws NullPointerException when the stat name is absent.
		return getStatsMap().get(stat);
	}

	public int getLastMatchKills() {
		return getStat("last_match_kills");
	}

	public int getLastMatchDeaths() {
		return getStat("last_match_deaths");
	}

	public class Stat {
		@Expose
		public String name;
		@Expose
		public int value;
	}
}
