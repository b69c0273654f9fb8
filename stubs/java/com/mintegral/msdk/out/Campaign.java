// Stand-in for the Mintegral SDK's native ad data: where its icon and main image can be fetched.
package com.mintegral.msdk.out;

public class Campaign {
    private final String iconUrl;
    private final String imageUrl;

    Campaign(String iconUrl, String imageUrl) {
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
