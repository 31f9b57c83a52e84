/*
 * Maps one row of the Item table to an object and back. getContentValues feeds inserts and
 * updates, getIdentifier gives the row's ID condition, and getTableString creates the table. The
 * cursor readers pick columns by position, so they rely on queries returning the columns in the
 * order getTableString declares them. An id of -1 marks an item that has not been stored yet.
 */
package pel.rde.heephong;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class Item implements AppDataAbstract {

    /**
     * Stays -1 until the item is read back from the database, since getContentValues never writes
     * it.
     */
    public int id = -1;
    public int category_id = 0;
    public String iconDir = null;
    public String iconSound = null;     //sound file name
    public String iconTWText = null;
    public String iconCNText = null;
    public String name = "";
    public int user_id = 1;
    /**
     * Constructors that take no link set this to the item's own category.
     */
    public int link_category_id = -1;

    /**
     * Used for rows with a known id, with the user fixed to 1 and the link copied from the
     * category.
     */
    public Item(int id_, int category_id_, String iconDir_, String canSound, String tw, String cn, String Name) {
        this.id = id_;
        this.category_id = category_id_;
        this.iconDir = iconDir_;
        this.iconSound = canSound;
        this.iconTWText = tw;
        this.iconCNText = cn;
        this.name = Name;
        this.user_id = 1;
        this.link_category_id = category_id;
    }

    public Item(int id_, int category_id_, String iconDir_, String canSound, String tw, String cn, String Name,int userid, int link_category) {
        this.id = id_;
        this.category_id = category_id_;
        this.iconDir = iconDir_;
        this.iconSound = canSound;
        this.iconTWText = tw;
        this.iconCNText = cn;
        this.name = Name;
        this.user_id = userid;
        this.link_category_id = link_category;
    }

    /**
     * For new items: id -1 and user 1, with the link copied from the category.
     */
    public Item(int category_id_, String iconDir_, String canSound, String tw, String cn, String Name) {
        this.id = -1;
        this.category_id = category_id_;
        this.iconDir = iconDir_;
        this.iconSound = canSound;
        this.iconTWText = tw;
        this.iconCNText = cn;
        this.name = Name;
        this.user_id = 1;
        this.link_category_id = category_id_;
    }

    public Item(int category_id_, String iconDir_, String canSound, String tw, String cn, String Name, int userid) {
        this.id = -1;
        this.category_id = category_id_;
        this.iconDir = iconDir_;
        this.iconSound = canSound;
        this.iconTWText = tw;
        this.iconCNText = cn;
        this.name = Name;
        this.user_id = userid;
        this.link_category_id = category_id_;
    }

    public static final String TableName = "Item";
    public static final String categoryIDKey = "Category_ID";
    public static final String iconDirKey = "Icon_Dir";
    public static final String iconSoundKey = "Sound_Dir";
    public static final String iconTWTextKey = "TW_Text";
    public static final String iconCNTextKey = "CN_Text";
    public static final String userIdKey = "User_Id";
    public static final String nameKey = "Name";
    public static final String linkCategoryIdKey = "Link_Category_ID";

    /**
     * ID is left out, so an insert gets an SQLite-assigned key and an update never changes it.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(categoryIDKey, this.category_id);
        contentValues.put(iconDirKey, this.iconDir);
        contentValues.put(iconSoundKey, this.iconSound);
        contentValues.put(iconTWTextKey, this.iconTWText);
        contentValues.put(iconCNTextKey, this.iconCNText);
        contentValues.put(nameKey,this.name);
        contentValues.put(userIdKey,this.user_id);
        contentValues.put(linkCategoryIdKey,this.link_category_id);
        return contentValues;
    }

    /**
     * An item with id 7 gives "ID=7"; an unsaved item gives an empty string.
     */
    @Override
    public String getIdentifier() {
        return this.id != -1 ? "ID=" + this.id : "";
    }

    @Override
    public String getName() {
        return TableName;
    }

    /**
     * Reads only the first row and returns null for an empty cursor; unlike getListFromCursor it
     * leaves the cursor open for the caller to close.
     */
    public static Item getOneFromCursor(Cursor cursor)
    {
        if(cursor.moveToFirst())
        {
            return _getOneWidthCursor(cursor);
        }
        return null;
    }

    /**
     * Indexes 0 to 8 follow the column order of getTableString: link category, user, ID, category,
     * icon path, sound, TW text, CN text, name.
     */
    private static Item _getOneWidthCursor(Cursor cursor)
    {
        int indextmp = 0;
        int link_category_id = cursor.getInt(indextmp++);
        int user_id = cursor.getInt(indextmp++);
        int id = cursor.getInt(indextmp++);
        int category_id = cursor.getInt(indextmp++);
        String iconDir = cursor.getString(indextmp++);
        String iconSoundCan = cursor.getString(indextmp++);
        String iconTWText = cursor.getString(indextmp++);
        String iconCNText = cursor.getString(indextmp++);
        String name = cursor.getString(indextmp++);
        return new Item(id, category_id, iconDir, iconSoundCan, iconTWText, iconCNText, name,user_id,link_category_id);
    }

    /**
     * Closes the cursor before returning, so the caller must not use it afterwards; an empty
     * cursor gives an empty list.
     */
    public static ArrayList<Item> getListFromCursor(Cursor cursor)
    {
        ArrayList<Item> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                list.add(_getOneWidthCursor(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    public  String toString()
    {
        return "Table: "+this.getName()+
                " ID:"+this.id+
                " "+categoryIDKey+":"+this.category_id+
                " "+iconDirKey+":"+this.iconDir+
                " "+iconSoundKey+":"+this.iconSound+
                " "+iconTWTextKey+":"+this.iconTWText+
                " "+iconCNTextKey+":"+this.iconCNText+
                " "+nameKey+":"+this.name+
                " "+userIdKey+":"+this.user_id+
                " "+linkCategoryIdKey+":"+this.link_category_id;
    }
    public static String getTableString()
    {
        // ID is INTEGER PRIMARY KEY, so SQLite assigns it when a row is inserted without one. The
        // columns come in the order _getOneWidthCursor reads them.
        return "CREATE TABLE "+TableName+"("+linkCategoryIdKey+" INTEGER, "+userIdKey+" INTEGER, ID INTEGER PRIMARY KEY, "+categoryIDKey+ " INTEGER , "+iconDirKey+" TEXT, "+iconSoundKey+" TEXT, "+iconTWTextKey+" TEXT, "+iconCNTextKey+" TEXT,"+
                nameKey+" TEXT)";
    }

}
