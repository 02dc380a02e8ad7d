/*
 * Shows a three-page intro pager and opens MainActivity from its last page. The page layouts
 * depend on whether the current locale is zh_CN. Leaving the banner happens only on page index 2,
 * either by tapping frameIntent or by flinging right to left across at least a third of the screen
 * width. All touches pass through mGestureDetector in dispatchTouchEvent before the pager sees
 * them, which lets the fling be caught on top of the pager's own swiping.
 */
package norbevik.www.kdpro.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import norbevik.www.kdpro.R;
import norbevik.www.kdpro.adapter.ViewPagerAdatper;
import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.util.LanguageUtil;
import norbevik.www.kdpro.util.LocaleUtils;
import norbevik.www.kdpro.util.SPUtil;

public class BannerActivity extends BaseActivity {
    @BindView(R.id.frame_intent)
    FrameLayout frameIntent;
    @BindView(R.id.in_viewpager)
    ViewPager inViewpager;
    private List<View> mViewList;
    /**
     * Kept in step by onPageSelected and starting at 0; index 2 is the last of the three pages.
     */
    private int currentPosition = 0;
    public GestureDetector mGestureDetector;
    /**
     * A third of the screen width in pixels, e.g. 360 on a 1080-pixel-wide screen.
     */
    private int flaggingWidth;

    @Override
    protected void attachBaseContext(Context newBase) {
        String language = (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing");
        if (language.equalsIgnoreCase("nothing")) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_banner);
        ButterKnife.bind(this);
        mViewList = new ArrayList<View>();
        // 初始化布局
        LayoutInflater inflater = getLayoutInflater();
        inflater = LayoutInflater.from(this);
        Locale curLocale = LocaleUtils.getCurrentLocale(this);
        // The comparison ignores case; every locale other than zh_CN gets the second set of three
        // layouts.
        if (curLocale.toString().equalsIgnoreCase("zh_CN")) {
            View view1 = inflater.inflate(R.layout.vp_1, null);
            View view2 = inflater.inflate(R.layout.vp_2, null);
            View view3 = inflater.inflate(R.layout.vp_3, null);
            mViewList.add(view1);
            mViewList.add(view2);
            mViewList.add(view3);
        } else {
            View view1 = inflater.inflate(R.layout.vp_4, null);
            View view2 = inflater.inflate(R.layout.vp_5, null);
            View view3 = inflater.inflate(R.layout.vp_6, null);
            mViewList.add(view1);
            mViewList.add(view2);
            mViewList.add(view3);
        }
        inViewpager.setAdapter(new ViewPagerAdatper(mViewList));
        inViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        flaggingWidth = dm.widthPixels / 3;
        // Must run in onCreate, because onTouchEvent and dispatchTouchEvent dereference
        // mGestureDetector on the first touch.
        slipToMain();
        frameIntent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the first two pages are ignored.
                if (currentPosition == 2) {
                    Intent mainIntent = new Intent(BannerActivity.this, MainActivity.class);
                    BannerActivity.this.startActivity(mainIntent);
                    BannerActivity.this.finish();
                }
            }
        });
    }

    private void slipToMain() {
        mGestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                                           float velocityX, float velocityY) {
                        Log.e("main1", "@@@@@@@@@@@@@@");
                        boolean result = false;
                        //判断是否从右向左滑动
                        if (currentPosition == 2) {
                            // Positive when the finger moved left; starting at x 900 and ending at
                            // x 400 gives 500, which on a 1080-wide screen reaches the 360
                            // threshold. Fling velocity is not checked.
                            if (e1.getRawX() - e2.getRawX() >= flaggingWidth) {
                                result = true;
                                Intent mainIntent = new Intent(BannerActivity.this, MainActivity.class);
                                BannerActivity.this.startActivity(mainIntent);
                                BannerActivity.this.finish();
                            }
                        }
                        // True only when the fling opened MainActivity, which is what
                        // dispatchTouchEvent reacts to.
                        return result;
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only receives events that no child view consumed.
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A true result here means the fling has just navigated away; changing the action to
        // CANCEL makes the pager and its children receive a cancel instead of the final event, so
        // they do not also act on the swipe.
        if (mGestureDetector.onTouchEvent(event)){
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }
}
