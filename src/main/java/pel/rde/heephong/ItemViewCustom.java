/*
 * Variant of the item grid whose cells carry an edit icon chosen by type. In the select view the
 * icon is hidden or shows add, depending on whether the id appears in the filter string. The order
 * view always uses delete, and for custom items the icon shows delete or is hidden, depending on
 * user_id. Clicks are decoded from the button's hint and reported as ItemEditView_Edit actions
 * carrying the id and position.
 */
package pel.rde.heephong;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ItemViewCustom extends ItemEditView {
	// Type 1: select view, with filter. Type 2: order view. Type 3: custom item delete.
	private int type = 1;
	private String filterIds = "";
	public ItemViewCustom(Context i_context) {
		super(i_context);
	}
	public ItemViewCustom(Context i_context,int type) {
		super(i_context);
		this.type= type;
	}
	
	public ItemViewCustom(Context i_context,int type, String filterString) {
		super(i_context);
		this.type= type;
		filterIds = filterString;
	}

	@Override
	public LinearLayout getItemButtonAtIndex(int i) {
		LinearLayout tmp;
		if (type == 2) {
			// The order view passes i - 1 as the cell position. An entry with id -1 gets no icons
			// and a hint of position 1, id -1, so its clicks report id -1.
			tmp = UILibrary.getItemEditViewButton(this, mItemInfos.get(i), i - 1);
			Button edit = (Button) tmp.findViewById(R.id.itemIconEdit);
			if (mItemInfos.get(i).id != -1) {
				edit.setBackgroundResource(R.drawable.aac_ico_del);
			} else {
				edit.setVisibility(View.INVISIBLE);
				edit.setOnClickListener(null);
				Button Main = (Button) tmp.findViewById(R.id.m_button);
				Main.setSoundEffectsEnabled(true);
				Main.setOnClickListener(this);
				Main.setHint("1 -1");
				Main.setHintTextColor(0xffffff);
				Button number = (Button) tmp.findViewById(R.id.itemIconNumber);
				number.setVisibility(View.INVISIBLE);
			}

		} else {
			tmp = UILibrary.getItemEditViewButton(this, mItemInfos.get(i), i);
			Button edit = (Button) tmp.findViewById(R.id.itemIconEdit);
			if (type == 1) {
				if (this.isIncludeIds(mItemInfos.get(i).id, filterIds)) {
					edit.setVisibility(View.INVISIBLE);
				} else {
					edit.setBackgroundResource(R.drawable.aac_ico_add);
				}
			}else if(type == 3)
			{
				if(mItemInfos.get(i).user_id != 1)
				{
					edit.setBackgroundResource(R.drawable.aac_ico_del);
				}else{
					edit.setVisibility(View.INVISIBLE);
				}
			}
		}

		return tmp;
	}
	
	public boolean isIncludeIds(int id, String tmp)
	{
		// Linear scan over the ids parsed from the filter string, returning false when the id is
		// absent.
		ArrayList<Integer> Ids = ItemOrder.fecthAllIndex(tmp);
		for(int i = 0; i < Ids.size(); i++)
		{
			if(id == Ids.get(i))
				return true;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		if (callback != null) {
			Button tmp = (Button) v;
			// The hint holds two space-separated integers, position first and id second, and
			// parseInt throws if either is missing or not numeric.
			String hint = tmp.getHint().toString();
			String ids[] = hint.split(" ");
			int position = Integer.parseInt(ids[0]);
			int id = Integer.parseInt(ids[1]);
			callback.Execute(ExternalActions.ItemEditView_Edit, new ItemInfo(id, "" + position));
			// In the select view the clicked button is hidden after reporting, except when the id
			// is -1.
			if(type == 1)
			{
				if(id != -1)
					tmp.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setFilterString(String ids)
	{
		filterIds = ids;
	}
}
