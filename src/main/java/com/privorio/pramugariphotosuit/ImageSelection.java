/*
 * Shows the cut bitmap kept in Newclass.cutimg and, when Accept is pressed, returns RESULT_OK to
 * whichever screen started it for a result, then closes.
 */
package com.privorio.pramugariphotosuit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class ImageSelection extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_selection);
		((ImageView) findViewById(R.id.im_cut)).setImageBitmap(Newclass.cutimg);

		findViewById(R.id.btnAccept).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
