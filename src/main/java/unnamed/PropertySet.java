/*
 * Reads alpha, visibility, visibility mode and motion progress from XML layout attributes into
 * public fields.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class PropertySet {
    public boolean hasAttributes;
    public int visibility;
    public int visibilityMode;
    public float alpha;
    public float motionProgress;

    public final void load(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ConstraintStyleable.PropertySet);
        // The flag is set before any attribute is read, so it is true even when none of the four
        // attributes is present.
        this.hasAttributes = true;
        // Only attributes actually present in attrs are indexed, so a field that is not mentioned
        // keeps its prior value. Each field's current value also serves as the default for its
        // read.
        int count = typedArray.getIndexCount();
        int i = 0;
        while (i < count) {
            int index = typedArray.getIndex(i);
            if (index == ConstraintStyleable.PropertySet_android_alpha) {
                this.alpha = typedArray.getFloat(index, this.alpha);
            } else if (index == ConstraintStyleable.PropertySet_android_visibility) {
                this.visibility = typedArray.getInt(index, this.visibility);
                // map the attribute value to a View visibility flag
                this.visibility = androidx.constraintlayout.widget.d.h[this.visibility];
            } else if (index == ConstraintStyleable.PropertySet_visibilityMode) {
                this.visibilityMode = typedArray.getInt(index, this.visibilityMode);
            } else if (index == ConstraintStyleable.PropertySet_motionProgress) {
                this.motionProgress = typedArray.getFloat(index, this.motionProgress);
            }
            ++i;
        }
        // Recycling returns the TypedArray to the framework, so it must not be read after this
        // call.
        typedArray.recycle();
    }
}
