/*
 * Shows the profile header (avatar and phone) and the account menu. On every onStart with a stored
 * phone it fetches the user's info, caches it in userInfos and fills the header. The fragment
 * listens on the EventBus from @AfterViews until onDestroy, so a UserInfo posted by the edit
 * screens replaces the cache and refreshes the header without another fetch. Menu taps open the
 * note, collection, service and web screens, most of them only when LoginUtils reports a login.
 * They can also toggle a local switch or run an update check.
 */
package com.solvatra.news.me;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvatra.news.R;
import com.solvatra.news.connect.NetworkConst;
import com.solvatra.news.base.BaseApplication;
import com.solvatra.news.im.MeServerActivity_;
import com.solvatra.news.utils.LoginUtils;
import com.solvatra.news.utils.NToast;
import com.squareup.okhttp.Request;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.zhy.http.okhttp.callback.ResultCallback;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EFragment(R.layout.fragment_me_layout)
public class FragmentMe extends Fragment {

    @ViewById(R.id.id_me_top_sdvw)
    SimpleDraweeView userIcon;

    @ViewById(R.id.id_me_phone_tv)
    TextView userPhone;

    @ViewById(R.id.id_select_open_message)
    ImageView selectImb;

    /**
     * Stays null until the first successful fetch or posted event. toSetMe uses null to mean the
     * data is still loading.
     */
    UserInfo userInfos;

    @AfterViews
    void initViews(){
        // Paired with the unregister in onDestroy. updateUser only fires while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        String phone = BaseApplication.getInstance().getData("user_phone");
        // TextUtils.isEmpty covers both null and "", so a logged-out user causes no request.
        if (!TextUtils.isEmpty(phone)){
            getNetUserInfo(phone);
        }
    }

    //获取网络数据
    private void getNetUserInfo(String user_phone){
        Map<String,String> params = new HashMap<>();
        params.put("mem_tel",user_phone);
        new OkHttpRequest.Builder()
                .url(NetworkConst.GET_MESSAGE)
                .params(params)
                .post(new ResultCallback<UserInfo>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        NToast.shortToast(getActivity(),"网络连接失败");
                    }

                    @Override
                    public void onResponse(UserInfo response) {
                        if (getView() == null) return; // 用户已离开界面
                        // A reply whose message is not 1 leaves the old cache and views as they
                        // were, with no toast.
                        if (response != null && response.getMessage() == 1){
                            userInfos = response;
                            setMessage(response);
                        }
                    }
                });
    }

    @Click(R.id.menu_me_top)
    void toSetMe(){
        // Not logged in shows a login prompt. Logged in but userInfos is still null shows a
        // loading toast. Otherwise MeMessageActivity opens with the cached info.
        if (LoginUtils.isLogin(getActivity())){
            if (userInfos == null){
                NToast.shortToast(getActivity(),"网络加载中...");
            }else {
                MeMessageActivity_.intent(getActivity()).userInfo(userInfos).start();
            }
        }else {
            NToast.shortToast(getActivity(),"亲先登陆");
        }
    }

    private void setMessage(UserInfo user){
        // Assumes getData() is non-null. Successful fetches and posted updates both pass through
        // here.
        userIcon.setImageURI(Uri.parse(user.getData().getMem_photo()));
        userPhone.setText(user.getData().getMem_tel());
    }

    /**
     * Receives UserInfo posted by EditMessageActivity and MeMessageActivity. Replacing the cache
     * means the next header tap opens with the fresh data.
     */
    @Subscriber
    public void updateUser(UserInfo user){
        userInfos = user;
        setMessage(user);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Click({R.id.id_me_word,R.id.id_me_collect,R.id.id_me_service,
            R.id.id_me_message,R.id.id_me_about,R.id.id_me_updata,R.id.id_me_facebook})
    void onMenuItemClick(View view){
        // Word, collect, service and feedback return silently when logged out, with no toast.
        // About opens without a login check.
        switch (view.getId()){
            case R.id.id_me_word :
                if (LoginUtils.isLogin(getActivity()))
                    MyWordActivity_.intent(getActivity()).start();
                break;
            case R.id.id_me_collect :
                if (LoginUtils.isLogin(getActivity()))
                MeManuscriptActivity_.intent(getActivity()).title("我的收藏")
                        .url(NetworkConst.ME_COLLECT_H5).start();
                break;
            case R.id.id_me_service :
                if (LoginUtils.isLogin(getActivity()))
                MeServerActivity_.intent(getActivity()).start();
                break;
            case R.id.id_me_message :
                // Flips only the view's enabled state. This code does not save it or send it
                // anywhere.
                if (selectImb.isEnabled()){
                    selectImb.setEnabled(false);
                }else {
                    selectImb.setEnabled(true);
                }
                break;
            case R.id.id_me_updata:
                checkUpdata();
                break;
            case R.id.id_me_facebook:
                if (LoginUtils.isLogin(getActivity()))
                    MeManuscriptActivity_.intent(getActivity()).title("帮助与反馈")
                        .url(NetworkConst.ME_FACEBOOK_H5).start();
                break;
            case R.id.id_me_about:
                MeManuscriptActivity_.intent(getActivity()).title("关于我们")
                        .url(NetworkConst.ABOUT_US_H5).start();
                break;
        }
    }

    //更新检测
    private void checkUpdata(){
        // Auto popup is turned off so the listener decides what to show. The listener is set
        // before update() so the result reaches it. Status values other than 0 to 3 show nothing.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
                        break;
                    case 1: // has no update
                        Toast.makeText(getActivity(), "没有更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 2: // none wifi
                        Toast.makeText(getActivity(), "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(getActivity(), "超时", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        UmengUpdateAgent.update(getActivity());
    }
}
