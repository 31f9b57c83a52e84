/*
 * Scrollable vertical list of category buttons, one of which can be highlighted. setItems rebuilds
 * the rows through getItemButtonAtIndex, which subclasses override. A tap highlights the matching
 * row by id and reports it to the callback. Highlighting scrolls the row into view from a
 * background thread through the handler, and computeScroll fades the optional up and down buttons
 * according to scroll position. lastClick and HighLightTmp hold the current highlight between
 * these steps.
 */
package pel.rde.heephong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class CategoryView extends ScrollView implements OnClickListener
{
	private PaulButton lastClick = null;
	
	private LinearLayout internalWrapper;
	protected ArrayList<ItemInfo> mItemInfos = null;
	protected Callback callback = null;
	
	private LinearLayout HighLightTmp = null;
	private Button up = null;
	private Button down = null;
	
	/**
	 * Created on the constructing thread, so setHighLight runs there even when the delay thread
	 * sends the message.
	 */
	protected Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			setHighLight();
		}
	};
	/**
	 * Delay in milliseconds before the first scroll to a highlight; the thread sets it to 0
	 * afterwards, so later highlights scroll at once.
	 */
	private int waitingTime = 1000;
	
	public CategoryView(Context context)
	{
		super(context);
		this.setVerticalScrollBarEnabled(false);
		
		internalWrapper = new LinearLayout(getContext());
		internalWrapper.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		internalWrapper.setOrientation(LinearLayout.VERTICAL);
		int padding = SizeAdapter.myOwnPix2Pix(15);
		setPadding(padding, 0, padding, 0);
		addView(internalWrapper);
	}
	
	public CategoryView(Context context, Callback i_callback)
	{
		this(context);
		setCallback(i_callback);
	}
	
	protected void setHighLight() {
		if (HighLightTmp != null){
			// The rectangle is relative to the row and slightly taller than the button, and true
			// makes the scroll immediate instead of animated.
			requestChildRectangleOnScreen(HighLightTmp,new Rect(0,0,0,lastClick.getHeight()+10),true);
		}
	}
	
	// scrolls to the highlighted item after a delay (only the first time)
	protected void setHighLightCon(){
		Thread thread = new Thread(new Runnable(){
			 @Override
			 public void run() {
			   try {
			    Thread.sleep(waitingTime);
			   } catch (InterruptedException e) {
			    e.printStackTrace();
			   }
			  mHandler.sendEmptyMessage(0);
			  waitingTime = 0;
			 }
			});
		 thread.start();
	}
	
	public void setItems(ArrayList<ItemInfo> info)
	{
		mItemInfos = info;
		// Old rows are removed first, so calling this again replaces the list instead of appending
		// to it.
		internalWrapper.removeAllViews();
		UILibrary.Initialize(getContext(), 0, SizeAdapter.myOwnPix2Dp(15));
		for(int i = 0; i < info.size(); i++)
		{
			internalWrapper.addView(getItemButtonAtIndex(i));
		}
	}

	public LinearLayout getItemButtonAtIndex(int i)
	{
		LinearLayout tmp = UILibrary.getCategoryViewButton(this);
		PaulButton button = (PaulButton) tmp.findViewById(R.id.m_button);
		button.setInfo(mItemInfos.get(i));
		return tmp;
	}
	
	public void setCallback(Callback callback)
	{
		this.callback = callback;
	}
	
	// Highlight start 
	public void onClick(View v)
	{	
		
		PaulButton tmp = (PaulButton) v;
		setHightLightById (tmp.getInfo().id);
		
		if(callback != null)
			callback.Execute(ExternalActions.ItemView_show, tmp.getInfo());
	}
	
	public void setHightLightById(int theId){
		LinearLayout tmp = null;
		PaulButton paulButton = null;
		// Only the first row whose id matches is highlighted; an id with no row leaves the old
		// highlight in place.
		for (int i = 0; i< internalWrapper.getChildCount();i++){
			tmp = (LinearLayout) internalWrapper.getChildAt(i);
			paulButton = (PaulButton) tmp.findViewById(R.id.m_button);
			
			if (theId == paulButton.getInfo().id){
				if (lastClick != null){
					// The highlight image sits in the FrameLayout two levels above the button, so
					// the button must keep that nesting.
					FrameLayout parent = (FrameLayout) lastClick.getParent().getParent();
					ImageView frameImage =  (ImageView)parent.findViewById(R.id.highlight_image_view);
					frameImage.setBackgroundDrawable(null);
				}
				
				lastClick = paulButton;
				FrameLayout parent = (FrameLayout) lastClick.getParent().getParent();
				ImageView frameImage =  (ImageView)parent.findViewById(R.id.highlight_image_view);
				frameImage.setBackgroundResource(R.drawable.category_highlight);
			
				HighLightTmp = tmp;
				setHighLightCon();
				
				break;
			}
		}
	}
	
	
	public void clearView()
	{
		UILibrary.unbindDrawables(internalWrapper);
		internalWrapper.removeAllViews();
		
		if (mItemInfos != null) {
			mItemInfos = null;
		}
		
		UILibrary.releaseCategoryImageManager();
	}
	
	
	
	public PaulButton  getLastClick(){
		return lastClick;
	}
	
	
	
	/**
	 * Requires a highlighted row. It scrolls up by the height of that row's frame, so each call
	 * moves about one row.
	 */
	public void goUp(){
		FrameLayout parent = (FrameLayout) lastClick.getParent().getParent();
		int valueMetric = parent.getHeight();
		int picToscroll = this.getScrollY()-valueMetric;

		this.smoothScrollTo(0, picToscroll);
		
	}
	
	public void goDown(){
		FrameLayout parent = (FrameLayout) lastClick.getParent().getParent();
		int valueMetric = parent.getHeight();
		int picToscroll = this.getScrollY()+valueMetric;

		this.smoothScrollTo(0, picToscroll);
	
	}
	
	@Override
	public void computeScroll() {		
		super.computeScroll();
		
		if (this.up == null || this.down == null){
			return;}
		
		int scroll = this.getScrollY();
		// Example: content 1000 px high in a 400 px view gives max 600; at scroll 600 the up
		// button shows and the down button turns transparent.
		int max = getChildAt(0).getHeight() - getHeight();
		if(scroll <= 0) {//top
		    this.up.setAlpha(0.0f);
		    this.down.setAlpha(1.0f);
		} else if(scroll >= max) {//buttom
		    this.up.setAlpha(1.0f);
		    this.down.setAlpha(0f);
		} else {
		    this.up.setAlpha(1.0f); 
		    this.down.setAlpha(1.0f);
		}
	}
	
	// Highlight end
	
	
	public void setUpDownButtons(Button up, Button down)
	{
		this.up = up;
		this.down = down;
	}
	
}
