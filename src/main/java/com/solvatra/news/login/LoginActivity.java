/*
 * Phone-number login screen: one button posts the trimmed phone to NetworkConst.GET_CODE to have a
 * code sent, and the other posts phone and code to NetworkConst.TO_LOGIN. On a reply whose message
 * is 1, the returned user fields are saved through BaseApplication.setData, an IM connection is
 * started with the returned token, and the activity finishes with RESULT_OK. Empty inputs and
 * failed requests only show a toast.
 */
package com.solvatra.news.login;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solvatra.news.R;
import com.solvatra.news.base.BaseActivity;
import com.solvatra.news.base.BaseApplication;
import com.solvatra.news.base.Const;
import com.solvatra.news.connect.NetworkConst;
import com.solvatra.news.im.ConnectListen;
import com.solvatra.news.im.IMUtils;
import com.solvatra.news.utils.NToast;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.ResultCallback;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

//登录/注册：手机号 + 短信验证码
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewById(R.id.id_login_phone_et)
    EditText phoneEt;
    @ViewById(R.id.id_login_code_et)
    EditText codeEt;

    @AfterViews
    void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("登录");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow closes the screen without setting a result, so the caller sees a cancel.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Click(R.id.id_login_getcode_btn)
    void getCode() {
        // Trimmed, so a phone of only spaces counts as empty and is rejected before any request is
        // made.
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            NToast.shortToast(this, "请输入手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The server expects the phone under the form key mem_tel.
        params.put("mem_tel", phone);
        new OkHttpRequest.Builder().url(NetworkConst.GET_CODE).params(params).post(new ResultCallback<LoginBean>() {
            @Override
            public void onError(Request request, Exception e) {
                NToast.shortToast(LoginActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(LoginBean response) {
                // A message value of 1 means success; a null reply or any other value, such as 0,
                // is reported as a send failure.
                if (response != null && response.getMessage() == 1) {
                    NToast.shortToast(LoginActivity.this, "验证码已发送");
                } else {
                    NToast.shortToast(LoginActivity.this, "验证码发送失败");
                }
            }
        });
    }

    @Click(R.id.id_login_btn)
    void login() {
        String phone = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            NToast.shortToast(this, "请输入手机号");
            return;
        }
        // The phone is checked first, so with both fields empty only the phone prompt appears.
        if (TextUtils.isEmpty(code)) {
            NToast.shortToast(this, "请输入验证码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mem_tel", phone);
        // The typed code goes under the key yzm alongside the phone.
        params.put("yzm", code);
        new OkHttpRequest.Builder().url(NetworkConst.TO_LOGIN).params(params).post(new ResultCallback<LoginBean>() {
            @Override
            public void onError(Request request, Exception e) {
                NToast.shortToast(LoginActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(LoginBean response) {
                if (response != null && response.getMessage() == 1) {
                    LoginBean.DataEntity data = response.getData();
                    BaseApplication app = BaseApplication.getInstance();
                    // Each user field is stored under its own Const key; SearchWebActivity later
                    // reads the phone back through getData.
                    app.setData(Const.ACACHE_USER_PHONE, data.getMem_tel());
                    app.setData(Const.ACACHE_USER_TOKEN, data.getMem_token());
                    app.setData(Const.ACACHE_USER_ID, data.getMem_id());
                    app.setData(Const.ACACHE_USER_NAME, data.getMem_name());
                    app.setData(Const.ACACHE_USER_ICON, data.getMem_photo());
                    // The IM result is ignored: both listener methods are empty, and the screen
                    // finishes right away without waiting for the connection.
                    new IMUtils(LoginActivity.this, new ConnectListen() {
                        @Override
                        public void success(String connectUser) {
                        }

                        @Override
                        public void fail(String errorCode) {
                        }
                    }).connect(data.getMem_token());
                    // RESULT_OK tells the starting screen that the user fields are now stored.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // When the reply is null only the prefix is shown; otherwise the server's
                    // error text follows it.
                    NToast.shortToast(LoginActivity.this, "登录失败:" + (response == null ? "" : response.getError()));
                }
            }
        });
    }
}
