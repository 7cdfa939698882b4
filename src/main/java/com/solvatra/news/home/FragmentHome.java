/*
 * Builds the home screen: a rotating banner fetched from the server, or read from ACache when
 * offline, above a grid of six fixed menu entries that open other screens. initViews fills the
 * menu list first, then either loads the cached TopAdBean or posts a request whose reply is cached
 * and rendered by setAdData. setMenuAdapter installs the grid adapter; it is reached through
 * cancelDialog after any reply or failure, and through onStart whenever the menu list is already
 * filled. mTopListDatas and mTopListViews share indices, so banner i shows entry i, and its tag
 * picks the click target.
 */
package com.solvatra.news.home;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.solvatra.news.R;
import com.solvatra.news.base.BaseApplication;
import com.solvatra.news.base.Const;
import com.solvatra.news.connect.NetworkConst;
import com.solvatra.news.im.ServeListActivity_;
import com.solvatra.news.login.LoginActivity_;
import com.solvatra.news.me.MeManuscriptActivity_;
import com.solvatra.news.menu.acc.AccActivity_;
import com.solvatra.news.menu.dynamic.DynamicActivity_;
import com.solvatra.news.menu.dynamic.GoodCaseActivity_;
import com.solvatra.news.menu.media.MediaMenuActivity_;
import com.solvatra.news.menu.watch.WatchActivity_;
import com.solvatra.news.utils.ACache;
import com.solvatra.news.utils.MethodUtils;
import com.solvatra.news.widgets.autoviewpager.AutoScrollViewPager;
import com.solvatra.news.widgets.banslidingGv.GrapeGridView;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.ResultCallback;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EFragment(R.layout.fragment_home_layout)
public class FragmentHome extends Fragment {

    @ViewById(R.id.id_top_viewpager)
    AutoScrollViewPager mViewPager;
    @ViewById(R.id.id_top_indicator_tv)
    TextView itemIndicatorTv;
    @ViewById(R.id.id_top_title_tv)
    TextView itemTitleTv;
    @ViewById(R.id.id_top_relatlt)
    View topView;
    @StringArrayRes(R.array.main_menu_title_arrays)
    String titles[];
    @StringArrayRes(R.array.main_menu_dec_arrays)
    String decs[];
    @ViewById(R.id.id_main_menu_grv)
    GrapeGridView gridView;

    /**
     * Holds one MenuBean per grid cell and is rebuilt by initMenuDatas; each bean's id equals its
     * index and selects the screen opened in onItemClick.
     */
    List<MenuBean> menuList = new ArrayList<>();

    private final String urlAD = NetworkConst.AD;

    /**
     * 广告数据
     */
    List<TopAdBean.DataEntity> mTopListDatas = new ArrayList<>();

    /**
     * 广告界面
     */
    List<SimpleDraweeView> mTopListViews = new ArrayList<>();

    /**
     * Runs once the injected views and string arrays are available, so initMenuDatas can read
     * titles and decs here.
     */
    @AfterViews
    void initViews() {
        // 网络加载
        startDialog();
        initMenuDatas();
        // Offline, this shows the last banner reply saved by networkDates; if nothing was ever
        // cached, the banner stays empty.
        if (!MethodUtils.isOnline(getActivity())) {
            // 没网络，缓存数据
            TopAdBean bean = (TopAdBean) ACache.get(getActivity()).getAsObject(Const.ACACHE_TOP_BEAN);
            if (bean != null) {
                mTopListDatas = bean.getData();
                setAdData();
            }
        } else {
            networkDates();
        }
    }

