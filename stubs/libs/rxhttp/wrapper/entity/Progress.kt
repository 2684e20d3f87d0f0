// Stand-in for RxHttp's rxhttp.wrapper.entity.Progress: one upload progress step.
package rxhttp.wrapper.entity

class Progress(val progress: Int, val currentSize: Long, val totalSize: Long)
