/*
 * Response shaped as query.results.rate.Rate, with getRate reading that innermost string as a
 * float.
 */
package maple.data.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YahooCurrencyResponse {
    @Expose
    Query query;

    public Float getRate() {
        Float result = null;
        try {
            // A null at any level of the chain, or a string that is not a number, throws and is
            // caught, leaving null; a rate of "1.25" gives 1.25f.
            result = Float.parseFloat(query.results.rate.rate);
        } catch (Exception e) {
            // missing or malformed rate yields null
        }
        return result;
    }

    class Query {
        @Expose
        Result results;

        class Result {
            @Expose Rate rate;

            class Rate {
                /**
                 * The JSON key is capitalised Rate and is mapped onto this lower-case field.
                 */
                @Expose @SerializedName("Rate") String rate;
            }
        }
    }
}
