/*
 * Profile detail screen started with a UserInfo extra. It fills the avatar and five text rows,
 * where "-" means a field is unset. Tapping a row does one of three things. Nickname, company,
 * email and QQ open EditMessageActivity with types 0 to 3. Sex opens a dialog that uploads the
 * choice at once. The avatar opens an action sheet leading to a camera or gallery activity, whose
 * returned file is uploaded. Each successful update is posted as UserInfo on the EventBus. This
 * activity subscribes too, so its own posts and EditMessageActivity's refresh userInfo and the
 * text rows.
 */
package com.solvatra.news.me;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solvatra.news.R;
import com.solvatra.news.connect.NetworkConst;
import com.solvatra.news.base.BaseActivity;
import com.solvatra.news.utils.cemare.CamareAndPhotoUtils;
import com.solvatra.news.utils.NToast;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.ResultCallback;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EActivity(R.layout.activity_me_message)
public class MeMessageActivity extends BaseActivity implements ActionSheet.ActionSheetListener {


    /**
     * Must be non-null with non-null data. setView, both upload methods and initMessage read it
     * without checks.
     */
    @Extra
    UserInfo userInfo;

    @AfterViews
    void initViews(){
        // Registers here and unregisters in onDestroy.
        EventBus.getDefault().register(this);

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

        // The sex row is wired separately because it opens a dialog instead of the edit screen.
        sexSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexDialog();
            }
        });
        setView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs once from initViews. Later changes reach the icon only through updataIcon, because
     * updateUser refreshes just the text rows.
     */
    void setView(){
        user_icon.setImageURI(Uri.parse(userInfo.getData().getMem_photo()));
        initMessage(userInfo.getData());
    }

    @ViewById(R.id.id_me_message_sdvw)
    SimpleDraweeView user_icon;

    @ViewById(R.id.id_me_top_3)
    RelativeLayout sexSelect;

    @ViewById(R.id.id_me_nick_edt)
    TextView nickEdt;

    @ViewById(R.id.id_me_sex_edt)
    TextView sexEdt;

    @ViewById(R.id.id_me_compan_edt)
    TextView companEdt;

    @ViewById(R.id.id_me_email_edt)
    TextView emailEdt;

    @ViewById(R.id.id_me_qq_edt)
    TextView qqEdt;

    //更改信息
    @Click({R.id.id_me_top_1,R.id.id_me_top_2,R.id.id_me_top_4,R.id.id_me_top_5,R.id.id_me_top_6})
    void onClickEdit(View view){
        // top_1 (the avatar) returns early with the action sheet, so these defaults only survive
        // for ids outside the switch.
        int type = 0;
        String title = "";
        String content = "";
        switch (view.getId()){
            case R.id.id_me_top_1:
                showBottomMenu();
                return;
            case R.id.id_me_top_2:
                type = 0;
                title = "名字";
                content = nickEdt.getText().toString().trim();
                break;
            case R.id.id_me_top_4:
                type = 1;
                title = "所属公司";
                content = companEdt.getText().toString().trim();
                break;
            case R.id.id_me_top_5:
                type = 2;
                title = "邮箱";
                content = emailEdt.getText().toString().trim();
                break;
            case R.id.id_me_top_6:
                type = 3;
                title = "QQ";
                content = qqEdt.getText().toString().trim();
                break;
        }
        // For example, tapping the email row starts the editor with type 2, title 邮箱 and the row's
        // current trimmed text.
        EditMessageActivity_.intent(this).title(title).content(content).type(type).start();

    }

    Dialog sexDialog;

    //显示性别选择窗口
    private void showSexDialog(){
        // A new dialog is built on each tap and replaces the field. The radio listener dismisses
        // it through that field.
        sexDialog = new Dialog(MeMessageActivity.this, R.style.alert_dialog);
        View contentView = LayoutInflater.from(MeMessageActivity.this).inflate(R.layout.dialog_sex_layout, null);
        RadioGroup rdg = (RadioGroup) contentView.findViewById(R.id.id_select_sex_rgp);
        rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String sex = null;
                switch (checkedId){
                    case R.id.id_sex_man_rbtn:
                        sex = "男";
                        break;
                    case R.id.id_sex_woman_rbtn:
                        sex = "女";
                        break;
                }
                // The row shows the choice immediately, before the request returns. Only the two
                // radio ids map to a value.
                sexEdt.setText(sex);
                upDataUserInfo("",sex,"","","");
                sexDialog.dismiss();
            }
        });
        sexDialog.setContentView(contentView);
        sexDialog.setCanceledOnTouchOutside(true);
        sexDialog.show();
    }

    //底部图片选择器
    private void showBottomMenu(){
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取 消")
                .setOtherButtonTitles("拍照","去相册找")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

    }

    /**
     * Button 0 (拍照) sends type 0 and button 1 (去相册找) sends type 1 to CamareAndPhotoUtils. Request
     * code 1000 must match the check in onActivityResult.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        Intent intent = new Intent(MeMessageActivity.this, CamareAndPhotoUtils.class);
        switch (index){
            case 0:
                intent.putExtra("type",0);
                break;

            case 1:
                intent.putExtra("type",1);
                break;
        }
        startActivityForResult(intent,1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK){
            Uri uri = data.getData();
            String path = uri.getEncodedPath();
            File file = new File(path);
            updataIcon(file);
        }
    }

    /**
     * Multipart upload with the image under mem_photo and the phone as a form field. On success
     * the icon takes the returned photo URL, and the post lets FragmentMe update its header. A
     * reply whose message is not 1 shows no toast.
     */
    private void updataIcon(File file){
        Pair<String,File> files = new Pair<>("mem_photo",file);
        Map<String,String> params = new HashMap<>();
        params.put("mem_tel", userInfo.getData().getMem_tel());
        new OkHttpRequest.Builder()
                .url(NetworkConst.UPDATE_MESSAGE)
                .params(params)
                .files(files)
                .upload(new ResultCallback<UserInfo>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        NToast.shortToast(MeMessageActivity.this,"网络连接失败");
                    }

                    @Override
                    public void onResponse(UserInfo response) {
                        if (response != null && response.getMessage() == 1) {
                            user_icon.setImageURI(Uri.parse(response.getData().getMem_photo()));
                            EventBus.getDefault().post(response);
                        }
                    }
                });
    }

    //修改网络信息，
    private void upDataUserInfo(String mem_role,String mem_sex,String mem_company,String mem_email,String mem_qq){
        Map<String,String> params = new HashMap<>();
        // The phone comes from the passed userInfo, not from the stored user_phone that
        // EditMessageActivity reads.
        params.put("mem_tel", userInfo.getData().getMem_tel()); //用户电话号码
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
                        NToast.shortToast(MeMessageActivity.this,"网络连接失败");
                    }

                    @Override
                    public void onResponse(UserInfo response) {
                        if (response != null && response.getMessage() == 1) {
                          EventBus.getDefault().post(response);
                        }
                    }
                });
    }

    //填充控件，"-" 表示未填写
    private void initMessage(UserInfo.DataEntity userinfo){
        // All five getters must return non-null, or equals throws. A "-" value leaves that row's
        // text untouched, so a field that becomes "-" in an update keeps its previous text.
        if (!userinfo.getMem_role().equals("-"))
            nickEdt.setText(userinfo.getMem_role());
        if (!userinfo.getMem_sex().equals("-"))
            sexEdt.setText(userinfo.getMem_sex());
        if (!userinfo.getMem_company().equals("-"))
            companEdt.setText(userinfo.getMem_company());
        if (!userinfo.getMem_email().equals("-"))
            emailEdt.setText(userinfo.getMem_email());
        if (!userinfo.getMem_qq().equals("-"))
            qqEdt.setText(userinfo.getMem_qq());
    }

    /**
     * Replacing userInfo means later uploads use the mem_tel of the latest data.
     */
    @Subscriber
    public void updateUser(UserInfo userinfo){
        userInfo = userinfo;
        initMessage(userinfo.getData());
    }

}
