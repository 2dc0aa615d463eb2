// Stand-in for AdMob (Google Mobile Ads SDK), which is not rebuilt here: the listener a rewarded ad pays its reward to.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
