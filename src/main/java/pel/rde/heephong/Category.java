/*
 * Model for one row of the Category table, holding an icon path for each script, a name, and a
 * name for each script. It turns itself into ContentValues for the generic database helper and
 * rebuilds instances from cursors on rows laid out by its own CREATE statement.
 */
package pel.rde.heephong;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class Category implements AppDataAbstract{
	
	/**
	 * -1 marks an object that is not stored yet; getIdentifier then returns an empty where clause.
	 */
	public int id = -1;
	public String iconTWDir = null;
	public String iconCNDir = null;
	public String name = "";
	
	public String tw_name = "";
	public String cn_name = "";
	
	public static final String TableName = "Category";
	
	public static final String cnNameKey = "CN_Name";
	public static final String twNameKey = "TW_Name";
	public static final String iconTWDirKey = "TW_Dir";
	public static final String iconCNDirKey = "CN_Dir";
	public static final String nameKey = "Name";
	
	public Category(int id_,String TW_Dir, String CN_Dir, String Name)
	{
		id = id_;
		iconTWDir = TW_Dir;
		iconCNDir = CN_Dir;
		name = Name;
	}
	
	public Category(String TW_Dir, String CN_Dir, String Name)
	{
		id = -1;
		iconTWDir = TW_Dir;
		iconCNDir = CN_Dir;
		name = Name;
	}
	
	
	public Category(int id_,String TW_Dir, String CN_Dire, String Name,
			String tw_name,
			String cn_name)
	{
		id = id_;
		iconTWDir = TW_Dir;
		iconCNDir = CN_Dire;
		name = Name;
		
		this.tw_name = tw_name;
		this.cn_name = cn_name;
	}

	@Override
	public ContentValues getContentValues() {
		// ID is left out, so SQLite assigns the INTEGER PRIMARY KEY on insert and an update never
		// rewrites it.
		ContentValues cv = new ContentValues();

		cv.put(cnNameKey, cn_name);
		cv.put(twNameKey, tw_name);
		
		cv.put(iconTWDirKey, iconTWDir);
		cv.put(iconCNDirKey, iconCNDir);
		cv.put(nameKey, name);
		
		return cv;
	}

	@Override
	public String getIdentifier() {
		// For id 12 this returns ID=12, which the helper's update and delete use as their where
		// clause.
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
	
	/**
	 * Reads only the first row and, unlike getListFromCursor, leaves the cursor open for the
	 * caller to close; an empty cursor gives null.
	 */
	public static Category getOneFromCursor(Cursor c) {
		Category category = null;
		if (c.moveToFirst()) {
			category = _getOneWidthCursor(c);
			
		}
		return category;
	}

	// column order read: CN_Name, TW_Name, ID, TW_Dir, CN_Dir, Name
	private static Category _getOneWidthCursor(Cursor c) {
		return new Category(c.getInt(2),
		c.getString(3), c.getString(4), c.getString(5), 
		c.getString(1), c.getString(0));
	}
	
	/**
	 * Walks every row from the first and closes the cursor afterwards, so the cursor must not be
	 * reused; an empty cursor gives an empty list.
	 */
	public static ArrayList<Category> getListFromCursor(Cursor c) {
		ArrayList<Category> category_list = new ArrayList<Category>();

		if (c.moveToFirst())
		{
			do {
				category_list.add(_getOneWidthCursor(c));

				}while (c.moveToNext());
		}

		c.close();
		return category_list;
	}

	@Override
	public String toString() {
		return "Table: " + getName() + " ID:" + id + " TW_Dir:" + iconTWDir
				+ " CN_Dir:" + iconCNDir + " Name:" + name 
				+ " TW_Name:" + tw_name + " CN_Name:" + cn_name ;
	}
	
	/**
	 * Column names come from the same key constants as getContentValues(), so renaming a key
	 * changes both together. The order is the one _getOneWidthCursor reads.
	 */
	public static String getTableString() {
		
		return "CREATE TABLE " + Category.TableName + 
				"(" + Category.cnNameKey+ " TEXT, " + 
				Category.twNameKey+ " TEXT, " + 
				"ID INTEGER PRIMARY KEY, " + 
				Category.iconTWDirKey+ " TEXT, " + 
				Category.iconCNDirKey + " TEXT, " + 
				Category.nameKey+ " TEXT" +
				")";	
	}


	
	
	
}
