/*
 * Image loader that keeps decoded bitmaps in a memory LRU cache and decodes misses on a
 * three-thread pool. It tracks, for each view, the last URL requested, so that a slow older load
 * cannot overwrite a newer one. load and the posted result run on the main thread, because they
 * touch views.
 */
package lib.common.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.WeakHashMap
import java.util.concurrent.Executors

/**
 * Loads http(s) URLs, content/file URIs and local paths into ImageViews: decoding runs on a
 * background thread, the bitmap is set on the main thread if the view still wants that image.
 */
object ImageLoader {

    private const val PLAIN = 0
    private const val ROUND = 1
    private const val CIRCLE = 2
    private const val MAX_SIDE = 1280

    private val client by lazy { OkHttpClient() }
    private val executor = Executors.newFixedThreadPool(3)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The budget is in bytes: sizeOf returns each bitmap's byteCount, so roughly 16 MB of decoded
     * pixels are kept.
     */
    private val cache = object : LruCache<String, Bitmap>(16 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount
    }
    /**
     * The URL each view is still waiting for. Weak keys let views that are gone drop out without a
     * remove call.
     */
    private val targets = WeakHashMap<ImageView, String>()

    fun loadImage(context: Context, url: String?, imageView: ImageView?) {
        if (imageView != null) load(context, url, imageView, PLAIN)
    }

    /**
     * The corner radius is 6 dp converted to pixels; at density 3 that is 18 px.
     */
    fun loadRoundCornerImage(context: Context, url: String?, imageView: ImageView) =
        load(context, url, imageView, ROUND)

    fun loadCircleImage(context: Context, url: String?, imageView: ImageView) =
        load(context, url, imageView, CIRCLE)

    private fun load(context: Context, url: String?, imageView: ImageView, shape: Int) {
        // An empty or null URL clears the view and cancels any pending result for it.
        if (url.isNullOrEmpty()) {
            targets.remove(imageView)
            imageView.setImageDrawable(null)
            return
        }
        // A cache hit is shown at once. Dropping the target means an older load still in flight
        // will not replace it.
        val cached = cache.get(url)
        if (cached != null) {
            targets.remove(imageView)
            show(imageView, cached, shape)
            return
        }
        // Records the wanted URL and blanks the view while the decode runs, so recycled views do
        // not show stale images.
        targets[imageView] = url
        imageView.setImageDrawable(null)
        // Only the application context goes to the worker thread.
        val appContext = context.applicationContext
        executor.execute {
            // Any failure yields null: nothing is cached and the view stays blank.
            val bitmap = try {
                decode(appContext, url)
            } catch (e: Exception) {
                null
            }
            mainHandler.post {
                if (bitmap != null) cache.put(url, bitmap)
                // Shows the result only if this view still wants the same URL. The result is
                // cached either way.
                if (targets[imageView] == url) {
                    targets.remove(imageView)
                    if (bitmap != null) show(imageView, bitmap, shape)
                }
            }
        }
    }

    private fun show(imageView: ImageView, bitmap: Bitmap, shape: Int) {
        val resources = imageView.resources
        imageView.setImageDrawable(
            when (shape) {
                ROUND -> RoundedBitmapDrawableFactory.create(resources, bitmap)
                    .apply { cornerRadius = 6 * resources.displayMetrics.density }
                CIRCLE -> RoundedBitmapDrawableFactory.create(resources, bitmap).apply { isCircular = true }
                else -> BitmapDrawable(resources, bitmap)
            }
        )
    }

    private fun decode(context: Context, url: String): Bitmap? {
        val bytes = when {
            url.startsWith("http://") || url.startsWith("https://") ->
                client.newCall(Request.Builder().url(url).build()).execute()
                    .use { if (it.isSuccessful) it.body?.bytes() else null }
            // content: and file: URIs go through the ContentResolver. Anything else is treated as
            // a plain file path and returns null if it is not a file.
            url.startsWith("content:") || url.startsWith("file:") ->
                context.contentResolver.openInputStream(Uri.parse(url))?.use { it.readBytes() }
            else -> File(url).takeIf { it.isFile }?.readBytes()
        } ?: return null
        // The first pass reads only the dimensions. Bytes that are not an image leave them
        // negative, so the sample stays 1 and the final decode returns null.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        var sample = 1
        // Doubles the sample until the longer side fits 1280. For 5000×3000: 5000 gives 2500, then
        // 1250, so the sample is 4.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
    }
}
