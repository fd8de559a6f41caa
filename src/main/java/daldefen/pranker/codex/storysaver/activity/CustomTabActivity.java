/*
 * Builds a four-page ViewPager whose adapter serves fragments created once in onCreate, titled
 * from a parallel array, then creates and loads the interstitial ad kept in a public field. The
 * two arrays share indices, so position 2 is both the third fragment and the title "Saved", and
 * getCount ties the page count to the fragment array.
 */
package daldefen.pranker.codex.storysaver.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.android.gms.ads.InterstitialAd;

import daldefen.pranker.codex.R;
import daldefen.pranker.codex.storysaver.fragment.FragmentSettings;
import daldefen.pranker.codex.storysaver.fragment.Fragment_Downloaded_Content;
import daldefen.pranker.codex.storysaver.fragment.Fragment_Photos;
import daldefen.pranker.codex.storysaver.fragment.Fragment_Videos;

/**
 * The launcher: four tabs in a ViewPager. The pager's visibility hints are what reload the Saved tab.
 */
public class CustomTabActivity extends FragmentActivity {

    public InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_tab);
        // Created once per onCreate; getItem hands back these same instances rather than building
        // new ones.
        final Fragment[] tabs = {new Fragment_Photos(), new Fragment_Videos(),
                new Fragment_Downloaded_Content(), new FragmentSettings()};
        final String[] titles = {"Photos", "Videos", "Saved", "Follow us"};
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        initFullScreenAd();
    }

    /**
     * Each call replaces mInterstitialAd with a new instance and starts its load, so any reference
     * to the earlier ad still points at that old object.
     */
    public void initFullScreenAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.loadAd();
    }
}
