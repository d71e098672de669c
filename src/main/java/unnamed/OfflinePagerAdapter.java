/*
 * Serves two fixed views to a ViewPager. instantiateItem moves a page into the pager's container,
 * detaching it from any other parent first, and returns the view itself as the page key.
 * isViewFromObject compares that key by identity, and destroyItem removes the view again.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** The offline map's two fixed pages: the province list and the downloaded list. */
public class OfflinePagerAdapter extends PagerAdapter {
    public final View[] pages;

    public OfflinePagerAdapter(ViewPager viewPager, View first, View second) {
        this.pages = new View[]{first, second};
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages[position];
        // Skips the add when the page is already a child of this container, since adding a view
        // that still has a parent throws.
        if (page.getParent() != container) {
            if (page.getParent() != null) ((ViewGroup) page.getParent()).removeView(page); // still in its inflated layout
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
