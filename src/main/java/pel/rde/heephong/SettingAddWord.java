/*
 * Runs the screen for building a custom vocabulary item: a cropped picture, a typed name and
 * recording for each of the two Chinese variants, and a category picked from a popup. onCreate
 * looks up the views, creates the storage folders and loads the categories into the popup. The
 * camera, gallery, crop and recording screens report back through onActivityResult, which fills
 * finalImage, audioCNFile and audioTWFile. On finish, checkDataCorrectSingle validates the input
 * and fills a missing language from the other one, saveAll writes the PNG and moves the CN take,
 * and an Item is added to the database. onDestroy deletes the files this screen created unless the
 * item was saved.
 */
package pel.rde.heephong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingAddWord extends Activity implements View.OnClickListener{
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult, so
	 * each value must be distinct.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO    =  1;
	private static final int PHOTO_REQUEST_GALLERY        = 2;
	private static final int PHOTO_REQUEST_CUT                = 3;
	private static final int Camera_Cut_Request = 4;
	private static final int Album_Cut_Request = 5;
	private static final int CN_Audio_Request = 6;
	private static final int TW_Audio_Request = 7;
	ImageButton a_addword_btn_mic_CN,a_addword_btn_mic_TW,a_addword_explain_close;					
	Button a_addword_sel_cat,a_addword_sel_photo,a_addword_sel_album,a_addword_sel_explain,
		addword_finish,addword_cancel;
	/**
	 * The camera writes its full-size photo here through EXTRA_OUTPUT, and the crop step then
	 * reads it back from this file.
	 */
	private File ImageExternalFile = null;
	/**
	 * Set once in InitFiles and shared by the internal and external image files, so both files
	 * carry the same timestamped name.
	 */
	private String imageGlobalFileName = "";
	/**
	 * Destination of the final PNG; its absolute path is what the saved Item stores.
	 */
	private File imageInternalFile = null;
	private File audioInternalFolder = null;
	/**
	 * Set from the recording screen's result and reset to null when a new take starts, so null
	 * means there is no current take for that language.
	 */
	private File audioCNFile = null;
	private File audioTWFile = null;
	ImageView photoView = null;
	/**
	 * The cropped picture; it must be non-null for validation to pass, and saveAll compresses it.
	 */
	private Bitmap finalImage = null;
	private String nameTW = "", nameCN = "", nameEng = "";
	private SoundManager soundTW = null;
	private SoundManager soundCN = null;
	/**
	 * -1 means no category has been chosen yet; the popup listener replaces it with a real id.
	 */
	private int categoryId = -1;
	/**
	 * Set to true only after the item is added to the database; onDestroy keeps the files only
	 * when it is true.
	 */
	private boolean isFinish = false;
	private String alertCateogry = "";
	private HeepHongDatabaseHelper database;
	private HeepHongPopMenu popUp; 
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_setting_addword_main);
		database = new HeepHongDatabaseHelper(this);
		this.InitAudioButton();
		this.InitFiles();
		this.InitDataObjects();
	
		this.listAllFilesInRootFile();
		
		LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.popUp = new HeepHongPopMenu(mInflater, new View.OnClickListener() {				
    		@Override
    		public void onClick(View v) {
    			Button TmpButton = (Button)v;
    			// Each popup button carries its category id as its hint text; a hint that is not
    			// numeric makes parseInt throw a NumberFormatException.
    			categoryId = Integer.parseInt(TmpButton.getHint().toString());
    			a_addword_sel_cat.setText(TmpButton.getText());
    		}
    	});
        //Set up the content
		this.popUp.setContent(this.database.getCategoryItemInfo());
		
		// Must run after InitDataObjects, because it sets text on the buttons that method looks
		// up; called earlier, those fields would still be null.
		initExplain();
	}
	public void initExplain(){
		Button btn = (Button) findViewById(R.id.addword_sel_explain); 
		EditText cn = (EditText)findViewById(R.id.addword_edit_mic_CN);
		EditText tw = (EditText)findViewById(R.id.addword_edit_mic_TW);
		cn.setHint(R.string.empty_text_cntw);
		tw.setHint(R.string.empty_text_cntw);
		TextView l_cn = (TextView) findViewById(R.id.addword_label_cn);
		TextView l_tw = (TextView) findViewById(R.id.addword_label_tw);
		TextView l_eng = (TextView) findViewById(R.id.addword_label_eng);
		// A font setting of 0 picks the zh_TW strings, and any other value picks the zh_cn ones,
		// including the category alert that checkDataCorrect shows.
		if(database.getSetting().font==0){
			btn.setText(R.string.explain_tw);
			a_addword_sel_cat.setText(R.string.choose_cat_zh_TW);
			a_addword_sel_photo.setText(R.string.choose_cam_zh_TW);
			a_addword_sel_album.setText(R.string.choose_album_zh_TW);
			l_cn.setText(R.string.label_cnword_zh_TW);
			l_tw.setText(R.string.label_twword_zh_TW);
			l_eng.setText(R.string.label_enword_zh_TW);
			this.alertCateogry = this.getResources().getString(R.string.choose_cat_zh_TW);
			
		}
		else{
			
			a_addword_sel_cat.setText(R.string.choose_cat_zh_cn);
			a_addword_sel_photo.setText(R.string.choose_cam_zh_cn);
			a_addword_sel_album.setText(R.string.choose_album_zh_cn);
			l_cn.setText(R.string.label_cnword_zh_cn);
			l_tw.setText(R.string.label_twword_zh_cn);
			l_eng.setText(R.string.label_enword_zh_cn);
			btn.setText(R.string.explain_cn);
			this.alertCateogry = this.getResources().getString(R.string.choose_cat_zh_cn);
		}
	    btn.setOnClickListener(new View.OnClickListener(){
		    @Override
			public void onClick(View arg0) {
				View v = findViewById(R.id.addword_explain_list);
				v.setVisibility(View.VISIBLE);
			}
		});
    	
    	ImageButton imgBtn=(ImageButton)findViewById(R.id.addword_explain_close);  
    	imgBtn.setOnClickListener(new View.OnClickListener(){
    		@Override
    		public void onClick(View v) {
    			
    				View view = findViewById(R.id.addword_explain_list);
    				// INVISIBLE hides the explanation panel but keeps its space in the layout, so
    				// the rest of the screen does not shift.
    				view.setVisibility(View.INVISIBLE);
    		}
    	});
    	TextView expl = (TextView) findViewById(R.id.addword_text);
    	expl.setText(R.string.add_customItem_explain);

	}
	
	public void showCategoryPopup(View v){
		this.popUp.showAt(v);
	}
	
	public void InitAudioButton()
	{
		a_addword_btn_mic_CN = (ImageButton) findViewById(R.id.addword_btn_mic_CN);
	    a_addword_btn_mic_TW = (ImageButton) findViewById(R.id.addword_btn_mic_TW);
	    a_addword_btn_mic_CN.setOnClickListener(this);
    	a_addword_btn_mic_TW.setOnClickListener(this);
	}
	
	public void InitDataObjects()
	{
		//initialize UI Elements
		photoView = (ImageView)findViewById(R.id.addword_img_sample);
		photoView.setFocusable(true);	
		a_addword_sel_cat = (Button)findViewById(R.id.addword_sel_cat);
		a_addword_sel_photo = (Button)findViewById(R.id.addword_sel_photo);
		a_addword_sel_album = (Button)findViewById(R.id.addword_sel_album);
		a_addword_sel_explain = (Button) findViewById(R.id.addword_sel_explain);
		a_addword_sel_cat.setOnClickListener(this);
		a_addword_sel_photo.setOnClickListener(this);
		a_addword_sel_album.setOnClickListener(this);
		a_addword_sel_explain.setOnClickListener(this);
		addword_finish = (Button)findViewById(R.id.SA_Button_accomplish);
		addword_cancel = (Button)findViewById(R.id.SA_Button_cancel);
		addword_finish.setOnClickListener(this);
		addword_cancel.setOnClickListener(this);
	}
	
	public void InitFiles()
	{
		//initialize File
		File myDir = new File(getFilesDir() + "/audio");
		// The folder is created only on the first run; later launches reuse the existing folder.
		if(!myDir.exists())//exist? create!
		{	    		
		  myDir.mkdirs();
		}
		audioInternalFolder = myDir;
		//get current file name
		imageGlobalFileName = getPhotoFileName();
		//create internal file folder
		myDir = new File(getFilesDir() + "/img");
		if(!myDir.exists())//exist? create!
		{	    		
		  myDir.mkdirs();
		}
		imageInternalFile = new File(myDir,imageGlobalFileName);
		//Prepare External File
		myDir = new File(Environment.getExternalStorageDirectory().toString() + "/HeepHong AAC Images"); 
		
		if(!myDir.exists())
		{	    		
			myDir.mkdirs();
		}   
		   
		ImageExternalFile = new File(myDir, imageGlobalFileName);  
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.addword_sel_cat:
				this.showCategoryPopup(v);
				break;
			case R.id.addword_sel_photo:
				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			    // Because EXTRA_OUTPUT is given, the photo lands in ImageExternalFile, and the
			    // result handler sends that file on to the crop step.
			    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImageExternalFile));
			    startActivityForResult(takePictureIntent, PHOTO_REQUEST_TAKEPHOTO);
			    break;
			case R.id.addword_sel_album:
				Intent intentalbum = new Intent(Intent.ACTION_GET_CONTENT);  
		        intentalbum.addCategory(Intent.CATEGORY_OPENABLE);  
		        intentalbum.setType("image/*");  
		        // These are the same crop extras that cutImageRequest uses (square, 300 by 300,
		        // bitmap returned in the result), and the result goes straight to the
		        // PHOTO_REQUEST_CUT branch, so the separate crop call is skipped.
		        intentalbum.putExtra("crop", "true");
		        intentalbum.putExtra("aspectX", 1);  
		        intentalbum.putExtra("aspectY", 1);  
		        intentalbum.putExtra("outputX", 300);
		        intentalbum.putExtra("outputY", 300);
		        intentalbum.putExtra("return-data", true);
		        intentalbum.putExtra("noFaceDetection", true); // no face detection
		        startActivityForResult(intentalbum, PHOTO_REQUEST_CUT); 
				break;
			case R.id.addword_btn_mic_TW:{
				// The old take is deleted, so it no longer counts as recorded, even if this one is
				// cancelled.
				if(audioTWFile!=null&&audioTWFile.exists()){audioTWFile.delete();}
				audioTWFile=null;
				Intent audioTWIntent = new Intent(this.getApplication(),SettingAddword_mic.class);
				startActivityForResult(audioTWIntent,TW_Audio_Request);
				}
				break;
			case R.id.addword_btn_mic_CN:
				if(audioCNFile!=null&&audioCNFile.exists()){audioCNFile.delete();}
				audioCNFile=null;
				Intent audioIntent = new Intent(this.getApplication(),SettingAddword_mic.class);
				// The result arrives in the CN_Audio_Request branch, which reads the "audioPath"
				// extra; if the recording is cancelled, audioCNFile stays null.
				startActivityForResult(audioIntent,CN_Audio_Request);
				break;
			case R.id.SA_Button_accomplish:
				// Validation can also copy one language's audio and text to the other, so
				// audioTWFile and audioCNFile are both set when saveAll runs.
				if(this.checkDataCorrectSingle())
				{
					if(saveAll())
					{
						// Only the TW audio path is stored; the CN take sits at the path that
						// getCNSound_Custom derives from that name, because saveAll renamed it
						// there.
						Item tmp = new Item(categoryId,imageInternalFile.getAbsolutePath(),
								audioTWFile.getAbsolutePath(),nameTW,nameCN,nameEng, this.database.getUser().id);
						this.database.addItem(tmp);
						// Set before finish so that onDestroy keeps the image and audio files.
						this.isFinish = true;
						finish();
					}
				}
				else{
					if(this.database.getSetting().font==0)
					Toast.makeText(getApplicationContext(),R.string.error_fill_all_tw, 500).show();
					else
						Toast.makeText(getApplicationContext(),R.string.error_fill_all_cn, 500).show();
				}
				break;
			case R.id.SA_Button_cancel:
				finish();				
				break;
			default:
				break;
		}
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Cancel, back or a failed save leave isFinish false, so every file this screen created is
		// removed; File.delete on a missing file just returns false.
		if(!this.isFinish)
		{
			if(ImageExternalFile!=null)
			{
				ImageExternalFile.delete();
			}
			if(imageInternalFile!=null)
			{
				imageInternalFile.delete();
			}
			if(audioCNFile!=null)
			{
				audioCNFile.delete();
			}
			if(audioTWFile!=null)
			{
				audioTWFile.delete();
			}
		}
		// The database is closed here, so nothing may use it after onDestroy.
		this.database.close();
        UILibrary.unbindDrawables(findViewById(R.id.activity_main_root).getRootView());			
	}
	private boolean saveAll()
	{
		boolean result = false;
		try{
			// PNG is lossless, so the quality value 100 has no effect. If this write fails, the
			// method returns false, no Item is added and the screen stays open.
			FileOutputStream fos = new FileOutputStream(imageInternalFile.getAbsolutePath());
			finalImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
            fos.close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
			return result;
		}catch(IOException e){
			e.printStackTrace();
			return result;
		}

		// The CN take is moved into the audio folder under the name that getCNSound_Custom derives
		// from the TW file's path, which links the two takes by name.
		String CNPath = StringHelper.getCNSound_Custom(audioInternalFolder.getAbsolutePath()+"/"+audioTWFile.getName());
		audioCNFile.renameTo(new File(CNPath));
		
		return true;
	}
	private boolean checkDataCorrect()
	{
		boolean result = false;
		String string ="";
		// Each check that fails leaves result false and falls through to the return. Only when the
		// picture, both takes and both texts are present does it check the category, showing the
		// alert toast if none is chosen. nameCN and nameTW are set along the way as a side effect.
		if(finalImage == null)
		{
			//no image yet
		}
		else if(audioCNFile == null)
		{
			//no cn recording yet
		}
		else if(audioTWFile == null)
		{
			//no tw recording yet
		}
		//Reach this scope, Imgae,CN,TW have value.
		else
		{   
			EditText tmpString = (EditText)findViewById(R.id.addword_edit_mic_CN);
			string = tmpString.getText().toString();
			if(string.length()==0)
			{
				//cn text is empty
			}
			else
			{
				nameCN = string;
				tmpString = (EditText)findViewById(R.id.addword_edit_mic_TW);
				string = tmpString.getText().toString();
				if(string.length()==0)
				{
					//tw text is empty
				}
				else
				{
					nameTW = string;
					if(categoryId == -1)
					{
						Toast toast = Toast.makeText(this.getApplicationContext(),this.alertCateogry,Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					else
					{
						result = true;
					}
				}
			}
		}
		return result;
	}
	private boolean checkDataCorrectSingle()
	{
		boolean result = false;
		String CNString, TWString;
		if(finalImage == null)
		{
			//no image yet
		}
		else if(categoryId == -1)
		{
			//no category yet
		}
		//Reach this scope, image and category are set.
		else
		{   
			// Counts the languages that have both a take and typed text, giving 0, 1 or 2; a text
			// without a take, or a take without a text, does not count.
			int completeSet = 0;
			EditText CNtmpString = (EditText)findViewById(R.id.addword_edit_mic_CN);
			EditText TWtmpString = (EditText)findViewById(R.id.addword_edit_mic_TW);
			CNString = CNtmpString.getText().toString();
			TWString = TWtmpString.getText().toString();
			nameCN = CNString;
			nameTW = TWString;
			
			if(audioCNFile != null && CNString.length() != 0)
			{
				completeSet++;
			}
			
			if(audioTWFile != null && TWString.length() != 0)
			{
				completeSet++;
			}
			
			// With no complete language, result stays false, whatever partial input exists.
			if(completeSet == 0)
			{
				if(audioCNFile ==null && CNString.length() == 0 &&
					audioTWFile ==null && TWString.length() == 0)
				{
					//nothing recorded or typed yet
				}
			}
			else if(completeSet == 1)
			{
				//only one language is complete: copy it over to the other
				if(audioCNFile !=null && nameCN.length() != 0)
				{
					if(!(audioTWFile != null && nameTW.length() != 0))
					{
						// Example: CN has a take and the text "apple" while TW is empty. The CN
						// take is copied to a new file in the audio folder, and nameTW becomes
						// "apple", so both languages end up complete.
						String TWPath = StringHelper.getCNSound_Custom(audioInternalFolder.getAbsolutePath()+"/tmpaac"+audioCNFile.getName());
						audioTWFile = copyfile(audioCNFile.getAbsolutePath(),TWPath);
						nameTW = nameCN;
					}
				}
				else
				{
					// When completeSet is 1 and CN is not complete, TW must be the complete one,
					// so its take and text are copied over to CN.
					String CNPath = StringHelper.getCNSound_Custom(audioInternalFolder.getAbsolutePath()+"/tmpaac"+audioTWFile.getName());
					audioCNFile = copyfile(audioTWFile.getAbsolutePath(),CNPath);
					nameCN = nameTW;
				}
				result = true;
			}
			else
			{
				// When both languages are complete, each keeps its own take and text.
				result = true;
			}	
		}
		return result;
	}
    /**
     * Copies the file in 4 KB chunks until read returns -1, and returns the destination File, or
     * null if opening, reading or writing fails.
     */
    private File copyfile(String srFile, String dtFile)
    {
    	try{
    		File f1 = new File(srFile);
    		File f2 = new File(dtFile);
    		InputStream in = new FileInputStream(f1);
    		OutputStream out = new FileOutputStream(f2);
    		byte[] buf = new byte[4096];
    		int len;
    		while((len = in.read(buf))>0)
    		{
    			out.write(buf, 0, len);
    		}
    		in.close();
    		out.close();
    		return f2;	
    	}catch(FileNotFoundException ex){
    		ex.getMessage();
    		return null;
    	}catch(IOException e){
    		return null;
    	}
    }
	/**
	 * The name is resolved against the app's files directory; any failure, including a missing
	 * file, returns null.
	 */
	public Bitmap loadingBitmapFromInternal(String imagesName){
		Bitmap bitmap = null;
		String fname = new File(this.getFilesDir(),imagesName).getAbsolutePath();
		try{
			File filePath = new File(fname);
			FileInputStream fi = new FileInputStream(filePath);
			bitmap = BitmapFactory.decodeStream(fi);
			fi.close();
			return bitmap;
		}catch(Exception e){  
	       return bitmap;
	    }  
	}
	public String getInternalFilePath(String fileName)
	{
		return new File(this.getFilesDir(),fileName).getAbsolutePath();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		switch(requestCode)
		{
			case PHOTO_REQUEST_TAKEPHOTO:
				if(resultCode == RESULT_OK){
					// The camera's result intent carries no image, so the crop step is pointed at
					// the file the camera wrote.
					this.cutImageRequest(PHOTO_REQUEST_CUT, Uri.fromFile(ImageExternalFile));
				}
				break;
			case PHOTO_REQUEST_GALLERY:
				if(resultCode == RESULT_OK){
					this.cutImageRequest(PHOTO_REQUEST_CUT, Uri.fromFile(ImageExternalFile));
				}
				break;
			case PHOTO_REQUEST_CUT:
				if(resultCode == RESULT_OK){
					Bundle b = data.getExtras();
					// The crop returns the bitmap in the "data" extra because return-data is set. A
					// picker that ignores the crop extras returns only the picture's URI.
					Bitmap picked = b != null ? (Bitmap)b.get("data") : null;
					try{
						if(picked == null)
							picked = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
						// The picked bitmap is passed through UILibrary.createItemFromBitmap, and
						// its output is both shown and kept for saving. If getBitmap throws,
						// finalImage keeps its previous value.
						finalImage = UILibrary.createItemFromBitmap(picked);
						photoView.setImageBitmap(finalImage);
					}catch(IOException e){
						e.printStackTrace();
					}
				}
				break;
			case CN_Audio_Request:
				if(resultCode == RESULT_OK)
				{
					Bundle bd  = data.getExtras();
					// The recording screen returns its file path in the "audioPath" extra.
					audioCNFile = new File(bd.getString("audioPath"));
				}
				break;
			case TW_Audio_Request:
				if(resultCode == RESULT_OK)
				{
					Bundle bd1 = data.getExtras();
					audioTWFile = new File(bd1.getString("audioPath"));
					this.listAllFilesInRootFile();
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Sends the image at uri to the crop action with a 1:1 aspect and a 300 by 300 output, and
	 * asks for the bitmap in the result, which comes back under requestCode.
	 */
	private void cutImageRequest(int requestCode,Uri uri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
	    intent.setDataAndType(uri, "image/*");
	    intent.putExtra("crop", "true");
	    intent.putExtra("outputX", 300);
	    intent.putExtra("outputY", 300);
	    intent.putExtra("return-data", true);
	    intent.putExtra("noFaceDetection", true); // no face detection
	    intent.putExtra("aspectX", 1);
	    intent.putExtra("aspectY", 1);
	    startActivityForResult(intent, requestCode);
	}
	public void listAllFilesInRootFile()
	{
		String files[] = this.fileList();
		for(int i = 0;i<files.length;i++)
		{
			File file = new File(this.getFilesDir(),files[i]);
			if(!file.isFile())
			{
				String name[] = file.list();
				for(int j=0;j<name.length;j++)
				{
				}
			}
		}
	}
	
	
	/**
	 * Deletes the top-level files and the direct children of each subfolder, but leaves the
	 * subfolders themselves in place.
	 */
	public void clearFilesInRootFile()
	{
		String files[] = this.fileList();
		for(int i = 0;i<files.length;i++)
		{
			File file = new File(this.getFilesDir(),files[i]);
			if(file.isFile())
			{
				file.delete();
			}
			else
			{
				File[] name = file.listFiles();
				for(int j=0;j<name.length;j++)
				{
					name[j].delete();
				}
			}
		}
	}
	public String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Uses the default locale and time zone, with a resolution of one second; the quoted IMG
        // is literal text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".PNG";
	}
}
