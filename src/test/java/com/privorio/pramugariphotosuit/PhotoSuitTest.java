/*
 * Robolectric tests that walk the app's flow: pick a photo in MainActivity, trace an outline on
 * CropView, accept in ImageSelection, and see the cut on PoliceDressActivity. Before each test a
 * solid red 200×200 PNG is written to the cache directory and its file Uri is placed in
 * Newclass.cropImageUri, so CropView opens on it. Each activity is built directly and driven with
 * clicks and synthetic touch events, and started intents, results and toasts are read back from
 * Robolectric shadows.
 */
package com.privorio.pramugariphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoSuitTest {
	/**
	 * File Uri of the red test photo, kept so the picker test can hand it back as the picked
	 * image.
	 */
	private Uri photo;

	@Before
	public void redPhoto() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
		Bitmap red = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// A uniform colour means any pixel inside the cut must read exactly Color.RED.
		red.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(file);
		red.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		photo = Uri.fromFile(file);
		Newclass.cropImageUri = photo;
	}

	private CropView openCrop() {
		// setup() runs create, start, resume and visible, so views and touch handling are live
		// before the test acts.
		return Robolectric.buildActivity(CropView.class).setup().get();
	}

	private void touch(View view, int action, float x, float y) {
		// Down time, event time and meta state are all 0; the event goes straight to the view, so
		// x and y are in that view's own coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Traces a closed 80×80 square from (20,20) round to (100,100) and back to the start, so the
	 * outline encloses (60,60) but not (150,150), the two pixels the next test checks.
	 */
	private void traceSquare(CropView crop) {
		touch(crop.dv, MotionEvent.ACTION_DOWN, 20, 20);
		touch(crop.dv, MotionEvent.ACTION_MOVE, 100, 20);
		touch(crop.dv, MotionEvent.ACTION_MOVE, 100, 100);
		touch(crop.dv, MotionEvent.ACTION_MOVE, 20, 100);
		touch(crop.dv, MotionEvent.ACTION_MOVE, 20, 20);
		touch(crop.dv, MotionEvent.ACTION_UP, 20, 20);
	}

	@Test
	public void doneCutsTheTracedFaceSavesItAndOpensImageSelection() {
		CropView crop = openCrop();
		traceSquare(crop);
		crop.findViewById(R.id.btnDone).performClick();

		assertEquals(Color.RED, Newclass.cutimg.getPixel(60, 60));
		assertEquals(Color.TRANSPARENT, Newclass.cutimg.getPixel(150, 150));
		IntentForResult next = shadowOf(crop).getNextStartedActivityForResult();
		assertEquals(ImageSelection.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(1000, next.requestCode);
		assertFalse(crop.isFinishing());

		// Exactly one file must appear under the app-named Cutimgs folder in external storage, and
		// it must decode to the same width as the cut.
		File[] saved = new File(Environment.getExternalStorageDirectory(),
				crop.getString(R.string.app_name) + "/Cutimgs").listFiles();
		assertEquals(1, saved.length);
		assertEquals(Newclass.cutimg.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
	}

	/**
	 * Done without an enclosed outline must show this toast and start no activity.
	 */
	private void assertDoneAsksForACrop(CropView crop) {
		crop.findViewById(R.id.btnDone).performClick();
		assertEquals("plase Crop it", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(crop).getNextStartedActivity());
	}

	@Test
	public void doneWithNothingTracedAsksForACrop() {
		CropView crop = openCrop();
		assertDoneAsksForACrop(crop);
		// a tap, as after close, encloses nothing
		touch(crop.dv, MotionEvent.ACTION_DOWN, 20, 20);
		touch(crop.dv, MotionEvent.ACTION_UP, 20, 20);
		assertDoneAsksForACrop(crop);
	}

	@Test
	public void resetDropsTheTrace() {
		CropView crop = openCrop();
		traceSquare(crop);
		crop.findViewById(R.id.btnReset).performClick();
		assertDoneAsksForACrop(crop);
	}

	@Test
	public void rotateTurnsThePhotoAQuarter() {
		CropView crop = openCrop();
		crop.findViewById(R.id.btnRotate).performClick();

		// The 0f delta allows no error: one Rotate click must give exactly 90 degrees.
		assertEquals(90f, crop.findViewById(R.id.rl).getRotation(), 0f);
	}

	@Test
	public void closeHidesDoneUntilTheNextTouch() {
		CropView crop = openCrop();
		// CloseView is the button clicked and closeView the view that must hide; Done stays gone
		// only until the next ACTION_DOWN on crop.dv.
		crop.findViewById(R.id.CloseView).performClick();

		assertEquals(View.GONE, crop.findViewById(R.id.closeView).getVisibility());
		assertEquals(View.GONE, crop.findViewById(R.id.btnDone).getVisibility());
		touch(crop.dv, MotionEvent.ACTION_DOWN, 20, 20);
		assertEquals(View.VISIBLE, crop.findViewById(R.id.btnDone).getVisibility());
	}

	@Test
	public void acceptReturnsOk() {
		// cutimg is set first because ImageSelection puts it on screen in onCreate.
		Newclass.cutimg = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		ImageSelection selection = Robolectric.buildActivity(ImageSelection.class).setup().get();
		selection.findViewById(R.id.btnAccept).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
		assertTrue(selection.isFinishing());
	}

	@Test
	public void acceptedCutIsShownOnThePoliceDress() {
		CropView crop = openCrop();
		traceSquare(crop);
		crop.findViewById(R.id.btnDone).performClick();
		// Feeding RESULT_OK for the ImageSelection request back to the crop screen must make it
		// start PoliceDressActivity next.
		shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), Activity.RESULT_OK, null);

		Intent dress = shadowOf(crop).getNextStartedActivity();
		PoliceDressActivity police = Robolectric.buildActivity(PoliceDressActivity.class, dress).setup().get();
		ImageView face = police.findViewById(R.id.im_cut);
		// assertSame requires the very same bitmap instance, not an equal copy.
		assertSame(Newclass.cutimg, ((BitmapDrawable) face.getDrawable()).getBitmap());
	}

	@Test
	public void pickedPhotoOpensTheCropScreen() {
		// Clearing the Uri ensures the crop screen can only get its photo from MainActivity's copy
		// of the picked image.
		Newclass.cropImageUri = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnPick).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		// Replying to the same pick intent routes this result to onActivityResult with request
		// code 1 and the red file's Uri.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		Intent cropIntent = shadowOf(main).getNextStartedActivity();
		CropView crop = Robolectric.buildActivity(CropView.class, cropIntent).setup().get();
		// 200 is the red photo's width, showing the copied file decoded to the original image.
		assertEquals(200, crop.mBitmap2.getWidth());
	}
}
