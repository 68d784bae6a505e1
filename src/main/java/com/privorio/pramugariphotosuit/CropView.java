/*
 * Lets the user trace a freehand outline over a photo and cuts out the part inside it. The picture
 * comes from a file URI held in Newclass and is copied into an overlay bitmap. The nested
 * DrawingView scales that overlay to its own width and shows it, and each finger move paints the
 * trace onto the overlay. On Done, the original is rescaled to the overlay's size, masked by the
 * traced path, stored in Newclass.cutimg, written to storage, and ImageSelection is opened. mPath,
 * paint, bmOverlay and the scaled size newW/newH are shared between the activity and its drawing
 * view.
 */
package com.privorio.pramugariphotosuit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

public class CropView extends Activity {
	RelativeLayout rl,rl_close;
	DrawingView dv;
	Button btn_done,btn_reset,btn_rotate;

	Bitmap mBitmap2;
	private Canvas mCanvas;
	private Path mPath;
	ImageButton btn_close;

	
	float xmax = 0,ymax = 0;
	Boolean bgwhite = true;
	
	ImageView cutimg;
	
	public static Uri myUri;
	float angle = 0;
	boolean bgcol = false;

	RelativeLayout testrl;
	public static int position = 15;
	/**
	 * Size of the overlay after DrawingView.onSizeChanged scales it to the view width; Done
	 * rescales the original to this size so that touch coordinates line up with image pixels.
	 */
	float newW=0,newH=0;
	Drawable drawable ;

