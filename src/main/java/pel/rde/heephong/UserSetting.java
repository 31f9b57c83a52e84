/*
 * Maps one row of the User_Setting SQLite table, which holds a user's font, sound and click-sound
 * values, to an object and back. getContentValues supplies column values for writes, getIdentifier
 * selects the row, and the static cursor readers rebuild objects from query results. The readers
 * depend on the column order that getTableString sets.
 */
package pel.rde.heephong;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class UserSetting implements AppDataAbstract {		
	/**
	 * -1 marks a setting that has no stored row yet.
	 */
	public int      id			= -1;
	public int		user_id	    =  0;
	public int    	font		=  0;
	public int    	sound		=  0;
    public int      clickSound	=  0;
	
	public final static String TableName = "User_Setting";	
	public final static String userIDKey = "User_ID";
	public final static String fontKey   = "Font";
	public final static String soundKey  = "Sound";
	public final static String clickSoundKey  = "ClickSound";
	
	public UserSetting(int useid){
		id		  = -1;
		this.user_id = useid;
		font	  =  0;
		sound     =  0;
		clickSound =  0;
	}
	
	public UserSetting(int userid, int fontValue,int soundValue, int clickSoundValue){
		this.id		  = -1;
		this.user_id = userid;
		this.font  = fontValue;
		sound    = soundValue;
		clickSound = clickSoundValue;
	}
	
	public UserSetting(int ID,int userid, int fontValue,int soundValue, int clickSoundValue){
		this.id		  = ID;
		this.user_id = userid;
		font  = fontValue;
		sound    = soundValue;
		clickSound = clickSoundValue;
	}
	
	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put(userIDKey, user_id);
		cv.put(fontKey,   font);
		cv.put(soundKey,  sound);
		cv.put(clickSoundKey, clickSound);
		return cv;
	}
	
	@Override
	public String getIdentifier() {
		// For example, id 5 gives "ID=5", while an unsaved -1 gives an empty string.
		if(id!=-1)
			return "ID"+"="+id;
		else 
			return "";
	}

	@Override
	public String getName() {
		return TableName;
	}

	/**
	 * Reads only the first row and leaves the cursor open. An empty cursor yields null.
	 */
	public static UserSetting getOneFromCursor(Cursor c) {
		if(c.moveToFirst()){
			return _getOneWidthCursor(c);
		}
		else
			return null;
	}
	
	/**
	 * Columns are read by position, so the query must return ID, User_ID, Font, Sound and
	 * ClickSound in that order.
	 */
	private static UserSetting _getOneWidthCursor(Cursor c){
		int   id	= c.getInt(0);
		int   user  = c.getInt(1);
		int   fnt	= c.getInt(2);
		int   snd	= c.getInt(3);
		int   cs    = c.getInt(4);
		
		return new UserSetting(id, user, fnt, snd, cs);
	}
	
	/**
	 * Closes the cursor after reading every row. An empty cursor yields an empty list.
	 */
	public static ArrayList<UserSetting> getListFromCursor(Cursor c) {
		ArrayList<UserSetting> list = new ArrayList<UserSetting>();
		if(c.moveToFirst()){
			do{
				list.add(_getOneWidthCursor(c));
			}while(c.moveToNext());
		}

		c.close();

		return list;
	}

	@Override
	public String toString(){
		String  s = "Table: "+getName()
				+" ID:"    + id
				+" User_ID:" + user_id
				+" Font:"  + font
				+" Sound:"  + sound
                +" ClickSound:"  + clickSound;

		return s;
	}

	/**
	 * This column order fixes the positions that _getOneWidthCursor reads.
	 */
	public static String getTableString(){
		final String b = "CREATE TABLE "+TableName+"("
				+"ID INTEGER PRIMARY KEY, "
				+"User_ID INTEGER, "
				+"Font INTEGER, "
				+"Sound INTEGER, "
                +"ClickSound INTEGER"
				+")";
		return b;
	}
}
