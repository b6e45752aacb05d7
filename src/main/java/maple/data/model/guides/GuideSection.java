/*
 * Describes one guide section loaded from JSON and builds its Android view. The type string is
 * mapped to the Type enum, and addView inflates a layout matching that type. Headlines and text
 * show data, images and galleries load URLs, tables show rows, and task cards show the task ids
 * looked up through the Guide. Image clicks open ViewImageActivity directly, while task and video
 * clicks are handed to the caller's OnItemClickListener.
 */
package maple.data.model.guides;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.danh32.fontify.TextView;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.mapleapps.android.R;

import java.util.ArrayList;
import java.util.List;

import maple.ui.guides.ViewImageActivity;
import maple.ui.views.AnimatedGifView;
import maple.util.ImageLoader;

/**
 * A single unit of information, like a header, a text or an image.
 */
public class GuideSection {
    /**
     * Matched case-insensitively against the Type ids; an unknown or missing value makes getType
     * return null.
     */
    @Expose private String type;
    @Expose private String imageUrl;
    /**
     * Depending on the type, this holds the text to show, an image URL, or a video URL carrying a
     * "v" query parameter.
     */
    @Expose private String data;
    /**
     * Read only for TABLE_SIMPLE sections.
     */
    @Expose private SimpleTableRow[] rows;
    @Expose private String attribution;
    /**
     * Read only for GALLERY sections, once per URL.
     */
    @Expose private String[] images;
    @Expose private int videoIn = 0;
    /**
     * Task ids that getTasks resolves through Guide.getTask.
     */
    @Expose private int[] tasks;

