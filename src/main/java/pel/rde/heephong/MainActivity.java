/*
 * Hosts the main board: it first makes sure expansion files are present, launching a downloader
 * and waiting for its result if not. It then shows a splash layout and, two seconds later on the
 * UI thread, swaps in the main layout and builds the category, item, control and selected views.
 * LinkObjects wires them so item and control events reach the selected view, category events reach
 * the database, and the database drives the item and category views. The hasStart flag gates every
 * lifecycle method that touches those views, and onRestart rebuilds everything after returning
 * from settings.
 */
package pel.rde.heephong;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.Timer;
import java.util.TimerTask;

@TargetApi( 13 )
public class MainActivity extends Activity implements Callback {
    private ItemView        item_view;
    private CategoryView    category_view;
    private ControlView     control_view;
    private SelectedView    selected_view;

    private PopupWindow     popUp; 
    private Context         context;
    private boolean         gotosetting = false;
    private boolean         hasStart    = false;
    private Timer           timer;
    
    /**
     * Snapshots the selected row into the popup: the row's drawing cache, enabled in
     * InitializeSelectedView, becomes the background of the popup's matching container, and the
     * popup is then shown centered over the main layout. Needs startapp to have created popUp and
     * Initialization to have built the row.
     */
    public void showPop(){
        LinearLayout selected_view_c = (LinearLayout)popUp.getContentView().findViewById( R.id.selected_view_c );
        LinearLayout selected_view_c_main =  (LinearLayout)findViewById( R.id.selected_view_c );
        selected_view_c_main.invalidate();
        selected_view_c.setBackgroundDrawable( new BitmapDrawable( getResources() , selected_view_c_main.getDrawingCache() ) );
        
        LinearLayout main_c =  (LinearLayout)findViewById( R.id.activity_main_c );
        popUp.showAtLocation( main_c , Gravity.CENTER , 0,0 );
    }
    /**
     * popUp is created in startapp, so this and showPop only work after it has run.
     */
    public void hidePop(){
        popUp.dismiss();
    }
    private HeepHongDatabaseHelper database;
    
    /**
     * Request code passed to startActivityForResult for the downloader and matched again in
     * onActivityResult.
     */
    public static final int DownloadExpansion = 0;
    
    @SuppressLint( "NewApi" )
	@Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        
        // Helper setup comes first, before the database and any layout is created.
        SizeAdapter.initialize( this );
        UILibrary.Initialize( this );
        database    = new HeepHongDatabaseHelper( this );
        context     = this;
        
