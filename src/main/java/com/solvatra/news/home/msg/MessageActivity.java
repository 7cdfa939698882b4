/*
 * Shows a list of messages for the phone number stored under "user_phone" in BaseApplication and
 * lets the user open or delete each one. After the views are bound, initViews sets up the toolbar
 * and then calls getNetMsg. That request posts the phone number and, when the status is 1, passes
 * the rows to setMsgAdapter. Tapping a row opens MsgContentActivity with that row's title and
 * detail. Tapping a row's delete icon goes through the confirmation in showDelete to deleteMsg,
 * which fetches the whole list again after a successful delete.
 */
package com.solvatra.news.home.msg;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.solvatra.news.R;
import com.solvatra.news.connect.NetworkConst;
import com.solvatra.news.base.BaseApplication;
import com.solvatra.news.orders.CancelOrderBean;
import com.solvatra.news.utils.NToast;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.ResultCallback;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_message)
public class MessageActivity extends AppCompatActivity {

    @ViewById(R.id.id_title_tv)
    TextView title;
    @ViewById(R.id.id_msg_content_lv)
    ListView contentLv;
    /**
     * Runs once the annotated views are bound, so title and contentLv are non-null here; the
     * request is sent only after the toolbar is ready.
     */
    @AfterViews
    void initViews(){
        initTop();
        getNetMsg();
    }

    private void initTop() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow simply closes this screen and returns to the previous
                // one.
                finish();
            }
        });
        title.setText("公告");
    }


    private void getNetMsg(){
        Map<String,String> params = new HashMap<>();
        // The server picks the messages by this phone number, read from the application-wide store
        // each time, so a refetch always uses the current value.
        params.put("mem_tel", BaseApplication.getInstance().getData("user_phone"));
        new OkHttpRequest.Builder()
                .url(NetworkConst.MSG_EMAIL)
                .params(params)
                .post(new ResultCallback<MessageBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        NToast.shortToast(MessageActivity.this,"网络连接失败");
                    }

                    @Override
                    public void onResponse(MessageBean messageBean) {
                        // Any other outcome, including a null body or a status other than 1, is
                        // silently ignored and the current list stays on screen.
                        if(messageBean!=null && messageBean.getMessage() == 1){
                            setMsgAdapter(messageBean.getData());
                        }
                    }
                });
    }


    /**
     * Builds a fresh adapter every call, so a refresh after a delete replaces the whole list
     * rather than patching one row.
     */
    private void setMsgAdapter(List<MessageBean.DataEntity> list){
        contentLv.setAdapter(new QuickAdapter<MessageBean.DataEntity>(this,R.layout.item_msg_layout,list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final MessageBean.DataEntity item) {
                helper.setText(R.id.item_msg_title_tv,item.getMy_con_title());
                helper.setText(R.id.item_msg_time_tv,item.getMy_con_uptime());
                // convert runs on every bind, including recycled rows, so the listener is set
                // again each time and always deletes the item now shown in that row.
                helper.setOnClickListener(R.id.item_msg_delete_imv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDelete(item.getMy_con_id());
                    }
                });
            }
        });
        contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read back through the parent's adapter, so the item matches the
                // position the ListView reports.
                MessageBean.DataEntity data = (MessageBean.DataEntity) parent.getAdapter().getItem(position);
                MsgContentActivity_.intent(MessageActivity.this)
                        .titleRes(data.getMy_con_title())
                        .contentRes(data.getMy_con_detail())
                        .start();
            }
        });
    }


    /**
     * Sends the phone number together with the row's my_con_id. The reply uses the same status
     * convention: 1 means success, and anything else, including null, counts as failure.
     */
    private void deleteMsg(String my_con_id){
        Map<String,String> params = new HashMap<>();
        params.put("mem_tel",BaseApplication.getInstance().getData("user_phone"));
        params.put("my_con_id",my_con_id);
        new OkHttpRequest.Builder()
                .url(NetworkConst.MSG_DELETE)
                .params(params)
                .post(new ResultCallback<CancelOrderBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        NToast.shortToast(MessageActivity.this,"网络连接失败");
                    }

                    @Override
                    public void onResponse(CancelOrderBean orderBean) {
                        if(orderBean!=null && orderBean.getMessage() == 1 ){
                            NToast.shortToast(MessageActivity.this,"删除成功");
                            // Reloads from the server instead of removing the row locally, so the
                            // list shows exactly what the server still holds.
                            getNetMsg();
                        }else{
                            NToast.shortToast(MessageActivity.this,"删除失败");
                        }
                    }
                });
    }


    /**
     * Nothing is sent until the user presses confirm. That button starts deleteMsg and then closes
     * the dialog, and cancel only closes it.
     */
    private void showDelete(final String messageId){
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
        sweetAlertDialog.setTitleText("您确定要删除该消息吗?");
        sweetAlertDialog.setContentText("\n\n");
        sweetAlertDialog.setCancelText("     取 消     ");
        sweetAlertDialog.setConfirmText("     删 除     ");
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                deleteMsg(messageId);
                sweetAlertDialog.dismiss();
            }
        });
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        sweetAlertDialog.show();
    }

}
