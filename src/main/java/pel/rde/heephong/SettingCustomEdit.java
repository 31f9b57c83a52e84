/*
 * Shows the user's custom item list with an add entry in front. Tapping the add entry opens
 * SettingCustomSelect, and tapping any other item deletes it from the custom list and reloads the
 * view. onRestart reloads the list, so items picked on the select screen appear when the user
 * comes back. Text and images follow the saved font setting, which is 0 for the TW resources and
 * anything else for CN.
 */
package pel.rde.heephong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingCustomEdit extends Activity implements Callback
{
	private ItemViewCustom itemEditview;
	/**
	 * Background images for the category button: index 0 is used when font is 0, index 1 for any
	 * other font value.
	 */
	private int buttonDrawable [] =
	{
			R.drawable.aac_menu_costom_zh_tw,
			R.drawable.aac_menu_costom_zh_cn
	};
	private int textStringTW [] =
	{
			R.string.menu_costom_zh_TW
	};
	private int textStringCN [] =
	{
			R.string.menu_costom_zh_cn
	};
	private UserSetting setting;
	private HeepHongDatabaseHelper database;
	
	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (R.layout.account_setting_custon);
		
		database = new HeepHongDatabaseHelper (this);
		
		itemEditview = new ItemViewCustom(this, 2);
		itemEditview.setCallback(this);
		// Releases the item image manager before the item view is filled for the first time.
		UILibrary.releaseItemImageManger();
		
		LinearLayout itemview_c = (LinearLayout) findViewById (R.id.SC_item_select_view_c);
		itemview_c.addView (itemEditview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		// Runs before setting is loaded, because it only needs the database and the item view.
		refreshItemView();
		
		setting = database.getSetting ();
		Button button = (Button) findViewById (R.id.SC_category_view);
		TextView textview = (TextView) findViewById (R.id.SC_Text);
		Button explain = (Button) findViewById(R.id.SC2_Button_explain);
		
		// Only font 0 picks the TW resources; any other value falls through to the CN ones.
		if (setting.font == 0) {
			button.setBackgroundResource (buttonDrawable [0]);
			textview.setText (textStringTW[0]);
			explain.setText(R.string.explain_tw);
		}
		else {
			button.setBackgroundResource (buttonDrawable [1]);
			textview.setText (textStringCN[0]);
			explain.setText(R.string.explain_cn);
		}
		
		Button btn = (Button) findViewById (R.id.SA_Button_accomplish);
		btn.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick (View arg0) {
				finish();
			}
		});
		
		// initExplain reads setting, so it must run after setting is assigned above or it
		// throws NullPointerException.
		initExplain();
	}
	
	/**
	 * Wires the help panel: the explain button shows addword_explain_list and the close button
	 * hides it again. The button label is chosen again here from the setting field.
	 */
	public void initExplain() {
		Button btn = (Button) findViewById (R.id.SC2_Button_explain);
		if (setting.font == 0){
			btn.setText (R.string.explain_tw);
		}
		else {
			btn.setText (R.string.explain_cn);
		}
		btn.setOnClickListener (new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				View temp = findViewById (R.id.addword_explain_list);
				temp.setVisibility(View.VISIBLE);
			}
		});
		ImageButton imgBtn = (ImageButton) findViewById (R.id.addword_explain_close);
		imgBtn.setOnClickListener (new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				View temp = findViewById (R.id.addword_explain_list);
				temp.setVisibility(View.INVISIBLE);
			}
		});
		
		TextView info = (TextView) findViewById(R.id.addword_text);
		info.setText (R.string.custom_main_explain);
	}
	
	/**
	 * Reloads category 6 from the database and passes the page that was showing, so a delete or a
	 * return from the select screen keeps the user's page.
	 */
	public void refreshItemView () {
		int lastPage = itemEditview.getCurrentPage();
		ArrayList<ItemInfo> tmp = database.getItemsWithCategory(6);
		// The first slot is the "add item" entry, marked by id -1
		tmp.add (0, new ItemInfo (-1, "img/item_add.png"));
		itemEditview.setFeatureItems (tmp, lastPage);
	}
	
	@Override
	public void Execute (ExternalActions action, ItemInfo info) {
		switch (action) {
		case ItemEditView_Edit:
		{
			// An id of -1 can only be the add entry put in front by refreshItemView.
			if (info.id == -1) {
				Intent setting = new Intent(this, SettingCustomSelect.class);
				startActivity(setting);
			}
			else {
				database.deleteCustomItem (info.id);
				// Reloads straight after the delete, so the removed item leaves the list and the
				// add entry stays in front.
				refreshItemView();
			}
		}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Releases cached item images before reloading the list that may have changed in
		// SettingCustomSelect.
		UILibrary.releaseItemImageManger();
		refreshItemView();
	}
	
	@Override
	protected void onDestroy ()
	{
		// Closes the database helper before the activity is torn down by the superclass.
		database.close();
		super.onDestroy();
	}
}
