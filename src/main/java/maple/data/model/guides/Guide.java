package maple.data.model.guides;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import maple.data.model.user.Product;

/**
 * A complete guide with all its chapters.
 */
public class Guide {
	@Expose private int id;
    @Expose private String title;
    @Expose private String imageUrl;
    @Expose private Product product;
    @Expose private Session session;
    @Expose private List<GuideChapter> chapters;
    @Expose private List<Task> tasks;

    public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/** Returns the price for the guide, 0 if no product is specified */
    public int getPrice() {
        // A guide without a product counts as free and as already purchased.
        return product == null ? 0 : product.getPrice();
    }

	/** Whether the user purchased this guide. If no product is specified this is always true */
	public boolean isPurchased() {
		return product == null ? true : product.isPurchased();
	}

    public List<GuideChapter> getChapters() {
        // A missing list is replaced by an empty one kept on this object, so this never returns
        // null.
        if (chapters == null)
            chapters = new ArrayList<>();
        return chapters;
    }

    /** All tasks belonging to this guide. */
    public List<Task> getTasks() {
        // Unlike getChapters, this may return null when the JSON had no tasks.
        return tasks;
    }

    public Task getTask(int id) {
    	// Searches by id in list order. Returns null when there are no tasks or no id matches;
    	// with duplicate ids the first one wins.
    	if (getTasks() != null) {
	    	for (Task task : getTasks()) {
	    		if (task.getId() == id)
	    			return task;
	    	}
    	}
    	return null;
    }

	public int getId() {
		return id;
	}

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public Session getSession() {
        return session;
    }
}
