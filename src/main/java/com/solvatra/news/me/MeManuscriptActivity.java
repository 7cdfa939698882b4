/*
 * Shows a web page in the shared web layout, taking both the toolbar title and the page address
 * from intent extras and passing them to BaseWebActivity.initWeb.
 */
package com.solvatra.news.me;

import com.solvatra.news.R;
import com.solvatra.news.base.BaseActivity;
import com.solvatra.news.base.BaseWebActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_web)
public class MeManuscriptActivity extends BaseActivity {
    @Extra
    String title;
    @Extra
    String url;

    @AfterViews
    void initViews() {
        BaseWebActivity.initWeb(this, title, url);
    }
}
