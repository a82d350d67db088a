package resources;

import com.zalvaren.metronome.R;

/**
 * Drawable ids of the notification icons.
 */
public abstract class IconIds {

    public static int notificationIcon = R.drawable.notification_icon;
}
