/*
 * Shared base of the ad placements: each has a fixed name and type, an optional listener, retry
 * intervals, a token list and an enabled flag. The show, hide and refresh-timer methods do nothing
 * here and hasCached is false, so a subclass overrides the ones its ad kind uses;
 * showADByPlatforms ignores the platform mask and calls showAD without animation. MeltenoGameShow
 * switches a placement's flag through setInterstitialEnable, and its cacheInterstitial loads only
 * while the flag is on.
 */
package com.ixnotia.admediation;

import com.ixnotia.admediation.type.DGAdType;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the placements: the type, the listener, the retry intervals and the enabled flag.
 */
public abstract class DGAdPlacement {
    /**
     * Events a placement reports to its owner, each with the DGAdInfo of the ad concerned;
     * impressions and clicks also carry a scene string.
     */
    public interface DGAdPlacementListener {
        void onPlacementFilled(DGAdPlacement placement, DGAdInfo info);

        void onPlacementImpression(DGAdPlacement placement, DGAdInfo info, String scene);

        void onPlacementClick(DGAdPlacement placement, DGAdInfo info, String scene);

        void onPlacementDismissed(DGAdPlacement placement, DGAdInfo info);

        void onPlacementFailedToShow(DGAdPlacement placement, DGAdInfo info);

        void onRewardedVideoDidFailToPlay(DGAdPlacement placement, DGAdInfo info);

        void onRewardedVideoPlayCompleted(DGAdPlacement placement, DGAdInfo info);
    }

    protected DGAdPlacementListener mListener = null;
    private final String mName;
    private final DGAdType mAdType;
    /**
     * Starts as an empty array, not null, so callers can loop over it before setIntervals is
     * called.
     */
    private long[] mIntervals = new long[0];
    private final List<String> mTokens = new ArrayList<>();
    private boolean mEnabled = true;

    public DGAdPlacement(String name, DGAdType adType) {
        mName = name;
        mAdType = adType;
    }

    public DGAdType getAdtype() {
        return mAdType;
    }

    public DGAdPlacementListener getListener() {
        return mListener;
    }

    public void setListener(DGAdPlacementListener listener) {
        mListener = listener;
    }

    /**
     * Retry intervals in seconds; empty unless set.
     */
    public long[] getIntervals() {
        return mIntervals;
    }

    public void setIntervals(long[] intervals) {
        mIntervals = intervals;
    }

    public List<String> getTokens() {
        return mTokens;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean hasCached() {
        return false;
    }

    public void showAD(boolean playAnim) {
    }

    public void hideAD() {
    }

    public void showADByPlatforms(long platforms) {
        showAD(false);
    }

    public void pauseRefreshTimer() {
    }

    public void resumeRefreshTimer() {
    }

    protected void stopRefreshTimer() {
    }
}
