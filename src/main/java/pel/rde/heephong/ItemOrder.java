/*
 * Stores, per user and category, the display order of items as a space-separated string of item
 * ids in the Item_Order table. The instance methods feed inserts, updates and lookups, and the
 * cursor readers rebuild rows by column position. The static helpers parse and edit these id
 * strings and map ids to positions in a list of ItemInfo.
 */
package pel.rde.heephong;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class ItemOrder implements  AppDataAbstract {
    public int id = -1;
    public int user_id = 0;
    public int category_id = 0;
    public String itemOrder = "";

    public ItemOrder(int id_ , int user_id_, int category_id_,String itemOrder_)
    {
        id = id_;
        user_id = user_id_;
        category_id = category_id_;
        itemOrder = itemOrder_;
    }

    public ItemOrder(int user_id_, int category_id_,String itemOrder_)
    {
        id = -1;
        user_id = user_id_;
        category_id = category_id_;
        itemOrder = itemOrder_;
    }

    public static final String TableName = "Item_Order";
    public static  final String  userIDKey = "User_ID";
    public static  final String  categoryIDKey = "category_ID";
    public static  final String  itemOrderKey = "Items_Order";

    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(userIDKey, this.user_id);
        contentValues.put(categoryIDKey, this.category_id);
        contentValues.put(itemOrderKey, this.itemOrder);
        return contentValues;
    }

    @Override
    public String getIdentifier() {
        // An unsaved row is identified by its user and category, e.g. "User_ID=2 and
        // category_ID=5".
        return this.id != -1 ? "ID=" + this.id :  "User_ID="+this.user_id+" and category_ID="+this.category_id;
    }

    @Override
    public String getName() {
        return TableName;
    }

    public static ItemOrder getOneFromCursor(Cursor cursor)
    {
        if(cursor.moveToFirst())
        {
            return _getOneWidthCursor(cursor);
        }
        return null;
    }

    /**
     * Positions 0 to 3 match the column order in getTableString.
     */
    private static ItemOrder _getOneWidthCursor(Cursor cursor)
    {
        int id = cursor.getInt(0);
        int user_id = cursor.getInt(1);
        int category_id = cursor.getInt(2);
        String itemOrder = cursor.getString(3);
        return new ItemOrder(id, user_id, category_id,itemOrder);
    }

    public static ArrayList<ItemOrder> getListFromCursor(Cursor cursor)
    {
        ArrayList<ItemOrder> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                list.add(_getOneWidthCursor(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    @Override
    public  String toString()
    {
        return "Table: "+this.getName()+
                " ID:"+this.id+
                " "+userIDKey+":"+this.user_id+
                " "+categoryIDKey+":"+this.category_id+
                " "+itemOrderKey+":"+this.itemOrder;
    }

    public static String getTableString()
    {
        return "CREATE TABLE "+TableName+"(ID INTEGER PRIMARY KEY, "+userIDKey+" INTEGER, "+categoryIDKey+" INTEGER, "+itemOrderKey+" TEXT) ";
    }

    /**
     * "3 x  7" gives [3, 7]: tokens that are not numbers, including the empty ones left by doubled
     * spaces, are skipped; null gives an empty list.
     */
    public static ArrayList<Integer> fecthAllIndex(String tmp)
    {
        ArrayList<Integer> ids = new ArrayList<>();
        if(tmp!=null ) {
            //trim the head and tail space
            String idsS[] = tmp.trim().split(" ");
            for (int i = 0; i < idsS.length; i++) {
                try {
                    ids.add(Integer.parseInt(idsS[i]));
                } catch (NumberFormatException e) {

                }
            }
        }
        return ids;
    }

    /**
     * Removes every token equal to target, so source "4 9 4 2" with target "4" gives "9 2". Tokens
     * are compared as strings, so "04" does not match "4".
     */
    public static String deleteIndexFrom(String source,String target)
    {
        String tmp = "";
        //trim the head and tail space
        source = source.trim();
        target = target.trim();

        String [] sourceItems = source.split(" ");
        for(int i =0;i<sourceItems.length;i++)
        {
            if(!sourceItems[i].equals(target))
            {
                tmp += sourceItems[i]+" ";
            }
        }
        return tmp.trim();
    }

    /**
     * Turns stored ids into positions in items and drops ids that are not in the list; with item
     * ids [10, 20, 30], the string "30 10 99" gives "2 0".
     */
    public static String IdsToIndexes(ArrayList<ItemInfo> items,String Ids)
    {
        String tmp ="";
        ArrayList<Integer> ids = fecthAllIndex(Ids);

        for(int i = 0;i<ids.size();i++)
        {
            int searchIndex = searchIndex(items,ids.get(i));
            if(searchIndex != -1)
            { 
                tmp += searchIndex+" ";
            }
        }
        return tmp.trim();
    }

    /**
     * With item ids [10, 20, 30] this gives "10 20 30"; an empty list gives an empty string.
     */
    public static  String ItemInfoToIdsString(ArrayList<ItemInfo> items)
    {
        String tmp = "";
        for(int i = 0;i<items.size();i++)
        {
            tmp += items.get(i).id+" ";
        }
        return tmp.trim();
    }

    /**
     * Returns the position of the first item with this id, or -1 if none matches.
     */
    public static int searchIndex(ArrayList<ItemInfo> items,int id)
    {
        int index = -1;
        for(int i=0;i<items.size();i++)
        {
            if(items.get(i).id == id)
            {
                index = i;
                break;
            }
        }
        return index;
    }

}
