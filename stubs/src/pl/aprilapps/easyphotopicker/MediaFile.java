// Stand-in for EasyImage 3.x (pl.aprilapps.easyphotopicker.MediaFile), which Maven Central does not
// serve. A picked item: its content Uri and the local copy of it.
package pl.aprilapps.easyphotopicker;

import android.net.Uri;

import java.io.File;

public final class MediaFile {

    private final Uri uri;
    private final File file;

    public MediaFile(Uri uri, File file) {
        this.uri = uri;
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
