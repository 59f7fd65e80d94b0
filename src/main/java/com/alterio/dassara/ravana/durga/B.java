/*
 * Start screen: it loads a banner ad and offers a gallery pick or a camera shot, and both lead to
 * MiddleActivityA. A camera result arrives as a small bitmap set on the static imageView before
 * that screen starts; a gallery result is decoded, compressed to JPEG and passed as the
 * "byteArray" extra. A gallery tap also loads an interstitial through AdBannerHelper, and playA
 * opens butelkaActivity.
 */
package com.alterio.dassara.ravana.durga;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import unnamed.AdBannerHelper;
import unnamed.AdBannerHelper.InterstitialListener;

public class B extends Activity implements View.OnClickListener {
	ImageButton cameraButton;
	ImageButton galleryButton;
	/**
	 * Static so other screens can read the image; it stays invisible here.
	 */
	public static ImageView imageView;
	/**
	 * Must differ from the camera code 1888.
	 */
	private final int pickRequestCode=1;
	private AlphaAnimation fadeAnimation =
			new AlphaAnimation(1.0F, 0.2F);
	/**
	 * One helper holds the interstitial, the other the banner.
	 */
	AdBannerHelper interstitialAds=new AdBannerHelper();
	AdBannerHelper bannerAds=new AdBannerHelper();
	LinearLayout adLayout;
	LinearLayout adContainer;
	Bitmap pickedBitmap;
	Bitmap capturedBitmap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b);
		adLayout=(LinearLayout)findViewById(R.id.admobAD);
		// The container is added to the layout before the banner request is made.
		adContainer=bannerAds.createBanner(this);
		adLayout.addView(adContainer);
		bannerAds.loadBanner(this);
		galleryButton=(ImageButton)findViewById(R.id.gallery);
		cameraButton=(ImageButton)findViewById(R.id.camera);
		imageView=(ImageView)findViewById(R.id.image1);
		imageView.setVisibility(View.INVISIBLE);
		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		findViewById(R.id.textabout);

	}
	public void playA(View v){
	startActivity(new Intent(this ,butelkaActivity.class));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, so the menu stays empty.
		return true;
	}
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.gallery:
			// show an interstitial ad before opening the picker
			interstitialAds.interstitialAd=new InterstitialAd(this);
			interstitialAds.interstitialAd.setAdUnitId(interstitialAds.interstitialUnitId);
			AdRequest adRequest=new AdRequest.Builder().build();
			// The ad loads in the background while the picker opens at once.
			interstitialAds.interstitialAd.loadAd(adRequest);
			interstitialAds.interstitialAd.setAdListener(new InterstitialListener(interstitialAds));
			Intent i= new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i,pickRequestCode);
			break;
		case R.id.camera:
			Intent cameraIntent=new Intent("android.media.action.IMAGE_CAPTURE");
			 startActivityForResult(cameraIntent,1888);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Without an output URI, the camera returns only a small bitmap under "data".
		if(requestCode==1888 && resultCode==RESULT_OK ){
			Bundle extras=intent.getExtras();
			capturedBitmap=(Bitmap)extras.get("data");
			imageView.setImageBitmap(capturedBitmap);
			// This start passes no extra; the photo is held only by the static imageView.
			startActivity(new Intent(this,MiddleActivityA.class));
		}
		// The two request checks are independent ifs, so if pickRequestCode equalled 1888 one
		// result would run both branches.
		if (requestCode==pickRequestCode) {
			if(intent!=null && resultCode==RESULT_OK ){
				try {
					Uri uri=intent.getData();
					InputStream stream=getContentResolver().openInputStream(uri);
					pickedBitmap=BitmapFactory.decodeStream(stream);
					ByteArrayOutputStream byteOutputStream=new ByteArrayOutputStream();
					// Quality 50 shrinks the byte array carried in the extra, which goes through
					// the binder and its size limit.
					pickedBitmap.compress(Bitmap.CompressFormat.JPEG,50,byteOutputStream);
					Intent scheduleIntent=new Intent(getApplicationContext(),MiddleActivityA.class);
					scheduleIntent.putExtra("byteArray",byteOutputStream.toByteArray());
					startActivity(scheduleIntent);
				}
				catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			// pickedBitmap is a field, so a bitmap from an earlier pick also passes this test;
			// otherwise, as when no intent came back or no bitmap was decoded, it logs.
			if(pickedBitmap!=null && intent!=null){
				Uri selectedImage=intent.getData();
				String[] filePath={MediaStore.Images.Media.DATA};
				// Queries the file path column of the picked image's row, then the view shows the
				// picture from its URI.
				Cursor cursor=getContentResolver().query(selectedImage, filePath,null,null,null);
				cursor.moveToFirst();
				int column=cursor.getColumnIndex(filePath[0]);
				String picpath=cursor.getString(column);
				cursor.close();
				imageView.setImageURI(selectedImage);
			}
			else
				Log.d("Status:", "Photopicker canceled");
		}
	}
	@Override
		public void onBackPressed() {
			super.onBackPressed();
		}

}
