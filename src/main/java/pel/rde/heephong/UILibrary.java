/*
 * Static helper that inflates the app's button, row and table layouts, applies the shared margins
 * and text colours, and wires click listeners, plus bitmap helpers that compose item images.
 * Initialize, or the constructor, must run first to set the static context and the LayoutInflater
 * that every inflate call uses; the three-argument form also sets the margins. Two ImageManager
 * instances, created on the first Initialize and kept across later calls, cache item and category
 * images separately and are freed through the release methods. Edit buttons carry "<position>
 * <id>", and category rows the id, in hint text so one listener can tell which entry was tapped.
 */
package pel.rde.heephong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.FileInputStream;

@SuppressLint("NewApi")
public class UILibrary {

    /**
     * Shared by every method; null until Initialize or the constructor runs.
     */
    private static LayoutInflater mInflater;
    private static Context context;
    /**
     * As the setMargins calls show, margin_rl goes on the left and right sides and margin_tb on
     * the top and bottom.
     */
    static int margin_rl = 0;
    static int margin_tb = 0;
    private static ImageManager itemManager = null;
    private static ImageManager categoryManager = null;

    /**
     * Sets only context and inflater; the image managers are created only by Initialize.
     */
    public UILibrary(Context i_context) {

        context = i_context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public static void Initialize(Context i_context, int i_margin_rl,
            int i_margin_tb) {
        context = i_context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        margin_rl = i_margin_rl;
        margin_tb = i_margin_tb;
        // Only the context and inflater are replaced on repeat calls, so the managers and their
        // caches survive and keep the context they were created with.
        if (itemManager == null) {
            itemManager = new ImageManager(i_context);
        }
        if (categoryManager == null) {
            categoryManager = new ImageManager(i_context);
        }
    }

    public static void Initialize(Context i_context) {
        
        context = i_context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (itemManager == null) {
            itemManager = new ImageManager(i_context);
        }
        if (categoryManager == null) {
            categoryManager = new ImageManager(i_context);
        }
    }

    public static void setMargin(int i_margin_rl, int i_margin_tb) {
        margin_rl = i_margin_rl;
        margin_tb = i_margin_tb;

    }

    /**
     * Builds an edit-mode item tile: index 0 with id 42 gives the number badge "1" and the edit
     * hint "1 42".
     */
    static LinearLayout getItemEditViewButton(View.OnClickListener listener,
            ItemInfo info, int index) {
        LinearLayout tmp = (LinearLayout) mInflater.inflate(
                R.layout.item_view_button_edit, null);
        RelativeLayout reltmp = (RelativeLayout) tmp
                .findViewById(R.id.m_item_button_relative);
        PaulButton myButton = (PaulButton) tmp.findViewById(R.id.m_button);

        myButton.setInfo(info);
        myButton.setText(info.name);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) reltmp
                .getLayoutParams();
        // The margins go on the inner relative layout because the root, inflated without a parent,
        // is then given LinearLayout params by whatever container it is added to.
        params.setMargins(margin_rl, margin_tb, margin_rl, margin_tb);
        reltmp.setLayoutParams(params);
        myButton.setTextColor(0xff996633);
        myButton.setPadding(0, 0, 0, SizeAdapter.myOwnPix2Pix(25));
        Button position = (Button) tmp.findViewById(R.id.itemIconNumber);
        position.setText(Integer.toString(index + 1));
        Button edit = (Button) tmp.findViewById(R.id.itemIconEdit);
        // the hint carries "<position> <id>" for the click listener
        edit.setHint(Integer.toString(index + 1) + " " + info.id);
        edit.setOnClickListener(listener);
        // With a zero alpha byte, 0xFFFFFF is fully transparent, so the hint carrying the position
        // and id stays invisible.
        edit.setHintTextColor(0xFFFFFF);

        return tmp;
    }

