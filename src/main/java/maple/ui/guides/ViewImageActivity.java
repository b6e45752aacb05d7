/*
 * Shows one image URL full screen and closes on any tap. Names ending in .gif are played by
 * AnimatedGifView, and if that reports a load error the URL is loaded in a WebView instead. Other
 * images go through the shared ImageLoader into a zoomable PhotoView. The ImageLoader comes from
 * application injection, so it can be used only after the inject call in onCreate.
 */
package maple.ui.guides;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mapleapps.android.R;

import javax.inject.Inject;

import maple.MapleApplication;
import maple.ui.views.AnimatedGifView;
import maple.util.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A full screen image viewer that zooms still images and plays GIFs,
 * falling back to a WebView when a GIF can't be loaded.
 */
public class ViewImageActivity extends Activity {
    public static String PARAM_IMAGE_URL = "ViewImageActivity.PARAM_IMAGE_URL";
    
    @Inject ImageLoader mImageLoader;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_activity_view_image);
        
        MapleApplication.get(this).inject(this);

        final View contentView = findViewById(R.id.content);
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar

        // The system UI flags above hide the status bar only from Jelly Bean on, so older versions
        // hide the action bar and set the window's fullscreen flag instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (getActionBar() != null) {
                getActionBar().hide(); 
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        final String imageUri = getIntent().getStringExtra(PARAM_IMAGE_URL);
        
        AnimatedGifView imageView = (AnimatedGifView)findViewById(R.id.image);
        
        // The check ignores case, so "PHOTO.GIF" also takes the GIF path.
        if (imageUri.toLowerCase().endsWith(".gif")) {
            // GIFs play in the animated view; if that fails
            // they are shown in a WebView instead.
            imageView.loadFromUrl(imageUri, mImageLoader, new AnimatedGifView.OnGifLoadedCallback() {
                
                @Override
                public void onGifLoadError() {
                    WebView webView = (WebView)findViewById(R.id.webview);
                    webView.setVisibility(View.VISIBLE);
                    // A transparent background lets the layout behind show through.
                    webView.setBackgroundColor(Color.TRANSPARENT);
                    webView.loadUrl(imageUri);
                }
            });
        } else {
            // use a zooming photoview here
            PhotoView zoomImageView = (PhotoView)findViewById(R.id.zoom_image);
            zoomImageView.setVisibility(View.VISIBLE);
            // The image is requested through ImageLoader's screen-sized URL instead of the raw
            // URL, and loaded with its Picasso instance.
            mImageLoader.getPicasso()
                    .load(mImageLoader.getSceenSizedImageUrl(imageUri, 2.0f))
                    .into(zoomImageView);
            
            new PhotoViewAttacher(imageView);
            
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // This is paired with reportActivityStop in onStop, so analytics records when this screen
        // is visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

}
