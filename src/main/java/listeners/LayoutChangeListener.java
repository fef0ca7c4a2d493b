/*
 * Recomputes the title's gradient shader on every layout change of the view it is attached to, so
 * the gradient span follows the current text.
 */
package listeners;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

import com.zalrelin.lib.widgets.NoResultView;

/**
 * Paints the NoResultView title with a left-to-right gradient from primaryColor to
 * secondaryColor, sized to the laid-out title.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final NoResultView view;

    public LayoutChangeListener(NoResultView view) {
        this.view = view;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        TextView title = view.titleView;
        // Measures the drawn text rather than the view: a 200px string in a 600px view ends the
        // second colour at x=200, and CLAMP holds it beyond that.
        float width = title.getPaint().measureText(title.getText().toString());
        // Ending at (width, textSize) makes the gradient run diagonally, dropping one text height
        // as it goes right.
        title.getPaint().setShader(new LinearGradient(0, 0, width, title.getTextSize(),
                new int[]{view.primaryColor, view.secondaryColor}, null, Shader.TileMode.CLAMP));
    }
}
