package com.solvatra.news.im;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.solvatra.news.R;
import com.solvatra.news.utils.ACache;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 联系客服列表
 */
@EActivity(R.layout.activity_serve_list)
public class ServeListActivity extends AppCompatActivity {

    @ViewById(R.id.id_im_tablayout)
    TabLayout mTabLayout;
    @ViewById(R.id.id_im_viewpager)
    ViewPager mViewPager;
    String[] mTitle = new String[]{"全部客服", "我的客服"};
    List<Fragment> mList = new ArrayList<>();

    @AfterViews
    void initViews() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        setTopViewPager();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setTopViewPager() {
        mList.add(new AllServerFragment_());
        mList.add(new MeServerFragment_());
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mList.get(position);
            }

            @Override
            public int getCount() {
                return mTitle.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitle[position];
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Subscriber()
    public void updateNew(final String message) {
        isNew();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isNew();
    }

    void isNew() {
        String isNew = ACache.get(this).getAsString("newMessageOne");
        if (!TextUtils.isEmpty(isNew)) {
            if (isNew.equals("1")) {
                findViewById(R.id.new_message_imv).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.new_message_imv).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.new_message_imv).setVisibility(View.GONE);
        }
    }

}
