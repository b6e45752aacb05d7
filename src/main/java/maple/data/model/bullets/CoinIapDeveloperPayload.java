package maple.data.model.bullets;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * Internal representation for the data we pass along with the bullet IAP
 * request.
 */
public class CoinIapDeveloperPayload {
    @Expose private int bullets; // how many bullets the user wants to buy
    @Expose private String userId;

    public CoinIapDeveloperPayload(String userId, int bullets) {
        this.userId = userId;
        this.bullets = bullets;
    }

    public String toString(Gson gsonInst) {
        return gsonInst.toJson(this);
    }
}
