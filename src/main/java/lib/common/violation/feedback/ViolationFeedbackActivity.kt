/*
 * Collects a feedback text and posts it as a form to a path under the "domain" extra, then either
 * closes or lets the user try again. submit() checks the input, builds the URL and form, disables
 * the submit view and enqueues the call. OkHttp's callback parses the JSON reply off the main
 * thread and hands a success flag and the server's message to onResult on the UI thread. Keeping
 * the submit view disabled while a request is in flight is what stops a second post.
 */
package lib.common.violation.feedback

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.JsonParser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Posts the typed feedback with the extras tag and token to "$domain/apiInterface/violationFeedback";
 * closes on code "200".
 */
@Route(path = "/lib_common_violation_feedback/ViolationFeedbackActivity")
class ViolationFeedbackActivity : AppCompatActivity() {

    /**
     * One client per activity. Calls are enqueued, so both callbacks run on OkHttp's threads, not
     * the main thread.
     */
    private val client = OkHttpClient()
    private lateinit var submitView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lib_violation_feedback)
        findViewById<TextView>(R.id.tv_violation_feedback_back).setOnClickListener { finish() }
        submitView = findViewById(R.id.tv_violation_feedback_submit)
        submitView.setOnClickListener { submit() }
    }

    private fun submit() {
        val content = findViewById<EditText>(R.id.et_violation_feedback_content).text.toString().trim()
        // The text is trimmed first, so a blank entry counts as empty and sends nothing.
        if (content.isEmpty()) {
            toast("请输入反馈内容")
            return
        }
        // Any domain that does not make a valid http(s) URL with this path gives null. That case
        // ends in the failure toast rather than an exception.
        val url = (intent.getStringExtra("domain").orEmpty() + "/apiInterface/violationFeedback").toHttpUrlOrNull()
        if (url == null) {
            toast("提交失败，请稍后重试")
            return
        }
        val body = FormBody.Builder()
            .add("tag", intent.getStringExtra("tag").orEmpty())
            .add("token", intent.getStringExtra("token").orEmpty())
            .add("content", content)
            .build()
        // Re-enabled only in the failure branch of onResult. On success the activity finishes with
        // it still disabled.
        submitView.isEnabled = false
        client.newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread { onResult(false, null) }
            }

            override fun onResponse(call: Call, response: Response) {
                val json = try {
                    // use closes the response even when parsing throws. An empty body, bad JSON or
                    // a non-object reply all throw here, and the catch turns them into null, which
                    // reads as failure.
                    response.use { JsonParser.parseString(it.body?.string().orEmpty()).asJsonObject }
                } catch (e: Exception) {
                    null
                }
                // A missing or JSON-null field gives null. A numeric 200 also passes, because
                // asString turns the number into "200".
                val code = json?.get("code")?.takeIf { !it.isJsonNull }?.asString
                val message = json?.get("message")?.takeIf { !it.isJsonNull }?.asString
                runOnUiThread { onResult(code == "200", message) }
            }
        })
    }

    private fun onResult(success: Boolean, message: String?) {
        // The reply may arrive after the user has left. Views and toasts are not touched then.
        if (isFinishing || isDestroyed) return
        if (success) {
            toast("反馈成功")
            finish()
        } else {
            submitView.isEnabled = true
            // The server's message is shown when there is one. Network failures pass null, so they
            // get the generic text.
            toast(message ?: "提交失败，请稍后重试")
        }
    }

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
