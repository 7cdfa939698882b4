/*
 * Loads groups and people with a single GET and shows them as a ListView with a six-slot header
 * menu. getDatas stores the reply in listMenu, builds the header with setTopAdapter and then shows
 * group 0 with setListAdapter. Tapping slot i highlights it with changTopMenuBg and swaps the list
 * to group i with onClickChang. Rows support opening a detail screen from the photo, calling by
 * phone and starting a chat. The chat lookup goes back through findById, which searches the same
 * listMenu.
 */
package com.solvatra.news.im;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.solvatra.news.R;
import com.solvatra.news.connect.NetworkConst;
import com.solvatra.news.base.BaseApplication;
import com.solvatra.news.utils.NToast;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.ResultCallback;
import com.zhy.http.okhttp.request.OkHttpRequest;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_all_server)
public class AllServerFragment extends Fragment {

    /**
     * Holds both the header menu, added as a header view, and the people adapter, which is
     * replaced on each group change.
     */
    @ViewById(R.id.id_content_lv)
    ListView mListView;

    boolean isOne = true;
    int topPosition = 0;

    /**
     * Null until the first successful reply. It is the shared source for the header texts, group
     * switching and chat user lookup.
     */
    List<AllServerBean.DataEntity> listMenu;
    /**
     * These four arrays are parallel: index i in each names a view of header slot i. So they must
     * keep the same order and length as the six slots in the header layout.
     */
    int[] menuNameIds = {R.id.item_server_menu_name_tv_1,
            R.id.item_server_menu_name_tv_2,
            R.id.item_server_menu_name_tv_3,
            R.id.item_server_menu_name_tv_4,
            R.id.item_server_menu_name_tv_5,
            R.id.item_server_menu_name_tv_6};
    int[] menuCountIds = {R.id.item_server_menu_size_tv_1,
            R.id.item_server_menu_size_tv_2,
            R.id.item_server_menu_size_tv_3,
            R.id.item_server_menu_size_tv_4,
            R.id.item_server_menu_size_tv_5,
            R.id.item_server_menu_size_tv_6};
    int[] menuRootIds = {R.id.id_server_top_rllt_1,
            R.id.id_server_top_rllt_2,
            R.id.id_server_top_rllt_3,
            R.id.id_server_top_rllt_4,
            R.id.id_server_top_rllt_5,
            R.id.id_server_top_rllt_6};

    int[] menuImgIds = {R.id.id_server_top_imv_1,
            R.id.id_server_top_imv_2,
            R.id.id_server_top_imv_3,
            R.id.id_server_top_imv_4,
            R.id.id_server_top_imv_5,
            R.id.id_server_top_imv_6};

    @AfterViews
    void initViews() {
        getDatas();
    }

