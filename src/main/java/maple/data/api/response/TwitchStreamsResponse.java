/*
 * Response wrapper that reports whether a stream field came back.
 */
package maple.data.api.response;

import com.google.gson.annotations.Expose;

public class TwitchStreamsResponse {
    @Expose Object stream;

    /**
     * Only null-ness counts: any non-null stream value, of any shape, means online.
     */
    public boolean isOnline() {
        return stream != null;
    }
}
