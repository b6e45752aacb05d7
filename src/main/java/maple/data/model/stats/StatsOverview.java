/*
 * Gson-bound stats summary for a player: name, image, totals, a list of graphs, category groups of
 * values, and friends. The graph and category inner classes decide for themselves whether a
 * subscription is needed, based on their slug, not on the parsed flag. Each graph turns its Value
 * points into MPAndroidChart LineData once and caches it. The subscription end date comes from the
 * signed-in Parse user, not from this object.
 */
package maple.data.model.stats;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.annotations.Expose;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StatsOverview {

	@Expose
	private String image;
	@Expose
	private String name;
	@Expose
	private List<StatsOverviewGraph> graphs;
	@Expose
	private List<StatsOverviewCategory> categories;
	@Expose
	private List<StatsOverviewFriend> friends;
	@Expose
	private Date subscriptionEnd;
	@Expose
	public int timePlayed;
	@Expose
	public int matchesPlayed;

	/**
	 * The parsed subscriptionEnd field is ignored; the date is read from the current Parse user's
	 * "statsSubscription" key.
	 */
	public Date getSubscriptionEnd() {
		Date sub = ParseUser.getCurrentUser().getDate("statsSubscription");
		return sub;
	}

	public List<StatsOverviewCategory> getCategories() {
		if (categories == null) {
			categories = new ArrayList<StatsOverviewCategory>();
		}
		return categories;
	}

	public List<StatsOverviewGraph> getGraphs() {
		if (graphs == null) {
			graphs = new ArrayList<StatsOverviewGraph>();
		}
		return graphs;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public List<StatsOverviewFriend> getFriends() {
		if (friends == null) {
			friends = new ArrayList<StatsOverviewFriend>();
		}
		return friends;
	}

	public class StatsOverviewFriend {
		@Expose
		public String name;
		@Expose
		public String image;
		@Expose
		public float timePlayed;
		@Expose
		public int tasksCompleted;
	}

	public class StatsOverviewCategory {
		@Expose
		String title;
		@Expose
		String subtitle;
		@Expose
		String type;
		@Expose
		List<StatsOverviewCategoryValue> values;
		/**
		 * This parsed flag is not read by needsSubscription(), which decides from the type
		 * instead.
		 */
		@Expose
		boolean needsSubscription = true;

		public String getTitle() {
			return title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public String getSlug() {
			return type;
		}

		public String getType() {
			return type;
		}

		/**
		 * Every category except "kill-balance" needs a subscription; type must be non-null, or
		 * equals throws.
		 */
		public boolean needsSubscription() {
			return !getSlug().equals("kill-balance");
		}

		public List<StatsOverviewCategoryValue> getValues() {
			if (values == null) {
				values = new ArrayList<StatsOverviewCategoryValue>();
			}
			return values;
		}
	}

	public class StatsOverviewCategoryValue {
		@Expose
		String title;
		@Expose
		float value;
		@Expose
		int tendency;

		public String getTitle() {
			return title;
		}

		public float getValue() {
			return value;
		}

		public int getTendency() {
			return tendency;
		}
	}

	public class StatsOverviewGraph {
		@Expose
		String title;
		@Expose
		String subtitle;
		@Expose
		boolean needsSubscription;
		@Expose
		String slug;
		@Expose
		String unit;
		@Expose
		List<Value> values;

		LineData lineData = null;

		public String getUnit() {
			return unit;
		}

		public boolean needsSubscription() {
			// Only the "kd-ratio" graph needs a subscription; the needsSubscription field is
			// ignored, and slug must be non-null.
			return slug.equals("kd-ratio");
		}

		/**
		 * Returns the last point's value only when that point's date falls on today's day of the
		 * year; the year is not compared. It returns null for an empty list, a missing date or any
		 * other day.
		 */
		public Float getLastValue() {
			Float output = null;
			if (getValues().size() != 0) {
				Value v = values.get(values.size() - 1);
				if (v != null && v.getDate() != null) {
					Calendar c = Calendar.getInstance();
					int today = c.get(Calendar.DAY_OF_YEAR);
					c.setTime(v.getDate());
					if (today == c.get(Calendar.DAY_OF_YEAR)) {
						output = values.get(values.size() - 1).value;
					}
				}
			}
			return output;
		}

		/**
		 * Averages the non-null values only; if there are none, count is 0 and the float division
		 * yields NaN.
		 */
		public float getAverage() {
			float sum = 0f;
			int count = 0;
			for (Value v : getValues()) {
				if (v != null && v.value != null) {
					sum += v.value;
					count++;
				}
			}
			return sum / count;
		}

		public String getTitle() {
			return title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public String getSlug() {
			return slug;
		}

		public List<Value> getValues() {
			if (values == null) {
				values = new ArrayList<Value>();
			}
			return values;
		}

		/**
		 * Builds the x labels and y entries once and caches them. Dated points get a short month
		 * and day label: the first point shows it padded to 2.5 times its length, the last shows
		 * it with six trailing spaces, and the ones in between show only the day of the month.
		 * Points without a date use their label, and null points get an empty string.
		 */
		public LineData getChartLineData() {
			if (lineData == null) {
				ArrayList<String> xVals = new ArrayList<String>();
				for (int i = 0; i < getValues().size(); i++) {
					Value v = values.get(i);
					if (v != null && v.getDate() != null) {
						Calendar c = Calendar.getInstance();
						c.setTime(v.getDate());
						String month = new SimpleDateFormat("LLL", Locale.getDefault()).format(v.getDate());
						int dayInMonth = c.get(Calendar.DAY_OF_MONTH);
						String monthAndDay = month + " " + dayInMonth;
						if (i == 0) {
							// For example, "Mar 5" has length 5, so the format is "%12s", which
							// adds seven leading spaces.
							xVals.add(String.format("%" + (int) (monthAndDay.length() * 2.5) + "s", monthAndDay));
						} else if (i == values.size() - 1) {
							xVals.add(monthAndDay + "      ");
						} else {
							xVals.add(dayInMonth + "");
						}
					} else {
						xVals.add(v != null ? v.getLabel() : "");
					}
				}

				ArrayList<Entry> yVals = new ArrayList<Entry>();
				for (int i = 0; i < values.size(); i++) {
					if (values.get(i) != null && values.get(i).value != null) {
						// The x index is the position in values, so skipped null points leave gaps
						// instead of shifting later entries onto the wrong labels.
						yVals.add(new Entry(values.get(i).value, i));
					}
				}
				LineDataSet set1 = new LineDataSet(yVals, title);

				// Opaque orange in ARGB, used for the line, fill, highlight and circles.
				int color = 0xFFFFAE41; // Default color
				set1.setFillAlpha(125);
				set1.setFillColor(color);
				set1.setDrawFilled(true);

				set1.setColor(color);
				set1.setHighLightColor(color);
				set1.setDrawValues(false);
				set1.setLineWidth(4);

				set1.setCircleColor(color);
				set1.setCircleSize(4);
				set1.setDrawCircleHole(false);

				set1.setAxisDependency(YAxis.AxisDependency.RIGHT);

				ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
				dataSets.add(set1);

				lineData = new LineData(xVals, dataSets);
			}
			return lineData;
		}
	}
}
