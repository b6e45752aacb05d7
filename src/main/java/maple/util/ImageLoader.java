package maple.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;
import com.squareup.pollexor.Thumbor;

public class ImageLoader {

    private final Thumbor thumbor;
    private final Picasso picasso;
    private final OkHttpClient okHttpClient;
    private final Context context;

    public ImageLoader(Context context, Thumbor thumbor, Picasso picasso, OkHttpClient okHttpClient) {
        this.thumbor = thumbor;
        this.picasso = picasso;
        this.context = context;
        this.okHttpClient = okHttpClient;
    }

    public Thumbor getThumbor() {
        return thumbor;
    }

    public Picasso getPicasso() {
        return picasso;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void loadScreenSizedImage(ImageView view, String url) {
        // An empty or null url leaves the view untouched instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            loadScreenSizedImage(view, url, true);
        }
    }

    /**
     * Loads the image in the given view in the maximum size the screen can display
     *
     * @param view View to put the image into
     * @param url  Url of the image
     * @param crop Whether to crop the image or not. Useful if you use this to display full width images.
     */
    public void loadScreenSizedImage(ImageView view, String url, boolean crop) {

        if (crop) {
            // fit() waits until the view is measured, and centerCrop fills it fully, trimming the
            // overflow.
            picasso.load(getSceenSizedImageUrl(url))
                    .centerCrop()
                    .fit()
                    .into(view);
        } else {
            picasso.load(getSceenSizedImageUrl(url))
                    .into(view);
        }
    }


    public String getSceenSizedImageUrl(@Nullable String url) {
        // An empty or null url gives null instead of a thumbor url.
        return TextUtils.isEmpty(url) ? null : getSceenSizedImageUrl(url, 1.0f);
    }

    /**
     * Builds a thumbor url for the image, sized to the screen's smaller dimension.
     *
     * @param url            The url of the image
     * @param sizeMultiplier Factor applied to the target width.
     */
    public String getSceenSizedImageUrl(String url, float sizeMultiplier) {

        // The width is truncated to int; for example, a minimum dimension of 1080 with a
        // multiplier of 0.5 gives 540.
        int imageWidth = (int) (UiUtils.getMinDimension(context) * sizeMultiplier);

        return thumbor
                .buildImage(url)
                .resize(imageWidth, Integer.MIN_VALUE)
                .fitIn()
                .toUrl();
    }
}
