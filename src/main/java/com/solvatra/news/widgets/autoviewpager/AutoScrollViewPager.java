/*
 * A Runnable posted on a main-thread Handler advances the page and reposts itself, so it loops
 * until removed; startAutoScroll and stopAutoScroll set the autoScroll flag and add or remove it,
 * while attach and detach pause and resume it by that flag. setAutoScrollDurationFactor swaps
 * ViewPager's scroller by reflection for one that stretches each scroll's duration.
 */
package com.solvatra.news.widgets.autoviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 每隔 interval 毫秒翻到下一页（最后一页之后回到第一页）的 ViewPager
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Milliseconds between page turns; a change takes effect at the next repost.
     */
    private long interval = 1500;
    private boolean autoScroll;
    private FactorScroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps to the first page: with 3 pages, page 2 moves to (2 + 1) % 3 = 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Reposts even when there are fewer than two pages, so scrolling begins once the
            // adapter fills.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * 翻页动画时长的倍数
     */
    public void setAutoScrollDurationFactor(double factor) {
        if (scroller == null) {
            try {
                Field field = ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                scroller = new FactorScroller(getContext());
                field.set(this, scroller);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // If the private field is missing or inaccessible, the factor is silently not
                // applied.
                return;
            }
        }
        scroller.factor = factor;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated starts from running two loops at once.
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes after reattachment only if scrolling was started and not stopped; the flag
        // survives detachment.
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops reposting while detached, so the handler no longer posts page changes to a
        // detached view.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private static class FactorScroller extends Scroller {
        double factor = 1;

        FactorScroller(Context context) {
            super(context, new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    // Quintic ease-out: t = 0 gives 0, t = 1 gives 1, and t = 0.5 gives 1 - 0.5^5
                    // = 0.96875, so most of the move happens early.
                    return t * t * t * t * t + 1.0f;
                }
            });
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration is scaled and truncated, so 250 ms with factor 1.5 becomes 375 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