    /**
     * A reply with message 1 is cached under ACACHE_TOP_BEAN and rendered, any other message shows
     * its error code in a toast, and a null reply shows nothing. Every path that gets past the
     * view check, including onError, ends in cancelDialog, so the menu grid is still installed.
     */
    private void networkDates() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        OkHttpRequest.Builder requestBuilder = new OkHttpRequest.Builder().url(urlAD).params(params);
        requestBuilder.post(new ResultCallback<TopAdBean>() {
            @Override
            public void onError(Request request, Exception e) {
                cancelDialog();
            }

            @Override
            public void onResponse(TopAdBean response) {
                // The reply can arrive after the fragment's view is gone, so this returns before
                // the activity or view fields are used; that path also skips cancelDialog.
                if (getView() == null) return; // 用户已离开界面
                if (response != null) {
                    if (response.getMessage() == 1) {
                        // 缓存
                        ACache.get(getActivity()).put(Const.ACACHE_TOP_BEAN, response);

                        mTopListDatas = response.getData();
                        setAdData();
                    } else {
                        Toast.makeText(getActivity(), "Error:" + response.getError(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                cancelDialog();
            }
        });
    }

    /**
     * Clears the old views first so repeated calls do not stack duplicates, creates one image view
     * per entry, then installs a new pager adapter and starts auto-scroll. The first entry seeds
     * the title and the 1/N counter, because the page listener set below only reacts to later page
     * changes.
     */
    private void setAdData() {
        mTopListViews.clear();
        for (int i = 0; i < mTopListDatas.size(); i++) {
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getActivity());
            GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
            hierarchy.setPlaceholderImage(R.color.all_ad_title_text);
            simpleDraweeView.setImageURI(Uri.parse(mTopListDatas.get(i).getGui_img_photo()));
            // The index stored as the tag is how the shared click listener knows which banner was
            // tapped.
            simpleDraweeView.setTag(i);

            if (i == 0) {
                itemTitleTv.setText(mTopListDatas.get(0).getGui_img_dec());
                itemIndicatorTv.setText("1" + "/" + mTopListDatas.size());
            }
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // Only banner indices 0, 1 and 2 open a screen; a tap on any later banner
                    // matches no case and does nothing.
                    switch (position) {
                        case 0:
                            GoodCaseActivity_.intent(getActivity()).start();
                            break;
                        case 1:
                            MeManuscriptActivity_.intent(getActivity()).title("关于我们").url(NetworkConst.ABOUT_US_H5).start();
                            break;
                        case 2:
                            MediaMenuActivity_.intent(getActivity()).start();
                            break;
                    }
                }
            });
            mTopListViews.add(simpleDraweeView);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mTopListViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Positions at or past the list size wrap by modulo, so with 3 banners position 3
                // maps to view 0 and position 4 to view 1.
                container.removeView(mTopListViews.get(position >= mTopListViews.size() ? position % mTopListViews.size() : position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same modulo mapping picks the view to attach and to return as the page key;
                // isViewFromObject then matches that key by identity.
                container.addView(mTopListViews.get(position >= mTopListViews.size() ? position % mTopListViews.size() : position));
                return mTopListViews.get(position >= mTopListViews.size() ? position % mTopListViews.size() : position);
            }
        });
        mViewPager.setInterval(4000);
        mViewPager.setAutoScrollDurationFactor(4);
        mViewPager.startAutoScroll();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Wraps the position the same way as the adapter, so the title and counter follow
                // the shown banner; e.g. position 2 of 3 shows 3/3.
                position = position >= mTopListViews.size() ? position % mTopListViews.size() : position;
                itemTitleTv.setText(mTopListDatas.get(position).getGui_img_dec());
                itemIndicatorTv.setText((position + 1) + "/" + mTopListDatas.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Pairs titles, decs and icons by index for six cells, so both string arrays need at least six
     * entries or this throws ArrayIndexOutOfBoundsException. Clearing first keeps repeated calls
     * from doubling the grid.
     */
    private void initMenuDatas() {
        menuList.clear();
        for (int i = 0; i < 6; i++) {
            MenuBean bean = new MenuBean();
            bean.setId(i);
            bean.setTitle(titles[i]);
            bean.setDec(decs[i]);
            bean.setResIcon(icons[i]);
            menuList.add(bean);
        }
    }

    /**
     * 计算gridView的item高度
     */
    private int getGridViewItemHeight(View allView, View viewTop) {
        // Splits the area below the banner into three equal rows: a 1200 px container with a 300
        // px banner gives each cell at least 300 px. Integer division drops any remainder, and
        // before layout both heights read 0, which gives 0.
        int allHeight = allView.getHeight();
        int topHeight = viewTop.getHeight();
        return (allHeight - topHeight) / 3;
    }

    int icons[] = new int[]{R.drawable.menu_icon_01, R.drawable.menu_icon_02, R.drawable.menu_icon_03,
            R.drawable.menu_icon_04, R.drawable.menu_icon_05, R.drawable.menu_icon_06};


    /**
     * Runs at the end of each banner request; here its only effect is to install the menu grid
     * through the delayed setMenuAdapter.
     */
    void cancelDialog() {
        setMenuAdapter();
    }

    /**
     * Runs on the UI thread after a 300 ms delay, so the fragment's view may already be gone; the
     * getView check returns early in that case. Each call replaces both the grid adapter and the
     * click listener.
     */
    @UiThread(delay = 300)
    void setMenuAdapter() {
        if (getView() == null) return; // 用户已离开界面
        gridView.setAdapter(new QuickAdapter<MenuBean>(getActivity(), R.layout.item_menu_main, menuList) {
            @Override
            protected void convert(BaseAdapterHelper helper, MenuBean item) {
                // Each bound cell reads the container and banner heights again, so the row height
                // follows the current layout.
                int itemHeight = getGridViewItemHeight(getActivity().findViewById(R.id.id_main_content_llt), topView);
                helper.getView().setMinimumHeight(itemHeight);
                helper.setText(R.id.item_menu_title_tv, item.getTitle());
                helper.setText(R.id.item_menu_dec_tv, item.getDec());
                helper.setImageResource(R.id.item_menu_icon_imv, item.getResIcon());
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean's id, not the grid position, picks the target screen; the two match
                // because initMenuDatas sets the id to the index.
                MenuBean bean = (MenuBean) parent.getAdapter().getItem(position);
                switch (bean.getId()) {
                    case 0:
                        MediaMenuActivity_.intent(getActivity()).start();
                        break;
                    case 1:
                        GoodCaseActivity_.intent(getActivity()).start();
                        break;
                    case 2:
                        AccActivity_.intent(getActivity()).start();
                        break;
                    case 3:
                        WatchActivity_.intent(getActivity()).start();
                        break;
                    case 4:
                        DynamicActivity_.intent(getActivity()).start();
                        break;
                    case 5:
                        // An empty or missing stored phone counts as logged out, so the login
                        // screen opens for a result with request code 100; otherwise the service
                        // list opens directly.
                        String phone = BaseApplication.getInstance().getData(Const.ACACHE_USER_PHONE);
                        if (TextUtils.isEmpty(phone)) {  //登录
                            LoginActivity_.intent(getActivity()).startForResult(100);
                        } else {
                            ServeListActivity_.intent(getActivity()).start();
                        }
                        break;
                }
            }
        });
    }

    private void startDialog() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // 重新设置菜单适配器
        if (menuList != null && menuList.size() > 0) {
            setMenuAdapter();
        }
    }

}
