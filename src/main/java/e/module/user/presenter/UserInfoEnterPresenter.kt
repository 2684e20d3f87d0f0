/*
 * Drives the expert qualification screen: it uploads picked images one at a time and loads,
 * submits or stages the expert profile through the model, reporting results back to the view.
 * Image upload works through a shared mutable list: each step handles the head item, reports it
 * through the callback, removes it and calls itself again, so items finish in list order and the
 * list shrinks to empty. Profile save and staging send the same fields, with the category and
 * image lists turned into JSON text and the stored token added. Each server reply whose code is
 * not "200" is thrown inside the stream so it reaches the error handler.
 */
package e.module.user.presenter

import android.content.Context

import com.blankj.utilcode.util.LogUtils
import com.frame.config.domain.splicingDomain
import com.frame.config.extension.bindView
import com.frame.config.extension.errorMessage
import com.frame.core.code.freme.BasePresenter
import com.google.gson.Gson
import com.ypx.imagepicker.bean.ImageItem

import e.common.config.value.getStringValue
import e.module.user.contract.UserInfoEnterContract
import e.module.user.model.UserInfoEnterModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File

import lib.common.image.upload.RxHttp
import lib.common.image.upload.UploadResultBean

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 专家资质Presenter
 */
class UserInfoEnterPresenter : BasePresenter<UserInfoEnterModel, UserInfoEnterContract.View>() {

