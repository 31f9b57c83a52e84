/*
 * Holds the current user and that user's setting in memory and stores the selected user ID and
 * last shown category ID in shared preferences. It reads and writes categories, items, users and
 * order strings through AppData. Display order is kept in Item_Order rows keyed by user and
 * category. Each row holds positions into the unordered query result. Category -2 orders the
 * categories, and category -1 holds the ID list of the user's custom category 6. Items and order
 * rows owned by user 1 are matched for every user next to the user's own, and adding or deleting
 * items rewrites the matching order strings so their length keeps matching the item count. Execute
 * lets an attached ItemView and CategoryView react to external actions.
 */
package pel.rde.heephong;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;

public class HeepHongDatabaseHelper implements Callback {

    private User user;
    private UserSetting setting;
    private Context context;
    private AppData app;
    private ItemView itemView = null;
    private CategoryView categoryView = null;
    /**
     * Category whose items are shown; the 14 here is replaced in the constructor by the preference
     * value, whose own default is also 14.
     */
    private int lastCategoryID = 14;
    private static final String myPrefernceName = "myPreferenceData";
    private static final String selectUserIDKey = "selectUserID";
    private static final String lastCategoryIDKey = "lastCategoryID";
    /**
     * Marks a background load in progress; volatile so the flag cleared by the loader thread is
     * seen by the calling thread.
     */
    private volatile boolean isLoading = false;
    private String TAG = "paulPerformance";

    public HeepHongDatabaseHelper(Context context) {
        this.context = context;
        // The preference read needs only the context, but AppData must exist before refreshUser,
        // which queries it for the selected user and that user's setting.
        lastCategoryID = getLastCategoryID();
        app = new AppData(context);
        refreshUser();
    }

    public AppData getApp() {
        return app;
    }

    // return the identity of the selected user
    public int getSelectUserID() {
        SharedPreferences save = context.getSharedPreferences(
                myPrefernceName, Context.MODE_PRIVATE);
        // Falls back to user ID 2 when no user has been saved.
        return save.getInt(selectUserIDKey, 2);
    }

    public int getLastCategoryID() {
        SharedPreferences save = context.getSharedPreferences(
                myPrefernceName, Context.MODE_PRIVATE);
        // Falls back to category 14 when none has been saved.
        return save.getInt(lastCategoryIDKey, 14);
    }