    /**
     * Plain item tile; the PaulButton itself holds the info and receives the click.
     */
    static LinearLayout getItemViewButton(View.OnClickListener listener,
            ItemInfo info) {
        LinearLayout tmp = (LinearLayout) mInflater.inflate(
                R.layout.item_view_button, null);
        PaulButton myButton = (PaulButton) tmp.findViewById(R.id.m_button);
        myButton.setInfo(info);
        myButton.setText(info.name);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myButton
                .getLayoutParams();
        params.setMargins(margin_rl, margin_tb, margin_rl, margin_tb);
        myButton.setTextColor(0xff996633);
        myButton.setLayoutParams(params);
        myButton.setPadding(0, 0, 0, SizeAdapter.myOwnPix2Pix(25));

        myButton.setOnClickListener(listener);

        return tmp;
    }

    public static LinearLayout getSelectedViewButton(View.OnClickListener listener) {
        LinearLayout tmp = (LinearLayout) mInflater.inflate(
                R.layout.selected_view_button, null);
        PaulButton myButton = (PaulButton) tmp.findViewById(R.id.m_button);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myButton
                .getLayoutParams();
        params.setMargins(margin_rl, margin_tb, margin_rl, margin_tb);

        myButton.setLayoutParams(params);

        myButton.setTextColor(0xff996633);

        myButton.setPadding(0, 0, 0, SizeAdapter.myOwnPix2Pix(15));

        myButton.setOnClickListener(listener);
        return tmp;
    }

