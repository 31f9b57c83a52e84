/*
 * Model for the Custom_Item table, which links a user id to an item id, with the same cursor and
 * ContentValues helpers as the other table models. It also builds a query for all Item rows linked
 * to one user.
 */
package pel.rde.heephong;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class CustomItem implements AppDataAbstract {
	public int id = -1;
	public int user_id = 0;
	public int item_id = 0;

	public static final String TableName = "Custom_Item";
	public static final String userIDKey = "User_ID";
	public static final String itemIDKey = "Item_ID";

	public CustomItem(int user_id_, int item_id_) {
		id = -1;
		user_id = user_id_;
		item_id = item_id_;
	}
	
	public CustomItem(int id_, int user_id_, int item_id_) {
		id = id_;
		user_id = user_id_;
		item_id = item_id_;
		
	}

	@Override
	public ContentValues getContentValues() {
		// ID is omitted, so SQLite assigns it on insert.
		ContentValues cv = new ContentValues();

		cv.put(userIDKey, user_id);
		cv.put(itemIDKey, item_id);

		return cv;
	}

	@Override
	public String getIdentifier() {
		String identifier = "";
		if (id != -1) {
			identifier = AppData_FoCreate.IDKey + "=" + id;
		}
		return identifier;
	}

	@Override
	public String getName() {
		return TableName;
	}

	public static CustomItem getOneFromCursor(Cursor c) {
		CustomItem customItem = null;
		if (c.moveToFirst()) {
			customItem = _getOneWidthCursor(c);
		}
		return customItem;
	}

	private static CustomItem _getOneWidthCursor(Cursor c) {
		// Indexes 0, 1 and 2 follow the column order in getTableString: ID, User_ID, Item_ID.
		return new CustomItem(c.getInt(0), c.getInt(1), c.getInt(2));
	}

	public static ArrayList<CustomItem> getListFromCursor(Cursor c) {
		ArrayList<CustomItem> customItem_list = new ArrayList<CustomItem>();

		if (c.moveToFirst()) {
			do {
				customItem_list.add(_getOneWidthCursor(c));

			} while (c.moveToNext());
		}

		c.close();
		return customItem_list;
	}

	@Override
	public String toString() {
		return "Table: " + getName() + " ID:" + id + " User_ID:" + user_id
				+ " Item_ID:" + item_id;
	}

	public static String getTableString() {

		return "CREATE TABLE " + CustomItem.TableName + "(" + "ID INTEGER PRIMARY KEY, "
				+ CustomItem.userIDKey + " INTEGER, " 
				+ CustomItem.itemIDKey+ " INTEGER" + ") ";
	}

	/**
	 * For user 3 this gives SELECT * FROM Item WHERE ID IN (SELECT Item_ID  FROM Custom_Item WHERE
	 * User_ID = 3), so each linked item appears once even if it is linked twice.
	 */
	public static String getUserItemString (int user_id)
	{
		return "SELECT * FROM Item WHERE ID IN (SELECT "
				+ itemIDKey+ " " + " FROM "+ CustomItem.TableName+
				" WHERE "+userIDKey+ " = " +user_id+")" + " ";
	}
	
}
