/*
 * SQLite access layer for heephong.db. On construction, when no database file exists yet, it
 * creates the file through the open helper and then overwrites it with the copy bundled in the app
 * assets. Since onCreate and onUpgrade do nothing, the tables come from that asset. Writes take an
 * AppDataAbstract row, which supplies the table, values and where clause, and each write opens and
 * closes its own connection. The select methods return open cursors and keep the connection in a
 * static field that closeDB later closes.
 */
package pel.rde.heephong;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppData extends SQLiteOpenHelper{
	// Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "heephong.db";
  //KEY
  	public static final String IDKey = "ID";
  	/**
  	 * Filter suffix for select that starts with a space: select("User", IDOrderASC) runs SELECT  *
  	 * FROM User  order by ID asc.
  	 */
  	public static final String IDOrderASC = " order by ID asc";
  //被copy儲存所在的地方
    private static String DATABASE_PATH = "" ;
    //for all the methods using context
    private static Context context = null ;
    //read the database
    private static SQLiteDatabase db = null ;
    private boolean haveCheck = false ;
    //最後插入的id
    private  long lastId = -1 ;
    public AppData(Context icontext) {
    	super(icontext, DATABASE_NAME, null, DATABASE_VERSION);
    	context = icontext ;
    	// The path and context are static, so each new instance overwrites them for all instances;
    	// the trailing slash lets later code append the file name directly.
    	DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
    	// getReadableDatabase creates an empty file and its folder first, and that connection is
    	// closed before copyDatabase writes the asset over the file. An IOException from the copy
    	// is caught and dropped, and the constructor still returns.
    	if(dbExists() == false){
	    	SQLiteDatabase db = getReadableDatabase();
            db.close();
            try {
                copyDatabase();
            } catch (IOException e) {

            }
    	}
    }
    //沒用...
	@Override
	public void onCreate(SQLiteDatabase db) {}
	
	private static boolean dbExists() {
        File dbFile = new File(DATABASE_PATH + DATABASE_NAME);
        return dbFile.exists();
    }
	/**
	 * Reports whether the User table can be queried, giving false on a SQLiteException such as a
	 * missing table; the row count is read only to force the query to run.
	 */
	public boolean checking(){
      
        
        String countQuery = "SELECT  * FROM User ";
        boolean readable = false ;
        SQLiteDatabase db = this.getReadableDatabase();
        try{
        Cursor cursor = db.rawQuery(countQuery, null);
        cursor.getCount(); 
        cursor.close();
        readable = true ;
        }catch(SQLiteException e){ readable = false ; }
      
        return readable ;
    }
	// Upgrading沒用
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	
	
	/**
	 * Streams the asset in 1024-byte blocks until read returns -1 at end of data; the output
	 * replaces the file that getReadableDatabase created.
	 */
	private void copyDatabase() throws IOException {
        //Open your local db as the input stream
		
        InputStream myInput = context.getAssets().open(DATABASE_NAME);
        // Path to the just created empty db
        String outFileName = DATABASE_PATH +DATABASE_NAME;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }
	/**
	 * Copies the current database file to <folder>/heephong.db, so the argument must not end with
	 * a slash. Try-with-resources closes both streams, and an IOException is only printed.
	 */
	public void copyDatabaseToExternal(String folderExternal_no_slash){
		
		
		
		
		String databasepath = DATABASE_PATH+DATABASE_NAME;
		try (InputStream in = new FileInputStream(databasepath);
				OutputStream out = new FileOutputStream(folderExternal_no_slash+"/"+DATABASE_NAME)) {
			
			
			 
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0){
			out.write(buf, 0, len);
			}
			out.flush();
			
			
			
			
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void addItem() {
	    SQLiteDatabase db = this.getWritableDatabase();
	 
	    ContentValues values = new ContentValues();
	    
	    values.put("name", "sampleuser"); // Contact Name
	    values.put("photo", "this is the и");
	    
	    
	    // Inserting Row
	    db.insert("user", null, values);
	   
	 
	    db.close(); // Closing database connection
	}
	/**
	 * Counts rows by fetching every row of user and taking the cursor size.
	 */
	public int getContactsCount() {
	    String countQuery = "SELECT  * FROM user ";
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(countQuery, null);
	    int count =  cursor.getCount();
	    cursor.close();
	    db.close();
	    return count;
	}
	
	public void printContacts(){
		SQLiteDatabase db;
		String selectQuery = "SELECT  * FROM user";
		db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows
		if (cursor.moveToFirst()) {
			do {
				
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
	}
	/**
	 * Sets the name column of the user row with this id to the fixed value "sampleuser", with the
	 * id bound as a query argument.
	 */
	public void update(int id){
		 SQLiteDatabase db = this.getWritableDatabase();
		 
	    ContentValues values = new ContentValues();
	   
	    values.put("name", "sampleuser");
	    
	    db.update("user", values, "id=?", new String[] { String.valueOf(id) });
	    db.close();
	 
	    
	}
	/**
	 * getIdentifier is used as the whole where clause with no bound arguments, so it must carry
	 * its values inline (a clause like ID=3).
	 */
	public void update(AppDataAbstract obj){
		 SQLiteDatabase db = this.getWritableDatabase();
			 
	    db.update(obj.getName(), obj.getContentValues(), obj.getIdentifier(), null);
	    db.close();
	 
	    
	}
	public void insert(AppDataAbstract obj){
		 SQLiteDatabase db = this.getWritableDatabase();
		 
	    
	   
	    // Inserting Row
	    long rowId = db.insert(obj.getName(), null, obj.getContentValues());
	    // insert returns -1 when the row is rejected, so lastId is -1 both then and before any
	    // insert; getLastId narrows it to int.
	    this.lastId = rowId ;
	    db.close();
	    
	}
	public void delete(AppDataAbstract obj){
		 SQLiteDatabase db = this.getWritableDatabase();
	    
	    db.delete(obj.getName(), obj.getIdentifier(), null);
	    db.close();
	   
	}
	
	/**
	 * Joins the table name and filter with spaces, e.g. select("Category", "where Name='x'") runs
	 * SELECT  * FROM Category where Name='x'. The cursor stays open: the caller closes it, and
	 * closeDB closes the connection kept in the static db.
	 */
	public Cursor select(String name,String filter){
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT  * FROM "+name+" "+filter, null);
    	
    	
    	return cursor ;
	}
	/**
	 * Appends where ID=<id>, so id 5 gives SELECT  * FROM <name> where ID=5.
	 */
	public Cursor selectWithID(String name,int id){
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT  * FROM "+name+" where ID="+id, null);
    	
    	
    	return cursor ;
	}
	public Cursor selectWithQuery(String query){
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);
    	
    	
    	return cursor ;
	}
	/**
	 * Closes the connection from the latest select call; because db is static, another instance
	 * may have opened it.
	 */
	public void closeDB(){
		this.db.close();
	}
	public int getLastId() { 
		return (int) lastId;
	}
	
}
