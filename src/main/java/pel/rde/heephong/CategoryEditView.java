/*
 * Category list variant whose rows are edit buttons. A tap reports the row's position and category
 * id to the callback as a CategoryEditView_Edit action.
 */
package pel.rde.heephong;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class CategoryEditView extends CategoryView{

	public CategoryEditView(Context context) {
		super(context);
	}
	
	@Override
	public LinearLayout getItemButtonAtIndex(int i) {return UILibrary.getCategoryViewButtonEdit(this,mItemInfos.get(i),i);}
	
	// the button hint holds "position id"
	@Override
	public void onClick(View v) {
		if (callback != null) {
			Button tmp = (Button) v;
			String [] ids = tmp.getHint().toString().split(" ");
			int position = Integer.parseInt(ids[0]);
			// The position is passed on as a string, and the receiver parses it back into an int.
			int id = Integer.parseInt(ids[1]);
			callback.Execute(ExternalActions.CategoryEditView_Edit, new ItemInfo(id, position + ""));
		}
	}

}