	Canvas canvas;
	Paint paint;
	Bitmap bmOverlay;
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);

		
		rl = findViewById(R.id.rl);
		
		dv = new DrawingView(CropView.this);
		rl_close = findViewById(R.id.closeView);
		btn_close = findViewById(R.id.CloseView);

		cutimg = findViewById(R.id.im_crop_image_view);
		btn_rotate = findViewById(R.id.btnRotate);
		btn_reset = findViewById(R.id.btnReset);
		btn_done = findViewById(R.id.btnDone);
		if (getIntent()!=null) {
			// The URI is read from the static Newclass.cropImageUri, not from intent extras; if it
			// is null, the log call below throws.
			myUri = Newclass.cropImageUri ;
			}

		Log.e("ResultCrops", myUri.toString());
		cutimg.setImageURI(myUri);

		
		// decodeFile takes a filesystem path, so this works only for file-scheme URIs; a null
		// result would make the overlay creation below throw.
		mBitmap2 = BitmapFactory.decodeFile(myUri.getPath());
		
		btn_rotate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rl.setRotation(rl.getRotation() + 90);
			}

		});

		
		btn_reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				

				
				    dv.invalidate();
					// Reset swaps in a new DrawingView with a fresh overlay built from the
					// original bitmap, which drops every stroke painted so far.
					rl.removeView(dv);
					
					bmOverlay = Bitmap.createBitmap(mBitmap2.getWidth(), mBitmap2.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bmOverlay);
					Paint paint = new Paint();
					canvas.drawBitmap(mBitmap2, 0, 0, paint);
					dv = new DrawingView(getApplicationContext());
			
					rl.addView(dv);
				
			}
		});
		

		btn_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rl_close.setVisibility(View.GONE);
				btn_done.setVisibility(View.GONE);
			}
		});
		

		btn_done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// newW and newH are still 0 until the view has been laid out, and
				// createScaledBitmap rejects a zero size.
				Bitmap mb2= Bitmap.createScaledBitmap(mBitmap2, (int)newW, (int)newH, false);

				

				// Keep only the part of the image inside the traced path
				Bitmap result = 
		                 Bitmap.createBitmap(cutimg.getWidth(), cutimg.getHeight(), mb2.getConfig());
		             Canvas c = new Canvas(result);
		             Paint paint = new Paint();
		             paint.setAntiAlias(true);
		             c.drawPath(mPath, paint);
		             paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		             c.drawBitmap(mb2, 0, 0, paint);
		             
		             
		    // A trace that encloses nothing, such as a tap, leaves the cut blank.
		    if (result.sameAs(Bitmap.createBitmap(result.getWidth(), result.getHeight(), result.getConfig()))) {
		    	Toast.makeText(getApplicationContext(), "plase Crop it", Toast.LENGTH_SHORT).show();
				}else{ 	    	
					// A copy is published so the masked bitmap can be passed to the next screens
					// without going through an intent.
					Newclass.cutimg =  Bitmap.createBitmap(result);
					savefile();
		    	
		    	  Intent intent = new Intent(CropView.this, ImageSelection.class);
		             startActivityForResult(intent, 1000);
					 
		    	
		    	
		    }
		               
		    // The drawing view is rebuilt with a fresh overlay, whether or not a crop was sent,
		    // and the activity stays open to receive ImageSelection's result.
		    dv.invalidate();
			rl.removeView(dv);
			
			bmOverlay = Bitmap.createBitmap(mBitmap2.getWidth(), mBitmap2.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas overlayCanvas = new Canvas(bmOverlay);
			// This replaces the shared paint field, so strokes drawn by later touch_move calls use
			// a default Paint rather than the dashed style set at the end of onCreate.
			paint = new Paint();
			overlayCanvas.drawBitmap(mBitmap2, 0, 0, paint);
			dv = new DrawingView(getApplicationContext());
	
			rl.addView(dv);
			}
		});
		
		bmOverlay = Bitmap.createBitmap(mBitmap2.getWidth(), mBitmap2.getHeight(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bmOverlay);
		paint = new Paint();
		// In onCreate the layout has not run yet, so both offsets are 0 in practice; onSizeChanged
		// scales this overlay later.
		canvas.drawBitmap(mBitmap2, rl.getWidth()/2, rl.getHeight()/2, paint);

		rl.addView(dv);
		cutimg.setVisibility(View.INVISIBLE);
		
		Log.e("SampleSizes", "width:"+mBitmap2.getWidth()+", height:"+mBitmap2.getHeight());
		Log.e("SampleSizes", "width:"+rl.getWidth()+", height:"+rl.getHeight());
	
		// This is the paint that touch_move uses to draw the trace onto the overlay: a white
		// dashed stroke of 10 on, 20 off.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);		
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setPathEffect(new DashPathEffect(new float[] {10,20}, 0));
	}
	


	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000)
		{
			// The next screen opens only when ImageSelection returns RESULT_OK; this activity
			// stays on the back stack.
			if (resultCode == RESULT_OK)
			{		    	
		    	Intent cropImg = new Intent(CropView.this,PoliceDressActivity.class);
				 startActivity(cropImg);
			}
		}

	}

	/**
	 * Each DrawingView constructor appends its new path here, and the list is never cleared.
	 */
	private ArrayList<Path> paths = new ArrayList<Path>();
	private ArrayList<Path> undonePaths = new ArrayList<Path>();
	
	/**
	 * Last touch point accepted by touch_move, which is the start of the next curve segment.
	 */
	private float mX, mY;
	
	public class DrawingView extends View {

		public DrawingView(Context c) {
			
			
			super(c);
			context = c;

			// Replaces the activity's mPath, so Done always masks with the trace from the most
			// recent view.
			mPath = new Path();
			mBitmapPaint = new Paint(Paint.DITHER_FLAG);
			circlePaint = new Paint();
	        circlePath = new Path();
	        circlePaint.setAntiAlias(true);
	        circlePaint.setColor(Color.BLUE);
	        circlePaint.setStrokeJoin(Paint.Join.ROUND);
	        circlePaint.setStrokeCap(Paint.Cap.ROUND);
	        circlePaint.setStrokeWidth(10);
	        
			paths.add(mPath);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// bmOverlay must already exist, which holds because each caller creates it before
			// calling addView. Example: w=1080 with a 2000x1500 overlay gives scaleFactor 0.54, so
			// the overlay becomes 1080x810.
			int xWidth = bmOverlay.getWidth();
			int xHeight = bmOverlay.getHeight();  
			Log.e("InfoScale", "Ori : "+String.valueOf(xWidth)+"x"+String.valueOf(xHeight));
			float scaleFactor = (float) w / xWidth;
			newH = scaleFactor * xHeight;
			newW = scaleFactor * xWidth;
			Log.e("InfoScale", "Ori : "+String.valueOf(w)+"x"+String.valueOf(h)+", Scale : " +String.valueOf(newW)+"x"+String.valueOf(newH));
			
			bmOverlay = Bitmap.createScaledBitmap(bmOverlay, (int)newW, (int)newH, true);
			mCanvas = new Canvas(bmOverlay);
		}

		@SuppressLint("NewApi")
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Strokes already live inside bmOverlay through mCanvas, so each entry redraws the
			// same bitmap at the origin. The width set here changes the shared paint for the next
			// stroke.
			for (Path path : paths) {
				paint.setStrokeWidth(6);			
				canvas.drawBitmap(bmOverlay, 0, 0, mBitmapPaint);
				
			}

		}

		private static final float TOUCH_TOLERANCE = 4;

		private void touch_start(float x, float y) {
			// The reset means only the latest trace is kept for cropping.
			mPath.reset();
			mPath.moveTo(x, y);
			circlePath.moveTo(x, y);
			mX = x;
			mY = y;
			x1 = x;
		}

		private void touch_move(float x, float y) {
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			// Moves under 4 px on both axes are ignored. Otherwise a quadratic segment ends at the
			// midpoint, so with mX=100 and x=110 it ends at 105, which smooths the line.
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;
				// The whole path is painted onto the overlay again on each accepted move.
				mCanvas.drawPath(mPath, paint);
				 circlePath.reset();
                 circlePath.addCircle(mX, mY, 30, Path.Direction.CW);
                 invalidate();
			}
		}
		private void touch_up() {
			// Closes the trace at the last accepted point; the crop mask fills the path, so a
			// partial loop is closed by a straight edge.
			mPath.lineTo(mX, mY);
			circlePath.reset();
		}

		private Path circlePath;
		private Paint circlePaint;
		private Paint mBitmapPaint;
		float x1;
		Context context;

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			// Any touch reveals Done again, including after the close button has hidden it.
			btn_done.setVisibility(View.VISIBLE);
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touch_start(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				touch_move(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				touch_up();
				invalidate();
				break;
			}
			// Returning true keeps this view receiving the move and up events of the gesture.
			return true;
		}

	}

	private void savefile() {
		String filepath = Environment.getExternalStorageDirectory().toString();
		File file = new File(filepath + "/"+ getResources().getString(R.string.app_name) + "/Cutimgs");
		file.mkdirs();
		Random random = new Random();
		// The name uses a random number from 0 to 9999, so a repeat overwrites the older file of
		// that name.
		String filename_crop = "Image-" + random.nextInt(10000) + ".png";
		File newFile = new File(file, filename_crop);
		if (newFile.exists())
			newFile.delete();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(newFile);
			// PNG is lossless, so the quality argument of 90 has no effect.
			Newclass.cutimg.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

}
