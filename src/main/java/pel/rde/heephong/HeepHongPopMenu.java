/*
 * Shows a popup list of category rows built by UILibrary, marks the last tapped row with a tick
 * and hands each tap on to the listener given at construction. setContent fills the list, showAt
 * places the window beside an anchor view, and a tap dismisses it before forwarding.
 */
package pel.rde.heephong;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;

public class HeepHongPopMenu implements View.OnClickListener {
	private PopupWindow popUp;
	private LinearLayout content_c;
	private View.OnClickListener ls;
	private Button lastButton = null;

	public HeepHongPopMenu(LayoutInflater mInflater, View.OnClickListener ls) {
		LinearLayout tmpLAYOUT = (LinearLayout) mInflater.inflate(
				R.layout.category_popup, null);
		// The window has a fixed size of 279 by 600.
		this.popUp = new PopupWindow(tmpLAYOUT, 279, 600);
		content_c = (LinearLayout) this.popUp.getContentView().findViewById(
				R.id.scrllViewContent);
		// A background drawable together with focusable lets the window take focus and be
		// dismissed by touches outside it.
		this.popUp.setBackgroundDrawable(new BitmapDrawable());
		popUp.setFocusable(true);
		this.ls = ls;
	}

	public void showAt(View v) {
		this.popUp.showAtLocation(v, Gravity.CENTER, 0, 0);
		// The window opens centered and is then moved to an offset from the anchor's right and top
		// edges; -1 keeps the current width and height.
		this.popUp.update(v.getRight() - 40, v.getTop() - 80, -1, -1);
	}

	// the first row is drawn as top (1), the last as bottom (-1), others as center (0)
	public void setContent(ArrayList<ItemInfo> infos) {
		for (int i = 0; i < infos.size(); ++i) {
			LinearLayout tmp;
			if (i == 0)
				tmp = UILibrary.getCategoryRow(this, infos.get(i), false,
						1);
			else if (i == infos.size() - 1) {
				tmp = UILibrary.getCategoryRow(this, infos.get(i), false,
						-1);
			} else
				tmp = UILibrary.getCategoryRow(this, infos.get(i), false,
						0);
			content_c.addView(tmp);
		}
	}

	@Override
	public void onClick(View v) {
		this.popUp.dismiss();
		// The clicked view is cast to Button, and its tick replaces the previous button's.
		Button btn = (Button) v;
		if (this.lastButton != null)
			this.setTickOn(lastButton, false);
		lastButton = btn;
		this.setTickOn(btn, true);
		ls.onClick(v);
	}

	public void setTickOn(Button button, boolean on) {
		ImageView tick = (ImageView) ((View) button.getParent())
				.findViewById(R.id.category_pop_row_tick);
		if (on) {
			tick.setVisibility(View.VISIBLE);
			tick.setAlpha(255);
		} else {
			// Turning the tick off hides it by alpha alone and leaves it VISIBLE.
			tick.setAlpha(0);
		}
	}

}
