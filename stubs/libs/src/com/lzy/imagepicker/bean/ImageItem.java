// Replacement for ImagePicker's (com.lzy) ImageItem bean: a picked image, known by its file path.
// Only the fields this app uses (isEdit: the app's own build of the picker marks photos that show a delete badge).
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
    public boolean isEdit;
}
