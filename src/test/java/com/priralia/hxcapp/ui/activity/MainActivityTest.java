/*
 * Tests MainActivity against StubApi answers for the bottom menu (GetMenu), the home content
 * (GetIndexData), the URL list and the update check (GetAppUpdate-ANDROID). Calls to
 * StubApi.answer or remove made before the activity is set up change what those requests return.
 * Each test then either polls with waitFor for one asynchronous result or uses settle to let
 * pending calls finish. After that it inspects the RecyclerViews, the CacheUtil entries, the
 * started intents or the latest dialog.
 */
package com.priralia.hxcapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.priralia.hxcapp.R;
import com.priralia.hxcapp.StubApi;
import com.priralia.hxcapp.service.DownloadAppService;
import com.priralia.hxcapp.utils.CacheUtil;
import com.priralia.hxcapp.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        StubApi.start();
    }

    /** MainActivity once the home content is shown, every row of its list laid out. */
    public static MainActivity homeShown() throws Exception {
        // setupActivity takes the activity through create, start and resume, which issues the
        // network requests.
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final RecyclerView home = activity.findViewById(R.id.rv_type);
        // The home list's adapter is set only after the home content arrives, so a non-null
        // adapter means the content has been bound.
        StubApi.waitFor("the home content", () -> home.getAdapter() != null);
        // The list is measured and laid out in a fixed 480 x 4000 px box so that its rows, and the
        // nested grids inside them, get created and bound. Without this, findViewById on the
        // nested grids would find nothing.
        home.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 480, 4000);
        return activity;
    }

    private RecyclerView menuShown() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        final RecyclerView menu = activity.findViewById(R.id.rv_bottom);
        // The test waits for all four menu children, not just the adapter, because the tests index
        // into the laid-out children with getChildAt.
        StubApi.waitFor("the menu", () -> menu.getAdapter() != null && menu.getChildCount() == 4);
        return menu;
    }

    /**
     * Reads the current text color of a tab's label TextView; this is how the tests tell whether
     * the tab is highlighted.
     */
    private static int tabColor(RecyclerView menu, int tab) {
        return ((TextView) menu.getChildAt(tab).findViewById(R.id.tv)).getCurrentTextColor();
    }

    @Test
    public void menuItemsGetAColumnEachWithTab0Highlighted() throws Exception {
        RecyclerView menu = menuShown();
        // The span count equals the number of menu items, so each item gets its own column.
        assertEquals(4, ((GridLayoutManager) menu.getLayoutManager()).getSpanCount());
        assertEquals("分类", ((TextView) menu.getChildAt(1).findViewById(R.id.tv)).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.bright_red), tabColor(menu, 0));
        // This is the expected color for a tab that is not selected.
        assertEquals(0xFF767676, tabColor(menu, 1));

        menu.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Tapping a tab opens WebViewActivity with that menu item's URL in the path_url extra.
        assertEquals(StubApi.host() + "shop/category.html", intent.getStringExtra("path_url"));
    }

    @Test
    public void aTabTapAfterARefreshWhoseMenuFailedStillOpensItsPage() throws Exception {
        RecyclerView menu = menuShown();
        // Removing GetMenu makes the menu request fail during the refresh. The tap that follows
        // must still use the menu that is already shown.
        StubApi.remove("GetMenu");
        activity.onBGARefreshLayoutBeginRefreshing((BGARefreshLayout) activity.findViewById(R.id.rl_refresh));
        StubApi.settle();
        menu.getChildAt(1).performClick();
        assertEquals(StubApi.host() + "shop/category.html", shadowOf(activity).getNextStartedActivity().getStringExtra("path_url"));
    }

    @Test
    public void menuAnswerOtherThan200LeavesTheCachedMenu() throws Exception {
        // The cached menu holds one item. The stub answers code 500, so the cache must keep this
        // string unchanged and the list must show its single item.
        String cached = "{\"code\":200,\"data\":[{\"Name\":\"首页\",\"Url\":\"http://a/\"}]}";
        CacheUtil.putString(RuntimeEnvironment.getApplication(), Constants.HOME_BOTTOM_MENU, cached);
        StubApi.answer("GetMenu", "{\"code\":500,\"msg\":\"错误\",\"data\":[]}");
        activity = Robolectric.setupActivity(MainActivity.class);
        StubApi.settle();
        assertEquals(cached, CacheUtil.getString(activity, Constants.HOME_BOTTOM_MENU));
        RecyclerView menu = activity.findViewById(R.id.rv_bottom);
        assertEquals(1, menu.getAdapter().getItemCount());
    }

    @Test
    public void urlListAnswerIsCached() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        // One URL-list answer fills all of these keys. Once wxAuthUrl is non-empty, the test
        // treats the answer as stored.
        StubApi.waitFor("the URL list", () -> !CacheUtil.getString(activity, "wxAuthUrl").isEmpty());
        String shop = StubApi.host() + "shop/";
        assertEquals(shop + "search.html?q={0}", CacheUtil.getString(activity, "searchKey"));
        assertEquals(shop + "index.html", CacheUtil.getString(activity, "defaultUrl"));
        assertEquals(shop + "category.html", CacheUtil.getString(activity, "productCategory"));
        assertEquals(shop + "cart.html", CacheUtil.getString(activity, "shoppingCart"));
        assertEquals(shop + "user.html", CacheUtil.getString(activity, "userIndex"));
        assertEquals(shop + "wxauth.html?code={0}", CacheUtil.getString(activity, "wxAuthUrl"));
    }

    private static int count(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void homeContentIsCachedAndShownAsFiveSections() throws Exception {
        activity = homeShown();
        // The home content is cached exactly as the stub served it, with no reformatting.
        assertEquals(StubApi.served("GetIndexData"), CacheUtil.getString(activity, Constants.HOME_DATA));
        RecyclerView home = activity.findViewById(R.id.rv_type);
        assertEquals(5, home.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            // Each of the five sections uses its position as its view type, so row i is always
            // laid out as section i.
            assertEquals(i, home.getAdapter().getItemViewType(i));
        }
        assertEquals(4, count(home, R.id.rv_channel));
        assertEquals(2, count(home, R.id.rv_bag));
        assertEquals(2, count(home, R.id.rv_vip));
    }

    @Test
    public void aNullOrEmptyListHidesItsGrid() throws Exception {
        // One list is null and two are empty. Each of these cases must hide its grid (View.GONE)
        // rather than show an empty one.
        StubApi.answer("GetIndexData", "{\"code\":200,\"data\":{\"IconList\":null,\"RedTask\":[],\"VipTag\":[]}}");
        View home = homeShown().findViewById(R.id.rv_type);
        assertEquals(View.GONE, home.findViewById(R.id.rv_channel).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rv_bag).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rv_vip).getVisibility());
    }

    @Test
    public void pullToRefreshFetchesTheHomeContentAgain() throws Exception {
        activity = homeShown();
        SliderLayout banner = activity.findViewById(R.id.banner_home);
        // Reads SliderLayout's private mCycling flag by reflection, to see whether the banner is
        // auto-cycling.
        Field cycling = SliderLayout.class.getDeclaredField("mCycling");
        cycling.setAccessible(true);
        assertTrue(cycling.getBoolean(banner));
        String fresh = "{\"code\":200,\"data\":{\"RedbagUrl\":\"http://a/redbag\"}}";
        StubApi.answer("GetIndexData", fresh);
        activity.onBGARefreshLayoutBeginRefreshing((BGARefreshLayout) activity.findViewById(R.id.rl_refresh));
        StubApi.waitFor("the new content", () -> fresh.equals(CacheUtil.getString(activity, Constants.HOME_DATA)));
        // The refresh replaces the banner content; the old banner must stop cycling, or it would
        // keep running alongside the new one.
        assertFalse("the replaced banner stops cycling", cycling.getBoolean(banner));
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndItsButtonStartsTheDownload() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        StubApi.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text is built from the version name and the release notes, joined by a
        // newline.
        assertEquals("发现新版本 2.0\n修复了已知问题",
                ((TextView) dialog.findViewById(R.id.tv_update_tips)).getText().toString());

        dialog.findViewById(R.id.tv_update).performClick();
        assertFalse(dialog.isShowing());
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadAppService.class.getName(), service.getComponent().getClassName());
        // These extras are the ones DownloadAppServiceTest sends, so both tests cover the same
        // hand-off to the service.
        assertEquals("2", service.getStringExtra("serverVersionCode"));
        assertEquals(1, service.getIntExtra("versionCode", 0));
        assertEquals(StubApi.host() + "apk/hxc-2.apk", service.getStringExtra("downloadUrl"));
    }

    @Test
    public void anEqualVersionShowsNoDialog() throws Exception {
        // The server version 1 equals the local versionCode 1, so no update dialog may appear.
        StubApi.answer("GetAppUpdate-ANDROID", "{\"code\":200,\"data\":{\"BrowserAppVersion\":1}}");
        homeShown();
        StubApi.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSecondBackWithin2SecondsExits() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A real 2.1 s sleep lets the exit window expire. The next press only asks again, and the
        // press right after it finishes the activity.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertFalse("2.1 s later it asks again", activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
