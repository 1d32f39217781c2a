/*
 * A ViewGroup that centres its first child and, when that child is absent or gone, sizes itself
 * from the ad size it gets through adView. The listener, size and unit id getters and setters all
 * forward to adView, so the view keeps none of these values itself. Measuring and layout look only
 * at child 0, so any further children are neither measured nor placed.
 */
package app.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.k2;
import com.google.android.gms.internal.ads.qc;
import com.google.android.gms.internal.ads.u60;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

@k2
public final class AdContainerView extends ViewGroup {
    private u60 adView;

    public final AdListener getAdListener() {
        return adView.b();
    }

    public final AdSize getAdSize() {
        return adView.c();
    }

    public final String getAdUnitId() {
        return adView.e();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getChildAt(0);
        // A gone child keeps whatever position it last had.
        if (child != null && child.getVisibility() != View.GONE) {
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // Centring example: a 320 px wide container with a 300 px child gives childLeft (320 -
            // 300) / 2 = 10. A child wider than the container gets a negative offset and overhangs
            // both sides equally.
            int childLeft = (right - left - width) / 2;
            int childTop = (bottom - top - height) / 2;
            child.layout(childLeft, childTop, width + childLeft, height + childTop);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        View child = getChildAt(0);
        int height;
        if (child == null || child.getVisibility() == View.GONE) {
            AdSize adSize = null;
            try {
                // getAdSize forwards to adView, so a NullPointerException there is logged and the
                // size stays 0 by 0 instead of aborting the measure pass.
                adSize = getAdSize();
            } catch (NullPointerException e) {
                qc.d("Unable to retrieve ad size.", e);
            }
            height = 0;
            if (adSize != null) {
                Context context = getContext();
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            }
        } else {
            // Only a present, non-gone child is measured, and then its measured size replaces the
            // ad size.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        }
        int measuredWidth = Math.max(width, getSuggestedMinimumWidth());
        int measuredHeight = Math.max(height, getSuggestedMinimumHeight());
        // resolveSize fits the result to the parent's spec. A 320 px ad measures 300 under AT_MOST
        // 300, 400 under EXACTLY 400, and stays 320 under UNSPECIFIED.
        setMeasuredDimension(View.resolveSize(measuredWidth, widthMeasureSpec), View.resolveSize(measuredHeight, heightMeasureSpec));
    }

    public final void setAdListener(AdListener listener) {
        adView.m(listener);
    }

    public final void setAdSize(AdSize adSize) {
        adView.n(adSize);
    }

    public final void setAdUnitId(String adUnitId) {
        adView.o(adUnitId);
    }

    protected AdContainerView() {
        super(null);
    }
}
