/*
 * Lists three fixed data and index platforms and opens the one the user taps. initViews sets up
 * the toolbar, then getData builds WatchBean rows from the parallel arrays, and setAdapter shows
 * each row's title, description and icon. Tapping the first two rows opens their url in
 * BaseWebActivity_. The third row opens SearchWebActivity_ on WATCH_SEARCH_H5 with type "0".
 */
package com.solvatra.news.menu.watch;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.solvatra.news.R;
import com.solvatra.news.connect.NetworkConst;
import com.solvatra.news.base.BaseActivity;
import com.solvatra.news.base.BaseWebActivity_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 舆情观察 - 数据搜索与指数平台列表
 */
@EActivity(R.layout.activity_watch)
public class WatchActivity extends BaseActivity {
    /**
     * These arrays are parallel: index i in titles, decs, urls and icons describes the same row.
     * Each must hold at least three entries, because getData reads indexes 0 to 2.
     */
    String[] titles = new String[]{"百度搜索", "百度指数", "天天指数"};
    String[] decs = new String[]{"最专业的数据搜索平台", "最专业的舆情监测平台",  "天天数据库指数查询"};
    /**
     * The third url is never read, because onItemClick sends position 2 to the search page
     * instead.
     */
    String[] urls = new String[]{"http://www.baidu.com/", "http://index.baidu.com/", "天天数据库指数查询"};

    int[] icons = new int[]{R.drawable.item_icon_baidu,R.drawable.item_icon_baidu2,R.drawable.item_icon_tiantian};
    /**
     * getData appends to this list, so calling it a second time would show every row twice.
     */
    List<WatchBean> list=new ArrayList<WatchBean>();

    @ViewById(R.id.id_watch_content_lv)
    ListView listView;

    @AfterViews

    void initViews(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatchActivity.this.finish();
            }
        });

        // Data must be built before setAdapter, since the adapter is handed this list as it
        // stands.
        getData();
        setAdapter();
    }

    private void getData() {
        // The count is fixed at 3, not taken from the arrays, so adding a row means changing this
        // bound too.
        for (int i=0;i<3;i++){
            WatchBean bean=new WatchBean();
            bean.setTitle(titles[i]);
            bean.setDec(decs[i]);
            bean.setIcon(icons[i]);
            bean.setUrl(urls[i]);
            list.add(bean);
        }

    }

    private void setAdapter() {
        listView.setAdapter(new QuickAdapter<WatchBean>(this,R.layout.item_watch_list,list) {
            @Override
            protected void convert(BaseAdapterHelper helper, WatchBean item) {

                helper.setText(R.id.item_watch_title_tv,item.getTitle());
                helper.setText(R.id.item_watch_dec_tv,item.getDec());
                helper.setImageResource(R.id.item_watch_icon_imv,item.getIcon());
            }
        });
    }


    @ItemClick(R.id.id_watch_content_lv)
    void onItemClick(int postion){
        // Positions 0 and 1 open their own url in the plain web screen; every other position falls
        // to the search page.
        if (postion<2){
            BaseWebActivity_.intent(this).url(list.get(postion).getUrl()).start();
        }else {
            SearchWebActivity_.intent(this).url(NetworkConst.WATCH_SEARCH_H5)
                    .type("0").start();
        }
    }
}
