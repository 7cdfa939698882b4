/*
 * Main screen with three tabs whose titles double as fragment tags; selecting a tab runs one
 * transaction that hides every other tab's fragment and shows, or creates on first use, the
 * selected one.
 */
package com.solvatra.news.main;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solvatra.news.R;
import com.solvatra.news.base.BaseActivity;
import com.solvatra.news.home.FragmentHome_;
import com.solvatra.news.me.FragmentMe_;
import com.solvatra.news.orders.FragmentOrder_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 主界面：首页、订单、我的
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @ViewById(R.id.id_main_tablayout)
    TabLayout mTabLayout;

    /**
     * Order matters: indexes 0, 1 and 2 map to the home, order and me fragments in showFragment,
     * and each title is that fragment's tag.
     */
    String[] mTitle = new String[]{"首页", "订单", "我的"};

    @AfterViews
    void initViews() {
        for (String title : mTitle) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Called directly because the listener is attached after the tabs are added, so the
        // automatic selection of the first tab never reaches it.
        showFragment(0);
    }

    /**
     * 首次选中时加入，之后只显示/隐藏，页面不随切换销毁
     */
    private void showFragment(int position) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < mTitle.length; i++) {
            // Lookup by tag also finds fragments the manager restored after the activity was
            // recreated, so they are reused instead of added again.
            Fragment fragment = manager.findFragmentByTag(mTitle[i]);
            if (i != position) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            } else if (fragment != null) {
                transaction.show(fragment);
            } else {
                fragment = i == 0 ? FragmentHome_.builder().build()
                        : i == 1 ? FragmentOrder_.builder().build() : FragmentMe_.builder().build();
                transaction.add(R.id.id_main_container_flt, fragment, mTitle[i]);
            }
        }
        // commitNow applies the changes before returning, so the next tab switch's tag lookup
        // already sees a fragment added here.
        transaction.commitNow();
    }
}
