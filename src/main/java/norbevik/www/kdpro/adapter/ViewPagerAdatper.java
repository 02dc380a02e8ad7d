/*
 * Shows a fixed list of ready-made page views in a ViewPager. instantiateItem attaches the page at
 * a position to the container and returns that View as its key, isViewFromObject matches by
 * identity, and destroyItem detaches the View again.
 */
package norbevik.www.kdpro.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/*
*引导页的ViewPager adapter，每页是一个已加载的View
* */
public class ViewPagerAdatper extends PagerAdapter {

    private List<View> mViewList;

    public ViewPagerAdatper(List<View> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        // Adding a view that still has a parent throws, and destroyItem removing the page keeps
        // that from happening when the page is shown again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