    /**
     * luban 压缩并上传图片
     */
    fun compressAndUploadImage(
        waitUploadImageList: ArrayList<ImageItem>,
        context: Context,
        resultBloke: (Boolean, String, ImageItem) -> Unit
    ) {

        waitUploadImageList ?: return

        // An empty list ends the chain, which is also how the recursion stops after the last item
        // is removed; no separate completion callback is made, so callers must count results
        // themselves.
        if (waitUploadImageList.isEmpty()) return

        // Any path containing "http" is treated as already remote: it is reported as a success
        // with its own path as the URL, skipped without compression, and the next item is handled
        // right away.
        if (waitUploadImageList.first().path.contains("http")) {
            LogUtils.e("远程图片无需上传  ${waitUploadImageList.first().path}")
            resultBloke(true, waitUploadImageList.first().path, waitUploadImageList.first())
            // Removal comes after the callback so the callback still receives the item being
            // handled; the caller's list is changed in place.
            waitUploadImageList.removeAt(0)
            compressAndUploadImage(waitUploadImageList, context, resultBloke)

            return
        }
        //输出路径
        val filePath: String = waitUploadImageList.get(0).path.let { originPath ->
            val spliteStr = "/"//文件分隔符
            // Scans backward for the last "/" and keeps everything up to and including it, e.g.
            // "/sdcard/pic/a.jpg" gives "/sdcard/pic/"; with no separator splitIndex stays -1 and
            // the substring is empty.
            var splitIndex = -1//文件名字索引
            for (index in originPath.lastIndex downTo 0) {
                if (originPath[index].toString() == spliteStr) {
                    splitIndex = index
                    break
                }
            }
            originPath.substring(0, splitIndex + 1)
        }
        LogUtils.e("开始移除 ${File(waitUploadImageList.get(0).path)}  $filePath")
        // The compressed copy is written into the app's cache folder. Luban's ignoreBy
        // threshold is in KB, so only files under 1 KB skip compression.
        Luban.with(context)
            .load(
                File(waitUploadImageList.get(0).path)
            ) //传入要压缩的图片
            .ignoreBy(1) //输出文件夹
            .setTargetDir(context.cacheDir.path)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {}

                // Uploads the compressed copy as the multipart part named "file"; the reply is
                // parsed into UploadResultBean on the io scheduler and handled on the main thread.
                override fun onSuccess(file: File) {

                    LogUtils.e("压缩成功 原大小${File(waitUploadImageList.get(0).path).length()}  压缩后大小为${file.length()}")

                    RxHttp.postForm(splicingDomain("/apiInterface/upload/pictureUrl"))
                        .addFile("file", file)
                        .asClass(UploadResultBean::class.java)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .bindView(mView)
                        .subscribe({ uploadResultBean ->
                            if (uploadResultBean.code == "200" && uploadResultBean.fileUrl != null && uploadResultBean.fileUrl != "") {
                                // A success needs code "200" and a non-empty fileUrl; the server's
                                // URL, not the local path, is what gets passed on.
                                LogUtils.e("上传成功 ${waitUploadImageList.get(0).path}")
                                resultBloke(
                                    true,
                                    uploadResultBean.fileUrl,
                                    waitUploadImageList.get(0)
                                )
                                waitUploadImageList.removeAt(0)
                                compressAndUploadImage(waitUploadImageList, context, resultBloke)
                            } else {
                                // Any other reply counts as a failure: the callback gets false
                                // with an empty URL and the chain still moves on, so one bad image
                                // does not stop the rest.
                                LogUtils.e("上传失败 ${waitUploadImageList.get(0).path}  ${uploadResultBean.message}")
                                resultBloke(false, "", waitUploadImageList.get(0))
                                waitUploadImageList.removeAt(0)
                                compressAndUploadImage(waitUploadImageList, context, resultBloke)
                            }
                        }, {
                            // Network or parsing errors take the same failure path as a rejected
                            // reply.
                            LogUtils.e("上传失败 ${waitUploadImageList.get(0).path}  ${it.errorMessage()}")
                            resultBloke(false, "", waitUploadImageList.get(0))
                            waitUploadImageList.removeAt(0)
                            compressAndUploadImage(waitUploadImageList, context, resultBloke)
                        })
                }

                // A compression failure reports the head item as failed without attempting an
                // upload.
                override fun onError(e: Throwable) {
                    LogUtils.e("压缩失败 ${waitUploadImageList.get(0).path}  ${e.message}")
                    resultBloke(false, "", waitUploadImageList.get(0))
                    // If the removal throws, the exception is only logged and the chain still
                    // continues with the next call.
                    try {
                        waitUploadImageList.removeAt(0)
                    } catch (e: Exception) {
                        LogUtils.e("catch  ${e.message}")

                    }

                    compressAndUploadImage(waitUploadImageList, context, resultBloke)

                }
            }).launch()
    }

    /**
     * 获取专家信息
     */
    fun requestExpertInfo() {
        // Loads the profile with the stored token; the reply's expert, category list and image
        // list go to the view, with missing lists replaced by empty ones.
        mModel
            .requestExpertInfo("token".getStringValue())
            .doOnNext {
                // Throwing here sends a non-200 reply to the error handler carrying the server's
                // message, or a default text when the reply has none.
                if (it.code != "200") {
                    throw Exception(it.message ?: "请求失败")
                }
            }
            .bindView(mView)
            .subscribe({
                mView.onRequestUserInfoFinish(
                    it.erpExpert!!,
                    it.erpExpertCategoryList ?: ArrayList(),
                    it.erpExpertImgList ?: ArrayList()
                )
            }, {
                // Errors without a message fall back to a fixed load-error text.
                mView.onRequestUserInfoError(it.message ?: "加载错误")
            })
    }

    /**
     * 保存专家信息
     */
    fun requestSaveExpertInfo(
        category: ArrayList<String>,
        expertName: String,
        expertRealName: String,
        expertIdCard: String,
        expertMobile: String,
        expertEmail: String,
        expertBankCode: String,
        expertAccountNo: String,
        expertProvince: String,
        expertCity: String,
        expertArea: String,
        expertAddress: String,
        workingLife: String,
        expertise: String,
        expertBrief: String,
        qualificationImageList: ArrayList<String>,
        remark: String
    ) {

        val token = "token".getStringValue()
        // Both lists are sent as JSON array text, e.g. a list holding "a" and "b" becomes the
        // string ["a","b"].
        val categoryStr = Gson().toJson(category)
        val imgListStr = Gson().toJson(qualificationImageList)

        mModel
            .requestSaveExpertInfo(
                token,
                categoryStr,
                expertName,
                expertRealName,
                expertIdCard,
                expertMobile,
                expertEmail,
                expertBankCode,
                expertAccountNo,
                expertProvince,
                expertCity,
                expertArea,
                expertAddress,
                workingLife,
                expertise,
                expertBrief,
                imgListStr,
                remark
            )
            .doOnNext {
                // As in the load request, a non-200 code becomes an error, so the view's
                // save-error callback receives its errorMessage() text.
                if (it.code != "200") {
                    throw Exception(it.message ?: "保存失败，稍后重试")
                }
            }
            .bindView(mView)
            .subscribe({
                mView.onRequestSaveExpertInfoFinish()
            }, {
                mView.onRequestSaveExpertInfoError(it.errorMessage())
            })
    }

    /**
     * 暂存专家信息
     */
    fun requestStagingExpertInfo(
        category: ArrayList<String>,
        expertName: String,
        expertRealName: String,
        expertIdCard: String,
        expertMobile: String,
        expertEmail: String,
        expertBankCode: String,
        expertAccountNo: String,
        expertProvince: String,
        expertCity: String,
        expertArea: String,
        expertAddress: String,
        workingLife: String,
        expertise: String,
        expertBrief: String,
        qualificationImageList: ArrayList<String>,
        remark: String,
        bloke: (Boolean, String) -> Unit
    ) {

        // Builds the same token and JSON fields as the save request but sends them to the staging
        // call and reports through the bloke callback instead of the view.
        val token = "token".getStringValue()
        val categoryStr = Gson().toJson(category)
        val imgListStr = Gson().toJson(qualificationImageList)

        mModel
            .requestStagingExpertInfo(
                token,
                categoryStr,
                expertName,
                expertRealName,
                expertIdCard,
                expertMobile,
                expertEmail,
                expertBankCode,
                expertAccountNo,
                expertProvince,
                expertCity,
                expertArea,
                expertAddress,
                workingLife,
                expertise,
                expertBrief,
                imgListStr,
                remark
            )
            .doOnNext {
                if (it.code != "200") {
                    throw Exception(it.message ?: "保存失败，稍后重试")
                }
            }
            .bindView(mView)
            .subscribe({
                // Success reports true with an empty message; failure reports false with the
                // error's message.
                bloke(true, "")
            }, {
                bloke(false, it.errorMessage())
            })
        // This log runs as soon as the request is subscribed, before any reply arrives.
        LogUtils.e("ssssssssssssssssssssssssssss")
    }
}
