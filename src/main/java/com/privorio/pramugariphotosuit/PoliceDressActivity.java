/*
 * Shows the bitmap currently held in Newclass.cutimg in the layout's im_cut image view when the
 * screen is created.
 */
package com.privorio.pramugariphotosuit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

public class PoliceDressActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_police_dress);
		((ImageView) findViewById(R.id.im_cut)).setImageBitmap(Newclass.cutimg);
	}
}
