/*
 * Shows the menu layout and opens B or Preview on top of it without finishing, so back returns
 * here. Each handler takes a View so a layout click can call it.
 */
package com.alterio.dassara.ravana.durga;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Menu opened after the splash: leads to B, the photo start screen, and to Preview.
 */
public class share extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
	}
	public void openPhotoStart(View v){
		startActivity(new Intent(this, B.class));
	}
	public void openPreview(View v){
		startActivity(new Intent(this, Preview.class));
	}
}
