/*
 * Exercises the live home screen, both as LiveActivity and as the LiveFrg fragment, together with
 * the live search, through Robolectric. Tests that only need some data use the shared TestServer;
 * tests that count rows start a private StubServer through fresh() and set the knowi.server
 * property to its address, and restore() stops that server and starts the shared one again after
 * every test. Category pages are reached through the ViewPager's FragmentPagerAdapter, and rows
 * are read only after their view holders exist. hold() blocks RxJava's single scheduler so a test
 * can act before the promo request finishes.
 */
package com.talbenix.knowi;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenix.knowi.live.xiaozhibo.audience.TCAudienceActivity;
import com.talbenix.knowi.model.PromoteModel;
import com.talbenix.knowi.model.event.LiveRefreshEvent;
import com.talbenix.knowi.live.xiaozhibo.playback.TCPlaybackActivity;
import com.talbenix.knowi.ui.activity.LiveActivity;
import com.talbenix.knowi.ui.activity.SearchLiveActivity;
import com.talbenix.knowi.ui.activity.TrailerActivity;
import com.talbenix.knowi.ui.frgement.LiveFrg;
import com.talbenix.knowi.utils.constant.HttpConstants;
import com.talbenix.knowi.utils.constant.IntentConstants;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** B1-B3: the live home, its room lists, the fragment form and the search. */
@RunWith(RobolectricTestRunner.class)
public class LiveBrowseTest {
    /**
     * The private server of the current test, or null when the test used the shared one; restore()
     * checks it.
     */
    private StubServer own;

    /** A stand-in of our own, so the category tabs hold exactly the rooms a test adds. */
    private StubServer fresh() {
        // Asks for port 0 and reads back the port actually used through port().
        own = StubServer.start(0);
        // Activities built later in this test are expected to send their requests to this address.
        System.setProperty("knowi.server", "http://127.0.0.1:" + own.port());
        return own;
    }

    /** ButterKnife's click debounce flag is static: a test that ends right after a click leaves it off. */
    @org.junit.Before
    @After
    public void debounce() {
        // Running both before and after each test also clears a flag left off by an earlier test
        // in another class.
        TestServer.clicksEnabled();
    }

