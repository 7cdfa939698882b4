package com.solvatra.news.im;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.solvatra.news.R;
import com.solvatra.news.connect.NetworkConst;
import com.solvatra.news.base.BaseApplication;
import com.solvatra.news.utils.ACache;
import com.solvatra.news.utils.NToast;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.ResultCallback;
import com.zhy.http.okhttp.request.OkHttpRequest;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 联系客服 --> 我的客服
 */
@EFragment(R.layout.fragment_me_server)
public class MeServerFragment extends Fragment {

    @ViewById(R.id.id_me_server_lv)
    ListView mListView;
    List<ServerBean.DataEntity> list;

    @AfterViews
    void initViews() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        getData();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void setAdapters() {
        mListView.setAdapter(new QuickAdapter<ServerBean.DataEntity>(getActivity(), R.layout.item_server_content, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final ServerBean.DataEntity item) {
                SimpleDraweeView simpleDraweeView = ((SimpleDraweeView) helper.getView().findViewById(R.id.item_server_icon_sdvw));
                simpleDraweeView.setImageURI(Uri.parse(item.getKefu_per_photo()));
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<ServerBean.DataEntity.KefuPerDetailEntity> content = item.getKefu_per_detail();
                        ServiceDecActivity_.intent(getActivity())
                                .title_1(content.get(0).getTitle())
                                .content_1(content.get(0).getContent())
                                .titles_2(content.get(1).getTitle())
                                .contents_2(content.get(1).getContent())
                                .start();
                    }
                });
                helper.setText(R.id.item_server_name_tv, item.getKefu_per_name());
                helper.setText(R.id.item_server_dep_tv, item.getKefu_per_job());
                helper.setText(R.id.id_server_qq_tv, item.getKefu_per_qq());
                helper.setText(R.id.id_server_phone_tv, item.getKefu_per_tel());
                helper.setText(R.id.id_server_weix_tv, item.getKefu_per_weixin());
                //处理需不需要显示新信息提醒View
                if (isNewMessage(item.getId())) {
                    helper.setVisible(R.id.new_message_imv, true);
                } else {
                    helper.setVisible(R.id.new_message_imv, false);
                }
                //处理评语的ExpandableTextView
                ExpandableTextView expTv1 = (ExpandableTextView) helper.getView().findViewById(R.id.
                        expand_text_view);
                expTv1.setText(item.getKefu_per_assess());
                helper.setOnClickListener(R.id.id_server_phone_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item.getKefu_per_tel()));
                        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        }
                    }
                });
                //去聊天
                TextView toChat = ((TextView) helper.getView().findViewById(R.id.item_to_chat_tv));
                toChat.setTag(item);
                toChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServerBean.DataEntity data = (ServerBean.DataEntity) v.getTag();
                        if (RongIM.getInstance() != null) {
                            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                @Override
                                public UserInfo getUserInfo(String s) {
                                    return findById(s);
                                }
                            }, true);
                            removeNew(data.getId());
                            RongIM.getInstance().startPrivateChat(getActivity(), data.getId(), data.getKefu_per_name());

                        }
                    }
                });
            }
        });
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("mem_tel", BaseApplication.getInstance().getData("user_phone"));
        new OkHttpRequest.Builder().url(NetworkConst.SERVICE_ME)
                .params(params)
                .post(new ResultCallback<ServerBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        NToast.shortToast(getActivity(),"网络连接失败");
                    }

                    @Override
                    public void onResponse(ServerBean serverBean) {
                        if (getView() == null) return; // 用户已离开界面
                        if (serverBean.getMessage() == 1) {
                            list = serverBean.getData();
                            setAdapters();
                        }
                    }
                });
    }

    UserInfo findById(String user_id) {
        if (!user_id.equals(BaseApplication.getInstance().getData("user_phone"))) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId().equals(user_id)) {
                    return new UserInfo(list.get(i).getId(), list.get(i).getKefu_per_name(), Uri.parse(list.get(i).getKefu_per_photo()));
                }
            }
        } else {
            return new UserInfo(BaseApplication.getInstance().getData("user_phone"),
                    BaseApplication.getInstance().getData("user_name"),
                    Uri.parse(BaseApplication.getInstance().getData("user_icon")));
        }

        return null;
    }

    @Subscriber()
    public void updateNew(final String message) {
        setAdapters();
    }

    boolean isNewMessage(String userId) {
        Object object = ACache.get(getActivity()).getAsObject("newMessage");
        if (object != null) {
            NewMessageUtils newMessageUtils = (NewMessageUtils) object;
            return newMessageUtils.isNew(userId);
        }
        return false;
    }

    void removeNew(String userId) {
        Object object = ACache.get(getActivity()).getAsObject("newMessage");
        if (object != null) {
            NewMessageUtils newMessageUtils = (NewMessageUtils) object;
            newMessageUtils.removeUserId(userId);
            ACache.get(getActivity()).put("newMessage", newMessageUtils);
            if (!newMessageUtils.isAllNew()) {
                ACache.get(getActivity()).put("newMessageOne", "0");
            }
        }
    }
}
