/*
 * Hosts a screen for reordering items: a category strip, an item grid for the category given by
 * getLastCategoryID, and a full-screen popup for picking a new position. Tapping a grid item
 * records its id and current position and opens the popup. The arrow buttons step the chosen
 * position, and the confirming button writes the move through the database helper and refreshes
 * the grid. Category taps reach this activity's Execute, which updates the header text and passes
 * the action to the helper. onCreate must build both views and link them before creating the
 * popup, and onDestroy closes the helper.
 */
package pel.rde.heephong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

@SuppressLint("NewApi")
public class ItemSortingActivity extends Activity implements Callback {

	private CategoryView category_view;
	private ItemEditView itemEditview;
	private HeepHongDatabaseHelper database;
	private PopupWindow popUp;
	/**
	 * showPosition is the position shown in the popup, and comePosition is where the item stood
	 * when the popup opened, so the two differ only after the arrows were used.
	 */
	private int showPosition = 0;
	private int comePosition = 0;
	/**
	 * Id of the item being moved, set by the item grid's callback just before the popup opens.
	 */
	private int comeId = 0;
	private Button textViewPop = null;

	/**
	 * Both positions start equal, so confirming without touching the arrows writes nothing.
	 */
	public void showPop(int position)
	{
		showPosition = position;
		comePosition=position;
		LinearLayout main_c = (LinearLayout) findViewById(R.id.account_sorting_main);
		popUp.showAtLocation(main_c, Gravity.CENTER,
				0, 0);
		textViewPop.setText(Integer.toString(showPosition));
	}

	public void hidePop()
	{
		popUp.dismiss();
	}

	public void InitializePopup() {
		LinearLayout promptsView = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
		.inflate(R.layout.account_sorting_popup, null);
		popUp = new PopupWindow(promptsView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		Button left = (Button) promptsView.findViewById(R.id.button1);
		textViewPop = (Button) promptsView.findViewById(R.id.textView1);
		Button right = (Button) promptsView.findViewById(R.id.button2);
		Button ok = (Button) promptsView.findViewById(R.id.Setting_account_add_cancel);
		Button cancel = (Button) promptsView.findViewById(R.id.Setting_account_add_ok);
		// A font value of 0 selects the traditional-Chinese labels, and any other value selects
		// the simplified-Chinese ones.
		if (database.getSetting().font == 0) {
			cancel.setText(R.string.Setting_cancel_zh_TW);
			ok.setText(R.string.Setting_submit_zh_TW);
		} else {
			cancel.setText(R.string.Setting_cancel_zh_cn);
			ok.setText(R.string.Setting_submit_zh_cn);
		}

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The move is saved only when the chosen position differs from the starting one,
				// and the popup closes either way.
				if(comePosition !=showPosition)
				{
					database.changeItemPosition(database.getLastCategoryID(), comeId, comePosition, showPosition);
					database.refreshItemView();
				}
			hidePop();	
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hidePop();
			}
		});
		
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Positions are 1-based, bounded by 1 here and by the grid's item count on the
				// right. With 5 items and a start of 3, two right taps reach 5 and further taps do
				// nothing.
				if(showPosition>1)
				{
					showPosition--;
					textViewPop.setText(Integer.toString(showPosition));
				}
			}
		});
		
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(showPosition<itemEditview.getItemCount())
				{
					showPosition++;
					textViewPop.setText(Integer.toString(showPosition));
				}
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The helper is created first because the view setup and the popup labels below read from
		// it. Both view builders run before LinkObjects, which wires the callbacks between them.
		database = new HeepHongDatabaseHelper(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_item_sorting);
		InitialzieItemView();
		InitializeCategoryView();
		LinkObjects();
		InitializePopup();
		
		
		Button btn = (Button)findViewById(R.id.SA_Button_accomplish);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		Button btn1 = (Button)findViewById(R.id.SC2_Button_explain);
		if (database.getSetting().font == 0) {
			btn1.setText(R.string.explain_tw);
		} else {
			btn1.setText(R.string.explain_cn);
		}
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				findViewById(R.id.addword_explain_list).setVisibility(View.VISIBLE);
			}
		});
		ImageButton imgBtn =  (ImageButton)findViewById( R.id.addword_explain_close);
		imgBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				findViewById(R.id.addword_explain_list).setVisibility(View.INVISIBLE);
			}
		});
		TextView text = (TextView) findViewById(R.id.addword_text);
		text.setText(R.string.item_sorting_explain);

	}

	public void LinkObjects() {
		category_view.setCallback(this);
		database.setItemView(itemEditview);
		itemEditview.setCallback(new Callback() {

			@Override
			public void Execute(ExternalActions action, ItemInfo info) {
				
				comeId = info.id;
				// The item's dir field carries its current position as text, and Integer.parseInt
				// throws NumberFormatException if it is not a decimal integer.
				int position = Integer.parseInt(info.dir);
				showPop(position);

			}

		});

	}

	public void InitializeCategoryView() {
		LinearLayout category_view_c = (LinearLayout) findViewById(R.id.SC_category_view_c);
		category_view = new CategoryView(this);
		category_view.setItems(database.getCategoryItemInfo());
		category_view_c.addView(category_view);
		// Highlighting comes before updateCategoryText, which reads the text of the category
		// view's last clicked entry.
		category_view.setHightLightById(database.getLastCategoryID());
		updateCategoryText();

	}

	public void InitialzieItemView() {

		LinearLayout item_view_c = (LinearLayout) findViewById(R.id.SC_item_select_view_c);

		itemEditview = new ItemEditView(this);
		itemEditview.setFeatureItems(database.getItemsWithCategory(database.getLastCategoryID()));
		item_view_c.addView(itemEditview, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	

	public void updateCategoryText() {
		TextView text = (TextView) findViewById(R.id.SC_Text);
		text.setText(category_view.getLastClick().getText());
	}

	@Override
	protected void onDestroy() {
		database.close();
		itemEditview.clearView();
		category_view.clearView();
		UILibrary.unbindDrawables(findViewById(R.id.account_sorting_main).getRootView());
		super.onDestroy();
	}

	@Override
	public void Execute(ExternalActions action, ItemInfo info) {
		updateCategoryText();
		database.Execute(action, info);

	}	

}
