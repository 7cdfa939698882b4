/*
 * Shows a three-page swipeable introduction, and tapping the last page records that the guide was
 * seen and moves to the main screen. All pages are inflated once into a list when the views are
 * bound. The pager adapter then attaches and detaches those same instances as the user scrolls.
 */
package com.solvatra.news.wellcome;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvatra.news.R;
import com.solvatra.news.base.BaseActivity;
import com.solvatra.news.base.BaseApplication;
import com.solvatra.news.main.MainActivity_;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 欢迎界面
 */
@EActivity(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

	@ViewById(R.id.activity_welcome_viewpager)
	ViewPager guide_Viewpager;

	/**
	 * Pages appear in this array's order, and the click handler below assumes the third entry is
	 * the last page.
	 */
	private int[] layoutIds = { R.layout.guide_view01, R.layout.guide_view02,
			R.layout.guide_view03 };

	private ArrayList<View> views = new ArrayList<View>();

	@AfterViews
	void initViews() {
		initData();
	}

	private void initData() {
		LayoutInflater mLi = LayoutInflater.from(this);
		View view = null;
		// 初始化窗口
		for (int i = 0; i < layoutIds.length; i++) {
			// The view is inflated without a parent because the pager adds it to its container in
			// instantiateItem.
			view = mLi.inflate(layoutIds[i], null);
			views.add(view);
			if (i == 2) {
				views.get(2).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Any non-empty "FIRST" value makes the welcome screen skip this guide on
						// later launches.
						BaseApplication.getInstance().setData("FIRST",
								"NO_FIRST");
						MainActivity_.intent(GuideActivity.this).start();
						finish();
					}
				});
			}
		}

		guide_Viewpager.setAdapter(new PagerAdapter() {// 注意是PagerAdapter不是ViewPager
					@Override
					public int getCount() {
						return views.size();
					}

					@Override
					public boolean isViewFromObject(View view, Object object) {
						// Each page view is returned as its own key, so an identity comparison is
						// enough to match them.
						return view == object;
					}

					@Override
					public Object instantiateItem(ViewGroup container,
							int position) {
						container.addView(views.get(position));
						return views.get(position);
					}

					@Override
					public void destroyItem(ViewGroup container, int position,
							Object object) {
						container.removeView(views.get(position));
					}

				});
	}
}
