/*
 * Opens and manages the heephong.db SQLite database, creating one table per model class from that
 * class's own CREATE TABLE string. Model objects implementing AppDataAbstract supply a table name,
 * column values and an ID where clause, so insert, update and delete stay generic. The write
 * methods open the database and close it before returning. The select methods return an open
 * cursor and keep the database in a shared static field until closeDB is called.
 */
package pel.rde.heephong;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppData_FoCreate extends SQLiteOpenHelper{
	// that would make easy to change DATABASE_VERSION (trigger onUpgrade)
    private static final int DATABASE_VERSION = 1;
 
    // Database Name
    private static final String DATABASE_NAME = "heephong.db";
 
    private static final String DATABASE_PATH = "/data/data/com.example.heephong/databases/"; 
    
    /* Identifier field */
    public static final String IDKey = "ID";
    /**
     * Default ordering for select; it begins with a space so it can be appended straight after a
     * table name.
     */
    public static final String IDOrderASC = " order by " + IDKey + " asc";
    
    /**
     * Static so onUpgrade can reach the context it needs to delete the database file; each new
     * helper overwrites it.
     */
    private static Context context = null;
    
    public AppData_FoCreate(Context icontext)
    {
    	super(icontext, DATABASE_NAME, null, DATABASE_VERSION );
    	context = icontext;
    }
    
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
    	 // Each statement comes from the model class, so the columns and their order match what
    	 // that class's cursor readers expect.
    	 db.execSQL(User.getTableString());
    	 db.execSQL(UserSetting.getTableString());
    	 db.execSQL(Category.getTableString());
    	 db.execSQL(Item.getTableString());
    	 db.execSQL(CustomItem.getTableString());
    	 db.execSQL(ItemOrder.getTableString());
    }
 
    /** Deletes the database file and creates the tables again */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Runs when DATABASE_VERSION is raised above the stored version; no rows are migrated, so
    	// all stored data is dropped.
    	context.deleteDatabase(DATABASE_NAME);
    	
     // Create tables again
       onCreate(db);
        
    }
  
    
    public  void addItem()
    {
	    SQLiteDatabase db =  this.getWritableDatabase();
	    
	    ContentValues values = new ContentValues();
	    values.put("name", "puzert");
	    values.put("photo", "this is the \u0438");
	    
	    // Inserting Row
	    db.insert("user", null, values);
	    db.close(); // Closing database connection
    }

    // Getting contacts Count
    public int getContactsCount() {
        String countQuery = "SELECT  * FROM user ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        // return count
        return count;
    }
    
    public void printContacts()
    {
    	String selectQuery = "SELECT  * FROM user";
    	Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery, null);
    	if (cursor.moveToFirst()) {
    	    do {
    	    } while (cursor.moveToNext());
    	}
    	cursor.close();
    	close();
    }
    
    public void update(int id)
    {
    	SQLiteDatabase db = this.getWritableDatabase();
    	ContentValues cv = new ContentValues();
    	cv.put("name", "puzert");
    	db.update("user", cv, "id=?", new String[] { String.valueOf(id) });
    	db.close();
    }
    
    public void update(AppDataAbstract obj)
    {
    	SQLiteDatabase db = this.getWritableDatabase();
    	// The where clause is the object's getIdentifier string, for example ID=7 for a Category
    	// with id 7, and no selection arguments are bound.
    	db.update(obj.getName(), obj.getContentValues(), obj.getIdentifier(), null);
    	db.close();
    }
    
    public void insert(AppDataAbstract obj)
    {
    	SQLiteDatabase db = this.getWritableDatabase();
    	db.insert(obj.getName(), null, obj.getContentValues());
    	db.close();
    }
    
    public void delete(AppDataAbstract obj)
    {
    	SQLiteDatabase db = this.getWritableDatabase();
    	db.delete(obj.getName(), obj.getIdentifier(), null);
    	db.close();
    }
    
    /**
     * Shared by every select method and by closeDB, so closeDB closes only the database opened by
     * the latest select.
     */
    private static SQLiteDatabase db = null;
    /**
     * The cursor depends on the open database, so the caller must finish reading before calling
     * closeDB. With order_by null, select("Category", null) runs SELECT  * FROM Category  order by
     * ID asc.
     */
    public Cursor select (String talbe, String order_by)
    {
    	
    	if (order_by== null){
    		order_by = AppData_FoCreate.IDOrderASC;
    	}
    	
    	db = this.getReadableDatabase();
    	Cursor cursor = db.rawQuery("SELECT  * FROM " + talbe+" "+order_by, null);
    	
    	return cursor;
    }
    
    public Cursor selectWithID(AppDataAbstract obj,int id)
    {
    	db = this.getReadableDatabase();
    	Cursor cursor = db.rawQuery("SELECT  * FROM " + obj.getName() + " where "+IDKey+"=" +id, null);
    	
    	return cursor;
    }
    
    public Cursor selectWithQuery(String query)
    {
    	db = this.getReadableDatabase();
    	Cursor cursor = db.rawQuery(query, null);
    	
    	return cursor;
    }
    
    public void closeDB()
    {
    	db.close();
    }
}
