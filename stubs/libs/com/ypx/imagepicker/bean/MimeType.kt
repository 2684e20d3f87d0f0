// Stand-in for ypx ImagePicker's com.ypx.imagepicker.bean.MimeType: the image types a pick accepts.
package com.ypx.imagepicker.bean

enum class MimeType(val mimeTypeName: String) {
    JPEG("image/jpeg"),
    PNG("image/png")
}
