/*
 * Shows a gallery screen with banner ads, a custom font on eight text views and seven thumbnails.
 * Tapping a thumbnail puts its full image into the shared galleryImage view and then opens
 * MiddleActivity. The first five thumbnails also pass their place as the pos extra, 1 to 5, while
 * the sixth and seventh pass none. Back finishes this screen and brings B forward.
 */
package com.alterio.dassara.ravana.durga;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.revmob.RevMob;

import unnamed.AdBannerHelper;

public class butelkaActivity extends Activity {

	/**
	 * Static, so it holds the view from the most recently created instance of this screen and
	 * other classes can reach it.
	 */
	public static ImageView galleryImage;
	private TextView titleText, textOne, textTwo, textThree, textFour, textFive, textSix, textSeven;
	ImageView thumbnail1, thumbnail2, thumbnail3, thumbnail4, thumbnail5, thumbnail6, thumbnail7;
	LinearLayout adLayout;
	LinearLayout adContainer;

	AdBannerHelper adHelper = new AdBannerHelper(); //ads

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout a must hold admobAD, the eight text views, galleryimage and imageView1 to
		// imageView7, because each lookup below is used without a null check.
		setContentView(R.layout.a);

		// The AdBannerHelper banner goes into the admobAD layout on every create. A RevMob session
		// then starts, its banner is created, and showBanner is called on that same session; the
		// session and banner are both kept on adHelper fields.
		adLayout = (LinearLayout) findViewById(R.id.admobAD);
		adContainer = adHelper.createBanner(this);
		adLayout.addView(adContainer);
		adHelper.revMob = RevMob.start(this);
		adHelper.revMobBanner = adHelper.revMob.createBanner(this);
		adHelper.revMob.showBanner(this);

		// All eight text views are looked up here so that each can get the font loaded from
		// fonts/bellmt.ttf below.
		titleText = (TextView) findViewById(R.id.a);
		textOne = (TextView) findViewById(R.id.tv);
		textTwo = (TextView) findViewById(R.id.tva);
		textThree = (TextView) findViewById(R.id.tvb);
		textFour = (TextView) findViewById(R.id.tvc);
		textFive = (TextView) findViewById(R.id.tvd);
		textSix = (TextView) findViewById(R.id.tve);
		textSeven = (TextView) findViewById(R.id.tvf);

		//Creating a Typeface and referencing the custom font present in assets folder 
		Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/bellmt.ttf"); 
		//Setting the custom font in these text view 
		titleText.setTypeface(myCustomFont);
		textOne.setTypeface(myCustomFont);
		textTwo.setTypeface(myCustomFont);
		textThree.setTypeface(myCustomFont);
		textFour.setTypeface(myCustomFont);
		textFive.setTypeface(myCustomFont);
		textSix.setTypeface(myCustomFont);
		textSeven.setTypeface(myCustomFont);	 

		// The seven thumbnails are separate views, but every one of them writes to this single
		// galleryImage view.
		galleryImage = (ImageView) findViewById(R.id.galleryimage); //referencing the gallery image view
		thumbnail1 = (ImageView) findViewById(R.id.imageView1); //referencing the thumbnails
		thumbnail2 = (ImageView) findViewById(R.id.imageView2);
		thumbnail3 = (ImageView) findViewById(R.id.imageView3);
		thumbnail4 = (ImageView) findViewById(R.id.imageView4);
		thumbnail5 = (ImageView) findViewById(R.id.imageView5);
		thumbnail6 = (ImageView) findViewById(R.id.imageView6);
		thumbnail7 = (ImageView) findViewById(R.id.imageView7); //referencing the thumbnails

		thumbnail1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the large image first and then starts MiddleActivity with pos 1; thumbnails
				// two to five do the same with pos 2 to 5.
				galleryImage.setImageResource(R.drawable.image_01);
				Intent intent = new Intent(getApplicationContext(), MiddleActivity.class);
				intent.putExtra("pos", 1);    
				startActivity(intent);
			}
		});

		thumbnail2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				galleryImage.setImageResource(R.drawable.image_02);
				Intent intent = new Intent(getApplicationContext(), MiddleActivity.class);
				intent.putExtra("pos", 2);    
				startActivity(intent);
			}
		});

		thumbnail3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				galleryImage.setImageResource(R.drawable.image_03);
				Intent intent = new Intent(getApplicationContext(), MiddleActivity.class);
				intent.putExtra("pos", 3);    
				startActivity(intent);
			}
		});

		thumbnail4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				galleryImage.setImageResource(R.drawable.image_04);
				Intent intent = new Intent(getApplicationContext(), MiddleActivity.class);
				intent.putExtra("pos", 4);    
				startActivity(intent);
			}
		});

		thumbnail5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				galleryImage.setImageResource(R.drawable.image_05);
				Intent intent = new Intent(getApplicationContext(), MiddleActivity.class);
				intent.putExtra("pos", 5);    
				startActivity(intent);
			}
		});

		thumbnail6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				galleryImage.setImageResource(R.drawable.image_06);
				Intent intent = new Intent(getApplicationContext(), MiddleActivity.class);
				// No pos extra is added for this thumbnail or the next one, unlike the first five.
				startActivity(intent);
			}
		});

		thumbnail7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				galleryImage.setImageResource(R.drawable.image_07);
				Intent intent = new Intent(getApplicationContext(), MiddleActivity.class);
				startActivity(intent);

			}
		});


	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super finishes this screen first; then B is brought forward with CLEAR_TOP and
		// SINGLE_TOP.
		Intent i = new Intent(getApplicationContext(), B.class).
				addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
				addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}

}
