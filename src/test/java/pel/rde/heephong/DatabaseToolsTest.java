/*
 * A Robolectric test for AppData_FoCreate. The tool builds its tables in the application context,
 * stores one category, one word and one link with insert, and reads each back through select and
 * the matching getOneFromCursor. The category is the first row stored, so its id is 1, and the
 * word refers to it through category 1.
 */
package pel.rde.heephong;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The author's offline database tool: the tables it makes give back what it stores. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseToolsTest {

    @Test
    public void theToolsTablesGiveBackCategoriesWordsAndLinksAsStored() {
        AppData_FoCreate tool = new AppData_FoCreate(RuntimeEnvironment.getApplication());
        tool.insert(new Category("img/category menu_zh_TW/food.png", "img/category menu_zh_cn/food.png", "food"));
        // From the asserts below: the first argument is the category id and the last is the user
        // id.
        tool.insert(new Item(1, "img/item_ico/food/rice.png", "audio/food/rice.wav", "飯", "饭", "rice", 2));
        tool.insert(new CustomItem(2, 1));

        Category category = Category.getOneFromCursor(tool.select("Category", null));
        assertEquals(1, category.id);
        assertEquals("food", category.name);
        assertEquals("img/category menu_zh_TW/food.png", category.iconTWDir);
        Item word = Item.getOneFromCursor(tool.select("Item", null));
        assertEquals(1, word.id);
        assertEquals(1, word.category_id);
        assertEquals(2, word.user_id);
        assertEquals("飯", word.iconTWText);
        // The link row keeps its user id 2 and item id 1.
        CustomItem link = CustomItem.getOneFromCursor(tool.select("Custom_Item", null));
        assertEquals(2, link.user_id);
        assertEquals(1, link.item_id);
    }
}
