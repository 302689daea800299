// Stand-in for EasyImage 3.x (pl.aprilapps.easyphotopicker.MediaSource), which Maven Central does
// not serve.
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    GALLERY, DOCUMENTS, CAMERA_IMAGE, CAMERA_VIDEO, CHOOSER
}
