package com.pelnefen.game.base.util;

import android.content.Context;

/**
 * Finds a resource id by name in the app's package.
 */
public class MResource {
    /** name is "R.type.name", e.g. "R.string.loading"; 0 when there is no such resource. */
    public static int getIdByName(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
