// Replacement for ImagePicker's (com.lzy) ImageItem bean: a picked image, known by its file path.
// Only the field this app uses.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
