/*
 * Settings menu: shows the current user's name and seven option buttons whose labels come from the
 * traditional or simplified Chinese string sets chosen by the font setting. Each button opens one
 * sub-activity, and onRestart reloads the user and labels after returning from one. converter
 * separately turns a raw resource of quoted name/value pairs into a private strings.xml file.
 */
package pel.rde.heephong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SettingActivity extends Activity implements View.OnClickListener {
	private HeepHongDatabaseHelper database;

	/**
	 * The three arrays are parallel: button i gets label i from the TW array when font is 0,
	 * otherwise from the CN array, so they must keep the same length and order.
	 */
	private int buttonTextTW[] = { R.string.Setting_account_zh_TW ,
		    					   R.string.Setting_rankword_zh_TW ,
		    					   R.string.Setting_rankmenu_zh_TW ,
		    					   R.string.Setting_addword_zh_TW ,
		    					   R.string.Setting_delword_zh_TW ,
		    					   R.string.Setting_wordset_zh_TW ,
		    					   R.string.Setting_more_zh_TW };
	private int buttonTextCN[] = { R.string.Setting_account_zh_cn ,
								   R.string.Setting_rankword_zh_cn ,
								   R.string.Setting_rankmenu_zh_cn ,
								   R.string.Setting_addword_zh_cn ,
								   R.string.Setting_delword_zh_cn ,
								   R.string.Setting_wordset_zh_cn ,
								   R.string.Setting_more_zh_cn  };
	private int buttonIds[]    = {R.id.Setting_account ,
			                      R.id.Setting_rankword ,
			                      R.id.Setting_rankmenu ,
			                      R.id.Setting_addword ,
			                      R.id.Setting_delword ,
			                      R.id.Setting_wordset ,
			                      R.id.Setting_more };
			                      
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		database = new HeepHongDatabaseHelper( this );
		super.onCreate( savedInstanceState );
		
		setContentView( R.layout.activity_setting );
		TextView textView = ( TextView ) findViewById( R.id.userNameTextView );
		textView.setText( database.getUser().nameValue + " :" );
		textView.setTextColor( Color.WHITE );
		
		InitializeButton();
	}
	
	private void InitializeButton(){
	    // Rerun from onRestart so the labels follow a changed font setting; setting the listeners
	    // again simply replaces them.
	    for ( int i = 0 ; i < buttonIds.length ; i++ ) {
		    Button Setting_account = ( Button ) findViewById( buttonIds[ i ] );
		    Setting_account.setTextColor( 0xff74604b );
		    if ( database.getSetting().font == 0 )
		    	Setting_account.setText( buttonTextTW[ i ] );
		    else
		    	Setting_account.setText( buttonTextCN[ i ] );
		    Setting_account.setOnClickListener( this );
	    }
	    
        ImageButton back = ( ImageButton ) findViewById( R.id.setting_btn_back );
        back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View arg0 ) {
            	finish();
            }
        } );
	}
	
	/**
	 * Reads the raw localizable resource, takes quoted strings in pairs as name and value, and
	 * writes them as string elements to private strings.xml. For example "hello" = "world";
	 * becomes <string name="hello">world </string>, with a space before the closing tag.
	 */
	public void converter() {
		InputStream is 	= getResources().openRawResource( R.raw.localizable );
		try {
			byte[] buffer 	= new byte[ is.available() ];
			while ( is.read( buffer ) > 0){}
			
			// 修改檔案並寫回
			String valuesText = new String( buffer );
			FileOutputStream out = openFileOutput("strings.xml",MODE_PRIVATE);
			
			String opening 		= "<?xml version=\"1.0\" encoding=\"utf-8\"?><resources>";
			String close 		= "</resources>";
			String valueTextAdj = "";
			
			// 開始修改
			int start = 0;
			int end;
			int index = 0;
			// Each pass consumes four quotes: the name between the first two, the value between
			// the next two.
			while ( valuesText.indexOf("\"" , start ) != -1 ){
				index				= valuesText.indexOf( "\"" , start ) + 1;
				end					= valuesText.indexOf( "\"" , index );
				String namekey 		= valuesText.substring( index , end );
				index				= valuesText.indexOf( "\"" , end + 1 ) + 1;
				end					= valuesText.indexOf( "\"" , index );
				String value 		= valuesText.substring( index , end );
				
				valueTextAdj = valueTextAdj + 
						"<string name=\"" + 
						namekey +
						"\">" +
						value +
						" </string>";
				
				// The next search resumes after the value's closing quote.
				start = end + 1;
			}
			
			// getBytes uses the platform default charset.
			byte[] outbyte 			= ( opening + valueTextAdj + close ).getBytes();
			
			out.write( outbyte );
			out.flush();
		    out.close();
			is.close();
		}  catch ( IOException e ) {
			e.printStackTrace(); 
		}
	}
	
	@Override
	public void onClick( View view ) {
	    // The back button has its own listener, so only the seven option ids arrive here.
	    switch ( view.getId() ) {
		    case R.id.Setting_account:
		    {
			    Intent setting = new Intent( this , AccountSettingActivity.class );
				startActivity( setting );
				break;
		    }
		    case R.id.Setting_rankword:
		    {
		        Intent setting = new Intent( this , ItemSortingActivity.class );
		        startActivity( setting );
		        break;
		    }
		    case R.id.Setting_rankmenu:
		    {
		        Intent setting = new Intent( this , CategorySortingActivity.class );
		        startActivity( setting );
		        break;
		    }
		    case R.id.Setting_addword:
		    {
			    Intent setting = new Intent( this , SettingAddWord.class );
				startActivity( setting );
			    break;
		    }
		    case R.id.Setting_delword:
		    {
			    Intent setting = new Intent( this , SettingDeleteWord.class );
				startActivity( setting );
		        break;
		    }
		    case R.id.Setting_wordset:
		    {
			    Intent setting = new Intent( this , SettingCustomEdit.class );
				startActivity( setting );		    	
		        break;
		    }
		    case R.id.Setting_more:
		    {
			    Intent setting = new Intent( this , SettingMore.class );
			    startActivity( setting );
   		        break;
		    }
		    default:
		        break;
	    }
	}

	@Override
	protected void onDestroy() {
		database.close();
		// Drawables under the window's root view and the item image cache are released before the
		// activity goes away.
		UILibrary.unbindDrawables( findViewById( R.id.activity_main_pop ).getRootView() );
		UILibrary.releaseItemImageManger();
		super.onDestroy();
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
	    // Picks up user or font changes made in the sub-activities.
	    database.refreshUser();
	    
	    TextView textView = ( TextView ) findViewById( R.id.userNameTextView );
		textView.setText( database.getUser().nameValue + " :" );
	    
	    InitializeButton();
	}
}
