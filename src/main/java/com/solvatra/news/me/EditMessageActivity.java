/*
 * Lets the user edit one profile field in a single-line box and send it to the update endpoint.
 * The caller passes the screen title, the field's current text and a type from 0 to 3. The type
 * chooses which of the five upload parameters gets the trimmed text and which length limit
 * applies. The update button is enabled only for text that is non-empty, changed and within that
 * limit. On success the returned UserInfo is posted on the EventBus before the screen closes, so
 * subscribed screens refresh.
 */
package com.solvatra.news.me;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.solvatra.news.R;
import com.solvatra.news.connect.NetworkConst;
import com.solvatra.news.base.BaseActivity;
import com.solvatra.news.base.BaseApplication;
import com.solvatra.news.utils.NToast;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.ResultCallback;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;

@EActivity(R.layout.activity_edit_message)
public class EditMessageActivity extends BaseActivity {

    @Extra
    String title;

    @Extra
    String content;

    /**
     * Selects the field being edited: 0 sends mem_role, 1 mem_company, 2 mem_email, 3 mem_qq. Any
     * other value makes updateClick send nothing.
     */
    @Extra
    int type;

    @ViewById(R.id.id_input_1line_edt)
    EditText inputOneLineEdt;

    @ViewById(R.id.id_title_update_tv)
    TextView update_tv;

    @ViewById(R.id.id_title_tv)
    TextView title_tv;

    @AfterViews
    void initViews(){
        setToolbar();
        setEdtContent();
    }

    /**
     * content must not be null, because length() is called on it. MeMessageActivity always passes
     * a trimmed string, which may be empty.
     */
    private void setEdtContent(){
        inputOneLineEdt.setText(content);
        // Puts the cursor after the existing text so typing appends to it.
        inputOneLineEdt.setSelection(content.length());
    }

    private void setToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        title_tv.setText(title);
        setSupportActionBar(toolbar);
    }

    @Click(R.id.id_input_cancel_tv)
    void cancelEdt(){
        // Clearing the box fires edtChang with length 0, which disables the update button.
        inputOneLineEdt.setText("");
    }

    @Click(R.id.id_title_cancel_tv)
    void cancelClick(){
        finish();
    }

    @Click(R.id.id_title_update_tv)
    void updateClick(){
        switch (type){
            case 0:
                upDataUserInfo(inputOneLineEdt.getText().toString().trim(),"","","","");
                break;
            case 1:
                upDataUserInfo("","",inputOneLineEdt.getText().toString().trim(),"","");
                break;
            case 2:
                upDataUserInfo("","","",inputOneLineEdt.getText().toString().trim(),"");
                break;
            case 3:
                upDataUserInfo("","","","",inputOneLineEdt.getText().toString().trim());
                break;

        }
    }

    /**
     * The parameter shadows the field, so this.content is the original value passed in. Limits are
     * 8 characters for type 0, 18 for types 1 and 2, and 13 for type 3. A 14-character QQ entry
     * disables the button. The length counts untrimmed text, while updateClick trims before
     * sending.
     */
    @AfterTextChange(R.id.id_input_1line_edt)
    void edtChang(Editable content){
        if (content.toString().equals(this.content) || content.length() == 0){
            update_tv.setEnabled(false);
        }else {
            switch (type){
                case 0:
                    if (content.length()<=8){
                        update_tv.setEnabled(true);
                    }else update_tv.setEnabled(false);
                    break;
                case 1:
                    if (content.length()<=18){
                        update_tv.setEnabled(true);
                    }else update_tv.setEnabled(false);
                    break;
                case 2:
                    if (content.length() <= 18){
                        update_tv.setEnabled(true);
                    }else {
                        update_tv.setEnabled(false);
                    }
                    break;
                case 3:
                    if (content.length() <=13){
                        update_tv.setEnabled(true);
                    }else {
                        update_tv.setEnabled(false);
                    }
                    break;
            }
        }
    }

    //修改网络信息，
    private void upDataUserInfo(String mem_role,String mem_sex,String mem_company,String mem_email,String mem_qq){
        Map<String,String> params = new HashMap<>();
        // The stored user_phone value identifies which account the server updates.
        params.put("mem_tel",BaseApplication.getInstance().getData("user_phone")); //用户电话号码
        params.put("mem_role",mem_role); //用户昵称
        params.put("mem_sex",mem_sex);  //用户性别   男 女
        params.put("mem_company",mem_company); //用户所在公司
        params.put("mem_email",mem_email);  //用户邮箱
        params.put("mem_qq", mem_qq);    //用户qq
        new OkHttpRequest.Builder()
                .url(NetworkConst.UPDATE_MESSAGE)
                .params(params)
                .post(new ResultCallback<UserInfo>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        NToast.shortToast(EditMessageActivity.this,"更改失败");
                    }

                    @Override
                    public void onResponse(UserInfo response) {
                        // Only message == 1 counts as success. The response is posted before
                        // finish() so FragmentMe and MeMessageActivity receive the new data.
                        if (response != null && response.getMessage() == 1) {
                           EventBus.getDefault().post(response);
                            finish();
                        }else {
                            NToast.shortToast(EditMessageActivity.this,"更改失败");
                        }
                    }
                });
    }

}
