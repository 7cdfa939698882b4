/*
 * Loads the category menu from NetworkConst.DYNAMIC_MENU once the views exist and shows it as a
 * list, where each row has the category name and a grid of its sub-items with name and image.
 * Tapping a grid item opens MeManuscriptActivity at NetworkConst.DYNAMIC_H5 plus the item id, and
 * the toolbar's menu image opens SearchWebActivity in type "1" mode.
 */
package com.solvatra.news.menu.dynamic;

import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.solvatra.news.R;
import com.solvatra.news.base.BaseActivity;
import com.solvatra.news.connect.NetworkConst;
import com.solvatra.news.me.MeManuscriptActivity_;
import com.solvatra.news.menu.watch.SearchWebActivity_;
import com.solvatra.news.widgets.banslidingGv.GrapeGridView;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.ResultCallback;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

//精品动态
@EActivity(R.layout.activity_dynamic)
public class DynamicActivity extends BaseActivity {

    @ViewById(R.id.id_dynamic_menu_lv)
    ListView listView;

    @AfterViews
    void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new OkHttpRequest.Builder().url(NetworkConst.DYNAMIC_MENU).get(new ResultCallback<DynamicMenuBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(DynamicMenuBean res) {
                // Only a reply with message 1 fills the list; any other reply is dropped like an
                // error.
                if (null != res && 1 == res.getMessage()) {
                    setMenuAdapter(res.getData());
                }
            }
        });
    }

    private void setMenuAdapter(List<DynamicMenuBean.DataEntity> data) {
        // Each row's convert builds a new grid adapter for that row's detail list, because list
        // rows are recycled and must be rebound to the current item.
        listView.setAdapter(new QuickAdapter<DynamicMenuBean.DataEntity>(this, R.layout.item_dynamic_menu, data) {
            @Override
            protected void convert(BaseAdapterHelper helper, DynamicMenuBean.DataEntity item) {
                helper.setText(R.id.item_dynamic_title_tv, item.getJpdt_friclass_name());
                GrapeGridView gridView = helper.getView(R.id.item_dynamic_grv);
                gridView.setAdapter(new QuickAdapter<DynamicMenuBean.DataEntity.DetailEntity>(DynamicActivity.this,
                        R.layout.item_dynamic_detail, item.getDetail()) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, DynamicMenuBean.DataEntity.DetailEntity item) {
                        helper.setText(R.id.item_dynamic_detail_tv, item.getJpdt_secclass_name());
                        SimpleDraweeView sdvw = helper.getView(R.id.item_dynamic_detail_sdvw);
                        sdvw.setImageURI(Uri.parse(item.getJpdt_secclass_photo()));
                    }
                });
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The clicked item is read back from the grid's own adapter, so it is one
                        // of this row's detail entries.
                        DynamicMenuBean.DataEntity.DetailEntity detail = (DynamicMenuBean.DataEntity.DetailEntity) parent.getItemAtPosition(position);
                        // The page address is the H5 base with the sub-item id appended, so an id
                        // of 7 adds "7" at the end; the sub-item name becomes the title.
                        MeManuscriptActivity_.intent(DynamicActivity.this).title(detail.getJpdt_secclass_name())
                                .url(NetworkConst.DYNAMIC_H5 + detail.getJpdt_secclass_id()).start();
                    }
                });
            }
        });
    }

    @Click(R.id.comm_toolbar_menu_img)
    void onClick() {
        // Type "1" makes SearchWebActivity append the second search part and the stored phone to
        // each query.
        SearchWebActivity_.intent(this).type("1").url(NetworkConst.DYNAMIC_SEARCH1_H5).start();
    }
}
