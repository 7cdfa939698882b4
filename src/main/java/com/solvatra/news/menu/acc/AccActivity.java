/*
 * Shows an advertising-enquiry form and submits it to the server together with the logged-in
 * user's phone number. toSub checks that every field except the notes holds text, then passes the
 * trimmed values to putData, which posts them. On a reply with message 1 the form is hidden and a
 * confirmation layout is shown. The up arrow and the confirmation's back-to-home button both just
 * finish the activity.
 */
package com.solvatra.news.menu.acc;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solvatra.news.R;
import com.solvatra.news.connect.NetworkConst;
import com.solvatra.news.base.BaseActivity;
import com.solvatra.news.base.BaseApplication;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.ResultCallback;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_acc)
public class AccActivity extends BaseActivity {

    @ViewById
    EditText id_acc_pre_push_name_edt;

    @ViewById
    EditText id_acc_pre_push_industry_edt;

    @ViewById
    EditText id_acc_pre_push_cycle_edt;

    @ViewById
    EditText id_acc_pre_push_budget_edt;

    @ViewById
    EditText id_acc_pre_push_beizhu_edt;

    @ViewById
    EditText id_acc_pre_push_person_edt;

    @ViewById
    EditText id_acc_pre_push_tel_edt;


    /**
     * Form container; after a successful submit it is hidden with GONE, so it no longer takes up
     * space.
     */
    @ViewById(R.id.id_acc_content_scv)
    View contentView;

    /**
     * Confirmation layout shown in place of the form after a successful submit; it holds the
     * button that comebackHome handles.
     */
    @ViewById(R.id.id_ok_linearlayout)
    LinearLayout okLayout;


    @AfterViews
    void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");// 标题的文字需在setSupportActionBar之前，不然会无效
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * A field that holds only spaces counts as empty, because each value is trimmed before the
     * check. The notes field is left out of the check, so it may be sent as "".
     */
    @Click(R.id.id_acc_sub_btn)
    void toSub(){

        // 备注为选填，其余字段均需填写
        if(!TextUtils.isEmpty(id_acc_pre_push_name_edt.getText().toString().trim())
                && !TextUtils.isEmpty(id_acc_pre_push_industry_edt.getText().toString().trim())
                && !TextUtils.isEmpty(id_acc_pre_push_cycle_edt.getText().toString().trim())
                && !TextUtils.isEmpty(id_acc_pre_push_budget_edt.getText().toString().trim())
                && !TextUtils.isEmpty(id_acc_pre_push_person_edt.getText().toString().trim())
                && !TextUtils.isEmpty(id_acc_pre_push_tel_edt.getText().toString().trim())){
            // The arguments are all Strings matched by position, so their order must stay the same
            // as putData's parameters. The values are read from the views and trimmed again here.
            putData(BaseApplication.getInstance().getData("user_phone"),id_acc_pre_push_name_edt.getText().toString().trim(),id_acc_pre_push_industry_edt.getText().toString().trim(),
                    id_acc_pre_push_cycle_edt.getText().toString().trim(),id_acc_pre_push_budget_edt.getText().toString().trim(),
                    id_acc_pre_push_beizhu_edt.getText().toString().trim(),id_acc_pre_push_person_edt.getText().toString().trim(),id_acc_pre_push_tel_edt.getText().toString().trim());
        }else{
            Toast.makeText(this,"信息填写不完整",Toast.LENGTH_SHORT).show();
        }

    }

    @Click(R.id.id_back_to_home_btn)
    void comebackHome(){
        finish();
    }


    /**
     * Builds the POST form. Each key is the parameter name the request sends, paired with the
     * matching form value.
     */
    private void putData(String mem_tel,String pre_push_name,String pre_push_industry,String pre_push_cycle,String pre_push_budget,
                         String pre_push_beizhu,String pre_push_person,String pre_push_tel){
        Map<String, String> params = new HashMap<>();

        params.put("mem_tel", mem_tel);// 发布人电话
        params.put("pre_push_name", pre_push_name);// 企业名称
        params.put("pre_push_industry", pre_push_industry);// 所属行业
        params.put("pre_push_cycle", pre_push_cycle);// 投放周期
        params.put("pre_push_budget", pre_push_budget);// 投放预算
        params.put("pre_push_beizhu", pre_push_beizhu);// 广告备注
        params.put("pre_push_person", pre_push_person);// 联系人
        params.put("pre_push_tel", pre_push_tel);// 联系电话

        new OkHttpRequest.Builder().url(NetworkConst.PUT_AC_INFO).
                params(params).post(new ResultCallback<AccBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // On a network failure the form stays visible, so the user can tap submit again.
                Toast.makeText(AccActivity.this,"网络链接失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(AccBean accBean) {
                // Only a message of 1 swaps the form for the confirmation. Any other value shows a
                // failure toast and keeps the entered data.
                if(accBean.getMessage() == 1){
                    okLayout.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                }else{
                    Toast.makeText(AccActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


}
