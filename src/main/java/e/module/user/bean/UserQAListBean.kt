package e.module.user.bean

/**
 * All three fields are non-nullable, dataSet included.
 */
data class UserQAListBean(
    val code: String, //code	返回码
    val dataSet: DataSet, //dataSet	数据集
    val message: String, //message	返回信息
)
