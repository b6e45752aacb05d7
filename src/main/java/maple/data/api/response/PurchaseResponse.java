/*
 * Response body pairing a user with a product, both filled by Gson from exposed fields.
 */
package maple.data.api.response;

import com.google.gson.annotations.Expose;

import maple.data.model.user.Product;
import maple.data.model.user.User;

public class PurchaseResponse {
    @Expose public User user;
    @Expose public Product product;
}
