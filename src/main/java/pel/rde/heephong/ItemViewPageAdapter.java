/*
 * Pager adapter that splits an item list into pages of columns times rows cells, builds each page
 * as a table on demand and unbinds its drawables when the pager discards it. Cells come from the
 * attached ItemView when one is set, otherwise from a default builder that wires clicks to the
 * given listener.
 */
package pel.rde.heephong;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;

public class ItemViewPageAdapter extends PagerAdapter {

	protected ArrayList<ItemInfo> mItemInfos = null;
	private int totalPage = 0;
	private View.OnClickListener listener;
	private int itemsInPage = 0;
	private ItemViewLayoutPackage layoutData;
	private int currentPage;
	private ItemView itemView;

	public ItemViewPageAdapter(View.OnClickListener ls, ItemViewLayoutPackage data) {

		layoutData = data;
		listener = ls;
		currentPage =0;
	}

	public void setItems(ArrayList<ItemInfo> infos) {
		mItemInfos = infos;
		itemsInPage = layoutData.columns * layoutData.rows;
		// Example: 10 items with 3 columns and 2 rows give 6 per page and ceil(10 / 6) = 2 pages,
		// and an empty list gives 0.
		totalPage = (int) Math.ceil((float) mItemInfos.size() / itemsInPage);

	}

	@Override
	public int getCount() {
		return totalPage;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		TableLayout tb = null;
		currentPage = position;
		if (mItemInfos != null) {

			UILibrary.Initialize(collection.getContext(), layoutData.margin_rl,
					layoutData.margin_tb);
			ArrayList<View> mItems = new ArrayList<View>();
			// In that example page 1 starts at offset 6, and the loop stops at the end of the
			// list, so it holds items 6 to 9.
			int offset = position * itemsInPage;

			for (int i = 0; i < itemsInPage
					&& mItemInfos.size() > offset + i; i++) {
				LinearLayout tmp;
				if (itemView != null) {
					tmp = itemView.getItemButtonAtIndex(offset + i);
				} else {
					tmp = getItemButtonAtIndexIn(offset + i);
				}
				mItems.add(tmp);

			}

			tb = TableCreator.createTable(collection.getContext(),
					layoutData.columns, layoutData.rows, mItems, 0);

			// Tables with more than one row keep the stored padding unchanged.
			if (tb.getChildCount() == 1) {
				// A single, possibly partial row: pad the right side for the missing cells.
				TableRow tmp = (TableRow) tb.getChildAt(0);
				int count = tmp.getChildCount();

				// Example: columns 4, count 2, item_w 100, margin_rl 11 adds 2 * 122 = 244 to the
				// right padding.
				int right_padding = layoutData.table_right_padding
						+ (layoutData.item_w + 2 * layoutData.margin_rl)
						* (layoutData.columns - count);

				tb.setPadding(layoutData.table_left_padding,
						layoutData.table_top_padding, right_padding,
						layoutData.table_bottom_padding);

			} else
				tb.setPadding(layoutData.table_left_padding,
						layoutData.table_top_padding,
						layoutData.table_right_padding,
						layoutData.table_bottom_padding);
			((ViewPager) collection).addView(tb, 0);
		}
		// Returns null when no items were set, and nothing is added to the pager then.
		return tb;
	}
	
	private LinearLayout getItemButtonAtIndexIn(int i) {
		return UILibrary.getItemViewButton(listener, mItemInfos.get(i));
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		// Each discarded page triggers UILibrary's release call and has its drawables unbound
		// before it leaves the pager.
		UILibrary.releaseItemImageManger();
		UILibrary.unbindDrawables((View) object);
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by identity with the table that instantiateItem returned.
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager keeps no adapter state across recreation.
		return null;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int page) {
		currentPage = page;
	}

	public void setData(ItemViewLayoutPackage i) {

		layoutData = i;

	}

	public void setItemView(ItemView itemview) {

		itemView = itemview;

	}

}
