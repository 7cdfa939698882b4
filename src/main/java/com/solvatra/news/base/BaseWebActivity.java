/*
 * Hosts a single web page and shares, through the static initWeb, the toolbar and web view setup
 * that other activities using the same layout call from their own view-init step.
 */
package com.solvatra.news.base;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvatra.news.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_web)
public class BaseWebActivity extends BaseActivity {
    @Extra
    String url;

    @AfterViews
    void initViews() {
        // No title is shown; the url extra may be null, in which case nothing loads.
        initWeb(this, "", url);
    }

    // Toolbar (title, back finishes) and web view (JavaScript on, links stay inside); loads url when given.
    public static WebView initWeb(final AppCompatActivity activity, String title, String url) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        activity.setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        WebView webView = (WebView) activity.findViewById(R.id.id_web_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // A null url leaves the view blank, letting a caller such as SearchWebActivity load its
        // own address later through the returned view.
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
