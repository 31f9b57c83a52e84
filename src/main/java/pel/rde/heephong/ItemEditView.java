/*
 * Edit-mode grid of item buttons built on ItemView. Buttons come from the item_view_button_edit
 * layout and UILibrary. The view listens to its own pager to keep currentPage up to date, and a
 * click sends an edit action to the callback with the item's id and position. getAndSaveMargin
 * fits the grid to the screen with fixed margins.
 */
package pel.rde.heephong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class ItemEditView extends ItemView implements ViewPager.OnPageChangeListener {
	private static LayoutInflater mInflater;
	public ItemEditView(Context i_context) {
		super(i_context);
		currentPage = 0;
	}

	@Override
	public LinearLayout getItemButtonAtIndex(int i) {
		return UILibrary.getItemEditViewButton(this, mItemInfos.get(i),i);
	}

	@Override
	public LinearLayout getItemButton() {
		mInflater 			= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return (LinearLayout) mInflater.inflate(R.layout.item_view_button_edit,null);
	}

	@Override
	protected void setTheAdapter() {
		super.setTheAdapter();
		// Registered after the parent's adapter setup so that onPageSelected keeps currentPage in
		// step with the pager.
		mPager.setOnPageChangeListener(this);
	}

	public int getItemCount() {
		return mItemInfos.size();
	}

	@Override
	public void getAndSaveMargin() {
		int rl = 10;
		int tb = 5;

		// If myOwnPix2Pix(10) gives 10, 5 columns of 100-pixel items need (100+20)*5 = 600; on a
		// 500-pixel screen one column is dropped, leaving 480 and 10 pixels of padding on each
		// side.
		int try_total1 = (item_w+SizeAdapter.myOwnPix2Pix(rl)*2)*columns;
		int try_total2 = (item_h+SizeAdapter.myOwnPix2Pix(tb)*2)*rows;

		if(screen_w < try_total1)
		{
			// Only one column is removed; if the grid is still too wide, the padding is clamped to
			// 0 below.
			columns--;
			try_total1 = (item_w+SizeAdapter.myOwnPix2Pix(rl)*2)*columns;
		}
		margin_rl                = SizeAdapter.myOwnPix2Pix(rl);
		int paddingMount = screen_w-try_total1;
		table_right_padding 	 = paddingMount<0?0:paddingMount/2;
		table_left_padding 		 = table_right_padding;


		if(screen_h < try_total2)
		{
			rows--;
			try_total2 = (item_h+SizeAdapter.myOwnPix2Pix(tb)*2)*rows;
		}
		margin_tb 				 = SizeAdapter.myOwnPix2Pix(tb);
		paddingMount = screen_h-try_total2;
		table_bottom_padding   	 = paddingMount<0?0:paddingMount/2;
		table_top_padding      	 = table_bottom_padding;
	}

	@Override
	public void onClick(View v) {
		if(callback != null)
		{
			Button tmp = (Button)v;
			
			// hint holds "<position> <id>"
			String []ids = tmp.getHint().toString().split(" ");

			int position = Integer.parseInt(ids[0]);
			int id = Integer.parseInt(ids[1]);
			
			// The position travels as a string in the dir field of the ItemInfo.
			callback.Execute(ExternalActions.ItemEditView_Edit,new ItemInfo(id,position+""));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
	}
	
}
