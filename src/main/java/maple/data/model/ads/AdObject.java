/*
 * Gson model of a native ad: the title, call-to-action text, landing URL and rating, plus a nested
 * icon whose URL is exposed through getImageUrl.
 */
package maple.data.model.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdObject {
	@Expose String title;
	@Expose String cta;
	@SerializedName("landingURL")
	@Expose String landingURL;
	@Expose float rating;
	@Expose Icon icon;
	
    public String getTitle() {
		return title;
	}

	public String getCta() {
		return cta;
	}

	public String getLandingURL() {
		return landingURL;
	}

	public float getRating() {
		return rating;
	}
	
	public String getImageUrl() {
	    // The icon must be present, because the URL is read straight from the nested Icon object.
	    return icon.getUrl();
	}
	
	/**
	 * Inner (non-static) class, so each instance belongs to an enclosing AdObject.
	 */
	public class Icon {
	    @Expose String url;
	    @SerializedName("aspectRatio")
	    @Expose float aspectRatio;
	    
        public String getUrl() {
            return url;
        }
	}
}
