/*
 * Plain holder for the grid geometry that ItemView measures in its first usable layout pass and
 * that ItemViewPageAdapter reads to size tables and padding. Its setters only copy values.
 */
package pel.rde.heephong;

public class ItemViewLayoutPackage {
	public int table_left_padding = 0;
	public int table_right_padding = 0;
	public int table_top_padding = 0;
	public int table_bottom_padding = 0;
	public int screen_w;
	public int screen_h;
	public int item_w;
	public int item_h;
	public int columns;
	public int rows;
	public int margin_tb;
	public int margin_rl;

	public void setItemSize(int w, int h) {
		item_w = w;
		item_h = h;

	}

	public void setContainerSize(int w, int h) {
		screen_w = w;
		screen_h = h;
	}

	public void setPadding(int l, int r, int t, int b) {
		table_left_padding = l;
		table_right_padding = r;
		table_top_padding = t;
		table_bottom_padding = b;

	}

	public void setMargin(int rl, int tb) {
		margin_rl = rl;
		margin_tb = tb;
	}

	/**
	 * Takes rows first, then columns.
	 */
	public void setTableSize(int r, int c) {
		rows = r;
		columns = c;

	}

}
