// Stand-in for the WeChat share library's com.sss.share.lib.bean.ShareContentMiniProgram: a
// mini-program card to share.
package com.sss.share.lib.bean

class ShareContentMiniProgram(
    val title: String?,
    val description: String?,
    val webpageUrl: String?,
    val imageUrl: String?,
    val path: String?,
    val thumbResId: Int
)
