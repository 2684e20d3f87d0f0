package com.common.goods.bean

//生产作业节点图片
data class CropManagementNodeImgBean(
    val imgUrl: String?
)
