package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Loads drawables and colours from the app's resources.
 */
public class IconLoader {

	/**
	 * Id 0 stands for no icon and gives null.
	 */
	public static Drawable load(Context context, int id) {
		return id == 0 ? null : ContextCompat.getDrawable(context, id);
	}

	public static Drawable getDrawable(Context context, int id) {
		return load(context, id);
	}

	public static int getColor(Context context, int id) {
		return ContextCompat.getColor(context, id);
	}
}
