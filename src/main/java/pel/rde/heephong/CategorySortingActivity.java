/*
 * Screen for moving a category to a new position in the list. Tapping a category row opens a popup
 * that shows its position. The arrow buttons change that number, and confirming asks the database
 * helper to move the item and then reloads the list. The tapped row's id and starting position are
 * kept in fields between the tap and the confirm. Button captions switch between two string sets
 * depending on the font setting.
 */
package pel.rde.heephong;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class CategorySortingActivity extends Activity{
	
	private HeepHongDatabaseHelper database;
	
	private CategoryEditView category_view;
	private PopupWindow popUp;
	/**
	 * Position shown in the popup and changed by the arrows; comePosition keeps the position it
	 * started from.
	 */
	private int showPosition = 0;
	private int comePosition = 0;
	private int comeId=0;
	private Button textViewPop = null;
	
	public void showPop(int position) {

		showPosition = position;
		comePosition = position;
		LinearLayout main_c = (LinearLayout) findViewById(R.id.account_sorting_main);
		popUp.showAtLocation(main_c, Gravity.CENTER, 0, 0);
		textViewPop.setText(Integer.toString(showPosition));
	}
	
	public void hidePop() {
		popUp.dismiss();
	}
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_sorting);
		// Created first because both initialisers below read the font setting or the category list
		// from it.
		database = new HeepHongDatabaseHelper(this);
		
		InitializeCategoryView();
		// Must run before any row tap, since showPop uses popUp and textViewPop, which are set up
		// here.
		InitializePopup();
		
		Button btn = (Button) findViewById(R.id.SA_Button_accomplish);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CategorySortingActivity.this.finish();
			}
		});
		
		//Handle explain button
		initExplain();

	}
	

	public void initExplain() {
		
		Button btn = (Button) findViewById(R.id.SC2_Button_explain);
		
		// Font 0 selects the TW strings; any other value selects the CN strings.
		if (database.getSetting().font == 0) {
			btn.setText(R.string.explain_tw);
		}
		else {
			btn.setText(R.string.explain_cn);
		}
		
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				findViewById(R.id.addword_explain_list).setVisibility(View.VISIBLE);
			}
			
		});
		
		ImageButton imgBtn = (ImageButton) findViewById(R.id.addword_explain_close);
		imgBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// INVISIBLE hides the explain panel but keeps its space in the layout.
				findViewById(R.id.addword_explain_list).setVisibility(View.INVISIBLE);
			}
		});
		
		TextView tv = (TextView) findViewById(R.id.addword_text);
		tv.setText(R.string.category_sorting_explain);
	}
	
	public void InitializePopup() {
		// initialize a pop up window type
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout promptsView = (LinearLayout) layoutInflater.inflate(R.layout.account_sorting_popup, null);
		
		// The popup fills the screen and stays hidden until showPop shows it.
		popUp = new PopupWindow(promptsView,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		Button left = (Button) promptsView.findViewById(R.id.button1);
		textViewPop = (Button) promptsView.findViewById(R.id.textView1);
		Button right = (Button) promptsView.findViewById(R.id.button2);
		Button ok = (Button) promptsView.findViewById(R.id.Setting_account_add_cancel);
		Button cancel = (Button) promptsView.findViewById(R.id.Setting_account_add_ok);
		if (database.getSetting().font == 0) {
			cancel.setText(R.string.Setting_cancel_zh_TW);
			ok.setText(R.string.Setting_submit_zh_TW);
		}
		else {
			cancel.setText(R.string.Setting_cancel_zh_cn);
			ok.setText(R.string.Setting_submit_zh_cn);
		}
		
		
		
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
		
				// An unchanged position skips the database call. Example: a row at 5 moved right
				// twice gives changeItemPosition(-2, comeId, 5, 7) and a reloaded list.
				if (comePosition != showPosition) {
					database.changeItemPosition(-2, comeId, comePosition, showPosition);
					category_view.setItems(database.getCategoryItemInfo());
				}
				hidePop();
			}
			
		});
		
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hidePop();
			}
			
		});

		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Keeps the shown position at 1 or above; the right arrow stops at 18.
				if (showPosition > 1)
				{
					showPosition--;
					textViewPop.setText(Integer.toString(showPosition));
				}
			}
		});

		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (showPosition < 18)
				{
					showPosition++;
					textViewPop.setText(Integer.toString(showPosition));
				}
			}
		});

	}
	
	public void InitializeCategoryView() {
		LinearLayout category_view_c = (LinearLayout) findViewById(R.id.SC_category_view_c);
		category_view = new CategoryEditView(this);
		category_view.setItems(database.getCategoryItemInfo());
		category_view_c.addView(category_view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		category_view.setCallback(new Callback() {
			
			@Override
			public void Execute(ExternalActions action, ItemInfo info) {
					comeId = info.id;
					// info.dir is parsed as the tapped row's position, and the popup opens showing
					// that number.
					int position = Integer.parseInt(info.dir);
					showPop(position);
			}
		});
		
	}
	
}
