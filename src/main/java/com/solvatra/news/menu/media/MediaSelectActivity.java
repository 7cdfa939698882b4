/*
 * Shows one media category as a web page: the media extra becomes the toolbar title and the id
 * extra is appended to NetworkConst.MEDIA_H5 to form the address.
 */
package com.solvatra.news.menu.media;

import com.solvatra.news.R;
import com.solvatra.news.base.BaseActivity;
import com.solvatra.news.base.BaseWebActivity;
import com.solvatra.news.connect.NetworkConst;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

//某一分类的媒体
@EActivity(R.layout.activity_web)
public class MediaSelectActivity extends BaseActivity {
    @Extra
    String media;
    @Extra
    String id;

    @AfterViews
    void initViews() {
        BaseWebActivity.initWeb(this, media, NetworkConst.MEDIA_H5 + id);
    }
}
