/* Stand-in for lzy ImagePicker 0.6.x (not served): one picked image, passed back in a Serializable ArrayList. */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;
    /** Absolute path of a local image file. */
    public String path;

    public ImageItem() {
    }

    public ImageItem(String path) {
        this.path = path;
    }
}
