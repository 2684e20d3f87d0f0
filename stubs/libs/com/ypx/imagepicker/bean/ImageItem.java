// Stand-in for ypx ImagePicker's com.ypx.imagepicker.bean.ImageItem: a picked image's file path and
// its selected flag.
package com.ypx.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
    private boolean isSelect = false;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
