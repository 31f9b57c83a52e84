/*
 * Shows a horizontal row of six fixed slots, all created up front and hidden, and fills them left
 * to right as items are added. The index field counts filled slots; delete hides the last one and
 * clear hides them all. Adding and playing depend on the Sounds object reporting completion, and
 * the user's clickSound setting decides whether an added or tapped item is played.
 */
package pel.rde.heephong;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class SelectedView extends LinearLayout implements Callback , View.OnClickListener {
    ArrayList<ItemInfo>     itemInfos;
    ArrayList<View>         itemViews;
    /**
     * Ranges 0..MaxSize; slots below it are visible.
     */
    int                     index       = 0;
    static	final int       MaxSize     = 6;
    
    private HeepHongDatabaseHelper database    = null;
    private UserSetting setting 	 = null;
    private Sounds          sounds;

    public SelectedView( Context context ) {
        super( context );
        setOrientation( HORIZONTAL );

        itemInfos = new ArrayList<ItemInfo>();
        itemViews = new ArrayList<View>();

        UILibrary.setMargin( SizeAdapter.dip2px( 4.0f ) , 0 );
        for ( int i = 0 ; i < MaxSize ; i++ ) {
            LinearLayout tmp = UILibrary.getSelectedViewButton( this );
            itemViews.add( tmp );
            itemInfos.add( new ItemInfo() );

            Button button = ( Button ) tmp.findViewById( R.id.m_button );
            button.setOnClickListener( this );

            tmp.setVisibility( View.INVISIBLE );
            addView( tmp );
        }
        
        sounds =  new Sounds( context );
    }

    public void addSelectedItem( ItemInfo itemInfo ) {
        // Adds happen only while sounds reports complete; otherwise the tap is dropped.
        if ( sounds.isComplete() ){
	        if ( MaxSize > index ) {
	            itemInfos.set( index , itemInfo );
	            PaulButton tmp1 = ( PaulButton ) ( ( LinearLayout ) itemViews.get( index ) ).findViewById( R.id.m_button );
	            tmp1.setInfo( itemInfo );
	            itemViews.get( index ).setVisibility( View.VISIBLE );
	            index++;
            
	            if ( setting != null && setting.clickSound == 0 )
	            	sounds.setInfo( itemInfo );
	            
	            if ( database != null ){
	            	// Overwrites the caller's id with link_category_id, so the database receives
	            	// the linked category.
	            	itemInfo.id =  itemInfo.link_category_id;
	            	database.Execute( ExternalActions.SelectedView_linkage_Action , itemInfo );
	            }
	        } else
	        	sounds.playFullSound();
        }
    }

    public void deleteSelectedItem() {
        if ( index > 0 ) {
            // Only the visibility is undone; the old ItemInfo stays in itemInfos until the next
            // add overwrites it.
            index--;
            itemViews.get( index ).setVisibility( View.INVISIBLE );
        }
    }

    public void clearSelectedItem() {
        for ( int i = 0 ; i < index ; i++ ) {
            itemViews.get( i ).setVisibility( View.INVISIBLE );
        }
        index = 0;
    }

    @Override
    public void onClick( View view ) {
        PaulButton paulButton = ( PaulButton ) view;
        if ( setting != null && setting.clickSound == 0 )
        	sounds.setInfo( paulButton.getInfo() );
    }

    public void setCallback( Callback i_callback ) {
    	sounds.setCallback( i_callback );
    }

    @Override
    public void Execute( ExternalActions action , ItemInfo info ) {
        if ( action == ExternalActions.SelectedView_add )
            addSelectedItem( info );
        else if ( action == ExternalActions.SelectedView_delete )
            deleteSelectedItem();
        else if ( action == ExternalActions.SelectedView_clear )
            clearSelectedItem();
        else if (action == ExternalActions.SelectedView_soundAll)
        {
            // Only the first index entries are passed, so stale infos past index are never played.
            if ( index > 0 && sounds.isComplete() )
            	sounds.setInfos( itemInfos , index );
        }
    }

	public void setDatabase( HeepHongDatabaseHelper db) {
		database 	= db;
		// clickSound 0 enables playing items on add and on tap.
		setting 	= db.getSetting();		
	}

	public void clearView() {
		sounds.quit();
	}
}
