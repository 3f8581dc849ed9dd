/*
 * Starts ShopApiServer, puts its address in the hxc.api.base property before any activity exists,
 * and builds the launcher activity under Robolectric. Then 300 rounds each wait, advance the main
 * looper, switch to the last started activity, and print describe's rendering of it when that
 * rendering has changed. describe gathers the visible texts through texts, plus the home sections,
 * menu rows, web view URL and any showing dialog.
 */
package com.priralia.hxcapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import shopapi.ShopApiServer;

/**
 * The start (mvn -Pstart test): the stub API server from stubs/ on a free localhost port, the app
 * pointed at it, and the launcher activity run under Robolectric through the splash into the home
 * screen, printing each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class HxcStart {

    /**
     * Indexed by the home list's view type, so type 0 prints the first label; a type outside 0 to
     * 4 throws ArrayIndexOutOfBoundsException in describe.
     */
    private static final String[] SECTIONS = {"搜索框", "轮播图", "频道", "热门红包", "会员专区"};

    @Test
    public void start() throws Exception {
        ShopApiServer server = new ShopApiServer(new File("stubs/shopapi"));
        System.setProperty("hxc.api.base", server.baseUrl());
        System.out.println("stub API server: " + server.baseUrl());

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        String last = "";
        for (int step = 0; step < 300; step++) {
            // The real-time wait lets OkHttp's threads finish and post their callbacks to the main
            // looper. idleFor then runs those posts along with 100 ms of scheduled work, so 300
            // rounds give 30 s of looper time.
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // At most one started intent is taken per round, and one without a component is not
            // followed; the activity it replaces is simply no longer described.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
            String screen = describe(activity);
            if (!screen.equals(last)) {
                System.out.println(screen);
                last = screen;
            }
        }
        server.stop();
    }

    private static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + "\n");
        View root = activity.getWindow().getDecorView();
        out.append("texts: ").append(texts(root, new StringBuilder())).append('\n');
        RecyclerView home = (RecyclerView) root.findViewById(R.id.rv_type);
        if (home != null && home.getAdapter() != null) {
            out.append("home sections:");
            for (int i = 0; i < home.getAdapter().getItemCount(); i++) {
                out.append(' ').append(SECTIONS[home.getAdapter().getItemViewType(i)]);
            }
            out.append('\n');
        }
        RecyclerView menu = (RecyclerView) root.findViewById(R.id.rv_bottom);
        if (menu != null) {
            out.append("menu items: ").append(texts(menu, new StringBuilder())).append('\n');
        }
        View web = root.findViewById(R.id.webview);
        if (web instanceof WebView) {
            // getView() is cast to the platform WebView so that Robolectric's shadow can give the
            // URL last passed to loadUrl.
            out.append("web view URL: ").append(shadowOf((android.webkit.WebView) ((WebView) web).getView())
                    .getLastLoadedUrl()).append('\n');
        }
        // The latest dialog may already be dismissed, which is why isShowing is checked before its
        // texts are read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog: ").append(texts(dialog.getWindow().getDecorView(), new StringBuilder())).append('\n');
        }
        return out.toString();
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // A hidden or gone view ends the walk for its whole subtree; otherwise texts are collected
        // depth-first, so a layout holding TextViews "A", a gone "B" and "C" yields "[A] [C] ".
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
