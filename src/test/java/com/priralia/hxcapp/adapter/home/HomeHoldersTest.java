/*
 * Drives MainActivity's home list against the stub API: setUp shows the home screen and waits for
 * the cached search key, then each test searches, taps an item or rebinds a holder and checks
 * which URL WebViewActivity is started with or what the views show.
 */
package com.priralia.hxcapp.adapter.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.Gson;
import com.priralia.hxcapp.R;
import com.priralia.hxcapp.StubApi;
import com.priralia.hxcapp.bean.HomeDataBean;
import com.priralia.hxcapp.ui.activity.MainActivity;
import com.priralia.hxcapp.ui.activity.MainActivityTest;
import com.priralia.hxcapp.ui.activity.WebViewActivity;
import com.priralia.hxcapp.utils.CacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeHoldersTest {

    private MainActivity activity;
    private View home;

    @Before
    public void setUp() throws Exception {
        // Must run before the activity starts so the app uses the stub server with fresh data.
        StubApi.start();
        activity = MainActivityTest.homeShown();
        home = activity.findViewById(R.id.rv_type);
        // The search tests depend on this key being cached first.
        StubApi.waitFor("the search key", () -> !CacheUtil.getString(activity, "searchKey").isEmpty());
    }

    private String opened() {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive starts in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Stripping the host leaves paths that match the stub data whatever the server port.
        return intent.getStringExtra("path_url").replace(StubApi.host(), "");
    }

    private void search(String query) {
        EditText search = home.findViewById(R.id.et_search_type);
        search.setText(query);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchOpensTheSearchKeyTemplateWithTheQuery() {
        search(" 鞋子 ");
        // The surrounding spaces are dropped and the query is percent-encoded as UTF-8 in the q
        // parameter.
        assertEquals("shop/search.html?q=%E9%9E%8B%E5%AD%90", opened());
    }

    @Test
    public void anEmptySearchShowsTheToastAndOpensNothing() {
        // Whitespace only counts as empty.
        search("  ");
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * getChildAt indexes laid-out children, which match adapter rows only while the list sits at
     * the top.
     */
    private void tapRow(int listId, int row) {
        ((RecyclerView) home.findViewById(listId)).getChildAt(row).performClick();
    }

    @Test
    public void homeTapsOpenTheirUrls() {
        // Each opened() call consumes one start, so these taps and checks must stay paired in this
        // order.
        tapRow(R.id.rv_channel, 0);
        assertEquals("shop/category.html?c=1", opened());
        tapRow(R.id.rv_bag, 1);
        assertEquals("shop/goods.html?id=202", opened());
        home.findViewById(R.id.tv_all_bag).performClick();
        assertEquals("shop/redbag.html", opened());
        tapRow(R.id.rv_vip, 0);
        assertEquals("shop/vip.html?level=1", opened());
        SliderLayout banner = home.findViewById(R.id.banner_home);
        banner.getCurrentSlider().getView().performClick();
        assertEquals("shop/goods.html?id=101", opened());
    }

    @Test
    public void aVipHolderBoundWithNoTagsShowsTheTagsOfALaterItem() throws Exception {
        // Adapter position 4 holds the VIP holder; binding data with no tags and then the served
        // data checks that the second bind shows the list again.
        HomeVipHolder holder = (HomeVipHolder) ((RecyclerView) home).findViewHolderForAdapterPosition(4);
        holder.setData(new Gson().fromJson("{\"VipTag\":[]}", HomeDataBean.DataBean.class));
        holder.setData(new Gson().fromJson(StubApi.served("GetIndexData"), HomeDataBean.class).getData());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rv_vip).getVisibility());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void vipItemsTakeHalfTheScreenLessA19dpMargin() {
        View image = ((RecyclerView) home.findViewById(R.id.rv_vip)).getChildAt(0).findViewById(R.id.iv);
        // At xxhdpi the density is 3, so the 19dp margin is 57px, subtracted from half the screen
        // width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2 - 19 * 3, image.getLayoutParams().width);
    }
}
