/* Stand-in for the image picker's CropImageView (com.lzy.imagepicker, not served by any registry):
 * this app only names its Style (the crop frame's shape, passed to ImagePicker.setStyle). */
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE
    }

    private CropImageView() {
    }
}
