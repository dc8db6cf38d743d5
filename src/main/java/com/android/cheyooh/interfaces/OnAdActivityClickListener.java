package com.android.cheyooh.interfaces;

import com.android.cheyooh.Models.ad.AdvertisementModel;

/**
 * 广告被点击
 */
public interface OnAdActivityClickListener {
	void onAdItemClick(AdvertisementModel model);
}
