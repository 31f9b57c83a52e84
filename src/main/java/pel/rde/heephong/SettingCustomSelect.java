/*
 * Lets the user browse items by category and pick ones to add to the custom list. Category clicks
 * go to the database helper, which also holds the item view (see LinkObjects). Picking an item
 * stores it with addCustomItem and adds its id to a filter string held by the item view. The
 * filter string is loaded before the item view is built, because the view takes it in its
 * constructor.
 */
package pel.rde.heephong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SettingCustomSelect extends Activity implements Callback
{
	private ItemViewCustom itemEditview;
	private CategoryView category_view;
	private HeepHongDatabaseHelper database;
	
	private int textStringTW [] =
	{
			R.string.menu_costom_zh_TW
	};
	private int textStringCN [] =
	{
			R.string.menu_costom_zh_cn
	};
	private UserSetting setting;
	/**
	 * Space-separated ids of items already in the custom list, handed to the item view as its
	 * filter.
	 */
	private String IdsString = "";
	
	@Override
	public void onCreate (Bundle savedInstanceState) 
	{
		super.onCreate (savedInstanceState);
		setContentView(R.layout.account_setting_custonpart2);
		
		database = new HeepHongDatabaseHelper (this);
		
		// Must run before InitialzieItemView, which passes IdsString into the item view's
		// constructor.
		IdsString = database.getCustomItemsString();
		// Null is replaced so the concatenation in Execute never yields text like "null 5".
		if (IdsString == null) {
			IdsString = "";
		}
		
		// The item view and the category view must both exist before LinkObjects connects them
		// through the database helper.
		InitialzieItemView();
		InitializeCategoryView();
		LinkObjects();
		
		setting = database.getSetting ();
		TextView textview = (TextView) findViewById (R.id.SC_Text);
		if (setting.font == 0) textview.setText (textStringTW[0]);
		else textview.setText (textStringCN[0]);
		
		Button btn = (Button) findViewById (R.id.SA_Button_accomplish);
		btn.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick (View arg0) {
				finish();
			}
		});
		
		initExplain();
	}
	
	public void initExplain() {
		Button btn = (Button) findViewById (R.id.SC2_Button_explain);
		// Reads the setting from the database again rather than using the field, so the label
		// matches the stored value even if this is called on its own.
		UserSetting sett = database.getSetting();
		if (sett.font == 0){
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
		info.setText (R.string.custom_select_explain);
	}
	
	@Override
	public void Execute (ExternalActions action, ItemInfo info) {
		// Only ItemEditView_Edit is handled; any other action does nothing.
		switch (action) {
		case ItemEditView_Edit:
			if (info.id == -1) {
				Intent setting = new Intent(this, SettingCustomSelect.class);
				startActivity(setting);
			}
			else {
				// Selected ids are kept as a space-separated list to filter the view
				IdsString += " " + info.id;
				// The filter is updated before the database write, so the view drops the picked
				// item even though the list is not reloaded.
				itemEditview.setFilterString (IdsString);
				database.addCustomItem (info.id);
			}
			break;
		}
	}
	
	/**
	 * Category clicks are sent to the database helper, and the helper is given the item view. Item
	 * taps come back to Execute here.
	 */
	public void LinkObjects ()
	{
		category_view.setCallback (database);
		database.setItemView(itemEditview);
		itemEditview.setCallback (this);
	}
	
	public void InitializeCategoryView () {
		LinearLayout category_view_c = (LinearLayout) findViewById (R.id.SC_category_view_c);
		category_view = new CategoryView (this);
		category_view.setItems (database.getCategoryItemInfo());
		// Highlights the last category used, which is also the category InitialzieItemView loaded
		// items from.
		category_view.setHightLightById (database.getLastCategoryID());
		category_view_c.addView (category_view);
	}
	
	public void InitialzieItemView () {
			LinearLayout item_view_c = (LinearLayout) findViewById (R.id.SC_item_select_view_c);
			itemEditview = new ItemViewCustom(this, 1, IdsString);
			itemEditview.setFeatureItems (database.getItemsWithCategory (database.getLastCategoryID()));
			
			item_view_c.addView (itemEditview, new FrameLayout.LayoutParams (FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
	}
	
	@Override
	protected void onDestroy ()
	{
		super.onDestroy();
		// Clears the item view and unbinds drawables from the root view, then closes the database
		// and releases cached item images.
		itemEditview.clearView();
		UILibrary.unbindDrawables(findViewById(R.id.account_sorting_main).getRootView());
		database.close();
		UILibrary.releaseItemImageManger();
	}
}
