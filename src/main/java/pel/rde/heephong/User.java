/*
 * Maps one row of the SQLite User table (ID, Selected, Name, Photo) to an object and implements
 * AppDataAbstract, so callers get the table name, an identifier clause and the ContentValues to
 * write. The cursor helpers read columns by position, so queries must return them in the order
 * getTableString declares.
 */
package pel.rde.heephong;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class User implements AppDataAbstract{
    public static final String TableName="User";
    private String identifier;
    private ContentValues contentValues;
    public int id;
    public int selected;
    public String nameValue;
    public String photoValue;
    public static final String nameKey="Name";
    public static final String selectedKey="Selected";
    public static final String photoKey="Photo";
	  public User(int id_,int selected_,String name_, String photo_){
	        identifier="";
	        contentValues=null;
	        id=id_;
	        selected = selected_;
	        nameValue=name_;
	        photoValue=photo_;
	    }
	  public User(int selected_,String name_, String photo_){
	        identifier="";
	        contentValues=null;
	        // -1 marks a user not yet stored; getIdentifier then returns the empty string.
	        id=-1;
	        selected = selected_;
	        nameValue=name_;
	        photoValue=photo_;
	    }
    /**
     * selected stays 0 and photoValue stays null.
     */
    public User(String name_){
        identifier="";
        contentValues=null;
        id=-1;
        nameValue=name_;
    }
        
    public ContentValues getContentValues(){
        // ID is left out so the INTEGER PRIMARY KEY column can assign it on insert; a new object
        // is built on each call.
        contentValues=new ContentValues();
        contentValues.put(selectedKey, selected);
        contentValues.put(nameKey, nameValue);
        contentValues.put(photoKey, photoValue);
        return contentValues;
    }
    public String getIdentifier(){
        // Example: id 7 gives "ID=7".
        if(id!=-1)
                identifier="ID="+id;
        return identifier;
    }
    public String getName(){
        return TableName;
    }
    
    public static User getOneFromCursor(Cursor cursor){
        // Reads only the first row and returns null for an empty cursor; unlike getListFromCursor,
        // it leaves the cursor open.
        if(cursor.moveToFirst())
                return _getOneWidthCursor(cursor);
        return null;
    }
    private static User _getOneWidthCursor(Cursor cursor){
        // Column positions 0 to 3 follow the CREATE TABLE order: ID, Selected, Name, Photo.
        int id=cursor.getInt(0);
        int selected = cursor.getInt(1);
        String name=cursor.getString(2);
        String photo = cursor.getString(3);
        return new User(id, selected, name,photo);
    }
    public static ArrayList<User> getListFromCursor(Cursor cursor){
        ArrayList<User> list = new ArrayList<User>();
        if (cursor.moveToFirst()) {
            do {
                list.add(_getOneWidthCursor(cursor));
            } while (cursor.moveToNext());
        }
        // The cursor is closed here, so callers must not use it afterwards.
        cursor.close();
        return list;
    }
    public String toString(){
        return "Table: "+getName()+" ID:"+id+" Selected:"+selected+" Name:"+nameValue+" Photo:"+photoValue;
    }
    public static String getTableString(){
        return "CREATE TABLE User(ID INTEGER PRIMARY KEY, Selected INTEGER, Name TEXT, Photo TEXT)";
    }
}
