/*
 * Exercises the table classes against an AppData_FoCreate connection. The constructor runs only
 * UserSettingTesting, so each construction inserts another setting for user 1 and reads the
 * User_Setting table back. The other methods run only when called.
 */
package pel.rde.heephong;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

////////////////////////////////////////////////////////////
/////單元測試（不重要）
public class AppDataTesting {
	private Context  context;
	private AppData_FoCreate app ;
	public AppDataTesting(Context context) {
		this.context = context;
		app = new AppData_FoCreate(context);
		this.DatabaseTesting();
		
		
	}
	public void DatabaseTesting(){
		this.UserSettingTesting();
	}
	public void UserSettingTesting(){
		UserSetting setting = new UserSetting(1);
		app.insert(setting);
		Cursor cur = app.select("User_Setting", "");
		ArrayList<UserSetting> users =  UserSetting.getListFromCursor(cur) ;
		for(int i = 0 ; i < users.size() ; i++)
		{
		}
		
	}
	/**
	 * Inserts a user with id 1, then builds, without inserting, a UserSetting for each stored
	 * user.
	 */
	public void UserTesting(){
		User defaultUser = new User(1, "Default", "img/s3l.png");
		
		app.insert(defaultUser);
		Cursor cur = app.select("User", "");
		ArrayList<User> users =  User.getListFromCursor(cur) ;
		for(int i = 0 ; i < users.size() ; i++)
		{
			new UserSetting(users.get(i).id);
		}
		
	}
	/**
	 * This method, CustomItemTesting and ItemOrderTesting build objects without inserting them, so
	 * they only read rows already stored.
	 */
	public void CategoryTesting(){
		new Category("ani_tw.png", "ani_cn.png", "he");
		Cursor cur = app.select("Category", null);
		ArrayList<Category> cat = Category.getListFromCursor(cur);
		for(int i = 0 ; i < cat.size() ; i++)
		{
		}
		
		
	}
	public void ItemTesting(){
		Item ca = new Item(1, "ani.png", "soundCan.wav", "TW2", "CN", "piano");
		app.insert(ca);
		Cursor cur = app.select("Item", "");
		ArrayList<Item> cat = Item.getListFromCursor(cur);
		for(int i = 0 ; i < cat.size() ; i++)
		{
		}
		

		
	}
	public void CustomItemTesting(){
		new CustomItem(1,2);
		
		Cursor cur = app.select("Custom_Item", "");
		ArrayList<CustomItem> cat = CustomItem.getListFromCursor(cur);
		for(int i = 0 ; i < cat.size() ; i++)
		{
			
		}
		

		// Reads Item rows through the query string that CustomItem builds for user 1.
		Cursor cur1 = app.selectWithQuery(CustomItem.getUserItemString(1));
		ArrayList<Item> cat1 = Item.getListFromCursor(cur1);
		for(int i = 0 ; i < cat1.size() ; i++)
		{
			
		}
		
		
	}
	public void ItemOrderTesting(){
		new ItemOrder(1,2, "3 23 4");
		
		Cursor cur = app.select("Item_Order", "");
		ArrayList<ItemOrder> cat = ItemOrder.getListFromCursor(cur);
		for(int i = 0 ; i < cat.size() ; i++)
		{
			
		}
		
	}

}
