/*
 * Holds one shared default color with components 0.1, 0.1, 0.0 and 1.0.
 */
package app.ui;

import colors.Color2;

public abstract class ColorDefaults {
    public static final Color2 defaultColor = new Color2(0.1f, 0.1f, 0.0f, 1.0f);
}