    public void saveUser() {
        SharedPreferences prefs = context.getSharedPreferences(myPrefernceName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = prefs.edit();
        mEditor.putInt(selectUserIDKey, user.id);
        // commit writes synchronously, so the ID is stored before the method returns.
        mEditor.commit();
    }

    public void saveCategoryID() {
        SharedPreferences prefs = context.getSharedPreferences(myPrefernceName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = prefs.edit();
        mEditor.putInt(lastCategoryIDKey, lastCategoryID);
        mEditor.commit();
    }

    /**
     * Writes both keys through one editor, so a single commit stores the user ID and the category
     * ID together.
     */
    public void savePreference() {
        SharedPreferences prefs = context.getSharedPreferences(myPrefernceName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = prefs.edit();
        mEditor.putInt(selectUserIDKey, user.id);
        mEditor.putInt(lastCategoryIDKey, lastCategoryID);
        mEditor.commit();
    }


    public ArrayList<ItemInfo> getCategoryItemInfo() {
        // Categories come back in database order and are then rearranged by the -2 order string.
        // The loop bound uses the unordered list, which has the same length because
        // orderTheCategory returns either that list or one built from an equal-length index list.
        ArrayList<Category> categories = Category.getListFromCursor(app
                .select("Category", ""));
        ArrayList<Category> order_categories = orderTheCategory(categories);
        ArrayList<ItemInfo> cc = new ArrayList<ItemInfo>();
        for (int i = 0; i < categories.size(); ++i) {
            cc.add(this.categoryToItemInfo(order_categories.get(i)));
        }
        return cc;
    }

    public ItemInfo categoryToItemInfo(Category ca) {
        // select the name and icon of the category based on the selected
        // font setting
        String name;
        String dir;
        if (setting.font == 0) {
            name = ca.tw_name;
            dir = ca.iconTWDir;
        } else {
            name = ca.cn_name;
            dir = ca.iconCNDir;
        }
        return new ItemInfo(ca.id, name, dir, "");
    }

    // get all items which are linked with the identity of a certain category

    public ArrayList<ItemInfo> getItemsWithCategory(int id) {
        ArrayList<Item> items;
        // Matches the category's items owned by user 1, which every user's query includes, or by
        // the current user; SQL binds and tighter than or, so each pair is grouped as written.
        String filter = " where ";
        filter += "Category_ID" + "=" + id + " and " + "User_Id" + "="
                + 1;
        filter += " or ";
        filter += "Category_ID" + "=" + id + " and " + "User_Id" + "="
                + user.id;
        // Category 6 is selected by the user's -1 ID list instead: if that string yields 12, 15
        // and 20, the filter becomes where ID in ( 12, 15, 20 ).
        if(id == 6)
        {
            ArrayList<Integer> indexes = getItemOrder(-1);
            String tmp = "";
            for(int i = 0; i < indexes.size(); ++i)
            {
                if(indexes.size() - 1 > i)
                {
                    tmp += indexes.get(i) + ", ";
                }
                else
                {
                    tmp += indexes.get(i) ;
                }
            }
            filter = "where ID in ( "+ tmp + " ) ";
            items = Item.getListFromCursor(app.select("Item",
                    filter));
        }
        else
        {

            items = Item.getListFromCursor(app.select("Item", filter));
        }

        // Applies the stored order for this category, so the returned list is in display order.
        items = orderTheItem(items, id);
        ArrayList<ItemInfo> cc2 = new ArrayList<ItemInfo>();
        for (int i = 0; i < items.size(); ++i) {
            cc2.add(this.itemToItemInfo(items.get(i)));
        }
        return cc2;
    }

    /**
     * Each value in the -2 order string is a position in the database-ordered category list, so
     * indexes 2, 0, 1 turn categories A, B, C into C, A, B.
     */
    private ArrayList<Category> orderTheCategory(
            ArrayList<Category> category_default) {
        ArrayList<Category> tmp = new ArrayList<Category>();
        ArrayList<Integer> indexes = getItemOrder(-2);
        // As with items, a stored order whose length differs from the category count is ignored.
        if (indexes.size() != category_default.size()) {
            return category_default;
        } else {
            for (int i = 0; i < indexes.size(); ++i) {

                tmp.add(category_default.get(indexes.get(i)));
            }
            return tmp;
        }
    }

    private ArrayList<Item> orderTheItem(ArrayList<Item> items_default,
                                         int category) {
        ArrayList<Item> tmp = new ArrayList<Item>();

        ArrayList<Integer> indexes = getItemOrder(category);
        // An empty order, or one whose length differs from the item count, falls back to database
        // order, so a stale order string is not applied.
        if (items_default.size() != indexes.size() || indexes.size() == 0) {
            return items_default;
        } else {
            for (int i = 0; i < indexes.size(); ++i) {
                tmp.add(items_default.get(indexes.get(i)));
            }
            items_default = tmp;
        }
        return items_default;
    }

    /**
     * Removes an ID from the user's custom category: first from the -1 ID list, then the category
     * 6 positions are recomputed. Only an item that is in category 6 and not owned by user 1 is
     * deleted outright; other items just leave the list.
     */
    public void deleteCustomItem(int id)
    {
        ArrayList<ItemInfo> Items = getItemsWithCategory(6);
        String OldCustomIds = ItemOrder.ItemInfoToIdsString(Items);
        String CustomItemIds = getCustomItemsString();
        CustomItemIds = ItemOrder.deleteIndexFrom(CustomItemIds, ""+id);
        // The -1 row is updated before the category 6 items are re-read below, because that query
        // selects by this ID list and the recomputed positions must cover the shortened set.
        app.update(new ItemOrder(user.id, -1, CustomItemIds));

        // update the display order of the custom category
        ArrayList<ItemInfo> unOrderItems = getUnOrderItemWithCategory(6);
        // IdsToIndexes maps the ID list onto positions in the unordered result, giving the
        // category 6 order string that orderTheItem applies.
        String newOrderString = ItemOrder.IdsToIndexes(unOrderItems, CustomItemIds);
        app.update(new ItemOrder(user.id, 6, newOrderString));

        Item item = Item.getOneFromCursor(app.select("Item", "where ID="+id));
        // The row may already be gone, as when deleteItem deleted it before calling here;
        // returning then also stops this method and deleteItem from calling each other again.
        if(item == null) return;
        if(item.user_id != 1 && item.category_id == 6)
        {
            deleteItem(item);
        }
    }


    /**
     * Same selection as getItemsWithCategory without the reordering; its positions are what stored
     * order strings index into, so it is used when an order is rebuilt.
     */
    public ArrayList<ItemInfo> getUnOrderItemWithCategory(int id) {
        ArrayList<Item> items;
        String filter = " where ";
        filter += "Category_ID" + "=" + id + " and " + "User_Id" + "="
                + 1;
        filter += " or ";
        filter += "Category_ID" + "=" + id + " and " + "User_Id" + "="
                + user.id;
        if(id == 6)
        {
            ArrayList<Integer> indexes = getItemOrder(-1);
            String tmp = "";
            for(int i = 0; i < indexes.size(); ++i)
            {
                if(indexes.size() - 1 > i)
                {
                    tmp += indexes.get(i) + ", ";
                }
                else
                {
                    tmp += indexes.get(i) ;
                }
            }
            filter = "where ID in ( "+ tmp + " ) ";
            items = Item.getListFromCursor(app.select("Item",
                    filter));
        }
        else
        {

            items = Item.getListFromCursor(app.select("Item", filter));
        }
        ArrayList<ItemInfo> cc2 = new ArrayList<ItemInfo>();
        for (int i = 0; i < items.size(); ++i) {
            cc2.add(this.itemToItemInfo(items.get(i)));
        }
        return cc2;
    }

    // convert database item object to UI item object
    public ItemInfo itemToItemInfo(Item item) {
        String text;
        String sound;
        if (setting.font == 0)
            text = item.iconTWText;
        else
            text = item.iconCNText;

        // Sound 0 keeps the stored path; otherwise the path is mapped through StringHelper, with
        // separate mappings for user 1's items and custom ones.
        if(setting.sound == 0)
        {
            sound = item.iconSound;
        }
        else
        {
            if(item.user_id == 1)
                sound = StringHelper.getCNSound(item.iconSound);
            else
                sound = StringHelper.getCNSound_Custom(item.iconSound);
        }


        return new ItemInfo(item.id, text, item.iconDir, sound, item.user_id, item.link_category_id);
    }

    public void addCustomItem(int id)
    {
        String filter = " where ";
        filter += "User_ID" + "=" + user.id + " and "+"category_ID" +"="+(-1);
        ItemOrder customIds = ItemOrder.getOneFromCursor(app.select("Item_Order",
                filter));

        // With no -1 row yet, the list starts with this single ID, and category 6 gets the order
        // "0", placing its only item at position 0.
        if(customIds == null)
        {
            ItemOrder newCustomIds = new ItemOrder(user.id, -1, id+"");
            app.insert(newCustomIds);
            app.insert(new ItemOrder(user.id, 6,"0"));//update item order
        }
        else {
            // The ID list is rebuilt from the items in their current display order with the new ID
            // appended, so the new item ends up last once positions are recomputed.
            String CustomItemIds = ItemOrder.ItemInfoToIdsString(getItemsWithCategory(6));
            CustomItemIds += " "+id;
            app.update(new ItemOrder(user.id, -1, CustomItemIds));

            // update the display order of the custom category
            ArrayList<ItemInfo> unOrderItems = getUnOrderItemWithCategory(6);
            String newOrderString = ItemOrder.IdsToIndexes(unOrderItems, CustomItemIds);
            app.update(new ItemOrder(user.id, 6, newOrderString));
        }

    }

    public String getCustomItemsString()
    {
        return getItemOrderString(-1);
    }

    private ArrayList<Integer> getItemOrder(int category) {
        return ItemOrder.fecthAllIndex(getItemOrderString(category));
    }

    /**
     * User 1, whose items and order rows every user's queries also match, is left out of the user
     * list.
     */
    public ArrayList<User> getUsers() {
        ArrayList<User> items = User.getListFromCursor(app.select(
                "User", "where ID > 1"));
        return items;
    }

    @Override
    public void Execute(ExternalActions action, ItemInfo info) {
        // The last category is re-read from preferences, where saveCategoryID and
        // setLastCategoryId keep it. Nothing happens without an attached ItemView, for the
        // category already shown, or for a non-positive ID.
        lastCategoryID = getLastCategoryID();
        if(itemView != null && lastCategoryID != info.id &&  info.id > 0)
        {
            if(action == ExternalActions.ItemView_show)
            {
                itemView.setFeatureItems(getItemsWithCategory(info.id));
                lastCategoryID = info.id;
                saveCategoryID();
            }
            else if(action == ExternalActions.SelectedView_linkage_Action )
            {
                // A linkage action does not switch away from category 6, and it needs the
                // CategoryView to move the highlight to the new category.
                if(lastCategoryID != 6 && categoryView != null)
                {
                    itemView.setFeatureItems(getItemsWithCategory(info.id));
                    categoryView.setHightLightById(info.id);
                    lastCategoryID = info.id;
                    saveCategoryID();
                }
            }
        }
    }

    public void refreshItemView()
    {
        // Keeps the current page across the reload; setItemAndCategoryView or setItemView must
        // have been called first.
        int lastPage = itemView.getCurrentPage();
        itemView.setFeatureItems(getItemsWithCategory(getLastCategoryID()), lastPage);
    }

    public void setItemAndCategoryView(ItemView itemViewParam, CategoryView categoryViewParam)
    {
        itemView = itemViewParam;
        categoryView = categoryViewParam;
    }

    // replace the setting of the current user, keeping its ids
    public void changeSetting(UserSetting newSetting) {
        // The old row's id and user_id are copied onto the new object, which is modified in place,
        // so the update replaces the same User_Setting row.
        int id = this.setting.id;
        int user_id = this.setting.user_id;
        this.setting = newSetting;
        this.setting.id = id;
        this.setting.user_id = user_id;
        // use new setting to replace old one
        app.update(this.setting);
    }

    // change current selected user
    public void changeUser(User newUser) {
        this.user = newUser;
        // The user ID is persisted before the setting is loaded, so a later refreshUser picks the
        // same user.
        this.saveUser();// save the changed user id into the shared preference
        this.setting = UserSetting.getOneFromCursor(app.select(
                "User_Setting", "where " + "User_ID" + "="
                        + user.id));
    }

    public User getUser() {
        return this.user;
    }

    // select a user by id
    public User getUserWithId(int id) {
        return User.getOneFromCursor(app.selectWithID("User", id));
    }

    public String getFirstOrderString(int category_id) {
        String tmpOrder = getItemOrderString(category_id);
        // With no stored order for the user or user 1, an identity order over the current items is
        // built but not saved here.
        if (tmpOrder.equals(""))
            tmpOrder = createNewOrderString(category_id);
        return tmpOrder;
    }

    // create new order string
    public String createNewOrderString(int category_id) {
        String tmpOrder = "";
        // Category -2 is the category order and gets a fixed 18 positions, 0 to 17; other
        // categories get one position per current item, so 3 items give "0 1 2".
        if (category_id == -2) {
            for (int i = 0; i < 18; ++i)
                tmpOrder += i + " ";
            tmpOrder = tmpOrder.trim();// remove the last space
        } else {
            int size = getItemsWithCategory(category_id).size();
            for (int i = 0; i < size; ++i)
                tmpOrder += i + " ";
        }
        return tmpOrder.trim();// remove the last space
    }

    // add the user and its setting to the database
    public User addUserWithName(String name) {
        User tmpUser = new User(name);// create new user
        app.insert(tmpUser);
        // getLastId must follow this insert directly, because it supplies the new user's ID for
        // the setting row and for the returned user.
        int lastId = app.getLastId();
        UserSetting setting = new UserSetting(lastId);
        app.insert(setting);
        return getUserWithId(lastId);
    }

    /**
     * oldPosition and position are 1-based, as ChangeStringPosition subtracts one from each.
     */
    public void changeItemPosition(int category_id,int item_id,int oldPosition, int position)
    {
        // Only the current user's own row is read here, so a default from user 1 is copied into a
        // new user row rather than changed.
        String tmpOrder = getUserOrderString(category_id);

        if(tmpOrder == null){
            tmpOrder = getFirstOrderString(category_id);
            tmpOrder = ChangeStringPosition(tmpOrder, oldPosition, position);// the order may be changed, create new string and order

            ItemOrder itemOrder = new ItemOrder(user.id, category_id, tmpOrder);
            app.insert(itemOrder);
        }
        else{
            tmpOrder = ChangeStringPosition(tmpOrder, oldPosition, position);// the order may be changed, create new string and order
            ItemOrder itemOrder = new ItemOrder(user.id, category_id, tmpOrder);
            app.update(itemOrder);
        }

    }

    private String getItemOrderString(int category) {
        String filter = " where ";// get user and category id
        filter += "User_ID" + "=" + user.id + " and "
                + "category_ID" + "=" + category;
        // Categories 6 and -1 are per-user lists, so user 1's row is also matched only for other
        // categories.
        if(category!= 6 && category != -1)
        {
            filter += " or User_ID= 1 and category_ID="+ category;
        }
        ArrayList<ItemOrder> itemOrders = ItemOrder
                .getListFromCursor(app.select("Item_Order", filter
                        + " order by ID ASC "));//the earliest match should be default
        // With two or more rows, the second by ID is used, so a user row created after user 1's
        // default takes precedence; a single row is used as is, and none gives an empty string.
        return itemOrders.size() > 1 ? itemOrders.get(1).itemOrder : itemOrders.size() > 0 ? itemOrders.get(0).itemOrder : "";
    }

    private String getUserOrderString(int category) {
        String filter = " where ";// get user and category id
        filter += "User_ID" + "=" + user.id + " and "
                + "category_ID" + "=" + category;
        ArrayList<ItemOrder> itemOrders = ItemOrder
                .getListFromCursor(app.select("Item_Order", filter
                        + " order by ID ASC "));//the earliest match should be default
        // null, not an empty string, signals that the user has no row yet, which
        // changeItemPosition uses to choose insert over update.
        return itemOrders.size() > 0 ? itemOrders.get(0).itemOrder : null;
    }

    /**
     * Moves the entry at 1-based oldPosition to 1-based position and shifts the rest: "0 1 2 3"
     * with oldPosition 1 and position 3 gives "1 2 0 3", and with oldPosition 3 and position 1
     * gives "2 0 1 3".
     */
    public String ChangeStringPosition(String order, int oldPosition, int position) {
        ArrayList<Integer> Indexs = ItemOrder.fecthAllIndex(order);
        String tmpOrder = "";
        int oldIndex = 0;
        int oldIndexToMove = oldPosition -1;
        int newPositionIndex = position -1;
        for(int newIndex = 0; newIndex < Indexs.size(); ++newIndex)
        {
            // oldIndex skips the moved entry so it is copied only once.
            if(oldIndex == oldIndexToMove)
            {
                ++oldIndex;
            }
            if(newIndex == newPositionIndex )
            {
                tmpOrder += Indexs.get(oldIndexToMove)+" ";
                // Placing the moved entry uses up an output slot, so newIndex advances an extra
                // step; when that slot was the last, nothing remains to copy.
                if(++newIndex == Indexs.size())
                    break;
            }
            tmpOrder += Indexs.get(oldIndex)+" ";
            ++oldIndex;
        }
        return tmpOrder.trim();
    }


    // delete user from database
    public void deleteUser(User usertmp) {
        // Order rows go first, then each item the user owns is removed through deleteItem so its
        // order strings and files are handled, and the user row goes last.
        ArrayList<ItemOrder> orders = ItemOrder.getListFromCursor(app.select(
                "Item_Order", "where " + "User_ID" + "="
                        + usertmp.id));
        for (int i = 0; i < orders.size(); ++i)
            app.delete(orders.get(i));
        ArrayList<Item> customItem = Item.getListFromCursor(app.select("Item", "where " + "User_Id" + "=" + usertmp.id));
        for(int i = 0; i < customItem.size(); ++i)
        {
            deleteItem(customItem.get(i));
        }
        app.delete(usertmp);

    }

    public UserSetting getSetting() {
        return setting;
    }

    public void refreshUser() {
        // The setting query reads this.user.id, so the user saved in preferences must exist in the
        // User table.
        this.user = User.getOneFromCursor(app.selectWithID("User",
                this.getSelectUserID()));
        setting = UserSetting.getOneFromCursor(app
                .select("User_Setting", "where " + "User_ID" + "="
                        + this.user.id));
    }

    public void addItem(Item item) {
        String filter = " where ";// get user and category id
        filter += "User_ID" + "=" + user.id + " and "
                + "category_ID" + "=" + item.category_id;
        ItemOrder itemOrder = ItemOrder.getOneFromCursor(app.select(
                "Item_Order", filter));
        // Before inserting, the user gets an own order row for the category, seeded from the
        // visible order (possibly user 1's) or an identity order, so the append below extends the
        // order that is shown.
        if (itemOrder == null) {
            //change the filter to not only get user order but defualt order
            String tmpString = getItemOrderString(item.category_id);
            if(tmpString.equals("")){
                tmpString = getFirstOrderString(item.category_id);
            }

            itemOrder = new ItemOrder(this.user.id, item.category_id,
                    tmpString);// get first string
            app.insert(itemOrder);
        }

        if(item.category_id != 6)
        {
            app.insert(item);
            ArrayList<ItemInfo> unOrderItems = getUnOrderItemWithCategory(item.category_id);
            String oldItemOrder = itemOrder.itemOrder;
            // The new item's index is taken as the last position of the unordered query, so order
            // "2 0 1" with four items becomes "2 0 1 3".
            itemOrder.itemOrder =  oldItemOrder += " " + (unOrderItems.size() - 1);
            app.update(itemOrder);
        }
        else
        {
            app.insert(item);
            // getLastId is read straight after the item insert so it gives the new item's ID for
            // the custom ID list.
            int lastId = app.getLastId();
            addCustomItem(lastId);
        }
    }

    public void deleteWithId(int id)
    {
        Item item = Item.getOneFromCursor(app.selectWithID("Item", id));
        // The ID must refer to an existing item; category 6 IDs go through deleteCustomItem, which
        // removes the row only for items not owned by user 1.
        if(item.category_id == 6)
        {
            deleteCustomItem(id);
        }
        else
        {
            deleteItem(item);
        }
    }

    // delete item form database
    public void deleteItem(Item item) {
        String filter = " where ";// get user and category id
        filter += "User_ID" + "=" + user.id + " and "
                + "category_ID" + "=" + item.category_id;
        ItemOrder itemOrder = ItemOrder.getOneFromCursor(app.select(
                "Item_Order", filter));
        // Without a user order row for the category there is no order string to rewrite, so only
        // the row is removed.
        if(itemOrder == null) {//default
            app.delete(item);
        }
        else{
            ArrayList<ItemInfo> ItemsIds = getItemsWithCategory(item.category_id);
            String Old_OrderItem_Ids = ItemOrder.ItemInfoToIdsString(ItemsIds);
            // The display-ordered ID list minus this ID is taken before the delete, while the item
            // still appears in the query.
            String new_OrderItem_Ids = ItemOrder.deleteIndexFrom(Old_OrderItem_Ids, ""+item.id);


            // The row is deleted before the unordered list is re-read, so the recomputed positions
            // cover only the remaining items.
            app.delete(item);

            // update the display order of the category
            ArrayList<ItemInfo> unOrderItems = getUnOrderItemWithCategory(item.category_id);
            String newOrderString = ItemOrder.IdsToIndexes(unOrderItems, new_OrderItem_Ids);
            app.update(new ItemOrder(user.id, item.category_id, newOrderString));

            // Also drops the ID from the custom -1 list; since the row is already gone,
            // deleteCustomItem returns without calling back into this method.
            deleteCustomItem(item.id);

        }


        String cnpath = "";
        String twpath = "";
        // The stored sound path may be either variant; StringHelper derives the other one so both
        // sound files are removed along with the image.
        if(StringHelper.isCNSound(item.iconSound))
        {
            cnpath = item.iconSound;
            twpath = StringHelper.getTWSound_Custom(item.iconSound);
        }
        else
        {
            twpath = item.iconSound;
            cnpath = StringHelper.getCNSound_Custom(item.iconSound);
        }

        String pathList[] = {item.iconDir,cnpath,twpath};
        for(int i = 0; i < pathList.length;++i)
        {
            File tmpfile = new File(pathList[i]);
            // Only existing files are deleted, so a missing variant is skipped.
            if (tmpfile != null && tmpfile.exists())
                tmpfile.delete();
        }

    }

    public void close() {
        app.close();
    }

    public void threadLoadItemsWithId(int id)
    {
        // While a load runs, further calls are dropped rather than queued.
        if(!isLoading)
        {
            // Set before the thread starts, so a thread that finishes first can clear it.
            isLoading = true;
            final int index = id;
            Thread asy_addItem = new Thread()
            {
                @Override
                public void run()
                {

                    itemView.setFeatureItems(getItemsWithCategory(index));
                    isLoading = false;
                }

            };
            asy_addItem.start();
        }
    }

    public void moveDatabaseToExternal(String folderExternal_no_slash)
    {
        app.copyDatabaseToExternal(folderExternal_no_slash);
    }

    public void setItemView(ItemView itemViewParam)
    {
        itemView = itemViewParam;
    }

    public int getLastId() {
        return app.getLastId();
    }
    public void setLastCategoryId(int id)
    {
        // The new ID is persisted at once, so Execute, which re-reads the preference, sees it.
        lastCategoryID = id;
        saveCategoryID();
    }
}
