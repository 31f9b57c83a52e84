/*
 * Settings menu with three two-state toggles for language, font and click sound. Each tap flips
 * one field of the loaded UserSetting, saves it with changeSetting, and redraws all three toggles
 * from it. The language toggle reads and writes the setting's sound field, and the click-sound
 * toggle reads and writes clickSound.
 */
package pel.rde.heephong;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SettingMore extends Activity implements View.OnClickListener
{
	RelativeLayout lang;
	RelativeLayout font;
	RelativeLayout bttn;
	private int langValue = 0;
	private int fontValue = 0;
	private int bttnValue = 0;
	private HeepHongDatabaseHelper database;
	private UserSetting currentSetting;
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView(R.layout.account_setting_menu);
		
		lang = (RelativeLayout) findViewById (R.id.SC_menu_lang);
		font = (RelativeLayout) findViewById (R.id.SC_menu_font);
		bttn = (RelativeLayout) findViewById (R.id.SC_menu_btn);
		
		lang.setOnClickListener (this);
		font.setOnClickListener (this);
		bttn.setOnClickListener (this);
		
		database = new HeepHongDatabaseHelper (this);
		// Kept for the whole screen and changed in place by onClick before each save.
		currentSetting = database.getSetting();
		setButtonsStateWithSetting (currentSetting);
		
		Button btn = (Button) findViewById (R.id.SA_Button_accomplish);
		btn.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick (View arg0) {
				finish();
			}
		});
	}
	
	public void setButtonsStateWithSetting (UserSetting setting) {
		// The language toggle is driven by setting.sound.
		setButtonsState (setting.sound, setting.font, setting.clickSound);
	}
	
	public void setButtonsState (int lan, int fnt, int btn) {
		if (lan == 0) {
			lang.setBackgroundResource (R.drawable.more_btn_01);
			((TextView) findViewById (R.id.lang_can)).setTextColor (0xffaa694d);
			((TextView) findViewById (R.id.lang_pu)).setTextColor (0xffffffff);
		}
		else {
			lang.setBackgroundResource (R.drawable.more_btn_02);
			((TextView) findViewById (R.id.lang_can)).setTextColor (0xffffffff);
			((TextView) findViewById (R.id.lang_pu)).setTextColor (0xffaa694d);
		}
		
		if (fnt == 0) {
			font.setBackgroundResource (R.drawable.more_btn_01);
			((TextView) findViewById (R.id.font_tw)).setTextColor (0xffaa694d);
			((TextView) findViewById (R.id.font_cn)).setTextColor (0xffffffff);
		}
		else {
			font.setBackgroundResource (R.drawable.more_btn_02);
			((TextView) findViewById (R.id.font_tw)).setTextColor (0xffffffff);
			((TextView) findViewById (R.id.font_cn)).setTextColor (0xffaa694d);
		}
		
		// The click-sound toggle is drawn the other way round: 0 uses more_btn_02 and highlights
		// sound_on, while any other value uses more_btn_01 and highlights sound_off.
		if (btn == 0) {
			bttn.setBackgroundResource (R.drawable.more_btn_02);
			((TextView) findViewById (R.id.sound_off)).setTextColor (0xffffffff);
			((TextView) findViewById (R.id.sound_on)).setTextColor (0xffaa694d);
		}
		else {
			bttn.setBackgroundResource (R.drawable.more_btn_01);
			((TextView) findViewById (R.id.sound_off)).setTextColor (0xffaa694d);
			((TextView) findViewById (R.id.sound_on)).setTextColor (0xffffffff);
		}
	}
	
	@Override
	public void onClick (View arg0) {
		switch (arg0.getId()) {
			case R.id.SC_menu_font: 
				// Each toggle turns 0 into 1 and any other value into 0, so a stored 2 becomes 0.
				if (currentSetting.font == 0) currentSetting.font = 1;
				else currentSetting.font = 0;
				break;
			case R.id.SC_menu_btn: 
				if (currentSetting.clickSound == 0) currentSetting.clickSound = 1;
				else currentSetting.clickSound = 0;
				break;
			case R.id.SC_menu_lang: 
				if (currentSetting.sound == 0) currentSetting.sound = 1;
				else currentSetting.sound = 0;
				break;
		}
		// Saves and redraws after every click, including clicks on a view whose id matches none of
		// the cases.
		database.changeSetting (currentSetting);
		setButtonsStateWithSetting (currentSetting);
	}
	
	@Override
	protected void onDestroy () {
		database.close();
		super.onDestroy();
	}
}
