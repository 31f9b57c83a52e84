/*
 * Account settings screen that swaps between four panels inside one container: a main panel with
 * the current user's name, a user list for switching, a rename/delete panel and an add-user panel.
 * Each show method clears the container, inflates its layout and sets labels from either the
 * _zh_TW or the _zh_cn resources, chosen by the stored font setting. It then wires buttons whose
 * handlers call back into another show method. User changes go through HeepHongDatabaseHelper, and
 * the editText and userEdit fields carry state from a panel to its button handlers.
 */
package pel.rde.heephong;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class AccountSettingActivity extends Activity implements View.OnClickListener {
	private HeepHongDatabaseHelper database ;
	private LinearLayout tableContainer ;
	/**
	 * The three arrays are parallel: index i of buttonTextTW and buttonTextCN labels the button at
	 * buttonIds[i], so all three must keep the same length and order.
	 */
	private int[] buttonIds = {R.id.Setting_account_sel,R.id.Setting_account_add,R.id.Setting_account_done} ;
	private int[] buttonTextTW = {R.string.Setting_account_sel_zh_TW,R.string.Setting_account_add_zh_TW,
			R.string.Setting_account_done_zh_TW } ;
	private int[] buttonTextCN = {R.string.Setting_account_sel_zh_cn,R.string.Setting_account_add_zh_cn,
			R.string.Setting_account_done_zh_cn } ;
	private EditText editText ;
	private User userEdit ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The helper is created before super.onCreate and before showMainView, which reads the
		// current user and the font setting from it.
		database = new HeepHongDatabaseHelper(this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_setting);
		tableContainer = (LinearLayout) findViewById(R.id.account_setting_c);
		showMainView();
		
		
	}
	/**
	 * Looks up each main-panel button by id through the activity window, so it only works after
	 * showMainView has added the main layout. Every button gets the same text color, a label
	 * chosen by font (0 picks the _zh_TW string, any other value the _zh_cn one) and this activity
	 * as its click listener.
	 */
	private void InitializeButtonMain(){
		for(int i = 0;i < this.buttonIds.length; i++){
			Button Setting_account = (Button) findViewById(this.buttonIds[i]);
			Setting_account.setTextColor(0xff74604b);
			if(this.database.getSetting().font == 0){
				Setting_account.setText(this.buttonTextTW[i]);
			}else{
				Setting_account.setText(this.buttonTextCN[i]);
			}
			
			Setting_account.setOnClickListener(this);
		}
	}
	/**
	 * Every show method calls this first, so the previous panel's drawables are released through
	 * UILibrary before a new layout is added to the container.
	 */
	private void clearTableContainer(){
		//マークのドロアブルはクリア　　
		UILibrary.unbindDrawables(findViewById(R.id.account_setting_c));
		
	}
	private void showMainView(){
		clearTableContainer();
		// Inflated with a null parent and then added, so the root's layout params come from
		// addView's defaults rather than from the container.
		TableLayout tmp = (TableLayout) ((LayoutInflater)this.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.account_setting_main, null);
		tableContainer.addView(tmp);
		// Found through the activity rather than through tmp, so this id must appear in the panel
		// just added; the label shows the current user's name followed by " :".
		TextView textView = (TextView) findViewById(R.id.userNameTextView);
		textView.setText(this.database.getUser().nameValue+" :");
		textView.setTextColor(0xff806c59);
		
		this.InitializeButtonMain();
	
	}
	/**
	 * Builds the user list with one inflated row per user from getUsers. Each row has a select
	 * button, an edit button and a tick image that is made visible only for the row whose id
	 * equals getSelectUserID.
	 */
	private void showSelectView(){
		clearTableContainer();
		LayoutInflater mInflater =(LayoutInflater) this.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		TableLayout tmp = (TableLayout) mInflater.inflate(R.layout.account_setting_select, null);
		tableContainer.addView(tmp);
		LinearLayout tmp2 = (LinearLayout)tmp.findViewById(R.id.setting_account_user_scrollView_c);
		Button backButton  = (Button) tmp.findViewById(R.id.Setting_account_sel_user_back);
		backButton.setTextColor(0xffffffff);
		if(this.database.getSetting().font == 0){
			backButton.setText(R.string.Setting_account_done_zh_TW);
		}else{
			backButton.setText(R.string.Setting_account_done_zh_cn);
		}
		
		
		
		// The back button carries the "done" label and returns to the main panel.
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showMainView();
				
			}
		});
		ArrayList<User> users = this.database.getUsers();
		int selctedId = this.database.getSelectUserID();
		for(int i = 0 ;i < users.size(); i++){
			RelativeLayout userRow = (RelativeLayout)mInflater.inflate(R.layout.account_setting_select_user_row, null);
			
			Button userButton = (Button)userRow.findViewById(R.id.Setting_account_sel_user);
			userButton.setTextColor(0xffffffff);
			
			// The user id travels in the button hint as text, and the click handlers parse it
			// back. For example, user id 7 becomes hint "7", and a click calls getUserWithId(7).
			// The edit button carries the same id.
			userButton.setHint(Integer.toString(users.get(i).id));
			userButton.setText(users.get(i).nameValue);
			
			
			Button userEdit = (Button)userRow.findViewById(R.id.Setting_account_sel_user_edit);
			userEdit.setTextColor(0xffffffff);
			userEdit.setHint(Integer.toString(users.get(i).id));
			if(this.database.getSetting().font == 0){
				userEdit.setText(R.string.Setting_account_edit_zh_TW);
			}else{
				userEdit.setText(R.string.Setting_account_edit_zh_cn);
			}
			
			if(selctedId == users.get(i).id){
				ImageView tick = (ImageView)userRow.findViewById(R.id.Setting_account_sel_user_tick) ;
				tick.setVisibility(View.VISIBLE);
			}
			
			userButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Button tmp = (Button) arg0;
					int id = Integer.parseInt(tmp.getHint().toString());
					User tmpuser = database.getUserWithId(id);
					// Switches only when the returned user really has the requested id, then
					// rebuilds this list so the tick moves to the newly selected row.
					if(tmpuser.id == id){
						database.changeUser(tmpuser);
						showSelectView();
					}
					
				}
			});
			userEdit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int id = Integer.parseInt( ((Button) v).getHint().toString());
					showEditUser(id);
					
				}
			});
			tmp2.addView(userRow);
			
		}
		
		
		
	}
	/**
	 * Loads the chosen user into the userEdit field, which the delete and OK handlers read when
	 * clicked; a later call here replaces the user they act on.
	 */
	private void showEditUser(int id){
		clearTableContainer();
		TableLayout tmp = (TableLayout) ((LayoutInflater)this.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.account_setting_select_user_edit, null);
		tableContainer.addView(tmp);
		TextView txt2 = (TextView) tmp.findViewById(R.id.setting_account_select_edit_text2);
		TextView txt1 = (TextView) tmp.findViewById(R.id.setting_account_select_edit_text1);
		Button cancel = (Button) tmp.findViewById(R.id.Setting_account_add_cancel);
		Button ok = (Button) tmp.findViewById(R.id.Setting_account_add_ok);
		Button delelteUser = (Button) tmp.findViewById(R.id.Setting_account_select_edit_delete);
		editText = (EditText) tmp.findViewById(R.id.setting_account_add_editText1);
		cancel.setTextColor(0xffffffff);
		ok.setTextColor(0xffffffff);
		delelteUser.setTextColor(0xffffffff);
		txt1.setTextColor(0xff8b7858);
		txt2.setTextColor(0xff8b7959);
		editText.setHintTextColor(0xffc1c0c1);
		txt2.setText("更改用戶名稱:");
		editText.setHint(R.string.setting_account_user_name_TW);
		
		userEdit = database.getUserWithId(id);
		txt1.setText(userEdit.nameValue+":");
		delelteUser.setText("刪除此用戶");
		if(this.database.getSetting().font == 0){
			cancel.setText(R.string.Setting_cancel_zh_TW);
			ok.setText(R.string.Setting_submit_zh_TW);
		}else{
			cancel.setText(R.string.Setting_cancel_zh_cn);
			ok.setText(R.string.Setting_submit_zh_cn);
		}
		
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showMainView();
				
			}
		});
		
		delelteUser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // A user whose id matches the one in use is not deleted, and a toast says so; any
				 // other user is deleted and named in a toast. Either way the main panel is shown
				 // again.
				 if(userEdit.id != database.getUser().id){
					 database.deleteUser(userEdit);
					 Toast toast = Toast.makeText(getApplicationContext(), "haved delete the user "+userEdit.nameValue, Toast.LENGTH_SHORT);
					 toast.setGravity(Gravity.CENTER, 0, 0);
					 toast.show();
				 }else{
					 Toast toast = Toast.makeText(getApplicationContext(), userEdit.nameValue+" 用戶正在使用，不能刪除", Toast.LENGTH_SHORT);
					 toast.setGravity(Gravity.CENTER, 0, 0);
					 toast.show();
				 }
				 
				showMainView();
				
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty name shows a failure toast and changes nothing, and a non-empty name
				// equal to the current one is left alone, so a write happens only on an actual
				// change.
				if(editText.getText().toString().length() > 0){
					if(userEdit.nameValue.compareTo(editText.getText().toString())!= 0){
						userEdit.nameValue = editText.getText().toString();
						// The rename is written through the AppData update that takes a row
						// object. If the edited user is the one in use, changeUser is then called
						// with the renamed object to refresh the active user.
						AppData app = database.getApp();
						app.update(userEdit);
						if(userEdit.id == database.getUser().id){
							database.changeUser(userEdit);
						}
						
					}
				}else{
					Toast toast = Toast.makeText(getApplicationContext(), "Operation Fail (Empty Name)", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				
				
				showMainView();
				
			}
		});
	}
	/**
	 * Add-user panel; the tip and the hint use the _TW resources under both font settings, while
	 * the heading and buttons follow the font setting.
	 */
	private void showAddView(){
		clearTableContainer();
		TableLayout tmp = (TableLayout) ((LayoutInflater)this.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.account_setting_add, null);
		tableContainer.addView(tmp);
		
		editText = (EditText) tmp.findViewById(R.id.setting_account_add_editText1);
		TextView txt2 = (TextView) tmp.findViewById(R.id.setting_account_add_text2);
		TextView txt1 = (TextView) tmp.findViewById(R.id.setting_account_add_text1);
		Button cancel = (Button) tmp.findViewById(R.id.Setting_account_add_cancel);
		Button ok = (Button) tmp.findViewById(R.id.Setting_account_add_ok);
		cancel.setTextColor(0xffffffff);
		ok.setTextColor(0xffffffff);
		txt1.setTextColor(0xff8b7858);
		txt2.setTextColor(0xff8b7959);
		editText.setHintTextColor(0xffc1c0c1);
		
		if(this.database.getSetting().font == 0){
			txt1.setText(R.string.Setting_account_add_zh_TW);
			txt2.setText(R.string.setting_account_add_tips_TW);
			editText.setHint(R.string.setting_account_user_name_TW);
			
			cancel.setText(R.string.Setting_cancel_zh_TW);
			ok.setText(R.string.Setting_submit_zh_TW);
		}else{
			txt1.setText(R.string.Setting_account_add_zh_cn);
			txt2.setText(R.string.setting_account_add_tips_TW);
			editText.setHint(R.string.setting_account_user_name_TW);
			cancel.setText(R.string.Setting_cancel_zh_cn);
			ok.setText(R.string.Setting_submit_zh_cn);
		}
		
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showMainView();
				
			}
		});
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A non-empty name creates a user and makes it the active user at once; an empty
				// field returns to the main panel with no message.
				if(editText.getText().length() != 0 ){
					String name = editText.getText().toString();
					
					User usertmp = database.addUserWithName(name);
					database.changeUser(usertmp);
				}
				
				showMainView();
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Handles only the three main-panel buttons registered in InitializeButtonMain, since the
		// buttons on the other panels have their own listeners.
		switch (v.getId()) {
		case R.id.Setting_account_sel:
			this.showSelectView();
			 
			break;
		case R.id.Setting_account_add:
			this.showAddView();
			break;
		case R.id.Setting_account_done:
			// finish ends the activity, which leads to onDestroy below.
			this.finish();
			break;

		default:
			break;
		}
		
	}
	/**
	 * Closes the database helper, then unbinds drawables from the whole window through getRootView
	 * of the account_setting_main view, before the platform teardown.
	 */
	@Override
	protected void onDestroy() {
		//清理資料庫
		this.database.close();
		//清理背景
		UILibrary.unbindDrawables(this.findViewById(R.id.account_setting_main).getRootView());
		super.onDestroy();
	}
	

}
