// Stand-in for GrenderG Toasty (es.dmoral.toasty.Toasty), which Maven Central does not serve.
// Plain platform toasts.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

public class Toasty {

    private Toasty() {
    }

    @CheckResult
    public static Toast info(@NonNull Context context, @NonNull CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    @CheckResult
    public static Toast success(@NonNull Context context, @NonNull CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
