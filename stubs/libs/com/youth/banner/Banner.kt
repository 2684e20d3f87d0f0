// Stand-in for youth Banner 1.4's com.youth.banner.Banner: a ViewPager of images drawn by the
// ImageLoader, turning to the next page every delay time while attached and not touched.
package com.youth.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.youth.banner.loader.ImageLoader

class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val pager = ViewPager(context)
    private val images = ArrayList<Any>()
    private var imageLoader: ImageLoader? = null
    private var delayTime = 2000
    private var started = false
    private val turnHandler = Handler(Looper.getMainLooper())
    private val turn = object : Runnable {
        override fun run() {
            if (images.size > 1) {
                // The stub wraps from the last image back to the first on one ViewPager and draws
                // no page indicator or titles, unlike youth Banner 1.4, which pads the pages for
                // looping and shows a circle indicator by default.
                pager.currentItem = (pager.currentItem + 1) % images.size
                turnHandler.postDelayed(this, delayTime.toLong())
            }
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setImageLoader(imageLoader: ImageLoader) = apply { this.imageLoader = imageLoader }

    fun setDelayTime(delayTime: Int) = apply { this.delayTime = delayTime }

    fun setImages(images: List<*>?) = apply {
        this.images.clear()
        images?.filterNotNullTo(this.images)
    }

    fun start() = apply {
        started = true
        val adapter = pager.adapter
        if (adapter == null) pager.adapter = Pages() else adapter.notifyDataSetChanged()
        schedule()
    }

    private fun schedule() {
        turnHandler.removeCallbacks(turn)
        if (started && images.size > 1 && isAttachedToWindow) turnHandler.postDelayed(turn, delayTime.toLong())
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> turnHandler.removeCallbacks(turn)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> schedule()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        schedule()
    }

    override fun onDetachedFromWindow() {
        turnHandler.removeCallbacks(turn)
        super.onDetachedFromWindow()
    }

    private inner class Pages : PagerAdapter() {
        override fun getCount() = images.size
        override fun isViewFromObject(view: View, item: Any) = view === item
        override fun getItemPosition(item: Any) = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val loader = imageLoader ?: throw IllegalStateException("Banner.setImageLoader was not called")
            val imageView = loader.createImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            container.addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            loader.displayImage(context, images[position], imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}
