/* Stand-in for the JpegKit library (not served by any registry here): an ImageView that shows a
   Jpeg, decoded with BitmapFactory. */
package com.jpegkit;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class JpegImageView extends ImageView {
    public JpegImageView(Context context) {
        super(context);
        // Sized by the picture's aspect ratio, so a strip of thumbnails shows them side by side.
        setAdjustViewBounds(true);
    }

    public void setJpeg(Jpeg jpeg) {
        setImageBitmap(BitmapFactory.decodeByteArray(jpeg.bytes, 0, jpeg.bytes.length));
    }
}
