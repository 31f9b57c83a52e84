/*
 * A button that carries an ItemInfo and takes its text and background from it, with the click
 * sound switched off. The background comes from a cached image, a file-name lookup or internal
 * storage depending on the item's user. DrawAtBackground separately composites an image onto a
 * background bitmap at fixed proportions.
 */
package pel.rde.heephong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.Button;

@SuppressLint( "NewApi" )
public class PaulButton extends Button {
    private boolean isDraw;
    private ItemInfo info;
    private Context context;
    
    public PaulButton( Context context , AttributeSet attrs , int defStyle ) {
        super( context , attrs , defStyle );
        init( context );
    }
    
    public PaulButton( Context context , AttributeSet attrs ) {
        super( context , attrs );
        init( context );
    }
    
    public PaulButton( Context context ) {
        super( context );
        init( context );
    }
    
    public ItemInfo getInfo() {
        return info;
    }

    public void init( Context context ) {
        info        = new ItemInfo();
        isDraw      = false;
        this.context = context;
        setSoundEffectsEnabled( false );
    }

    public void setInfo( ItemInfo info ) {
        this.info = info;
        setText( info.name );
        
        // user_id 1 reuses a cached image or looks one up by file name; any other user's image is
        // loaded from internal storage and stored back into info.image, so the passed object is
        // changed.
        if ( info.user_id == 1 ){
            if ( info.image != null )
                setBackgroundDrawable( info.image );
            else
                setBackgroundDrawable( UILibrary.getItemDrawableFromFileName( info.dir ) );
        } else {
            info.image = new BitmapDrawable( getResources() , UILibrary.getBitmapFromInternal( info.dir ) );
            setBackgroundDrawable(info.image );
        }
    }
    
    /**
     * Draws into a new bitmap of the background's size and config. Positions scale with height: a
     * 1351-pixel-high background gives ratio 100, so the image fills the rectangle left 176, top
     * 123, right 1087, bottom 1000 (w and h are edges, not sizes).
     */
    public Bitmap DrawAtBackground( Bitmap background , Bitmap image ) {

        Bitmap bmOverlay = Bitmap.createBitmap ( background.getWidth() , background.getHeight() , background.getConfig() );
        Canvas canvas = new Canvas( bmOverlay );
        canvas.drawBitmap( background , null , new Rect( 0 , 0 , background.getWidth() , background.getHeight() ) , null );
        
        float ratio = ( float ) ( background.getHeight() / 13.51 );
        int x = ( int ) ( ratio * 1.76 );
        int y = ( int ) ( ratio * 1.23 );
        int w = ( int ) ( ratio * 10.87 );
        int h = ( int ) ( ratio * 10 );
        
        canvas.drawBitmap( image , null , new Rect( x , y , w , h ) , null );
        
        return bmOverlay;
    }
}
