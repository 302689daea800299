// Stand-in for EasyImage 3.x (pl.aprilapps.easyphotopicker.DefaultCallback), which Maven Central
// does not serve.
package pl.aprilapps.easyphotopicker;

import androidx.annotation.NonNull;

public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onImagePickerError(@NonNull Throwable error, @NonNull MediaSource source) {
    }

    @Override
    public void onCanceled(@NonNull MediaSource source) {
    }
}
