/*
 * Plain data record of one item's colors, title, link, category and flags, filled by Gson through
 * its @Expose public fields; it has no behavior of its own.
 */
package maple.data.model.settings;

import com.google.gson.annotations.Expose;

public class HomeItem {
	@Expose
	public String iconImageUrl;
	@Expose
	public String bgColor;
	@Expose
	public String textColor;
	@Expose
	public String title;
	@Expose
	public String url;
	@Expose
	public boolean isOnTop;
	@Expose
	public int categoryId;
	@Expose
	public boolean disableCamo;
	@Expose
	public boolean isPublished;
}
