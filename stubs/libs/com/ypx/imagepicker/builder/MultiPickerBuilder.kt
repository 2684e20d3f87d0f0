// Stand-in for ypx ImagePicker's com.ypx.imagepicker.builder.MultiPickerBuilder: hands the pick on
// to the system picker (ACTION_GET_CONTENT) through the activity's result registry, copies each
// picked image into the cache folder and delivers the earlier list plus the new files as ImageItems.
// Options that only shape ypx's own picker screen are accepted and have no effect here.
package com.ypx.imagepicker.builder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import com.ypx.imagepicker.presenter.IPickerPresenter
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class MultiPickerBuilder(@Suppress("UNUSED_PARAMETER") presenter: IPickerPresenter) {
    private var maxCount = 9
    private var mimeTypes = emptyList<String>()
    private var lastImageList = emptyList<ImageItem>()

    fun setMaxCount(count: Int) = apply { maxCount = count }
    fun mimeTypes(vararg types: MimeType) = apply { mimeTypes = types.map { it.mimeTypeName } }
    fun setLastImageList(list: ArrayList<ImageItem>?) = apply { lastImageList = list.orEmpty() }
    fun setShieldList(list: ArrayList<ImageItem>?) = this
    fun setColumnCount(count: Int) = this
    fun setOriginal(original: Boolean) = this
    fun setSelectMode(mode: Int) = this
    fun setDefaultOriginal(original: Boolean) = this
    fun setPreviewVideo(preview: Boolean) = this
    fun showCamera(show: Boolean) = this
    fun showCameraOnlyInAllMediaSet(show: Boolean) = this
    fun setPreview(preview: Boolean) = this
    fun setVideoSinglePick(single: Boolean) = this
    fun setSinglePickWithAutoComplete(autoComplete: Boolean) = this
    fun setSinglePickImageOrVideoType(single: Boolean) = this
    fun setSingleCropCutNeedTop(top: Boolean) = this

    /** Opens the system picker; a cancelled pick calls nothing, as in ypx. */
    fun pick(activity: Activity, listener: OnImagePickCompleteListener) {
        val registry = (activity as ComponentActivity).activityResultRegistry
        lateinit var launcher: ActivityResultLauncher<Intent>
        launcher = registry.register("ypx_picker_${keys.incrementAndGet()}", ActivityResultContracts.StartActivityForResult()) { result ->
            launcher.unregister()
            val data = result.data
            if (result.resultCode != Activity.RESULT_OK || data == null) return@register
            val uris = data.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } }
                ?: listOfNotNull(data.data)
            val picked = ArrayList(lastImageList)
            for (uri in uris) {
                if (picked.size >= maxCount) break
                val path = copyToCache(activity, uri) ?: continue
                picked.add(ImageItem().apply { this.path = path })
            }
            listener.onImagePickComplete(picked)
        }
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount - lastImageList.size > 1)
        if (mimeTypes.isNotEmpty()) intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
        launcher.launch(intent)
    }

    /** A file URI keeps its path; a content URI of an accepted type is copied into the cache. */
    private fun copyToCache(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") return uri.path?.takeIf { File(it).isFile }
        val type = context.contentResolver.getType(uri)
        if (type != null && mimeTypes.isNotEmpty() && type !in mimeTypes) return null
        val dir = File(context.cacheDir, "image_picker").apply { mkdirs() }
        val file = File(dir, "${System.currentTimeMillis()}_${keys.incrementAndGet()}.${if (type == "image/png") "png" else "jpg"}")
        return runCatching {
            context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            file.path
        }.getOrNull()
    }

    private companion object {
        val keys = AtomicInteger()
    }
}
