package app.util;

import vector.CalendarSlot;

/**
 * Process-wide slot, shared by every caller, and null until something assigns it.
 */
public abstract class IconCacheC {
   public static CalendarSlot cachedVector;
}
