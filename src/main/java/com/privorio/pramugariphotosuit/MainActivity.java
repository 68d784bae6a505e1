/*
 * Lets the user pick an image through the system content picker, copies the chosen content into a
 * private file, and opens the CropView screen on that file. The file's Uri reaches CropView
 * through the static Newclass.cropImageUri, which is set just before CropView is started.
 */
package com.privorio.pramugariphotosuit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class MainActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		findViewById(R.id.btnPick).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("image/*");
				// Request code 1 is the value onActivityResult checks to recognise this pick.
				startActivityForResult(pick, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// CropView decodes a file path, so the picked image is copied to the app's own storage
			File photo = new File(getFilesDir(), "photo");
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				FileOutputStream out = new FileOutputStream(photo);
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read returns -1 at end of stream; every pick
				// overwrites the same file.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
				Newclass.cropImageUri = Uri.fromFile(photo);
				startActivity(new Intent(MainActivity.this, CropView.class));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
