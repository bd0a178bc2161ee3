/*
 * Checks that web screens enable JavaScript and load the expected address, which is read back from
 * Robolectric's WebView shadow. loaded does both checks for one WebView. host places a tab
 * fragment in a fresh FragmentActivity and then calls loaded on its web_view. WebActivity gets its
 * URL through the GO_GENWEB extra, and the tabs are compared with the HttpConstants addresses.
 * MineFrg's stat view must start LiveStartedSettingActivity, and the agreement screen must show
 * its title and finish from its back area.
 */
package com.talbenix.knowi;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.talbenix.knowi.ui.activity.AgreementActicity;
import com.talbenix.knowi.ui.activity.LiveStartedSettingActivity;
import com.talbenix.knowi.ui.frgement.GrassFrg;
import com.talbenix.knowi.ui.frgement.HomeFrg;
import com.talbenix.knowi.ui.frgement.MineFrg;
import com.talbenix.knowi.utils.constant.HttpConstants;
import com.talbenix.knowi.utils.constant.IntentConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static com.talbenix.knowi.TestServer.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** M6, M7: WebActivity, the web tabs hosted in an activity, and the agreement screen. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Only the last loadUrl is visible, so a screen that loads twice is judged by its second
     * address.
     */
    private static String loaded(WebView web) {
        assertTrue(web.getSettings().getJavaScriptEnabled());
        return shadowOf(web).getLastLoadedUrl();
    }

    private static String host(Fragment tab) {
        FragmentActivity a = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment at once, so its view exists when findViewById runs.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return loaded(tab.getView().findViewById(R.id.web_view));
    }

    @Test
    public void webActivityLoadsTheGivenPage() {
        // The hash part must survive, since WebActivity has to load the extra exactly as given.
        String url = "https://shop.example/#/items/detail/2";
        Intent open = new Intent(TestServer.context(), WebActivity.class).putExtra(IntentConstants.GO_GENWEB, url);
        WebActivity a = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        assertEquals(url, loaded(a.findViewById(R.id.web_view)));
    }

    @Test
    public void tabsLoadTheirPagesAndMineStartsALive() throws Exception {
        assertEquals(HttpConstants.HOME_ADDRESS, host(new HomeFrg()));
        assertEquals(HttpConstants.GRASS_ADDRESS, host(new GrassFrg()));
        // mine is kept so its view and host activity can still be reached after host returns.
        MineFrg mine = new MineFrg();
        assertEquals(HttpConstants.MINE_ADDRESS, host(mine));
        tap(mine.getView().findViewById(R.id.stat));
        assertEquals(LiveStartedSettingActivity.class.getName(),
                shadowOf(mine.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementShowsItsTitleAndGoesBack() throws Exception {
        AgreementActicity a = Robolectric.setupActivity(AgreementActicity.class);
        assertEquals("知我乐播用户服务协议", ((TextView) a.findViewById(R.id.title_tv_base)).getText().toString());
        tap(a.findViewById(R.id.bac_rela));
        assertTrue(a.isFinishing());
    }
}
