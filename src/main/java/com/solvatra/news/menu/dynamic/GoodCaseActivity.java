/*
 * Shows an auto-scrolling ad banner above a grid of case categories. Once AndroidAnnotations has
 * injected the views, initViews sets up the toolbar and then starts two independent requests: a
 * POST for the banner ads and a GET for the menu. Each callback acts only on a non-null response
 * whose message is 1. The ad list fills mTopListDatas and builds the parallel mTopListViews, and
 * the pager adapter and the page listener index both lists with the same wrap-around. The menu
 * list is bound to the grid, whose item click opens MeManuscriptActivity_ with an H5 URL built
 * from the item id.
 */
package com.solvatra.news.menu.dynamic;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.solvatra.news.R;
import com.solvatra.news.connect.NetworkConst;
import com.solvatra.news.base.BaseActivity;
import com.solvatra.news.home.TopAdBean;
import com.solvatra.news.me.MeManuscriptActivity_;
import com.solvatra.news.menu.watch.SearchWebActivity_;
import com.solvatra.news.utils.MethodUtils;
import com.solvatra.news.widgets.autoviewpager.AutoScrollViewPager;
import com.solvatra.news.widgets.banslidingGv.GrapeGridView;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.ResultCallback;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

//优良案例
@EActivity(R.layout.activity_good_case)
public class GoodCaseActivity extends BaseActivity {

    @ViewById(R.id.id_goodcase_menu_grv)
    GrapeGridView gridView;
    @ViewById(R.id.id_top_viewpager)
    AutoScrollViewPager mViewPager;
    @ViewById(R.id.id_top_title_tv)
    TextView itemTitleTv;
    @ViewById(R.id.id_top_indicator_tv)
    TextView itemIndicatorTv;

    private final String urlAD = NetworkConst.AD;
    private final String urlMenu = NetworkConst.GOODCASE_MENU;

    /**
     * A parallel pair: the view at index i is built from the data entry at index i, and
     * onPageSelected relies on that when it reads the caption.
     */
    List<SimpleDraweeView> mTopListViews = new ArrayList<>();
    List<TopAdBean.DataEntity> mTopListDatas = new ArrayList<>();

    /**
     * Kept as a field because each grid cell's height calculation subtracts the toolbar's height.
     */
    Toolbar toolbar;