    /**
     * Examples:
     * type: headline
     * data: Chapter 0
     */
    public GuideSection(String type, String data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Returns the image URL of this section. For a video without one,
     * returns the URL of the YouTube thumbnail.
     */
    public String getImageUrl() {
        return TextUtils.isEmpty(imageUrl) && getType() == Type.VIDEO
        		? "http://img.youtube.com/vi/" + Uri.parse(data).getQueryParameter("v") + "/sddefault.jpg"
        		: imageUrl;
    }

    public Type getType() {
        // Parsed again on each call; returns null for unknown types.
        return Type.fromString(type);
    }

    public int getVideoIn() {
		return videoIn;
	}

	public String getData() {
        return data;
    }

    public String getVideoId() {
        // Returns null when data has no "v" query parameter.
        return Uri.parse(data).getQueryParameter("v");
    }

    /**
     * Creates the view associated to this item.
     * @param inflater Used to inflate the layout.
     * @param parent The parent the view will be attached to.
     * @return The view, not attached to the parent. Attach this when necessary.
     * @param first Is this the first item in the list of GuideSections? If so, its top padding/top margin will be slightly different than usual. Helps to reduce whitespace.
     */
    public View addView(final Activity activity, final LayoutInflater inflater, final ViewGroup parent, final Guide guide, final ImageLoader imageLoader, final Gson gson, boolean first, final OnItemClickListener clickListener) {
        // Stays null when no branch assigns it, for example a TASKS section with no task ids, so
        // callers must handle a null result.
        View v = null;
        // Switching on a null Type throws a NullPointerException, so the type string must match a
        // known id.
        final Type t = getType();
    	// The first section gets this top padding instead of its usual spacing.
    	int paddingTop = activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);

        switch (t) {
            case HEADLINE:
                v = inflater.inflate(R.layout.guides_section_headline, parent, false);
                ((TextView) v.findViewById(R.id.text)).setText(data);
                // A leading headline hides its separator line and uses half the usual top padding.
                if (first) {
                	v.findViewById(R.id.headline_line).setVisibility(View.GONE);
                	v.setPadding(0, paddingTop / 2, 0, 0);
                }
            	break;
            case TEXT:
                v = inflater.inflate(R.layout.guides_section_text, parent, false);
                ((TextView) v.findViewById(R.id.text)).setText(data);
                if (first)
                	v.setPadding(0, paddingTop, 0, 0);
                break;
            case IMAGE:
                v = inflater.inflate(R.layout.guides_section_image, parent, false);
                // The layout's root must be a ViewGroup whose first child is an AnimatedGifView.
                AnimatedGifView imageView = (AnimatedGifView) ((ViewGroup) v).getChildAt(0);
                imageView.loadFromUrl(data, imageLoader);
                v.setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
	            		Intent i = new Intent(activity, ViewImageActivity.class);
	            		i.putExtra(ViewImageActivity.PARAM_IMAGE_URL, data);
	            		activity.startActivity(i);
				    }
				});
                if (first) {
                	// Layout params come from inflating against parent, so this cast requires
                	// parent to be a LinearLayout.
                	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
                	params.leftMargin = 0;
                	params.rightMargin = 0;
                	v.setLayoutParams(params);
                }
                break;
            case GALLERY:
                final GridLayout grid = (GridLayout) inflater.inflate(R.layout.guides_section_gallery, parent, false);
                if (first)
                	grid.setPadding(0, paddingTop, 0, grid.getPaddingBottom());
                ViewTreeObserver vto = grid.getViewTreeObserver();
        		final int columns = activity.getResources().getInteger(R.integer.guide_gallery_columns);
        		final int gridSpacing = activity.getResources().getDimensionPixelSize(R.dimen.guide_gallery_spacing);
        		LinearLayout.LayoutParams gridParams = (LinearLayout.LayoutParams) grid.getLayoutParams();
        		// Shifts the grid left by one spacing width. This is paired with the spacing
        		// subtracted per column below.
        		gridParams.leftMargin -= gridSpacing;
        		grid.setLayoutParams(gridParams);
        		// the image size depends on the grid width, which is only known once laid out
	        	vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	        		@Override
	        		public boolean onPreDraw() {
		        		// Removed first so the images are added only once and not on every draw
		        		// pass.
		        		grid.getViewTreeObserver().removeOnPreDrawListener(this);
		        		// Square cell size. For example, width 1000, spacing 10 and 3 columns
		        		// gives (1000 - 30) / 3 = 323 pixels.
		        		final int size = (grid.getWidth() - gridSpacing * columns) / columns;
	    				for (final String url : images) {
	    					ViewGroup galleryImage = (ViewGroup) inflater.inflate(R.layout.guides_section_gallery_image, grid, false);
	    					GridLayout.LayoutParams params = (GridLayout.LayoutParams) galleryImage.getLayoutParams();
	    					params.width = size;
	    					params.height = size;
	    					galleryImage.setLayoutParams(params);
	    	                AnimatedGifView imageView = (AnimatedGifView) galleryImage.getChildAt(0);
	    	                imageView.loadFromUrl(url, imageLoader);
	    	                // Each cell opens its own URL, captured per iteration.
	    	                galleryImage.setOnClickListener(new View.OnClickListener() {
		    				    @Override
		    				    public void onClick(View v) {
			 	            		Intent i = new Intent(activity, ViewImageActivity.class);
			 	            		i.putExtra(ViewImageActivity.PARAM_IMAGE_URL, url);
			 	            		activity.startActivity(i);
		    				    }
	    					});
	    	                grid.addView(galleryImage);
	    				}
	    				// Returning true lets the pending draw go ahead.
	    				return true;
	        		}
	        	});
	        	v = grid;
	        	break;
            case TASKS:
            	// Without task ids, no view is built for this section.
            	if (tasks != null) {
	            	ViewGroup taskList = (ViewGroup) inflater.inflate(R.layout.guides_section_tasks, parent, false);
	    	    	if (first)
	    	    		taskList.setPadding(taskList.getPaddingLeft(), paddingTop, taskList.getPaddingRight(), taskList.getPaddingBottom());
	    	    	int spacing = activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_spacing);
	            	// Ids with no matching task in the guide are skipped.
	            	for (final Task task : getTasks(guide)) {
	            		View card = inflater.inflate(R.layout.guides_task_card, taskList, false);
	            		card.setBackgroundResource(R.drawable.card_bg_orange);
	            		((TextView) card.findViewById(R.id.card_title)).setText(task.getTitle());
	            		((TextView) card.findViewById(R.id.card_points)).setText(activity.getResources().getString(R.string.points_reached, task.getReachedPoints(), task.getWinConditionPoints()));
	            		ProgressBar progress = (ProgressBar) card.findViewById(R.id.card_progress);
	            		// The bar runs from 0 to the task's win-condition points, filled to the
	            		// points reached.
	            		progress.setMax(task.getWinConditionPoints());
	            		progress.setProgress(task.getReachedPoints());
	            		card.setOnClickListener(new View.OnClickListener() {
						    @Override
						    public void onClick(View v) {
						    	// clickListener must be non-null by the time a card is clicked.
						    	clickListener.onTaskClicked(task);
						    }
						});
	            		taskList.addView(card);
	            		// This overload takes width and height, so it appends a zero-width spacer
	            		// of height spacing after each card.
	            		taskList.addView(new View(activity), 0, spacing);
	            	}
	            	v = taskList;
            	}
            	break;
            case TABLE_SIMPLE:
                v = inflater.inflate(R.layout.guides_section_table, parent, false);
                LinearLayout table = (LinearLayout) v.findViewById(R.id.table_container);
                if (first)
                	v.setPadding(v.getPaddingLeft(), paddingTop, v.getPaddingRight(), v.getPaddingBottom());
                // Each row is inflated against parent rather than table, so it gets the parent's
                // layout params type.
                for (SimpleTableRow r : rows) {
                	View row = inflater.inflate(R.layout.guides_section_table_row, parent, false);
                	((TextView) row.findViewById(R.id.table_key)).setText(r.key);
                	((TextView) row.findViewById(R.id.table_value)).setText(r.value);
                	table.addView(row);
                }
            	break;
            case VIDEO:
                v = inflater.inflate(R.layout.guides_section_video, parent, false);
		        // Uses getImageUrl so a video without an image URL shows its YouTube thumbnail.
		        imageLoader.loadScreenSizedImage(((ImageView) v.findViewById(R.id.image)), getImageUrl());
                // A leading video drops its top and side margins; the same LinearLayout parent
                // requirement applies.
                if (first) {
                	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
                	params.topMargin = 0;
                	params.leftMargin = 0;
                	params.rightMargin = 0;
                	v.setLayoutParams(params);
                }
                v.setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
				    	// The whole section is passed so the listener can read getData or
				    	// getVideoId.
				    	clickListener.onVideoClicked(GuideSection.this);
				    }
				});
                v.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						clickListener.onVideoLongClicked(GuideSection.this);
						// Consuming the long press stops a normal click from also firing.
						return true;
					}
				});
	        	break;
        }

        return v;
    }

    /**
     * Resolves the ids in order into a new list each call. Missing ids are dropped, and a null id
     * array gives an empty list.
     */
    public List<Task> getTasks(Guide guide) {
        ArrayList<Task> taskList = new ArrayList<>();
        if (tasks != null) {
            for (int taskKey : tasks) {
                Task t = guide.getTask(taskKey);
                if (t != null)
                    taskList.add(t);
            }
        }
    	return taskList;
    }

    public interface OnItemClickListener {
        public void onTaskClicked(Task task);
        public void onVideoClicked(GuideSection videoSection);
        public void onVideoLongClicked(GuideSection videoSection);
    }

    /**
     * Each id matches the type string used in the JSON.
     */
    public enum Type {
        HEADLINE("headline"),
        TEXT("text"),
        TASKS("tasks"),
        IMAGE("image"),
        GALLERY("gallery"),
        VIDEO("video"),
        TABLE_SIMPLE("table-simple");

        private String id;

        Type(String id) {
            this.id = id;
        }

        /**
         * Case-insensitive lookup; returns null for null or unknown text.
         */
        public static Type fromString(String text) {
            if (text != null) {
                for (Type b : Type.values()) {
                    if (text.equalsIgnoreCase(b.id)) {
                        return b;
                    }
                }
            }
            return null;
        }
    }
    
    /**
     * Inner (non-static) class, so each row belongs to an enclosing GuideSection.
     */
    public class SimpleTableRow {
    	@Expose public String key;
    	@Expose public String value;
    	
    	public SimpleTableRow(String key, String value) {
    		this.key = key;
    		this.value = value;
    	}
    }
}
