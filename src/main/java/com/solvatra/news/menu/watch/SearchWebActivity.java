/*
 * Search page whose web view starts empty; each tap on the search text appends the encoded query
 * to the url extra and loads the result, adding a fixed part and the stored phone when type is
 * "1".
 */
package com.solvatra.news.menu.watch;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.solvatra.news.R;
import com.solvatra.news.base.BaseActivity;
import com.solvatra.news.base.BaseApplication;
import com.solvatra.news.base.BaseWebActivity;
import com.solvatra.news.base.Const;
import com.solvatra.news.connect.NetworkConst;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

//搜索：type 0 每日指数, 1 精品动态, 2 优良案例, 3 媒体库
@EActivity(R.layout.activity_search_web)
public class SearchWebActivity extends BaseActivity {
    @Extra
    String type;
    @Extra
    String url;

    @ViewById(R.id.id_search_et)
    EditText searchEt;

    WebView webView;

    @AfterViews
    void initViews() {
        // Passing null skips the initial load, so the page stays blank until the first search.
        webView = BaseWebActivity.initWeb(this, "", null);
    }

    @Click(R.id.id_search_tv)
    void onSearch() {
        // The query is trimmed and percent-encoded, so "a b" is sent as "a%20b".
        String mUrl = url + Uri.encode(searchEt.getText().toString().trim());
        if ("1".equals(type)) {
            // When no phone has been stored, getData gives an empty string and nothing follows the
            // fixed part.
            mUrl += NetworkConst.DYNAMIC_SEARCH2_H5 + BaseApplication.getInstance().getData(Const.ACACHE_USER_PHONE);
        }
        webView.loadUrl(mUrl);
    }
}
