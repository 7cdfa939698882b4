/*
 * Shows a grid of media categories loaded from the server and opens the chosen category. After the
 * views are bound, initViews sets up the toolbar and then sends a GET for the category list. A
 * reply whose message is 1 has its data list handed to setAdapter, which fills the grid and wires
 * cell taps to MediaSelectActivity_ with that category's name and id. The toolbar field is shared
 * state: setToolbar assigns it, and every cell bind reads its height. A separate click target
 * opens SearchWebActivity_ with type "3".
 */
package com.solvatra.news.menu.media;

import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.solvatra.news.R;
import com.solvatra.news.connect.NetworkConst;
import com.solvatra.news.base.BaseActivity;
import com.solvatra.news.menu.watch.SearchWebActivity_;
import com.solvatra.news.utils.MethodUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.ResultCallback;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 自媒体各种分类
 */
@EActivity(R.layout.activity_media_menu)
public class MediaMenuActivity extends BaseActivity {

    /**
     * Endpoint for the category list; getDatas sends a GET to it with no parameters.
     */
    private final String urlMenu=NetworkConst.MEDIA_MENU;

    @ViewById(R.id.id_media_menu_grv)
    GridView gridview;

    /**
     * Assigned in setToolbar and read in each cell bind to size rows, so setToolbar must run
     * before any adapter is set.
     */
    Toolbar toolbar;
    /**
     * cancelDialog checks this for null before cancelling, so it is safe to call when no dialog
     * was ever shown.
     */
    SweetAlertDialog pDialog;

    @AfterViews
    void initViews(){
        // Order matters: the toolbar is assigned before the request is sent, so it is set by the
        // time the reply fills the grid.
        startDialog();
        setToolbar();
        getDatas();
    }


    private void setToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // An empty title keeps the activity label off the toolbar; the toolbar only carries the
        // back arrow.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaMenuActivity.this.finish();
            }
        });
    }

    private void getDatas() {

        // The reply arrives in a callback after this method returns; a network error only closes
        // the dialog and shows nothing to the user.
        new OkHttpRequest.Builder()
                .url(urlMenu)
                .get(new ResultCallback<MediaMenuBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        cancelDialog();
                    }

                    @Override
                    public void onResponse(MediaMenuBean response) {
                        // Only a non-null reply with message 1 counts as success; anything else
                        // shows a short "Error" toast and leaves the grid empty.
                        if (response!=null&&response.getMessage()==1) {
                            setAdapter(response.getData());
                        } else {
                            Toast.makeText(MediaMenuActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        }

                        // Runs after both the success and the toast branch, so the dialog is
                        // closed whatever the reply held.
                        cancelDialog();
                    }
                });
    }

    @Click(R.id.id_media_menu_watch_hs_tv)
    void onClick(){
        // Opens the shared search web page for media, told apart from other callers by type "3".
        SearchWebActivity_.intent(this).type("3")
                .url(NetworkConst.Media_SEARCH_H5).start();
    }

    private void startDialog() {

    }
    private void cancelDialog() {
        if (pDialog != null)
            pDialog.cancel();
    }


    /**
     * The list is final so the click listener can index the same list the adapter shows; grid
     * positions map one to one onto list entries.
     */
    private void setAdapter(final List<MediaMenuBean.DataEntity> list) {

        gridview.setAdapter(new QuickAdapter<MediaMenuBean.DataEntity>(this,R.layout.item_menu_media,list) {
            @Override
            protected void convert(BaseAdapterHelper helper, MediaMenuBean.DataEntity item) {
                // Each cell gets a minimum height of one seventh of the space under the status bar
                // and toolbar. For example, 1920 - 72 - 168 = 1680, so each cell is at least 240
                // pixels. This is recomputed on every bind.
                int activityHeight = MethodUtils.getActivityHgOrWd(MediaMenuActivity.this, "activity_height");
                int statusBarHeight = MethodUtils.getStatusBarHeight(MediaMenuActivity.this);
                int toolbarHeight = toolbar.getHeight();
                int restHeight=activityHeight-statusBarHeight-toolbarHeight;
                helper.getView().setMinimumHeight(restHeight/7);

                helper.setText(R.id.item_media_title_tv, item.getMtmc_friclass_name());
                SimpleDraweeView sdvw = (SimpleDraweeView) helper.getView().findViewById(R.id.item_media_icon_sdvw);
                // The photo string is parsed as a URI and handed to the Fresco view, which loads
                // the icon itself.
                sdvw.setImageURI(Uri.parse(item.getMtmc_friclass_photo()));
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Passes the tapped category's name and id on to the next screen.
                MediaSelectActivity_.intent(MediaMenuActivity.this)
                        .media(list.get(position).getMtmc_friclass_name())
                        .id(list.get(position).getMtmc_friclass_id())
                        .start();
            }
        });
    }
}
