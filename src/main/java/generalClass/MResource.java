package generalClass;

import android.content.Context;

/**
 * Finds resources by type and name, so the screens need no generated R class.
 */
public class MResource {
    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }
}
