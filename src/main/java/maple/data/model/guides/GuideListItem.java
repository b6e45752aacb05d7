package maple.data.model.guides;

import com.inmobi.monetization.IMNative;

import maple.data.model.ads.AdObject;

/**
 * General purpose class that represents an item in the guides list.
 * Each item can be either a Guide or a native ad.
 */
public class GuideListItem {
	private AdObject nativeAd;
	private IMNative imNative;
	private Guide guide;
	
	public static int TYPE_GUIDE = 0;
	public static int TYPE_AD = 1;
	
	/**
	 * Only this constructor sets a guide, and getType relies on that.
	 */
	public GuideListItem(Guide guide) {
		this.guide = guide;
	}
	
	public GuideListItem(AdObject ad, IMNative imNative) {
		this.nativeAd = ad; 
		this.imNative = imNative;
	}

	public Guide getGuide() {
		return guide;
	}
	
	public AdObject getNativeAd() {
		return nativeAd;
	}

	public IMNative getImNative() {
		return imNative;
	}
	
	/**
	 * Anything without a guide counts as an ad, including an item built from an ad whose arguments
	 * are null.
	 */
	public int getType() {
		return guide != null ? TYPE_GUIDE : TYPE_AD;		
	}
}