        // Without expansion files, startapp is not run here but from onActivityResult once the
        // downloader returns RESULT_OK.
        if ( !SampleDownloaderActivity.expansionFilesDelivered( this ) ) {
            Intent downloader = new Intent( getApplicationContext() , SampleDownloaderActivity.class);
            startActivityForResult(downloader, DownloadExpansion);
        } else
            startapp();
    }
    
    private void startapp(){
        setContentView( R.layout.open_app_view );
        
        // Cancelled in onDestroy, so the task never runs on a destroyed activity.
        timer = new Timer();
        // The timer thread must not touch views, so the task posts Initialization back to the UI
        // thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        Initialization();
                    }
                } );
            }
        };
        // The splash layout stays for 2000 ms before Initialization replaces it.
        timer.schedule( task , 2000 );
        
        LayoutInflater layoutInflater   = ( LayoutInflater ) getSystemService( LAYOUT_INFLATER_SERVICE );  
        // Inflated without a parent and wrapped in a popup that fills the screen; the same popup
        // is reused by every showPop call.
        LinearLayout tmpLAYOUT          = ( LinearLayout )layoutInflater.inflate( R.layout.activity_main_popup, null );
        popUp                           = new PopupWindow( tmpLAYOUT , FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT );
    }
    
    @Override
    public void Execute( ExternalActions action , ItemInfo info ) {
        if ( action == ExternalActions.SelectedView_soundAll )
            showPop();
        else if ( action == ExternalActions.SelectedView_soundAll_finish )
            hidePop();
    }
    
    public void GotoSetting() {
        // The flag blocks a second settings launch from repeated taps until onRestart clears it.
        if ( !gotosetting ){
	        Intent setting = new Intent( getApplicationContext() , SettingActivity.class );
	        startActivity( setting );
	        gotosetting = true;
        }
    }

    /**
     * Also called from onRestart, so each call replaces the whole layout and creates fresh view
     * objects; all four Initialize steps must finish before LinkObjects, which uses every one of
     * them.
     */
    public void Initialization() {
        // 1. clear background , open app view
        if ( findViewById( R.id.open_app_view_top ) != null )
            UILibrary.unbindDrawables( findViewById( R.id.open_app_view_top ) );
        
        // 2. change view
        setContentView( R.layout.activity_main );
        
        // 3. create category view
        InitializeCategoryView();
        
        // 4. create feature item view
        InitialzieItemView();
        
        // 5. create control view
        InitializeControlView();
        
        // 6. create selected view
        InitializeSelectedView();
        
        LinkObjects();
        // Marks that the views exist. onStop, onDestroy and onRestart touch them only when this
        // is set.
        hasStart     = true;
        
        Button tmp = ( Button ) findViewById( R.id.button_to_setting );
        tmp.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View arg0 ) {
                GotoSetting();
            }
        } );
    }
    
    /**
     * Must rerun after each Initialization because the views are new objects that have no links
     * yet.
     */
    public void LinkObjects() {
        // item view
        // item view -> selected view
        item_view.setCallback( selected_view );
        
        // control view
        // control view -> selected view
        control_view.setCallback( selected_view );
        
        // category view
        // category view -> Database
        category_view.setCallback( database );
        // database -> feature item view , category item view
        database.setItemAndCategoryView( item_view , category_view );
        
        // selected view
        // selected view -> main activity
        selected_view.setCallback( this );
        // The selected view reads the user's setting from this database to decide whether taps
        // play sounds.
        selected_view.setDatabase( database );
    }
    
    public void InitializeSelectedView() {
        LinearLayout selected_view_c = ( LinearLayout )findViewById( R.id.selected_view_c );
        
        selected_view = new SelectedView( this );
        selected_view_c.addView( selected_view );
        // Lets showPop read this row's drawing cache.
        selected_view_c.setDrawingCacheEnabled( true );
    }
    
    public void InitializeControlView() {
        LinearLayout control_view_c = ( LinearLayout ) findViewById( R.id.control_view_c );
        
        control_view = new ControlView( this );
        control_view_c.addView( control_view );
    }
    
    public void InitializeCategoryView() {
        LinearLayout category_view_c = ( LinearLayout ) findViewById( R.id.category_view_cc );
        
        category_view = new CategoryView( this );
        category_view.setItems( database.getCategoryItemInfo() );
        // Category 14 is highlighted here, and InitialzieItemView loads the items of category 14
        // and records it as the last category, so the starting highlight and item pages agree;
        // changing one of these ids means changing all three.
        category_view.setHightLightById( 14 );
        category_view_c.addView( category_view );
        
        // up and down
        Button up = ( Button ) findViewById( R.id.up_indicate );
        Button down = ( Button ) findViewById( R.id.down_indicate );

        up.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View arg0 ) {
                category_view.goUp();
            }
        } );
        down.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View arg0 ) {
                category_view.goDown();
            }
        } );
        category_view.setUpDownButtons( up , down );
    }

    public void InitialzieItemView() {
        LinearLayout item_view_c = ( LinearLayout ) findViewById( R.id.item_view_c );

        item_view = new ItemView( this );
        item_view.setFeatureItems( database.getItemsWithCategory( 14 ) );
        database.setLastCategoryId( 14 );
        // The pager fills its container in both directions.
        item_view_c.addView( item_view , new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT ) );

        CirclePageIndicator indicator = ( CirclePageIndicator ) findViewById( R.id.indicator );
        indicator.setSnap( true );
        item_view.setIndicator( indicator );
    }
    
    class tmpData {
        int category;
        int id;
        public tmpData( int category , int id ) {
            this.category   = category;
            this.id         = id;
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        getMenuInflater().inflate( R.menu.activity_main , menu );
        return true;
    }
    
    @Override
    protected void onStop() {
        // Views are cleared on every stop, not only on destroy; onRestart rebuilds them through
        // Initialization.
        if ( hasStart ){
            item_view.clearView();
	        category_view.clearView();
	        selected_view.clearView();
        }
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        if ( hasStart ){
	        item_view.clearView();
	        category_view.clearView();
	        selected_view.clearView();
	        // Drawables of the whole window are released after the views are cleared.
	        UILibrary.unbindDrawables( findViewById( R.id.activity_main_root ).getRootView() );
        }
        // timer is still null if startapp never ran, for example after a cancelled download.
        if ( timer != null )
            timer.cancel();
        // The helper is created in onCreate on every path, so it is closed unconditionally.
        database.close();
        
		super.onDestroy();
    }
    
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        switch ( requestCode ) {
            case DownloadExpansion:
            {
                // Any other result, including a cancelled download, ends the activity.
                if ( resultCode == RESULT_OK ){
                	startapp();
                } else {
                	finish();
                }
                break;
            }
        }
    }
    @Override
    protected void onRestart() {
    	// Before the main views exist, such as while returning from the downloader, nothing is
    	// rebuilt here.
    	if ( hasStart ){
		    // Reloads the user and rebuilds the board so changes made in settings show; the popup
		    // is dismissed in case it was still up, and the settings guard is reset.
		    database.refreshUser();
	        selected_view.setDatabase( database );
	        Initialization();
	        hidePop();
	        gotosetting = false;
    	}
		super.onRestart();
    }    
}
