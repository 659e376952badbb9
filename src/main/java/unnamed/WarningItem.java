/*
 * Plain mutable holder for one warning row's icon, title and message.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class WarningItem {
	public Drawable icon = null;
	public String title = null;
	public String message = null;
}
