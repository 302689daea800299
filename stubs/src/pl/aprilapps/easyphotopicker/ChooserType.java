// Stand-in for EasyImage 3.x (pl.aprilapps.easyphotopicker.ChooserType), which Maven Central does
// not serve.
package pl.aprilapps.easyphotopicker;

public enum ChooserType {
    CAMERA_AND_GALLERY, CAMERA_AND_DOCUMENTS, CAMERA_AND_GALLERY_AND_DOCUMENTS
}
