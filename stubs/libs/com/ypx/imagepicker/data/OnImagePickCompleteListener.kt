// Stand-in for ypx ImagePicker's com.ypx.imagepicker.data.OnImagePickCompleteListener.
package com.ypx.imagepicker.data

import com.ypx.imagepicker.bean.ImageItem

interface OnImagePickCompleteListener {
    fun onImagePickComplete(items: ArrayList<ImageItem>?)
}
