/*
 * Seeds the Item table from the raw JSON resource and from the icon folders under assets, using an
 * AppData_FoCreate connection. The constructor runs the item import at once, while
 * addUserAndSetting and addCategory are not called here. Each icon folder is matched to a Category
 * row by name, so Category rows must already exist for items to be added. Errors are printed and
 * end the step that raised them.
 */
package pel.rde.heephong;

import android.content.Context;
import android.database.Cursor;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDataAddingValues {
	private AppData_FoCreate appData ;
	private Context context ;
	public AppDataAddingValues(Context context){
		appData = new AppData_FoCreate(context);
		this.context = context ;
		addingDatabaseValue();
	}
	public void addingDatabaseValue(){
		try {
			this.addItem();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	public void addItem() throws IOException, JSONException{
		
		InputStream is = context.getResources().openRawResource(R.raw.data);
		// The buffer is sized from available(), and the text is decoded with the platform default
		// charset.
		byte[] buffer = new byte[is.available()];
		while (is.read(buffer) > 0);
		is.close();
		String jsontext = new String(buffer);
		JSONObject jObject = new JSONObject(jsontext); // json
		
		// The JSON must contain item.act.item, because getJSONObject and getJSONArray throw when a
		// key is missing, even though these two values are replaced inside the loop.
		JSONObject itemObject = jObject.getJSONObject("item");
		JSONObject subtemObject = itemObject.getJSONObject("act");
		JSONArray subitemArray = subtemObject.getJSONArray("item");
		
		try {
			String dir = "img/item_ico";
			String[] list = context.getAssets().list(dir);
			for (String category : list) {
			
				// Only folders matching exactly one Category row are used. A folder with no JSON
				// key has no items and is skipped.
				Cursor found = appData.select("Category", "where Name='"+category+"'");
				if(found.getCount() == 1 ) {
					Category tmpC = Category.getOneFromCursor(found);
					String dir_sub = dir+"/"+category;
					String[] list_sub =  context.getAssets().list(dir_sub);
					String audioDir = "audio/"+tmpC.name+"/" ;
					subtemObject = itemObject.optJSONObject(category);
					subitemArray = subtemObject == null ? new JSONArray() : subtemObject.getJSONArray("item");
					// Each file is compared with every JSON entry's icon, ignoring case, so an
					// entry inserts one Item per matching file. For example, file b.png in folder
					// x matching an entry with sound s gives icon path img/item_ico/x/b.png and
					// sound path audio/<row name>/s.wav.
					for (String file : list_sub) {
				
						
						for(int i = 0 ;i < subitemArray.length() ; i++){
							JSONObject tmp3 = subitemArray.getJSONObject(i);
							
							String iconNmae = tmp3.get("icon").toString() ;
							if(iconNmae.compareToIgnoreCase(file) == 0){
								int c_id = tmpC.id ;
								String iconDir = dir_sub+"/"+file ;
								
								String tw = tmp3.get("title_tw").toString() ;
								String cn = tmp3.get("title_cn").toString() ;
								String sntw = audioDir+tmp3.get("sound").toString()+".wav" ;
								
								Item itme = new Item(c_id  , iconDir, sntw, tw, cn, tmp3.get("title_en").toString());
								appData.insert(itme);
							}
							
							
							
						}
						
						
						
					}
				}
				found.close();
				
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}
	public void addUserAndSetting(){
		// Seeds a user with id 1 named root and a setting row for user 1.
		User user = new User(1, "root", "");
		appData.insert(user);
		UserSetting setting = new UserSetting(1);
		appData.insert(setting);
	}
	public void addCategory(){
		try {
			String dir = "img/category menu_zh_TW";
			String[] listTW = context.getAssets().list(dir);
			String dir1 = "img/category menu_zh_cn";
			String[] listCN = context.getAssets().list(dir1);
			// Pairs files from the two menu folders, skipping names that contain _on_, when
			// StringHelper.getCategory gives the same text for both, ignoring case. Each pair
			// becomes one Category named from the TW file. Every TW file is checked against every
			// CN file, so repeated matches insert repeated rows.
			for (String tw : listTW) {
				
				if(tw.indexOf("_on_") == -1){
					
					for (String cn : listCN) {
					
						if(cn.indexOf("_on_") == -1){
							String tmp = StringHelper.getCategory(tw);
							String tmp1 = StringHelper.getCategory(cn);
							if(tmp.compareToIgnoreCase(tmp1) == 0){
								Category tmpCa = new Category(dir+"/"+tw, dir1+"/"+cn, StringHelper.getCategory(tw));
								appData.insert(tmpCa);
							}
						}	
					}
					
					
				}
				
			
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
