/*
 * Gives an activity one adaptive banner ad, built on demand inside a caller-supplied container and
 * kept in step with the activity lifecycle. loadBanner is the only place a banner is created or
 * replaced, and it writes the adView field. onPause, onResume and onDestroy forward to that banner
 * and do nothing until loadBanner has run once.
 */
package app.main;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import com.telletra.gov.kominfo.cekranmordki.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdActivity extends Activity {
    private static final String TAG = AppHelper.class.getSimpleName();
    private AdView adView;

    /**
     * Converts the available width from pixels to dp by dividing by the display density: 1080 px
     * at density 2.75 gives 392 dp. The context must be an Activity, since the cast is not caught.
     */
    private AdSize createAdSize(Context context, FrameLayout adViewLayout) {
        float widthPx;
        int adWidth;
        try {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density = outMetrics.density;
            // A container that is not laid out yet reports width 0, so the full display width is
            // used instead.
            if (adViewLayout.getWidth() == 0) {
                widthPx = outMetrics.widthPixels;
            } else {
                widthPx = adViewLayout.getWidth();
            }
            adWidth = (int) (widthPx / density);
        } catch (NullPointerException e) {
            Log.e(TAG + " myAds", e.getMessage());
            // Only a NullPointerException leads here, and then the banner is sized for a 50 dp
            // width.
            adWidth = 50;
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    public void loadBanner(Context context, FrameLayout bannerADConatiner, boolean showAd, int ADUnit) {
        if (this.adView != null) {
            this.adView.destroy();
        }
        this.adView = new AdView(context);
        // ADUnit 2 picks the second unit id, and any other value picks the default one.
        this.adView.setAdUnitId(ADUnit == 2 ? context.getString(R.string.banner_ad_unit_id2) : context.getString(R.string.banner_ad_unit_id));
        // Replaces any earlier view in the container; the earlier banner was destroyed above, and
        // this.adView now refers only to the new banner.
        bannerADConatiner.removeAllViews();
        bannerADConatiner.addView(this.adView);
        // The size is computed after the view is added but may still see a zero-width container,
        // which the fallback above covers.
        AdSize adSize = createAdSize(context, bannerADConatiner);
        this.adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.adView.loadAd(adRequest);
        // The ad is requested whether or not showAd is set, and showAd only affects visibility.
        AppHelper.setAdVisibility(this.adView, showAd);
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.removeAllViews();
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
