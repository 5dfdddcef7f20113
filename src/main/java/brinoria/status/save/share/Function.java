package brinoria.status.save.share;

import android.content.Context;
import android.util.DisplayMetrics;

public class Function {

    /**
     * Converts dp to pixels at the screen's density, e.g. 151.5 dp at 240 dpi gives 227.25 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }
}