    void getDatas() {
        new OkHttpRequest.Builder()
                .url(NetworkConst.SERVICE_ALL)
                .get(new ResultCallback<AllServerBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        NToast.shortToast(getActivity(),"网络连接失败");
                    }

                    @Override
                    public void onResponse(AllServerBean allServerBean) {
                        if (getView() == null) return; // 用户已离开界面
                        // Builds the header before setting the first adapter, since older Android
                        // versions accept header views only before setAdapter. Group 0 is the
                        // default selection, matching the highlight set in setTopAdapter.
                        if (allServerBean.getMessage() == 1) {
                            listMenu = allServerBean.getData();
                            setTopAdapter();
                            setListAdapter(listMenu.get(0).getDetail());
                        }
                    }
                });
    }



    void setTopAdapter() {
        // A new header is inflated from the layout on each call, and the click listeners close
        // over this instance.
        final View topView = LayoutInflater.from(getActivity()).inflate(R.layout.item_server_menu, null);
        setMenuContent(topView);
        // Marks slot 0 as selected before any tap, so the highlight matches the list shown first.
        changTopMenuBg(topView,0);
        // Each slot's listener passes its own index to both calls, so the highlight and the list
        // stay in step; tapping slot 3, for example, disables slot 3's views and shows
        // listMenu.get(3).getDetail().
        topView.findViewById(R.id.id_server_top_rllt_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changTopMenuBg(topView,0);
                onClickChang(0);
            }
        });
        topView.findViewById(R.id.id_server_top_rllt_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changTopMenuBg(topView, 1);
                onClickChang(1);
            }
        });
        topView.findViewById(R.id.id_server_top_rllt_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changTopMenuBg(topView,2);
                onClickChang(2);
            }
        });
        topView.findViewById(R.id.id_server_top_rllt_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changTopMenuBg(topView,3);
                onClickChang(3);
            }
        });
        topView.findViewById(R.id.id_server_top_rllt_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changTopMenuBg(topView,4);
                onClickChang(4);
            }
        });
        topView.findViewById(R.id.id_server_top_rllt_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changTopMenuBg(topView,5);
                onClickChang(5);
            }
        });

        // The header belongs to the ListView, not the adapter, so it stays in place when
        // setListAdapter swaps adapters later.
        mListView.addHeaderView(topView);
    }

    /**
     * Replaces the adapter with a new one for the given people list; convert rebinds every field
     * and listener on each bind, so recycled rows never keep another person's data.
     */
    void setListAdapter(List<AllServerBean.DataEntity.DetailEntity> list) {
        mListView.setAdapter(new QuickAdapter<AllServerBean.DataEntity.DetailEntity>(getActivity(), R.layout.item_server_content, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final AllServerBean.DataEntity.DetailEntity item) {
                SimpleDraweeView simpleDraweeView= (SimpleDraweeView) helper.getView().findViewById(R.id.item_server_icon_sdvw);
                // SimpleDraweeView loads the image from this URI, and the same photo string is
                // reused by findById for chat avatars.
                simpleDraweeView.setImageURI(Uri.parse(item.getKefu_per_photo()));

                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first two detail entries are sent, as four separate extras to
                        // ServiceDecActivity.
                        List<AllServerBean.DataEntity.DetailEntity.KefuPerDetailEntity> content =item.getKefu_per_detail();
                        String title_1=content.get(0).getTitle();
                        String content_1=content.get(0).getContent();
                        String titles_2=content.get(1).getTitle();
                        String contents_2=content.get(1).getContent();
                        ServiceDecActivity_.intent(getActivity())
                                .title_1(title_1)
                                .content_1(content_1)
                                .titles_2(titles_2)
                                .contents_2(contents_2)
                                .start();
                    }
                });

                helper.setText(R.id.item_server_name_tv, item.getKefu_per_name());
                helper.setText(R.id.item_server_dep_tv, item.getKefu_per_job());
                helper.setText(R.id.id_server_qq_tv, item.getKefu_per_qq());
                helper.setText(R.id.id_server_phone_tv, item.getKefu_per_tel());
                helper.setText(R.id.id_server_weix_tv, item.getKefu_per_weixin());
                ExpandableTextView expTv1 = (ExpandableTextView) helper.getView().findViewById(R.id.expand_text_view);
                expTv1.setText(item.getKefu_per_assess());
                helper.setOnClickListener(R.id.id_server_phone_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses ACTION_CALL, which dials right away; the intent starts only when
                        // CALL_PHONE is already granted, so without it the tap does nothing.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item.getKefu_per_tel()));
                        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        }
                    }
                });
                TextView toChat = (TextView) helper.getView().findViewById(R.id.item_to_chat_tv);
                // The person is stored on the view and read back at click time, which keeps the
                // chat target tied to whatever row this view is now showing.
                toChat.setTag(item);
                toChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AllServerBean.DataEntity.DetailEntity data = (AllServerBean.DataEntity.DetailEntity) v.getTag();
                        if (RongIM.getInstance() != null) {
                            // The provider is set before the chat starts, so names and avatars
                            // inside the conversation are resolved through findById against the
                            // loaded groups.
                            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                @Override
                                public UserInfo getUserInfo(String s) {
                                    return findById(s);
                                }
                            }, true);

                            // The person's id is the chat target, and their name is the
                            // conversation title.
                            RongIM.getInstance().startPrivateChat(getActivity(), data.getId(), data.getKefu_per_name());
                        }
                    }
                });
            }
        });
    }


    /**
     * Builds chat user info for an id in two ways. If it equals the stored user_phone, the result
     * comes from the stored phone, name and icon. Otherwise every group's detail list is scanned
     * in order, and the first person whose id matches is returned with their name and photo. With
     * no match the result is null. listMenu is already set when this runs, because chat buttons
     * exist only after a successful load.
     */
    UserInfo findById(String user_id) {
        UserInfo userInfo;
        if (!user_id.equals(BaseApplication.getInstance().getData("user_phone"))) {
            for (int j = 0; j < listMenu.size(); j++) {
                for (int i = 0; i < listMenu.get(j).getDetail().size(); i++) {
                    if (listMenu.get(j).getDetail().get(i).getId().equals(user_id)) {
                        userInfo = new UserInfo(listMenu.get(j).getDetail().get(i).getId(), listMenu.get(j).getDetail().get(i).getKefu_per_name(), Uri.parse(listMenu.get(j).getDetail().get(i).getKefu_per_photo()));
                        return userInfo;
                    }
                }
            }

        }else{
            userInfo=new UserInfo(BaseApplication.getInstance().getData("user_phone"),BaseApplication.getInstance().getData("user_name"),Uri.parse(BaseApplication.getInstance().getData("user_icon")));
            return userInfo;
        }

        return null;
    }



    /**
     * Fills slot i from group i and writes the count as "（count人）". With four groups, slots 0 to 3
     * get texts and slots 4 and 5 are hidden; INVISIBLE keeps their space, so the other slots do
     * not move.
     */
    private void setMenuContent(View root){
        for (int i = 0; i < listMenu.size(); i++) {
            TextView tvName= (TextView) root.findViewById(menuNameIds[i]);
            TextView tvSize= (TextView) root.findViewById(menuCountIds[i]);
            tvName.setText(listMenu.get(i).getKefu_dep_name());
            tvSize.setText("（"+listMenu.get(i).getKefu_dep_count()+"人）");
        }
        // 不足六个部门时，空位不显示，也点不到
        for (int i = listMenu.size(); i < menuRootIds.length; i++) {
            root.findViewById(menuRootIds[i]).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Switches the list to the group at this index; the header highlight is changed separately by
     * changTopMenuBg.
     */
    private void onClickChang(int position){
        setListAdapter(listMenu.get(position).getDetail());
    }

    /**
     * Enables all four views in every slot and then disables the four views of the chosen slot, so
     * exactly one slot is disabled. For position 2, slots 0, 1, 3, 4 and 5 end up enabled. A
     * disabled slot also ignores taps, so tapping the current group again does nothing.
     */
    private void changTopMenuBg(View root, int position){
        for (int i = 0; i < menuRootIds.length; i++) {
            root.findViewById(menuRootIds[i]).setEnabled(true);
            root.findViewById(menuNameIds[i]).setEnabled(true);
            root.findViewById(menuCountIds[i]).setEnabled(true);
            root.findViewById(menuImgIds[i]).setEnabled(true);
        }
        root.findViewById(menuRootIds[position]).setEnabled(false);
        root.findViewById(menuNameIds[position]).setEnabled(false);
        root.findViewById(menuCountIds[position]).setEnabled(false);
        root.findViewById(menuImgIds[position]).setEnabled(false);
    }
}
