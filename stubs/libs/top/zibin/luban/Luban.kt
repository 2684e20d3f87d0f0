// Stand-in for Luban's top.zibin.luban.Luban: re-encodes each image as a down-sampled JPEG in the
// target folder on a background thread (files up to ignoreBy KB pass through unchanged) and
// reports to the listener on the main thread.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.IOException
import kotlin.random.Random

object Luban {
    @JvmStatic
    fun with(context: Context) = Builder(context.applicationContext ?: context)

    class Builder internal constructor(private val context: Context) {
        private val files = ArrayList<File>()
        private var ignoreBy = 100
        private var targetDir: String? = null
        private var listener: OnCompressListener? = null

        fun load(file: File) = apply { files.add(file) }
        fun ignoreBy(size: Int) = apply { ignoreBy = size }
        fun setTargetDir(dir: String?) = apply { targetDir = dir }
        fun setCompressListener(listener: OnCompressListener?) = apply { this.listener = listener }

        fun launch() {
            val main = Handler(Looper.getMainLooper())
            val jobs = files.toList()
            Schedulers.single().scheduleDirect {
                for (file in jobs) {
                    main.post { listener?.onStart() }
                    val result = runCatching { compress(file) }
                    main.post { result.fold({ listener?.onSuccess(it) }, { listener?.onError(it) }) }
                }
            }
        }

        private fun compress(file: File): File {
            if (ignoreBy > 0 && file.length() <= ignoreBy.toLong() shl 10) return file
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.path, options)
            if (options.outWidth <= 0 || options.outHeight <= 0) throw IOException("not an image: $file")
            var sample = 1
            // Unlike Luban, which sets the sample size from the aspect ratio and long side and
            // turns JPEGs upright from their EXIF orientation, this stub halves the size until the
            // longer side is at most 1664 and never rotates.
            while (maxOf(options.outWidth, options.outHeight) / sample > 1664) sample *= 2
            options.inSampleSize = sample
            options.inJustDecodeBounds = false
            val bitmap = BitmapFactory.decodeFile(file.path, options) ?: throw IOException("cannot decode $file")
            val dir = File(targetDir?.takeIf { it.isNotEmpty() } ?: File(context.cacheDir, "luban_disk_cache").path).apply { mkdirs() }
            val out = File(dir, "${System.currentTimeMillis()}${Random.nextInt(1000)}.jpg")
            try {
                out.outputStream().use { if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it)) throw IOException("cannot encode $file") }
            } finally {
                bitmap.recycle()
            }
            return out
        }
    }
}