    @AfterViews
    void initViews() {
        // Runs first so that toolbar is assigned before any grid convert call reads
        // toolbar.getHeight().
        setToolbar();
        networkDates();
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation arrow closes this screen instead of going to a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The two callbacks may arrive in either order and each touches only its own views. Both
     * onError bodies are empty, so a failed request leaves its banner or grid empty.
     */
    private void networkDates() {
        Map<String, String> params = new HashMap<>();
        // A fixed form parameter and the only one sent with the ad request.
        params.put("type", "2");
        new OkHttpRequest.Builder().url(urlAD).params(params).post(new ResultCallback<TopAdBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(TopAdBean res) {
                // A null response or any message other than 1 leaves the banner unset.
                if(null != res && 1 == res.getMessage()) {
                    mTopListDatas = res.getData();
                    setAdData();
                }
            }
        });
        new OkHttpRequest.Builder().url(urlMenu).get(new ResultCallback<GoodCaseBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(GoodCaseBean res) {
                // A null response or any message other than 1 leaves the grid without an adapter.
                if(null != res && 1 == res.getMessage()) {
                    setMenuAdapter(res.getData());
                }
            }
        });
    }

    private void setMenuAdapter(List<GoodCaseBean.DataEntity> data) {
        gridView.setAdapter(new QuickAdapter<GoodCaseBean.DataEntity>(this, R.layout.item_menu_goodcase, data) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodCaseBean.DataEntity item) {
                // Each cell's minimum height is a third of the height left after the status bar,
                // the toolbar and the top banner container. For example, (1920 - 75 - 168 - 600) /
                // 3 = 1077 / 3 = 359 px, using integer division. A view that has not been laid out
                // yet reports 0, which makes the cell taller.
                int height = (MethodUtils.getActivityHgOrWd(GoodCaseActivity.this, "activity_height") -
                        MethodUtils.getStatusBarHeight(GoodCaseActivity.this) - toolbar.getHeight() -
                        findViewById(R.id.id_top_relatlt).getHeight()) / 3;
                helper.getView().setMinimumHeight(height);
                helper.setText(R.id.item_menu_title_tv, item.getJcal_friclass_name());
                helper.setText(R.id.item_menu_dec_tv, item.getJcal_friclass_dec());
                SimpleDraweeView iconSdv = (SimpleDraweeView) helper.getView().findViewById(R.id.item_menu_icon_sdvw);
                iconSdv.setImageURI(Uri.parse(item.getJcal_friclass_photo()));
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes back through the adapter, so it is the same DataEntity that
                // convert bound to this cell.
                GoodCaseBean.DataEntity item = (GoodCaseBean.DataEntity) parent.getItemAtPosition(position);
                // The id string is appended directly to the H5 base constant, and the category
                // name becomes the opened page's title.
                String url = NetworkConst.GOOD_CASE_H5 + item.getJcal_friclass_id();
                MeManuscriptActivity_.intent(GoodCaseActivity.this).title(item.getJcal_friclass_name()).url(url).start();

            }
        });
    }

    private void setAdData() {
        SimpleDraweeView simpleDraweeView;
        for(int i = 0; i< mTopListDatas.size(); i++) {
            simpleDraweeView = new SimpleDraweeView(this);
            // The color resource is shown until the image from getGui_img_photo has loaded.
            simpleDraweeView.getHierarchy().setPlaceholderImage(R.color.all_ad_title_text);
            simpleDraweeView.setImageURI(Uri.parse(mTopListDatas.get(i).getGui_img_photo()));
            simpleDraweeView.setTag(mTopListDatas.get(i).getGui_img_url());
            // The page listener is attached later and reports only page changes, so the first
            // entry's caption and the "1/N" counter are set here.
            if(0 == i) {
                itemTitleTv.setText(mTopListDatas.get(0).getGui_img_dec());
                itemIndicatorTv.setText("1/" + mTopListDatas.size());
            }
            mTopListViews.add(simpleDraweeView);
        }
        // Pages are the prebuilt views, and getCount equals the list size; with an empty list
        // nothing is instantiated, so the modulo below never divides by zero.
        mViewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return mTopListViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // A position at or past the size wraps around; with 3 views, position 4 maps to 4
                // % 3 = 1, and positions below 3 are used as they are.
                container.removeView(mTopListViews.get(position >= mTopListViews.size() ? position % mTopListViews.size() : position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mTopListViews.get(position >= mTopListViews.size() ? position % mTopListViews.size() : position));
                // Returns the view itself as the page key, which isViewFromObject then matches by
                // identity.
                return mTopListViews.get(position >= mTopListViews.size() ? position % mTopListViews.size() : position);
            }
        });
        // Pages turn every 4000 ms, and the factor of 4.0 scales the length of the page-turn
        // animation.
        mViewPager.setInterval(4000);
        mViewPager.setAutoScrollDurationFactor(4.0);
        mViewPager.startAutoScroll();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The same wrap-around as the adapter keeps the caption in step with the page; for
                // example, index 2 of 5 entries shows "3/5".
                int index = position >= mTopListViews.size() ? position % mTopListViews.size() : position;
                itemTitleTv.setText(mTopListDatas.get(index).getGui_img_dec());
                itemIndicatorTv.setText((index+1) + "/" + mTopListDatas.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Click(R.id.comm_toolbar_menu_img)
    void onClick() {
        // The toolbar menu image opens the search page with type "2" and the case search H5 URL.
        SearchWebActivity_.intent(this).type("2").url(NetworkConst.CASE_SEARCH_H5).start();
    }
}
