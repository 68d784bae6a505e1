/*
 * Static fields that carry the photo's Uri and the cut bitmap between screens.
 */
package com.privorio.pramugariphotosuit;

import android.graphics.Bitmap;
import android.net.Uri;

public class Newclass {
	public static Uri cropImageUri;
	public static Bitmap cutimg;
}
