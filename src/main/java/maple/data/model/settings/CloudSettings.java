/*
 * Holds the list of HomeItem entries that Gson fills from the @Expose field.
 */
package maple.data.model.settings;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CloudSettings {
	@Expose
	public List<HomeItem> homeItems;
}
