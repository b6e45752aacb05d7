/*
 * Holds one purchasable item as Gson reads it: title, type, description, price, a data value, an
 * id and whether it is already purchased. Every field except key carries @Expose, so a Gson
 * instance built to require that annotation reads and writes all of them but leaves key out.
 */
package maple.data.model.user;

import com.google.gson.annotations.Expose;

public class Product {

    @Expose
    private String title;
    @Expose
    private String type;
    @Expose
    private String description;
    @Expose
    private boolean purchased;
    @Expose
    private int price;
    @Expose
    private int data;
    @Expose
    private int id;

    private String key;

    public Product() {
    }

    /**
     * Sets id, price, title and data; purchased stays false, and type and description stay null
     * until Gson fills them.
     */
    public Product(int id, int price, String title, int data) {
        this.id = id;
        this.price = price;
        this.key = key;
        this.title = title;
        this.data = data;
    }

    public int getPrice() {
        return price;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public int getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }
}
