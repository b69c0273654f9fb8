package com.mbridge.msdk.nativex.view;

import android.view.View;

import com.mbridge.msdk.out.CampaignContainer;

/**
 * 创建view接口
 */
public interface ViewCreator {
    /**
     * 创建view
     */
    public View createView(CampaignContainer cc, int pos);
}