    @After
    public void restore() {
        // Stops only a server this test started; TestServer.start() runs after every test so the
        // next one finds the shared server.
        if (own != null) own.stop();
        TestServer.start();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        // Searches the whole window, so views inside fragments are found as well.
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Clicks, runs the work posted to the main looper, then takes the next started intent, or null
     * when the click launched nothing.
     */
    private static Intent click(LiveActivity a, View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Takes the i-th page fragment straight from the adapter and waits until its list holds more
     * than one item, which means rooms have loaded.
     */
    private static RecyclerView page(LiveActivity a, int i) {
        ViewPager vp = a.findViewById(R.id.viewpager);
        RecyclerView rv = ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView().findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() > 1);
        return rv;
    }

    /**
     * Scrolls first because a row that is off screen has no view holder.
     */
    private static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        TestServer.waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void promosCartSearchAndBack() {
        TestServer.start();
        // Blocks the io thread before the activity is built, so the promos are not loaded yet and
        // a tap on the second slot starts nothing.
        java.util.concurrent.CountDownLatch held = hold();
        LiveActivity a = Robolectric.buildActivity(LiveActivity.class).setup().get();
        assertNull(click(a, a.findViewById(R.id.rela_two)));
        held.countDown();
        TestServer.waitFor(() -> text(a, R.id.pro_tv_four).length() > 0);
        // Once the held request is let go, slots one and four show the shared server's promo
        // prices.
        assertEquals("¥59.00 ¥168.00", text(a, R.id.pro_tv_one) + " " + text(a, R.id.pro_tv_four));
        assertEquals(HttpConstants.SHAP_DEL + 3, click(a, a.findViewById(R.id.rela_three)).getStringExtra(IntentConstants.GO_GENWEB));
        // listSucess is fed directly here: promos(5) gives prices 1.00 to 5.00, so slot four shows
        // ¥4.00.
        a.listSucess(promos(5));
        assertEquals("¥4.00", text(a, R.id.pro_tv_four));
        // With a single promo the second slot has nothing behind it, so its tap starts nothing.
        a.listSucess(promos(1));
        assertNull(click(a, a.findViewById(R.id.rela_two)));
        Intent cart = click(a, a.findViewById(R.id.rela));
        assertEquals(WebActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(HttpConstants.SHAP_CAR, cart.getStringExtra(IntentConstants.GO_GENWEB));
        assertEquals(SearchLiveActivity.class.getName(), click(a, a.findViewById(R.id.et_sea)).getComponent().getClassName());
        a.findViewById(R.id.bac_rela).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tabListOpensRowsAndLoadsMoreUntilAnEmptyPage() {
        StubServer s = fresh();
        // Fourteen rooms in category 5: ten older ones, then four whose fourth argument is 1, 3,
        // -1 and 2. The list is newest first, so rows 0 to 3 are those four in reverse order.
        for (int i = 0; i < 10; i++) s.addRoom("13500000001", "旧" + i, 5, 1, null);
        int live = s.addRoom("13500000002", "直播", 5, 1, null);
        s.addRoom("13500000002", "回放", 5, 3, null);
        int trailer = s.addRoom("13500000002", "预告", 5, -1, null);
        s.addRoom("13500000002", "其他", 5, 2, null);
        LiveActivity a = Robolectric.buildActivity(LiveActivity.class).setup().get();
        ((android.support.design.widget.TabLayout) a.findViewById(R.id.tb)).getTabAt(5).select();
        RecyclerView rv = page(a, 5);
        // 13 items while 14 rooms exist, so the first load shows 12 rooms plus one trailing item.
        assertEquals(13, rv.getAdapter().getItemCount());
        // Row 0 is the room added last, with value 2: its tap starts nothing and only shows a
        // toast that no play address was found.
        assertNull(click(a, row(rv, 0)));
        assertEquals("获取播放地址失败", ShadowToast.getTextOfLatestToast());
        Intent t = click(a, row(rv, 1));
        assertEquals(TrailerActivity.class.getName(), t.getComponent().getClassName());
        // The trailer screen is told it came from a list and gets the room id.
        assertEquals("list " + trailer, t.getStringExtra("tra_type") + " " + t.getStringExtra("room_id"));
        assertEquals(TCPlaybackActivity.class.getName(), click(a, row(rv, 2)).getComponent().getClassName());
        Intent l = click(a, row(rv, 3));
        assertEquals(TCAudienceActivity.class.getName(), l.getComponent().getClassName());
        assertEquals(live + " 直播", l.getStringExtra("group_id") + " " + l.getStringExtra("room_title"));
        // The play URL is built from the room id as /live/<id>.flv.
        assertTrue(l.getStringExtra("play_url").endsWith("/live/" + live + ".flv"));
        rv.scrollToPosition(0);
        // Scrolling to the end loads the next page, and the 2 remaining rooms bring the count to
        // 12 + 2 + 1 = 15.
        scrollToEnd(rv);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 15);
        // Item 14 is the trailing item, kept hidden while more pages may follow.
        assertEquals(View.GONE, row(rv, 14).getVisibility());
        rv.scrollToPosition(0);
        // The next load returns an empty page, so the trailing item becomes visible with its
        // no-more text.
        scrollToEnd(rv);
        TestServer.waitFor(() -> row(rv, 14).getVisibility() == View.VISIBLE);
        assertEquals("没有更多了", ((TextView) row(rv, 14)).getText().toString());
        scrollToEnd(rv);
        // After that, reaching the end again loads nothing more.
        assertEquals(15, rv.getAdapter().getItemCount());
        // A refresh event for category 5, followed by a scroll back to the top, brings the list
        // back to the first page's 13 items.
        EventBus.getDefault().post(new LiveRefreshEvent(5));
        rv.scrollBy(0, -100000);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 13);
    }

    private static void scrollToEnd(RecyclerView rv) {
        // Flings far past the end and advances the main looper by 3 s of clock time, so the smooth
        // scroll and any load-more check both finish.
        rv.smoothScrollBy(0, 100000);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void pullRefreshesTheShownTabAndStopsTheSpinner() throws Exception {
        StubServer s = fresh();
        ActivityController<LiveActivity> home = Robolectric.buildActivity(LiveActivity.class).setup();
        LiveActivity a = home.get();
        ((android.support.design.widget.TabLayout) a.findViewById(R.id.tb)).getTabAt(6).select();
        SwipeRefreshLayout srl = a.findViewById(R.id.swipeRefreshLayout);
        // The empty-state image of page 6; category 6 has no rooms yet on the fresh server.
        View empty = ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter()).getItem(6).getView().findViewById(R.id.no_data_img);
        TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        pull(srl);
        // A pull with nothing to load still ends with the spinner stopped.
        TestServer.waitFor(() -> !srl.isRefreshing());
        s.addRoom("13500000003", "新开播", 6, 1, null);
        // After a room is added, a second pull loads it as row 0.
        pull(srl);
        RecyclerView rv = page(a, 6);
        assertEquals("新开播", text(row(rv, 0), R.id.user_title));
        TestServer.waitFor(() -> !srl.isRefreshing());
        home.pause().stop().destroy();
        EventBus.getDefault().post(new LiveRefreshEvent(6));
        // With the activity destroyed, the refresh event leaves the list as it was: the one room
        // plus the trailing item, 2 in all.
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    private static void pull(SwipeRefreshLayout srl) throws Exception {
        long t = SystemClock.uptimeMillis();
        // A synthetic drag at x 100, all with the same timestamp: down at y 50, a move to 80, a
        // move to 450 and up there, a 400-pixel pull.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 80}, {MotionEvent.ACTION_MOVE, 450}, {MotionEvent.ACTION_UP, 450}}) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // No frames are drawn here, so the end of the spinner's settle animation is called by hand.
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(srl.getChildAt(1));
        // The pull must have put the layout into its refreshing state.
        assertTrue(srl.isRefreshing());
    }

    private static java.util.List<PromoteModel.PromoteData.PromoteList> promos(int n) {
        StringBuilder list = new StringBuilder();
        // Entry i has item_id i and min_price "i.00", so promos(3) gives prices 1.00, 2.00 and
        // 3.00.
        for (int i = 1; i <= n; i++) list.append(i > 1 ? "," : "").append("{\"item\":{\"item_id\":").append(i).append(",\"min_price\":\"").append(i).append(".00\"}}");
        return new com.google.gson.Gson().fromJson("{\"data\":{\"list\":[" + list + "]}}", PromoteModel.class).getData().getList();
    }

    /** Holds the app's requests back (they run in order on one io thread) until the latch is let go, 3 s at most. */
    private static java.util.concurrent.CountDownLatch hold() {
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        // Queues a blocking task on RxJava's single scheduler; work scheduled there later waits
        // behind it.
        io.reactivex.schedulers.Schedulers.single().scheduleDirect(() -> {
            try {
                // The 3 s timeout frees the thread even when a test never counts the latch down.
                held.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return held;
    }

    @Test
    public void fragmentFormShowsPromosAndSevenTabs() {
        // A category 2 room gives page 2 something to load.
        TestServer.start().addRoom("13500000005", "碎片", 2, 1, null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveFrg frg = new LiveFrg();
        // Held before the fragment is attached, so the promos are not there yet and the rela_one
        // tap below starts nothing.
        java.util.concurrent.CountDownLatch held = hold();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frg).commitNow();
        TestServer.tap(host.findViewById(R.id.rela_one));
        assertNull(shadowOf(host).getNextStartedActivity());
        held.countDown();
        TestServer.waitFor(() -> text(host, R.id.pro_tv_three).length() > 0);
        assertEquals("¥29.90", text(host, R.id.pro_tv_three));
        ViewPager vp = host.findViewById(R.id.viewpager);
        assertEquals(7, vp.getAdapter().getCount());
        host.findViewById(R.id.mz_rela).performClick();
        // mz_rela selects page 4 and moves the indicator from jx_v to mz_v.
        assertEquals(4, vp.getCurrentItem());
        assertEquals(View.VISIBLE, host.findViewById(R.id.mz_v).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.jx_v).getVisibility());
        frg.listSucess(promos(5));
        assertEquals("¥4.00", text(host, R.id.pro_tv_four));
        frg.listSucess(promos(2));
        // With only two promos the third slot is empty, so its tap starts nothing.
        TestServer.tap(host.findViewById(R.id.rela_three));
        assertNull(shadowOf(host).getNextStartedActivity());
        RecyclerView rooms = ((FragmentPagerAdapter) vp.getAdapter()).getItem(2).getView().findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> rooms.getAdapter().getItemCount() > 1);
        int shown = rooms.getAdapter().getItemCount();
        // Detaching and attaching again rebuilds the fragment's views. The child page is looked up
        // by the tag FragmentPagerAdapter gives it (android:switcher, pager id, position), so page
        // 2 has to sit in the new pager and load the same number of items again.
        host.getSupportFragmentManager().beginTransaction().detach(frg).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(frg).commitNow();
        View page = frg.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2").getView();
        assertSame(host.findViewById(R.id.viewpager), page.getParent());
        RecyclerView reloaded = page.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> reloaded.getAdapter().getItemCount() == shown);
    }

    @Test
    public void searchSendsTrimmedKeywordAndToastsWhenNothingMatches() {
        // The nanoTime suffix makes the title unique on the shared server, so exactly one room
        // matches.
        String title = "搜索" + System.nanoTime();
        TestServer.start().addRoom("13500000004", title, 3, 1, null);
        SearchLiveActivity a = Robolectric.buildActivity(SearchLiveActivity.class).setup().get();
        EditText et = a.findViewById(R.id.et_sea);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The padded keyword still finds exactly one room, so the keyword is trimmed before it is
        // sent.
        et.setText("  " + title + " ");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> rv.getAdapter() != null);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(title, text(row(rv, 0), R.id.user_title));
        // A keyword that no room contains ends with the no-results toast.
        et.setText("无此直播" + title);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> "未搜索到直播相关".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.bac_rela).performClick();
        assertTrue(a.isFinishing());
    }
}
