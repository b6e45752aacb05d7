/*
 * Gson-bound description of one chart: its type, title, number format, data points, chosen and
 * available intervals, and nested detail charts of the same shape. The list getters create empty
 * lists on demand, so callers never get null. getValues(int) returns a denser copy of the points,
 * with straight-line steps inserted between each pair of neighbours.
 */
package maple.data.model.stats;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class StatsGraphData {
	@Expose
	String type;
	@Expose
	String title;
	@Expose
	String numberFormat;
	@Expose
	List<Value> values;
	@Expose
	IntervalOptions interval;
	@Expose
	List<StatsGraphData> details;

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getNumberFormat() {
		return numberFormat;
	}

	public List<StatsGraphData> getDetails() {
		if (details == null) {
			details = new ArrayList<StatsGraphData>();
		}
		return details;
	}

	/**
	 * Between each pair of neighbouring points it inserts intervalValues-1 points on the straight
	 * line between them, each labeled like the later point. For example, with 10 and 20 and
	 * intervalValues 4, the result is 10, 12.5, 15, 17.5, 20. With intervalValues of 1 or less,
	 * nothing is inserted. The original points are reused, not copied.
	 */
	public List<Value> getValues(int intervalValues) {
		if (values == null) {
			values = new ArrayList<Value>();
		}
		ArrayList<Value> newValues = new ArrayList<>();
		for (int i = 0; i < values.size(); i++) {
			if (i > 0) {
				for (int j = 1; j < intervalValues; j++) {
					Value v = new Value();
					v.setLabel(values.get(i).getLabel());
					float interpolation = ((float) j / intervalValues);
					// A null value is set to 0 on the stored point itself, so the change outlives
					// this call.
					if (values.get(i - 1).value == null) values.get(i - 1).value = 0f;
					if (values.get(i).value == null) values.get(i).value = 0f;
					v.value = values.get(i - 1).value
								 * (1 - interpolation)
								 + values.get(i).value * interpolation;
					newValues.add(v);
				}
			}
			newValues.add(values.get(i));
		}
		return newValues;
	}

	public List<Value> getValues() {
		if (values == null) {
			values = new ArrayList<Value>();
		}
		return values;
	}

	public IntervalOptions getInterval() {
		return interval;
	}

	public class Interval {
		@Expose
		public String key;
		@Expose
		public String title;
	}

	public class IntervalOptions {
		@Expose
		public Interval current;
		@Expose
		public List<Interval> available;
	}
}
