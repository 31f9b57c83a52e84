package pel.rde.heephong;

import android.support.v4.view.ViewPager;

/**
 * Indicator kept in step with a ViewPager. It also receives the pager's page change events.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);

    /**
     * initialPosition selects the page shown first.
     */
    public void setViewPager(ViewPager view, int initialPosition);

    public void notifyDataSetChanged();

    /**
     * <p>Set a page change listener which will receive forwarded events.</p>
     *
     * @param listener listener to receive page change events
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Bind the indicator to a particular item in the adapter.
     */
    public void setCurrentItem(int item);
}
