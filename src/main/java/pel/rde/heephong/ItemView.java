/*
 * Shows a list of items as pages of fixed-size grid cells in a ViewPager. At construction it holds
 * only a sample item button. The first layout pass that gives the sample a nonzero size derives
 * rows, columns, margins and padding and stores them in an ItemViewLayoutPackage. That pass then
 * swaps the sample for a ViewPager and builds a page adapter. Item lists passed before then are
 * only stored; later ones rebuild the adapter. Builds are deferred through a worker thread that
 * posts to mHandler, so they run on the handler's thread after the caller returns.
 */
package pel.rde.heephong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ItemView extends LinearLayout implements View.OnClickListener,
		View.OnLayoutChangeListener {

	protected ViewPager mPager;
	protected ItemViewPageAdapter mAdapter;
	private CirclePageIndicator indicator;
	protected LinearLayout tmpForSize;
	protected pel.rde.heephong.Callback callback = null;
	protected volatile ArrayList<View> mItems = null;
	protected ArrayList<ItemInfo> mItemInfos = null;
	protected boolean initialized_done = false;
	protected int table_left_padding = 0;
	protected int table_right_padding = 0;
	protected int table_top_padding = 0;
	protected int table_bottom_padding = 0;
	protected int margin_tb;
	protected int margin_rl;
	protected int totalSize;
	protected int screen_w;
	protected int screen_h;
	protected int item_w;
	protected int item_h;
	protected int columns;
	protected int rows;
	protected int totalPages;
	protected int offset = 0;
	protected int total = 0;
	protected Context context;
	protected ItemViewLayoutPackage myLayoutData = null;
	private LinearLayout internalWrapper;
	protected int currentPage = 0;

	/**
	 * Each message rebuilds the adapter. The handler belongs to the thread that constructed this
	 * view, so the view changes in setTheAdapter happen there.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setTheAdapter();
		}

	};

	public ItemView(Context i_context) {
		super(i_context);
		context = i_context;
		internal_initialize();
	}

	public ItemView(Context i_context, pel.rde.heephong.Callback i_callback) {
		super(i_context);
		callback = i_callback;
		context = i_context;
		internal_initialize();
	}

	public void internal_initialize() {
		margin_tb = 0;
		margin_rl = 0;
		columns = 0;
		rows = 0;
		totalPages = 0;
		// A single sample button is laid out first so its size can be measured.
		HorizontalScrollView tmpScrollview = new HorizontalScrollView(context);
		internalWrapper = new LinearLayout(getContext());
		LayoutParams tmpLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		internalWrapper.setLayoutParams(tmpLayoutParams);
		internalWrapper.setOrientation(LinearLayout.HORIZONTAL);
		tmpScrollview.addView(internalWrapper, tmpLayoutParams);

		// The sample's measured width and height become item_w and item_h in onLayoutChange.
		tmpForSize = getItemButton();
		addOnLayoutChangeListener(this);
		internalWrapper.addView(tmpForSize);
		addView(tmpScrollview, tmpLayoutParams);
	}

	public LinearLayout getItemButton() {
		return (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.item_view_button, null);
	}

	/**
	 * The page adapter calls this through setItemView, so subclasses override it to change how
	 * each cell is built.
	 */
	public LinearLayout getItemButtonAtIndex(int i) {
		return UILibrary.getItemViewButton(this, mItemInfos.get(i));
	}

	public void setCallback(pel.rde.heephong.Callback i_callback) {
		callback = i_callback;
	}

	public void myLayoutDataReady() {

		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setTheAdapterCon();

	}

	public void setTheAdapterCon() {
		// The thread only posts a message, so setTheAdapter runs through mHandler rather than
		// inside this call.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		});
		thread.start();

	}

	public void clearView() {
		UILibrary.unbindDrawables(this);
		// The pager exists only after the first layout pass measured the sample button.
		if (mPager != null)
			mPager.removeAllViews();
		removeAllViews();
		UILibrary.releaseItemImageManger();
	}

	/**
	 * Resets to the first page, while the two-argument overload keeps a given page instead.
	 */
	public void setFeatureItems(ArrayList<ItemInfo> iteminfos) {
		currentPage=0;
		mItemInfos = iteminfos;
		if (myLayoutData != null)
			setTheAdapterCon();
	}

	protected void setTheAdapter() {
		// A new adapter is built on each call and given this view, so cells come from
		// getItemButtonAtIndex. The page indicator is optional.
		mAdapter = new ItemViewPageAdapter(this, myLayoutData);
		mAdapter.setItems(mItemInfos);
		mAdapter.setItemView(this);
		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(currentPage,false);
		if(indicator!=null)
		{	
		indicator.setViewPager(mPager);
		indicator.onPageSelected(currentPage);
		}
	}

	@Override
	public void onLayoutChange(View view, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

		screen_w = getWidth();
		item_w = tmpForSize.getWidth();
		screen_h = getHeight();
		item_h = tmpForSize.getHeight();

		// Zero sizes mean the sample is not laid out yet, so the listener stays attached for a
		// later pass. Example: a 700 by 500 view with a 200 by 100 sample starts at 3 columns and
		// 5 rows before getAndSaveMargin trims them.
		if (item_h != 0 && item_w != 0) {
			rows = screen_h / item_h;
			columns = screen_w / item_w;
			getAndSaveMargin();
			initialized_done = true;

			// Only the first measured pass builds the package, and removing the listener and the
			// sample makes this run once.
			if (myLayoutData == null) {

				myLayoutData = new ItemViewLayoutPackage();
				myLayoutData.setItemSize(item_w, item_h);
				myLayoutData.setContainerSize(screen_w, screen_h);
				myLayoutData.setTableSize(rows, columns);
				myLayoutData.setPadding(table_left_padding,
						table_right_padding, table_top_padding,
						table_bottom_padding);
				myLayoutData.setMargin(margin_rl, margin_tb);
				removeOnLayoutChangeListener(this);
				removeAllViews();
				myLayoutDataReady();
			}

		}

	}

	/**
	 * Each cell needs item_w plus the converted margin m on both sides, and columns or rows are
	 * dropped until they fit. Example: screen_w 700, item_w 200, m 11 gives 3 columns needing
	 * 666; the leftover 34 becomes 17 per side.
	 */
	public void getAndSaveMargin() {
		int try_total = columns * (SizeAdapter.myOwnPix2Pix(11) * 2 + item_w);
		// If columns reaches 0 the total becomes 0 and the loop ends, leaving the whole width as
		// padding.
		while (screen_w < try_total) {
			columns--;
			try_total = columns * (SizeAdapter.myOwnPix2Pix(11) * 2 + item_w);
		}

		margin_rl = SizeAdapter.myOwnPix2Pix(11);

		int paddingMount = (screen_w - try_total);
		table_right_padding = paddingMount / 2;
		table_left_padding = table_right_padding;
		// Calculate the vertical margin.
		try_total = rows * (SizeAdapter.myOwnPix2Pix(8) * 2 + item_h);
		while (screen_h < try_total) {
			rows--;
			try_total = rows * (SizeAdapter.myOwnPix2Pix(8) * 2 + item_h);
		}

		margin_tb = SizeAdapter.myOwnPix2Pix(8);

		paddingMount = (screen_h - try_total);
		table_bottom_padding = paddingMount / 2;
		table_top_padding = table_bottom_padding;

	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			// The clicked view must be a PaulButton or the cast throws ClassCastException, and
			// nothing is reported without a callback.
			PaulButton tmp = (PaulButton) v;
			callback.Execute(ExternalActions.SelectedView_add, tmp.getInfo());
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setFeatureItems(ArrayList<ItemInfo> iteminfos, int lastpage) {
		currentPage = lastpage;
		mItemInfos = iteminfos;
		if (myLayoutData != null)
			setTheAdapterCon();

	}

	public void setIndicator(CirclePageIndicator hl) {
		indicator = hl;
	}
}
