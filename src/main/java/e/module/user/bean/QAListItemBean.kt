package e.module.user.bean

/*
* 问答列表item数据bean
* */
data class QAListItemBean(
        val createTime: String, //createTime	问题创建时间
        val creatorId: Any, //creatorId	创建人编号
        val expertReplyList: Any, //expertReplyList	专家回复列表
        val id: String, //id	问题编号
        val isDel: String, //isDel	是否删除（N否Y是）
        val memberHead: String, //memberHead	生产需求发布人头像
        val memberId: String, //memberId	生产需求发布人编号
        val memberName: String, //memberName	生产需求发布人名称
        val modifierId: Any, //modifierId	修改人编号
        val modifyTime: String, //modifyTime	修改时间
        val problemContent: String, //problemContent	内容
        val problemNum: Int, //problemNum	提问次数
        val problemStatus: String, //problemStatus	案件节点
        val problemTitle: String, //problemTitle	问题标题
        val resolveTime: Any, //resolveTime	解决时间
        val resourcesUrl: String //resourcesUrl	用户上传的资源
){
    /**
     * Declared in the body, not the constructor, so it is left out of equals, hashCode, toString
     * and copy. Every copy starts expanded again as true.
     */
    var isOpen = true
}
