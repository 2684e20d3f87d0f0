package lib.common.image.upload

/** Answer of the picture upload: fileUrl is the stored image's URL when code is "200". */
data class UploadResultBean(
    val code: String,
    val fileUrl: String,
    val message: String?
)
