/*
 * Weekly recurring session slot. The stored day name and start time of day are turned into the
 * next concrete start instant. Comparisons use that computed instant, so the order depends on the
 * current time.
 */
package maple.data.model.guides;

import com.google.gson.annotations.Expose;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SessionTime implements Comparable {
	@Expose private String day;
	@Expose private Date start;
	@Expose private Date end;
	
	public Day getDay() {
		return Day.fromString(day);
	}
	
	public Date getStart() {
		// Begins from the current week and moves it to the stored weekday and time of day.
		Calendar c = Calendar.getInstance();
		long now = c.getTimeInMillis();
		c.set(Calendar.HOUR_OF_DAY, start.getHours());
		c.set(Calendar.MINUTE, start.getMinutes());
		c.set(Calendar.SECOND, start.getSeconds());
		// getDay returns null for an unknown day name, which would throw here.
		c.set(Calendar.DAY_OF_WEEK, getDay().getDayNumber());
		// account for local time adjustments
		c.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(c.getTimeInMillis()));
		// A slot at or before now moves one week forward. For example, on Tuesday a Monday slot
		// becomes next Monday.
		if (now >= c.getTimeInMillis())
			c.add(Calendar.WEEK_OF_YEAR, 1);
		return c.getTime();
	}
	
	@Override
	public int compareTo(Object other) {
		// Orders by next occurrence, computing getStart twice on each side, so two calls can
		// straddle the current moment.
		return getStart().getTime() < ((SessionTime) other).getStart().getTime() ? -1 : getStart().getTime() > ((SessionTime) other).getStart().getTime() ? 1 : 0;
	}

	public enum Day {
		SUNDAY("sunday"),
		MONDAY("monday"),
		TUESDAY("tuesday"),
		WEDNESDAY("wednesday"),
		THURSDAY("thursday"),
		FRIDAY("friday"),
		SATURDAY("saturday");
	    
		private String name;

		Day(String name) {
			this.name = name;
		}

		public static Day fromString(String text) {
			if (text != null) {
				for (Day b : Day.values()) {
					if (text.equalsIgnoreCase(b.name)) {
						return b;
					}
				}
			}
			return null;
		}
		
		int getDayNumber() {
			// Maps SUNDAY to 1 through SATURDAY to 7, matching the Calendar day-of-week constants.
			return ordinal() + 1;
		}
	}
}
