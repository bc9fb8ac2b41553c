package com.ixnotia.admediation;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.ixnotia.admediation.type.DGAdAnchor;

/**
 * The banner's view, laid out in the ad parent layout.
 */
public class DGAdBannerView extends RelativeLayout {
    private static final int BANNER_HEIGHT_DP = 50;

    public DGAdBannerView(Context context) {
        super(context);
    }

    public static int getBannerHeightInPixels() {
        // This uses the system density, not the view's context. At density 2.75 the height is 137
        // pixels (137.5, truncated).
        return (int) (BANNER_HEIGHT_DP * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Full width of the parent at the top or bottom edge, the content placed by the anchor.
     */
    public void setPosition(boolean top, DGAdAnchor anchor) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, getBannerHeightInPixels());
        // New params are made here, so any frame from setFrame is replaced.
        params.addRule(top ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);
        if (DGAdAnchor.Left == anchor) {
            setGravity(Gravity.LEFT);
        } else if (DGAdAnchor.Right == anchor) {
            setGravity(Gravity.RIGHT);
        } else {
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * x is the left edge; y is measured from the parent's bottom edge, as the game engine's
     * coordinates are, to the frame's anchored edge: its top edge when top is true, else its
     * bottom edge.
     */
    public void setFrame(float x, float y, float w, float h, boolean top) {
        // Sizes and margins are truncated to whole pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) w, (int) h);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.leftMargin = (int) x;
        // bottomMargin is the frame's bottom distance from the parent's bottom. When top is true,
        // y marks the top edge, so h is subtracted: y=300, h=50 gives 250.
        params.bottomMargin = (int) (top ? y - h : y);
        setLayoutParams(params);
    }
}
