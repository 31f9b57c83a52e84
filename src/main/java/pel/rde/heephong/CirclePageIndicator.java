/*
 * Draws one outlined circle per pager page, spaced evenly across the view and sized from its
 * height, then one filled circle at the current position. Pager callbacks update mCurrentPage and
 * mPageOffset, redraw, and pass each event on to mListener. setViewPager must come before
 * setCurrentItem, because setCurrentItem calls the pager directly.
 */
package pel.rde.heephong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot a page of the pager, the current page's dot filled. It registers itself as the pager's
 * page change listener and forwards the events to the listener set here. With snap on, the
 * filled dot moves only when a page is selected; otherwise it follows the scroll.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private float mPageOffset;
	private boolean mSnap;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokePaint.setStyle(Paint.Style.STROKE);
		// The stroke width is 2 dp converted to pixels, so at density 1.0 it is 2 px.
		strokePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		strokePaint.setColor(0xff996633);
		fillPaint.setColor(0xff996633);
	}

	public void setSnap(boolean snap) {
		mSnap = snap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null)
			return;
		int count = mViewPager.getAdapter().getCount();
		// With height 40 the radius is 10. Centres sit 3 radii apart, so count dots span
		// (count*3-1) radii. For count 3 and width 200: (200 - 80) / 2 + 10 = 70, giving centres
		// at 70, 100 and 130, and the outer edges 60 and 140 are centred in the view.
		float radius = getHeight() / 4f;
		float left = (getWidth() - (count * 3 - 1) * radius) / 2 + radius;
		for (int i = 0; i < count; i++)
			canvas.drawCircle(left + i * 3 * radius, getHeight() / 2f, radius, strokePaint);
		// Without snap, a scroll at offset 0.5 from page 1 gives 1.5, so the filled dot sits
		// halfway between the second and third outlines.
		float current = mSnap ? mCurrentPage : mCurrentPage + mPageOffset;
		// An empty adapter draws no outlines, and this check also keeps the filled dot from being
		// drawn over nothing.
		if (count > 0)
			canvas.drawCircle(left + current * 3 * radius, getHeight() / 2f, radius, fillPaint);
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// This replaces any listener already on the pager, which is why the events are forwarded
		// to mListener below.
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null)
			mListener.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// With snap on, scroll events leave the dot alone, and only onPageSelected moves it.
		if (!mSnap) {
			mCurrentPage = position;
			mPageOffset = positionOffset;
			invalidate();
		}
		if (mListener != null)
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		// The offset is cleared so that a later unsnapped draw starts exactly on the selected
		// page.
		mPageOffset = 0;
		invalidate();
		if (mListener != null)
			mListener.onPageSelected(position);
	}
}
