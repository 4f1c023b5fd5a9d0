/*
 * Reads a colour state list from the tint attribute when the view is inflated. Each time the
 * view's drawable state changes, it applies a colour filter with that state's colour, falling back
 * to the list's default.
 */
package mike.flameclient.view.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import mike.flameclient.R;

/**
 * An ImageView tinted with the colour that its app:tint colour state list gives for the view's
 * current state (pressed, enabled, ...).
 */
public class TintableImageView extends ImageView {
    private ColorStateList tint;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray comes from a shared pool, so it is recycled as soon as the one value has
        // been read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView);
        tint = array.getColorStateList(R.styleable.TintableImageView_tint);
        array.recycle();
        // Called by hand once so the tint is applied right after construction, before any real
        // state change triggers it.
        drawableStateChanged();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // tint is null when the attribute is not set; then no filter is applied and the image
        // keeps its own colours.
        if (tint != null) setColorFilter(tint.getColorForState(getDrawableState(), tint.getDefaultColor()));
    }
}
