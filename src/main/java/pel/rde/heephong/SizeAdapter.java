/*
 * Converts between design pixels, dp and device pixels using a density scale held in a static
 * field. initialize must run before dip2px or px2dip, because scale stays 0 until then. The
 * constructor keeps the screen size and also overwrites the shared static context.
 */
package pel.rde.heephong;

import android.content.Context;
import android.graphics.Point;

public class SizeAdapter {
	private Point screen_size;
	private Point ItemV_size;
	private Point SelectedV_size;
	private Point CategoryV_size;
	private Point ControlV_size;
	static private float scale = 0;
	static private Context context = null;
	
	public SizeAdapter(Context i_context, Point i_screen_size) {
		screen_size = i_screen_size;
		context = i_context;
	}
	
	static public void initialize(Context i_context)
	{
		context = i_context;
		scale = context.getResources().getDisplayMetrics().density;
	}
	
	public void calculate(){
		
	}
	
	// Scales a design pixel value down to dp with a fixed ratio
	static public int myOwnPix2Dp(int pixel){
		// Example: 100 gives 100 × 0.5459057 = 54.59, plus 0.5 gives 55.09, which truncates to 55.
		return (int)(pixel * 0.5459057f + 0.5);
	}
	public static int myOwnPix2Pix(int pixel){
		// Example with scale 2.0: 100 becomes 55 dp, and 2.0 × 55 + 0.5 = 110.5 truncates to 110
		// px.
		return dip2px(myOwnPix2Dp(pixel));
	}
	
	public static int dip2px(float dipValue){
		// Adding 0.5 before the int cast rounds positive values to the nearest whole number.
		return (int)(scale * dipValue + 0.5f);
	}
	
	public static int px2dip(float pxValue){
		return (int)(pxValue / scale + 0.5f);
	}
	
	public Point getCategoryV_size(){
		return CategoryV_size;
	}
	public Point getItemV_size(){
		return ItemV_size;
	}
	public Point getControlV_size(){
		return ControlV_size;
	}
	public Point getSelectedV_size(){
		return SelectedV_size;
	}
}
