/*
 * Holds the share data the referrer call returns: a recruit count, a token and a share URL, all
 * set once in the constructor; ShareDialogFragment reads only the URL.
 */
package maple.ui.share;

public class ShareInfoResponse {
    private int recruitCount;
    private String token;
    private String shareUrl;

    public ShareInfoResponse(int recruitCount, String token, String shareUrl) {
        this.recruitCount = recruitCount;
        this.token = token;
        this.shareUrl = shareUrl;
    }

    public int getRecruitCount() {
        return recruitCount;
    }

    public String getToken() {
        return token;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
