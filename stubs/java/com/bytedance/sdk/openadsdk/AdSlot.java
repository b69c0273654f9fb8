// Stand-in for the Union (openadsdk) SDK's ad request (AdSlot) and its builder.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;
    final int imageWidth;
    final int imageHeight;

    AdSlot(String codeId, int imageWidth, int imageHeight) {
        this.codeId = codeId;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public static class Builder {
        private String codeId;
        private int imageWidth;
        private int imageHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            imageWidth = width;
            imageHeight = height;
            return this;
        }

        // Deep links, user id and orientation have no effect here.
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId, imageWidth, imageHeight);
        }
    }
}
