/*
 * Holds one grid item: id, display name, image path, sound path, an optional loaded drawable, the
 * owning user and a linked category. Each constructor sets a different subset of fields, and the
 * rest keep Java defaults (id 0, null strings), except user_id, which starts at 1, and
 * link_category_id, which starts at -1.
 */
package pel.rde.heephong;

import android.graphics.drawable.Drawable;

public class ItemInfo
{

	public ItemInfo()
	{
		name = "";
		dir	 = ""; 
		image = null;
	}
	
	public ItemInfo(int id,String dir)
	{
		this.id = id;
		this.dir = dir;
	}
	
	public ItemInfo(int id,String Name,String dir,String soundDir)
	{
		this.id = id;
		this.dir = dir;
		this.name  = Name;
		this.soundDir = soundDir;
	}

	public ItemInfo(int id,String Name,String dir,String soundDir,int userId)
	{
		this.id = id;
		this.dir = dir;
		this.name  = Name;
		this.user_id = userId;
		this.soundDir = soundDir;
	}

	public ItemInfo(int id,String Name,String dir,String soundDir,int userId,int link_category_id)
	{
		this.id = id;
		this.dir = dir;
		this.name  = Name;
		this.user_id = userId;
		this.soundDir = soundDir;
		this.link_category_id = link_category_id;
	}

	public ItemInfo(String name)
	{
		this.name = name;
		this.dir	 = ""; 
		image = null;
	}
	
	public ItemInfo(String name,String dir)
	{
		this.name = name;
		this.dir = dir;
		this.image = null;
	}

	public ItemInfo(String name, Drawable drawable)
	{
		this.name = name;
		this.image = drawable;
	}

	public int id;
	public String name;
	public String dir;
	public String soundDir;
	public Drawable image;
	public int user_id 		= 1;
	public int link_category_id = -1;

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Drawable getImage() {
		return image;
	}

	public void setImage(Drawable image) {
		this.image = image;
	}

	/**
	 * Copies everything except the drawable and link_category_id; the image is reset to null and
	 * the link keeps its current value.
	 */
	public void copyWithOutImage(ItemInfo in)
	{
		this.id = in.id;
		this.name = in.name;
		this.dir = in.dir;
		this.soundDir = in.soundDir;
		this.image = null;
		user_id = in.user_id;
	}

}