    public static LinearLayout getCategoryViewButton(View.OnClickListener listener) {
        LinearLayout tmp = (LinearLayout) mInflater.inflate(
                R.layout.category_view_button, null);
        Button myButton = (Button) tmp.findViewById(R.id.m_button);
        // Transparent text, as with the hints.
        myButton.setTextColor(0xFFFFFF);

        FrameLayout button_c = (FrameLayout) tmp
                .findViewById(R.id.category_view_framLayout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button_c
                .getLayoutParams();
        // Only a top margin is set here, unlike item buttons, which get margins on all four sides.
        params.setMargins(0, margin_tb, 0, 0);
        tmp.setLayoutParams(params);

        myButton.setOnClickListener(listener);
        return tmp;
    }

    public static LinearLayout getControlViewButton(View.OnClickListener listener) {
        LinearLayout tmp = (LinearLayout) mInflater.inflate(
                R.layout.control_view_button, null);
        Button myButton = (Button) tmp.findViewById(R.id.m_button);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myButton
                .getLayoutParams();
        // No left margin; right, top and bottom use the shared values.
        params.setMargins(0, margin_tb, margin_rl, margin_tb);
        myButton.setLayoutParams(params);

        myButton.setOnClickListener(listener);
        return tmp;
    }

    /**
     * Category counterpart of getItemEditViewButton with the same hint encoding; it applies no
     * margins and sets no label text.
     */
    public static LinearLayout getCategoryViewButtonEdit(
            View.OnClickListener listener, ItemInfo info, int index) {
        LinearLayout tmp = (LinearLayout) mInflater.inflate(
                R.layout.category_view_button_edit, null);
        RelativeLayout layout = (RelativeLayout) tmp
                .findViewById(R.id.m_item_button_relative);
        PaulButton myButton = (PaulButton) tmp.findViewById(R.id.m_button);
        myButton.setInfo(info);
        myButton.setTextColor(0xFFFFFF);
        Button position = (Button) tmp.findViewById(R.id.itemIconNumber);
        position.setText(Integer.toString(index + 1));
        Button edit = (Button) tmp.findViewById(R.id.itemIconEdit);
        edit.setHint(Integer.toString(index + 1) + " " + info.id);
        edit.setOnClickListener(listener);
        edit.setHintTextColor(0xFFFFFF);
        return tmp;

    }

    /**
     * Requires Initialize to have created both managers.
     */
    static void releaseImageManger() {
        itemManager.recycleDrawable();
        categoryManager.recycleDrawable();

    }

    static void releaseItemImageManger() {
        itemManager.recycleDrawable();

    }

    static void releaseCategoryImageManager() {
        categoryManager.recycleDrawable();
    }

    public static TableLayout getItemViewTable() {
        TableLayout tmp = (TableLayout) mInflater.inflate(
                R.layout.table_layout, null);
        return tmp;
    }

    public static Drawable getCategoryDrawableFromFileName(String name) {
        return categoryManager.getDrawable(name);
    }

    public static Drawable getItemDrawableFromFileName(String name) {
        return itemManager.getDrawable(name);
    }

    public static Bitmap getItemBitmap(String filePath) {
        return itemManager.getBitmap(filePath);
    }

    /**
     * Depth-first: each background drops its callback, and each ViewGroup is emptied after its
     * children have been visited, so the drawables no longer refer back to views.
     */
    public static void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
	// Draws image inside the frame of bmpbg, scaled relative to the background height
	public static Bitmap DrawAtBackground(Bitmap bmpbg, Bitmap image)
	{
		Bitmap bmOverlay = Bitmap.createBitmap(bmpbg.getWidth(), bmpbg.getHeight(), bmpbg.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmpbg, null,  new Rect(0, 0, bmpbg.getWidth(), bmpbg.getHeight()), null);
		// With a background height of 1351, ratio is 100, giving left 176, top 123, right 1087 and
		// bottom 1000; Rect takes edges, so w and h act as right and bottom.
		float ratio = (float)(bmpbg.getHeight() / 13.51);
		int x = (int)(ratio * 1.76);
		int y = (int)(ratio * 1.23);
		int w = (int)(ratio * 10.87);
		int h = (int)(ratio * 10);
		canvas.drawBitmap(image, null,  new Rect(x, y, w, h), null);
		return bmOverlay;
		
	}

	public static Bitmap createItemFromBitmap(Bitmap image){
	    // Requires the static context and expects item_blank to resolve to a BitmapDrawable.
	    Drawable myDrawable = context.getResources().getDrawable(R.drawable.item_blank);  
	    Bitmap background = ((BitmapDrawable)myDrawable).getBitmap();
	    return DrawAtBackground(background, image);
	}
	
	public static Bitmap getBitmapFromInternal(String imagesName) {
        // Any failure, including a missing file, yields null; try-with-resources closes the stream
        // either way.
        try (FileInputStream fi = new FileInputStream(imagesName)) {
            return   BitmapFactory.decodeStream(fi);
        } catch (Exception ex) {
            return null;
        }
    }  
	
	/**
	 * Category picker row: isTick controls the tick mark, type -1 selects the bottom background
	 * and type 1 the top one, and other values keep the layout's default.
	 */
	public static LinearLayout getCategoryRow(View.OnClickListener ls,ItemInfo info, boolean isTick,int type) {
        LinearLayout tmp = (LinearLayout) mInflater.inflate(
                R.layout.category_pop_row, null);
        ImageView tick = (ImageView) tmp
                .findViewById(R.id.category_pop_row_tick);
        Button btn=(Button)tmp.findViewById(R.id.category_pop_row_btn);
        TextView text=(TextView)tmp.findViewById(R.id.category_pop_row_text);
        text.setText(info.name);
        btn.setText(info.name);
        btn.setTextColor(0xFFFFFF);
        btn.setOnClickListener(ls);
        // The id goes in the hint as a decimal string, invisible because of the transparent hint
        // colour.
        btn.setHint(""+info.id);
        btn.setHintTextColor(0xFFFFFF);
        
        
        if (!isTick)
        {
        	tick.setVisibility(View.INVISIBLE);
        }
        if (type == -1)
        ((RelativeLayout)tmp.findViewById(R.id.category_pop_row_r)).setBackgroundResource(R.drawable.addword_popup_list2_bottom);
        else if (type == 1)
            ((RelativeLayout) tmp.findViewById(R.id.category_pop_row_r))
                    .setBackgroundResource(R.drawable.addword_popup_list2_top);

        return tmp;

    }
}
