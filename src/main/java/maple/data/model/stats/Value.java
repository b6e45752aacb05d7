/*
 * One chart data point: a nullable numeric value plus a label and/or a date as read by Gson. The
 * date and the label fill each other in lazily. A missing date is parsed from an ISO-style label,
 * and the label is rewritten once into the locale's short date form when a date is known.
 */
package maple.data.model.stats;

import com.google.gson.annotations.Expose;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Value {
	@Expose
	public Float value;
	@Expose
	private String label;
	@Expose
	private Date date;

	private boolean labelSet = false;

	public Value() {

	}

	public Value(Float value, String label) {
		this.value = value;
		this.label = label;
	}

	public Value(Float value, Date date) {
		this.value = value;
		this.date = date;
	}

	/**
	 * If parsing gives null, date stays null and the label is parsed again on every call.
	 */
	public Date getDate() {
		if (date == null) {
			this.date = parseLabelToDate();
		}
		return date;
	}

	private Date parseLabelToDate() {
		// The 'Z' is matched as a literal, not as a zone, so the text is read in the device's
		// default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		Date date = null;
		try {
			if (label != null) date = dateFormat.parse(label);
		} catch (ParseException e) {
			// Invalid date
		}
		return date;
	}

	/**
	 * Runs its conversion only on the first call. A missing label is made from the date, and a
	 * label that parses as an ISO timestamp is replaced by the short date form. Any other label
	 * stays as it is. setLabel does not clear labelSet, so a label set after the first call is
	 * returned unchanged.
	 */
	public String getLabel() {
		if (!labelSet) {
			if (label == null && getDate() != null) {
				label = SimpleDateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(getDate());
			} else {
				Date parsed = parseLabelToDate();
				if (parsed != null) {
					label = SimpleDateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(parsed);
				}
			}
			labelSet = true;
		}
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
