/*
 * Lets the user browse items by category and delete any item with one tap. Category clicks reach
 * this activity's Execute, which refreshes the header text and forwards the click to the database
 * helper. Item taps go to a separate callback that deletes by id and then asks the helper to
 * reload. The helper can reload because LinkObjects hands it the item view.
 */
package pel.rde.heephong;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SettingDeleteWord extends Activity implements Callback {
	private ItemViewCustom itemEditview;
	private CategoryView category_view;
	private HeepHongDatabaseHelper database;
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView(R.layout.account_setting_delword);
		
		Button btn = (Button) findViewById (R.id.SA_Button_accomplish);
		btn.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick (View arg0) {
				finish();
			}
		});
		
		// Runs after the accomplish button is wired; Initialize opens the database that everything
		// after it needs.
		Initialize();
	}
	
	private void Initialize() {
		database = new HeepHongDatabaseHelper (this);
		
		// Both views must exist before LinkObjects wires them together. initExplain needs the
		// database opened above.
		InitialzieItemView();
		InitializeCategoryView();
		LinkObjects();
		
		initExplain();
	}
	
	public void initExplain() {
		Button btn = (Button) findViewById (R.id.SC2_Button_explain);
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
		info.setText (R.string.item_delete_explain);
	}
	
	public void LinkObjects () {
		// Unlike the select screen, category clicks come to this activity first, so the header
		// text can follow the chosen category.
		category_view.setCallback (this);
		database.setItemView (itemEditview);
		// Tapping an item deletes it and reloads the list
		itemEditview.setCallback (new Callback () {
			@Override
			public void Execute (ExternalActions action, ItemInfo info) {
				// Every action from the item view deletes, whatever its type.
				database.deleteWithId (info.id);
				// The reload goes through the database helper, which was given the item view
				// above.
				database.refreshItemView();
			}
		});
	}
	
	public void InitializeCategoryView () {
		LinearLayout category_view_c = (LinearLayout) findViewById (R.id.category_view_c);
		category_view = new CategoryView (this);
		category_view.setItems (database.getCategoryItemInfo());
		category_view_c.addView (category_view);	
		category_view.setHightLightById (database.getLastCategoryID());
		// The header comes from the category view's last clicked entry, so it is read only after
		// the items are loaded and the highlight is set.
		updateCategoryText();
	}
	
	public void updateCategoryText()
	{
		TextView text = (TextView) findViewById (R.id.SC_Text);
		text.setText (category_view.getLastClick().getText());
	}
	
	public void InitialzieItemView () {
		LinearLayout item_view_c = (LinearLayout) findViewById (R.id.SC_item_select_view_c);
		// Starts on the last category used, matching the highlight set in InitializeCategoryView.
		itemEditview = new ItemViewCustom (this, 3);
		itemEditview.setFeatureItems (database.getItemsWithCategory (database.getLastCategoryID()));
		item_view_c.addView (itemEditview, new FrameLayout.LayoutParams (FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
	}
	
	@Override
	public void Execute (ExternalActions action, ItemInfo info) {
		// The header is updated before the click is forwarded to the database helper.
		updateCategoryText();
		database.Execute (action, info);
	}
	
	@Override
	protected void onDestroy ()
	{
		// Closes the database first, then clears both views and unbinds drawables from the root
		// view before the superclass teardown.
		database.close();
		itemEditview.clearView();
		category_view.clearView();
		UILibrary.unbindDrawables(findViewById(R.id.account_sorting_main).getRootView());
		super.onDestroy();
	}
}
