// A stand-in for net.karthikraj.shapesimage.ShapesImage (not served here), not the real library.
// The callers use it as an ImageView (image, alpha, visibility, animation); this replacement shows
// its image clipped to a circle, the shape the camera page's thumbnail takes.
package net.karthikraj.shapesimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ShapesImage extends AppCompatImageView {

    private final Path clipPath = new Path();

    public ShapesImage(Context context) {
        super(context);
    }

    public ShapesImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapesImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
