/*
 * Runs the home search box. It draws a 20 dp search icon inside the field and shows the cursor
 * only after a touch or while the text is not blank. On the keyboard's search action it opens
 * WebViewActivity with a URL built from a cached template. The template comes from CacheUtil under
 * Constants.SEARCH_KEY; without it, a search only hides the keyboard and cursor. Blank input shows
 * a toast instead of opening a page.
 */
package com.priralia.hxcapp.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.priralia.hxcapp.R;
import com.priralia.hxcapp.base.BaseViewHolder;
import com.priralia.hxcapp.ui.activity.WebViewActivity;
import com.priralia.hxcapp.utils.CacheUtil;
import com.priralia.hxcapp.utils.Constants;
import com.priralia.hxcapp.utils.DisplayUtils;
import com.priralia.hxcapp.utils.ToastUtil;
import com.priralia.hxcapp.widget.ClearEditText;

/**
 * 搜索框
 */
public class HomeSearchHolder extends BaseViewHolder {
    private Context mContext;
    private ClearEditText mEtSearch;

    public HomeSearchHolder(Context context, View itemView) {
        super(context, itemView);
        mContext = context;
        mEtSearch = getView(R.id.et_search_type);
        // The cursor starts hidden, and the touch and text listeners below turn it on and off.
        mEtSearch.setCursorVisible(false);
        //设置输入框搜索图片
        //修改Drawable的大小
        int size = DisplayUtils.dip2px(context, 20);
        Drawable drawable = context.getResources().getDrawable(R.drawable.search_icon);
        // setCompoundDrawables draws nothing without explicit bounds; these bounds make the icon
        // size by size pixels.
        drawable.setBounds(0, 0, size, size);
        mEtSearch.setCompoundDrawables(drawable, null, null, null);
        // 解决快捷键搜索
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a search. Returning false leaves the event
                // unconsumed, so the field's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return false;
            }
        });

        mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down shows the cursor. Returning false lets the field still take focus
                // and place the cursor as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mEtSearch.setCursorVisible(true);
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            // Set in beforeTextChanged and read in afterTextChanged.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String search_content = mEtSearch.getText().toString().trim();
                // The trimmed text is tested, so whitespace-only input such as "   " hides the
                // cursor just as an empty field does.
                if (temp.length() == 0) {
                    mEtSearch.setCursorVisible(false);
                } else if (TextUtils.isEmpty(search_content)) {
                    mEtSearch.setCursorVisible(false);
                } else {
                    mEtSearch.setCursorVisible(true);
                }
            }
        });
    }

    private void search() {
        // The cursor and keyboard are hidden before the template check, so they go away even when
        // no search can run.
        mEtSearch.setCursorVisible(false);
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        String origUrl = CacheUtil.getString(mContext, Constants.SEARCH_KEY);
        // With no cached template the method returns without any message.
        if (TextUtils.isEmpty(origUrl)) {
            return;
        }
        String searchContent = mEtSearch.getText().toString().trim();
        // The content is trimmed, so a query of only spaces counts as empty and gets the toast.
        if (TextUtils.isEmpty(searchContent)) {
            ToastUtil.show("请输入搜索内容！");
        } else {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            // Every "{0}" in the template becomes the trimmed, URL-encoded query; "...?q={0}" with
            // "a&b" gives "...?q=a%26b".
            intent.putExtra("path_url", origUrl.replace("{0}", Uri.encode(searchContent)));
            mContext.startActivity(intent);
            mEtSearch.setCursorVisible(false);
        }
    }
}
