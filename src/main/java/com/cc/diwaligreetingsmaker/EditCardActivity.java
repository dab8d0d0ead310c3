/*
 * Lets the user decorate a greeting card: the background drawable from the launching intent fills
 * mainContainer, stickers picked from a bottom sheet are added as ClipartView children, and the
 * toolbar buttons save or share the whole container as a picture. Save and share each run an
 * AsyncTask that grabs the container's bitmap on the UI thread, writes it through ImageSaver in
 * the background, and reads the written file name from ImageSaver.lastFileName. Both tasks share
 * the progressDialog field. onResume loads a banner and an interstitial ad, and the interstitial
 * is shown on back press.
 */
package com.cc.diwaligreetingsmaker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.diwaligreetingsmaker.sweetsheet.entity.MenuEntry;
import com.cc.diwaligreetingsmaker.sweetsheet.widget.SheetDelegate;
import com.cc.diwaligreetingsmaker.sweetsheet.widget.SweetSheet;
import com.cc.diwaligreetingsmaker.util.ClipartView;
import com.cc.diwaligreetingsmaker.util.ImageSaver;
import com.cc.diwaligreetingsmaker.util.TypefaceUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class EditCardActivity extends AppCompatActivity implements View.OnClickListener{

	Toolbar toolbar;
	ProgressDialog	progressDialog;
	TextView title;
	ImageView	stickerButton, saveButton, shareButton;
	RelativeLayout	mainContainer;
	/**
	 * Drawable used as the card background, set in onCreate from the drawable_id extra, or card_1
	 * when the extra is missing.
	 */
	int backgroundResId = 0;
	/**
	 * Recreated on every onResume, so onBackPressed sees whichever ad the latest resume loaded.
	 */
	InterstitialAd interstitialAd;
    private SweetSheet stickerSheet;
    
	/**
	 * Incremented after each use, so the first sticker gets 1000, the second 1001, and so on.
	 */
	int nextViewId = 1000; // ids of added sticker views start here
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_card);
		
		Intent i = getIntent();
	    if(i.hasExtra("drawable_id")){
	        backgroundResId = i.getIntExtra("drawable_id", 0);
	    } else {
	    	backgroundResId = R.drawable.card_1;
	    }
		
		// bindViews must run first, because the listener setup, font, background and sticker sheet
		// below all use the views it looks up.
		bindViews();
		setClickListeners();
		
		TypefaceUtils.applyFont(title, this);
		mainContainer.setBackgroundResource(backgroundResId);
		setupStickers();		
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        
        // The banner is made visible only in onAdLoaded, so until an ad arrives it keeps whatever
        // visibility the layout gives it.
        final AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        
        // A fresh interstitial is created and loaded on each resume; its unit id must be set
        // before loadInterstitialAd is called.
        interstitialAd = new InterstitialAd(this);        
        // Set the adUnitId (defined in values/strings.xml)
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        loadInterstitialAd();
    }
    
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    
	/**
	 * Builds 25 entries, sticker_1 to sticker_25, in order, so menu position 0 is sticker_1 and
	 * position 24 is sticker_25, then attaches the sheet to mainContainer.
	 */
	private void setupStickers(){
		ArrayList<MenuEntry> drawables = new ArrayList<MenuEntry>();
	    
	    MenuEntry cd = new MenuEntry();
	    cd.iconResId = R.drawable.sticker_1;
	    drawables.add(cd);
	    
	    MenuEntry cd1 = new MenuEntry();
	    cd1.iconResId = R.drawable.sticker_2;
	    drawables.add(cd1);
	    
	    MenuEntry cd2 = new MenuEntry();
	    cd2.iconResId = R.drawable.sticker_3;
	    drawables.add(cd2);
	    
	    MenuEntry cd3 = new MenuEntry();
	    cd3.iconResId = R.drawable.sticker_4;
	    drawables.add(cd3);
	    
	    MenuEntry cd4 = new MenuEntry();
	    cd4.iconResId = R.drawable.sticker_5;
	    drawables.add(cd4);
	    
	    MenuEntry cd5 = new MenuEntry();
	    cd5.iconResId = R.drawable.sticker_6;
	    drawables.add(cd5);
	    
	    MenuEntry cd6 = new MenuEntry();
	    cd6.iconResId = R.drawable.sticker_7;
	    drawables.add(cd6);
	    
	    MenuEntry cd7 = new MenuEntry();
	    cd7.iconResId = R.drawable.sticker_8;
	    drawables.add(cd7);
	    
	    MenuEntry cd8 = new MenuEntry();
	    cd8.iconResId = R.drawable.sticker_9;
	    drawables.add(cd8);
	    
	    MenuEntry cd9 = new MenuEntry();
	    cd9.iconResId = R.drawable.sticker_10;
	    drawables.add(cd9);
	    
	    MenuEntry cd10 = new MenuEntry();
	    cd10.iconResId = R.drawable.sticker_11;
	    drawables.add(cd10);
	    
	    MenuEntry cd11 = new MenuEntry();
	    cd11.iconResId = R.drawable.sticker_12;
	    drawables.add(cd11);
	    
	    MenuEntry cd12 = new MenuEntry();
	    cd12.iconResId = R.drawable.sticker_13;
	    drawables.add(cd12);
	    
	    MenuEntry cd13 = new MenuEntry();
	    cd13.iconResId = R.drawable.sticker_14;
	    drawables.add(cd13);
	    
	    MenuEntry cd14 = new MenuEntry();
	    cd14.iconResId = R.drawable.sticker_15;
	    drawables.add(cd14);
	    
	    MenuEntry cd15 = new MenuEntry();
	    cd15.iconResId = R.drawable.sticker_16;
	    drawables.add(cd15);
	    
	    MenuEntry cd16 = new MenuEntry();
	    cd16.iconResId = R.drawable.sticker_17;
	    drawables.add(cd16);
	    
	    MenuEntry cd17 = new MenuEntry();
	    cd17.iconResId = R.drawable.sticker_18;
	    drawables.add(cd17);
	    
	    MenuEntry cd18 = new MenuEntry();
	    cd18.iconResId = R.drawable.sticker_19;
	    drawables.add(cd18);
	    
	    MenuEntry cd19 = new MenuEntry();
	    cd19.iconResId = R.drawable.sticker_20;
	    drawables.add(cd19);
	    
	    MenuEntry cd20 = new MenuEntry();
	    cd20.iconResId = R.drawable.sticker_21;
	    drawables.add(cd20);
	    
	    MenuEntry cd21 = new MenuEntry();
	    cd21.iconResId = R.drawable.sticker_22;
	    drawables.add(cd21);
	    
	    MenuEntry cd22 = new MenuEntry();
	    cd22.iconResId = R.drawable.sticker_23;
	    drawables.add(cd22);
	    
	    MenuEntry cd23 = new MenuEntry();
	    cd23.iconResId = R.drawable.sticker_24;
	    drawables.add(cd23);
	    
	    MenuEntry cd24 = new MenuEntry();
	    cd24.iconResId = R.drawable.sticker_25;
	    drawables.add(cd24);

	    stickerSheet = new SweetSheet(mainContainer);
	    stickerSheet.setMenuList(drawables);

	    stickerSheet.setDelegate(new SheetDelegate(true));
	    // On a pick, the delegate is told first and the chosen drawable then becomes a new
	    // sticker; returning true reports the click as handled.
	    stickerSheet.setOnMenuItemClickListener(new SweetSheet.OnMenuItemClickListener() {
	        @Override
	        public boolean onItemClick(int pos, MenuEntry cd) {
	        	((SheetDelegate)stickerSheet.getDelegate()).onMenuItemSelected();	        	
	        	addStickerView(cd.iconResId);
	            return true;
	        }
	    });
	
	}
	
	/**
	 * Adds the drawable as a new ClipartView on top of the card and gives it the next id from
	 * nextViewId. Tapping the sticker hides the edit controls of every child in the container.
	 */
	public void addStickerView(int drawable){
		ClipartView clipartView = new ClipartView(EditCardActivity.this);
	   	clipartView.clipartImage.setImageResource(drawable);
	   	mainContainer.addView(clipartView);
	   	clipartView.setId(nextViewId++);
	   	
	   	clipartView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideEditControls();
			}
		});
	}
	
	private void bindViews(){
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		title = (TextView)toolbar.findViewById(R.id.title);
		mainContainer = (RelativeLayout)findViewById(R.id.main_container);
		stickerButton = (ImageView)toolbar.findViewById(R.id.sticker);
		saveButton = (ImageView)toolbar.findViewById(R.id.save);
		shareButton = (ImageView)toolbar.findViewById(R.id.share);
	}
	
	private void setClickListeners(){
		mainContainer.setOnClickListener(this);
		stickerButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}
	
	/**
	 * Walks every child of mainContainer: ClipartView children hide their own controls, and any
	 * other child is expected to hold an ImageView with id del_text, which is set to GONE.
	 */
	public void hideEditControls(){
		for ( int i = 0; i < mainContainer.getChildCount(); i++ ){
			if(mainContainer.getChildAt(i) instanceof ClipartView){
				((ClipartView)mainContainer.getChildAt(i)).hideControls();
			} else {
				((ImageView)mainContainer.getChildAt(i).findViewById(R.id.del_text)).setVisibility(View.GONE);
			}
		}
	}
	
	@Override
    public void onBackPressed() {
		// Back first closes an open sticker sheet and stays on the screen; the activity is left
		// only when the sheet is already closed.
		if (stickerSheet.isShowing()) {
            stickerSheet.dismiss();
        } else {
        	// When the interstitial has loaded it is shown, and the activity finishes in the same
        	// call; an ad that has not loaded is skipped.
        	if (interstitialAd.isLoaded()) {
    	        interstitialAd.show();
        	        	        
    	        interstitialAd.setAdListener(new AdListener() {    	            
    	            @Override
    	            public void onAdClosed() {
    	            }
    	        });
    	        super.onBackPressed();
        	}
    		else
            {
            super.onBackPressed();
    		}
        }
	  }

	@Override
	public void onClick(View v) {
		// Tapping the bare container clears the edit controls, while the toolbar icons toggle the
		// sticker sheet or start a save or share task.
		switch(v.getId()){
		case R.id.sticker:
			stickerSheet.toggle();
			break;
		case R.id.save:
			new SaveCardTask().execute();
			break;
		case R.id.share:
			new ShareCardTask().execute();
			break;
		case R.id.main_container:
			hideEditControls();			
			break;		
		}
	}
	
	/**
	 * Turns on the container's drawing cache, copies the cached image into a new Bitmap, then
	 * turns caching off again. It touches views, so it must run on the UI thread, which is why
	 * both tasks call it from onPreExecute.
	 */
	public Bitmap getCardBitmap(){
		mainContainer.setDrawingCacheEnabled(true);
		Bitmap saveBitmap = Bitmap.createBitmap(mainContainer.getDrawingCache());
	    mainContainer.setDrawingCacheEnabled(false);
	    return saveBitmap;
	}
	
	class SaveCardTask extends AsyncTask<String, Void, String> {
		/**
		 * Filled in onPreExecute and read by the background save.
		 */
		Bitmap bitmap;
		
		@Override protected void onPreExecute() {
	        super.onPreExecute();
	        // Drawn here, on the UI thread, before doInBackground starts.
	        bitmap = getCardBitmap();
	        // Assigned to the shared progressDialog field, and onSaveFinished dismisses this same
	        // instance. The dialog is not cancelable, so the user waits until the write ends.
	        progressDialog = new ProgressDialog(EditCardActivity.this);
	        progressDialog.setMessage(getResources().getText(R.string.save_dialog));
	        progressDialog.setCancelable(false);
	        progressDialog.show();
		}
		
		@Override
		protected String doInBackground(String... input) {
			return saveCard(input);
		}
		protected String saveCard(String... input){
			ImageSaver imageSaver = new ImageSaver();
			imageSaver.saveToGallery(getApplicationContext(), bitmap);
			// The file name comes from a static field that saveToGallery sets, so it is read right
			// after that call returns.
			return ImageSaver.lastFileName;
		}

	     @Override
	     protected void onPostExecute(String result) {
	    	 onSaveFinished(result);
	     }

		/**
		 * result is null when the card could not be written; ImageSaver has shown that error.
		 */
		protected void onSaveFinished(String result){
			progressDialog.dismiss();
			// The toast appears only when a file name came back.
			if (result != null) Toast.makeText(getApplicationContext(), "File saved to 'CC Diwali Greetings Maker' folder!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Follows the same capture and write steps as SaveCardTask, but ends by offering the saved
	 * file to other apps instead of showing a toast.
	 */
	class ShareCardTask extends AsyncTask<String, Void, String> {
		Bitmap bitmap;
		
		@Override protected void onPreExecute() {
	        super.onPreExecute();
	        bitmap = getCardBitmap();
	        progressDialog = new ProgressDialog(EditCardActivity.this);
	        progressDialog.setMessage(getResources().getText(R.string.share_dialog));
	        progressDialog.setCancelable(false);
	        progressDialog.show();
		}
		
		@Override
		protected String doInBackground(String... input) {
			return shareCard(input);
		}
		protected String shareCard(String... input){
			ImageSaver imageSaver = new ImageSaver();
			imageSaver.saveToGallery(getApplicationContext(), bitmap);		
			return ImageSaver.lastFileName;
		}

	     @Override
	     protected void onPostExecute(String result) {
	    	 launchShareIntent(result);
	     }

		protected void launchShareIntent(String result){
			progressDialog.dismiss();
			// A null name means no file was written, so the dialog closes and no share sheet
			// opens.
			if (result == null) return;
			// onPostExecute already runs on the UI thread, so runOnUiThread runs the block at
			// once.
			runOnUiThread(new Runnable() {
	            public void run() {				
					Intent share = new Intent();
					share.setAction(Intent.ACTION_SEND);
					share.setType("image/png");
					// The stream Uri is built by joining the external storage path, the app folder
					// name and ImageSaver.lastFileName.
					share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + "/CC Diwali Greetings Maker" + ImageSaver.lastFileName)));
					// A chooser titled "Share via" lets the user pick the target app.
					startActivity(Intent.createChooser(share, "Share via"));
	            }
			});

		}
	}
}
