/*
 * Row contract for AppData: table name, column values and SQL where clause.
 */
package pel.rde.heephong;

import android.content.ContentValues;

public interface AppDataAbstract {
	public  ContentValues getContentValues();
	public  String getName();
	public  String getIdentifier();
	
}
