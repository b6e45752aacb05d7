/*
 * Shows an image from a URL in a view that can play animated GIFs. A URL ending in ".gif" is
 * downloaded on a background task and decoded into an animated drawable. Any other URL goes to the
 * image loader, which draws it as a still, screen-sized image. loadFromUrl stores the URL, loader
 * and callback in fields that the task reads when it finishes, and it cancels any task left from
 * an earlier call. If the download or decode fails, the still-image path is used, unless a
 * callback was given, in which case the error is reported through it instead.
 */
package maple.ui.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import maple.util.ImageLoader;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AnimatedGifView extends GifImageView {

    private ImageLoader imageLoader;
    private String url;
    /**
     * When this is null, a failed GIF load falls back to the still-image path instead of being
     * reported.
     */
    private OnGifLoadedCallback callback = null;
    /**
     * Holds the latest GIF download so the next loadFromUrl call can cancel it.
     */
    private GetImageTask task;


    public AnimatedGifView(Context context) {
        super(context);
    }

    public AnimatedGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedGifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AnimatedGifView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * With no callback, a failed GIF is shown as the loader's still image.
     */
    public void loadFromUrl(String url, ImageLoader imageLoader)
    {
        loadFromUrl(url, imageLoader, null);
    }

    public void loadFromUrl(String url, ImageLoader imageLoader, OnGifLoadedCallback callback) {
        this.callback = callback;
        this.imageLoader = imageLoader;
        this.url = url;

        // a download still running for an earlier URL must not show its image over this one
        if (task != null) {
            task.cancel(true);
        }
        // The check ignores case, so "cat.GIF" is animated, but "x.gif?s=2" does not end with
        // ".gif" and goes to the still path.
        if (url.toLowerCase().endsWith(".gif")) {
            task = new GetImageTask();
            // The download uses the loader's screen-sized URL variant, while the raw url field is
            // kept for the fallback in onPostExecute.
            task.execute(imageLoader.getSceenSizedImageUrl(url, 0.5f));
        } else {
            imageLoader.loadScreenSizedImage(this, url, false);
        }
    }

    public interface OnGifLoadedCallback
    {
        public void onGifLoadError();
    }

    private class GetImageTask extends AsyncTask<String, Void, GifDrawable> {

        @Override
        protected GifDrawable doInBackground(String... params) {
            Request request = new Request.Builder()
                    .url(params[0])
                    .build();

            try {
                // Runs synchronously on the worker thread. Any network, read or decode exception
                // is caught below and becomes a null result.
                Response response = imageLoader.getOkHttpClient().newCall(request).execute();


                InputStream is = response.body().byteStream();
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                int nRead;
                byte[] data = new byte[16384];

                // The whole body is buffered because the drawable is built from a complete byte
                // array.
                while ((nRead = is.read(data, 0, data.length)) != -1) {
                    buffer.write(data, 0, nRead);
                }
                is.close();

                buffer.flush();

                return new GifDrawable( buffer.toByteArray());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(GifDrawable result) {
            // Runs on the UI thread, so setting the drawable is allowed. A task cancelled by
            // loadFromUrl gets onCancelled instead and never reaches this.
            if (result != null) {
                setImageDrawable(result);
            } else {
                if (callback == null)
                    imageLoader.loadScreenSizedImage(AnimatedGifView.this, url, false);
                else
                    callback.onGifLoadError();
            }
        }
    }
}
