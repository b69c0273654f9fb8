/*
 * Prepares the reward video ad request as a parameterless GET request to the fixed endpoint and
 * hands it to buildRequest, which adds the shared device and targeting parameters and returns an
 * unstarted RequestTask.
 */
package jp.lorlevik.fluctsdk.network;

import android.content.Context;

import jp.lorlevik.fluctsdk.AdRequestOptions;
import jp.lorlevik.fluctsdk.mediation.DeviceIds;

public class RewardVideoRequest extends AbstractRequestBuilder {

    public RequestTask fetchRewardVideo(Context context, DeviceIds deviceIds, AdRequestOptions options) {
        final HttpRequest request =
                new HttpRequest.HttpRequestBuilder("https://sh.ads.example/sdk/a/rv/")
                        .build();

        return super.buildRequest(
                context, request, deviceIds, options);
    }
}
