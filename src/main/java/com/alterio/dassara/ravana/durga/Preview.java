package com.alterio.dassara.ravana.durga;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;

import unnamed.AdBannerHelper;

/**
 * Shows the images in imageIds one at a time and changes image on a horizontal swipe anywhere on
 * the screen.
 */
public class Preview extends Activity {

	float touchStartX; //Coordinate on X axis

	//Array of all Image Ids
	public static int[] imageIds = new int[]{
		R.drawable.preview,
		R.drawable.preview3,
		R.drawable.preview4
	};
	ImageView imageView; //ImageView Objecct 
	ImageSwitcher imageSwitcher; //ImageSwitcher Object 

	private int currentIndex = 0;
	/**
	 * Must equal imageIds.length - 1, here 3 - 1 = 2. If more images are added without updating
	 * this, they cannot be reached.
	 */
	private int lastIndex = 2;

	AdBannerHelper adHelper = new AdBannerHelper(); //ads

	@Override
	protected void onCreate(Bundle savedInstanceState) {    
		super.onCreate(savedInstanceState);    

		//Set the Content View to the layout file
		setContentView(R.layout.viewpager);
		imageSwitcher = (ImageSwitcher)findViewById(R.id.imageSwitcher);

		//Get ImageView Object from the Layout file   
		imageView = (ImageView)findViewById(R.id.imageView1);  

		//Set First Image in the ImageView
		imageView.setBackgroundResource(imageIds[currentIndex]);   



	}    
	@Override
	public boolean onTouchEvent(MotionEvent touchEvent) {    
		switch (touchEvent.getAction()) {    
		case MotionEvent.ACTION_DOWN: {    
			//Set touchStartX to position of x when screen is first touched    
			touchStartX = touchEvent.getX();    
			break;    
		}    
		case MotionEvent.ACTION_UP: {    
			float touchEndX = touchEvent.getX();    

			//If touchStartX is greater than touchEndX meaning we slid from
			//right to left which causes image to go to the right

			if (touchStartX > touchEndX) {    

				//If we are not at the last image
				if (currentIndex < lastIndex) {    
					//Go to next image  
					imageSwitcher.showNext(); //ImageSwitcher Object used to display transition effect 
					currentIndex++;    
					// showNext only animates the switcher. The image actually shown comes from
					// imageIds[currentIndex] set as the background here.
					imageView.setBackgroundResource(imageIds[currentIndex]); //Set the Next Image in the ImageView 
				}    
				else {    
					Toast.makeText(getApplicationContext(),"No More Images To Swipe",Toast.LENGTH_LONG).show();    
				}   
			} else {   

				//If we are not at the first image
				if (currentIndex > 0) {    
					//Go to previous image
					imageSwitcher.showPrevious(); //ImageSwitcher Object used to display transition effect
					currentIndex--;    
					imageView.setBackgroundResource(imageIds[currentIndex]);  //Set the Previous Image in the ImageView
				}    
				else {    
					Toast.makeText(getApplicationContext(),"No More Images To Swipe",Toast.LENGTH_LONG).show();    
				}    
			}    
			break;    
		}    
		}    
		return false;    
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(getApplicationContext(), share.class).
				addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
				addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}
}
