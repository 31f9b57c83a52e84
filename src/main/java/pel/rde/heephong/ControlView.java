/*
 * Row of three control buttons that report speak-all, delete and clear actions to a callback. Each
 * button carries its index in its ItemInfo, and both handlers read it back from dir to pick the
 * action or the image.
 */
package pel.rde.heephong;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;

public class ControlView extends LinearLayout implements OnClickListener, OnTouchListener
{
	private Callback callback = null;
	/**
	 * Indexed by button position 0 to 2, in the same order as imagePressIDs and the loop below.
	 */
	private static final Integer[] imageIDs = { R.drawable.aac_btn_speak,R.drawable.aac_btn_wrong,R.drawable.aac_btn_delete};
	private static final Integer[] imagePressIDs = { R.drawable.aac_btn_speak_press,R.drawable.aac_btn_wrong_press,R.drawable.aac_btn_delete_press};
	
	public ControlView(Context context)
	{
		super(context);
		setOrientation(HORIZONTAL);
		UILibrary.setMargin(SizeAdapter.dip2px(16), 0);
		for(int i = 0; i < 3; i++)
		{
			LinearLayout tmp = UILibrary.getControlViewButton(this);
			PaulButton button = (PaulButton) tmp.findViewById(R.id.m_button);
			button.setInfo(new ItemInfo ("",Integer.toString(i)));
			button.setBackgroundResource(imageIDs[i]);
			button.setOnClickListener(this);
			button.setOnTouchListener(this);
			addView(tmp);
		}
	}
	
	public void clearAll() {
		// Calls the callback without a null check, so setCallback must be called first; the same
		// holds for deleteItem and soundAll.
		callback.Execute(ExternalActions.SelectedView_clear, null);
	}
	
	public void deleteItem() {
		callback.Execute(ExternalActions.SelectedView_delete, null);
	}
	
	public void soundAll() {
		callback.Execute(ExternalActions.SelectedView_soundAll, null);
	}
	
	public void setCallback(Callback callback)
	{
		this.callback = callback;
	}
	
	public void onClick(View arg0)
	{
		if(callback != null)
		{
			PaulButton tmp = (PaulButton) arg0;
			// 0 speaks all, 1 deletes and 2 clears; any other value does nothing.
			switch(Integer.parseInt(tmp.getInfo().dir))
			{
			case 0:
				callback.Execute(ExternalActions.SelectedView_soundAll, null);
				break;
			case 1:
				callback.Execute(ExternalActions.SelectedView_delete, null);
				break;
			case 2:
				callback.Execute(ExternalActions.SelectedView_clear, null);
				break;
			default:
				
			}
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// Press shows the pressed image and release restores the normal one; returning false lets
		// the click handler still fire.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			PaulButton tmp = (PaulButton) arg0;
            int index = Integer.parseInt(tmp.getInfo().dir);
            tmp.setBackgroundResource(ControlView.imagePressIDs[index]);
			
		}
		else
		{
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				PaulButton tmp = (PaulButton) arg0;
	            int index = Integer.parseInt(tmp.getInfo().dir);
	            tmp.setBackgroundResource(ControlView.imageIDs[index]);
			}
		}
		return false;
	}
}
