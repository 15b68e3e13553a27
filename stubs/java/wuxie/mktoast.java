// Stand-in for the launch toast: shows the app's name for a short while.
package wuxie;

import android.content.Context;
import android.widget.Toast;

public class mktoast {
    private mktoast() {
    }

    public static void huluxia(Context context) {
        Toast.makeText(context, context.getApplicationInfo().loadLabel(context.getPackageManager()), Toast.LENGTH_SHORT).show();
    }
}
