/*
 * Lets the user type or dictate a product barcode or an Ecode, then opens the matching result
 * screen. Voice input runs through a recognizer dialog. Each result segment is parsed by
 * parseIatResult, stored in mIatResults under its sn value, and the stored segments are joined
 * back into etCode in insertion order. The selected tab sets the input hint and, on query, decides
 * which activity is launched and with which extras. A soft-keyboard listener lifts the bottom bar
 * by setting its bottom margin.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.other.CommonBrowserActivity
import com.wellalor.zgbmapp.util.ClickUtil
import com.wellalor.zgbmapp.widget.CommonTabGroup
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.iflytek.cloud.SpeechUtility
import com.iflytek.cloud.ui.RecognizerDialog
import com.iflytek.cloud.ui.RecognizerDialogListener
import com.iflytek.sunflower.FlowerCollector
import com.mylhyl.acp.Acp
import com.mylhyl.acp.AcpListener
import com.mylhyl.acp.AcpOptions
import com.zendatro.netlib.MvpActivity

import kotlinx.android.synthetic.main.activity_scan_input.*

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

//主动录入
class ScanInputActivity : MvpActivity<ScanPresenter>(), IScanInputView {
    override fun getActivityViewId(): Int {
        return R.layout.activity_scan_input
    }

    override fun createPresenter(): ScanPresenter {
        return ScanPresenter(this)
    }

    /**
     * The isInitialized check is needed because mIat is lateinit and is assigned only on the first
     * voice-input tap; reading it before then would throw.
     */
    override fun onDestroy() {
        if (::mIat.isInitialized) {
            mIat.cancel()
            mIat.destroy()
        }
        super.onDestroy()
    }

    // 语音识别对象
    private lateinit var mIat: SpeechRecognizer
    // 语音识别UI
    private lateinit var mIatDialog: RecognizerDialog
    // 用HashMap存储听写结果
    private val mIatResults: LinkedHashMap<String, String> = LinkedHashMap()

    /**
     * Both permission callbacks are empty, so nothing in this setup waits on the user's answer.
     */
    override fun init(savedInstanceState: Bundle?) {
        //录音权限
        Acp.getInstance(this).request(
            AcpOptions.Builder()
                .setPermissions(Manifest.permission.RECORD_AUDIO)
                .build(), object : AcpListener {
                override fun onGranted() {

                }

                override fun onDenied(permissions: List<String>) {

                }
            }
        )

        //语音识别
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID")
        // Tab order matters: position 0 is the barcode tab and 1 the Ecode tab, the same indices
        // the query button switches on.
        val tabList = ArrayList<String>()
        tabList.add("商品条码")
        tabList.add("ECODE")
        commonTabGroup.setTabList(tabList)
        commonTabGroup.registerTabSelectListener(object : CommonTabGroup.OnTabSelectedListener {
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> etCode.hint = "请输入商品条码"
                    1 -> etCode.hint = "请输入Ecode编码"
                    else -> {
                    }
                }
            }
        })
        ivVoiceInput.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A new dialog and recognizer are built on every tap, replacing earlier ones;
                // clearing the text and mIatResults first keeps a previous dictation out of the
                // new one.
                mIatDialog = RecognizerDialog(this@ScanInputActivity, mInitListener)

                etCode.setText("")
                mIatResults.clear()

                // 初始化识别对象
                mIat = SpeechRecognizer.createRecognizer(this@ScanInputActivity, null)
                FlowerCollector.onEvent(this@ScanInputActivity, "iat_recognize")

                // setParam has to run after mIat is assigned above, since it writes every setting
                // onto that object.
                setParam()

                // 显示听写对话框
                mIatDialog.setListener(mRecognizerDialogListener)
                mIatDialog.show()
                showToast("请开始说话")

            }
        })

        //键盘显示与隐藏监听
        SoftKeyBoardListener.setListener(this, mKeyBoardListener)

        btQuery.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Trimming makes input of only spaces count as empty.
                val content = etCode.text.toString().trim()
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入条码内容")
                    return
                }

                // When ClickUtil.isFastClick returns false, the query stops here before any
                // activity is started.
                if (!ClickUtil.isFastClick()) {
                    return
                }

                when(commonTabGroup.getSelectedIndex()) {
                    0 -> { //按条码长度判断格式
                        val intent = Intent(this@ScanInputActivity, ScanResultActivity::class.java)
                        var format = "EAN_8"
                        // The format is chosen by length alone: 13 characters gives EAN_13, 14
                        // gives ITF, and any other length, such as 8 or 12, gives EAN_8.
                        when(content.length) {
                            13 -> format = "EAN_13"
                            14 -> format = "ITF"
                            else -> format = "EAN_8"
                        }
                        intent.putExtra("IntentBarcodeFormat", format)
                        intent.putExtra("IntentResultString", content)
                        startActivity(intent)
                    }

                    1 -> {
                        val intent = Intent(this@ScanInputActivity.mActivity, EcodeResultActivity::class.java)
                        // The code is sent with an "E=" prefix, so input ABC123 arrives as
                        // E=ABC123.
                        intent.putExtra("IntentCode", "E=$content")
                        startActivity(intent)
                    }

                    // This branch runs only when getSelectedIndex returns 2; it opens a
                    // parcel-tracking web page for the code and closes this screen.
                    2 -> {//快递单号
                        val url = "http://m.kuaidi100.com/index_all.html?postid=$content"
                        val intent =  Intent(this@ScanInputActivity.mActivity,
                            CommonBrowserActivity::class.java)
                        intent.putExtra("IntentTitle", "快递码查询")
                        intent.putExtra("IntentUrl", url)
                        startActivity(intent)
                        finish()
                    }
                }

                // Calling keyBoardShow with 0 sets the bottom bar margin to zero, the same layout
                // keyBoardHide produces.
                mKeyBoardListener.keyBoardShow(0)
            }
        })
    }

    //键盘监听事件
    private val mKeyBoardListener = object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
        // The reported height becomes rlBottom's bottom margin, so a height of 600 lifts the bar
        // 600 pixels.
        override fun keyBoardShow(height: Int) {
            val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = height
            // Wrapping params in RelativeLayout.LayoutParams keeps width, height and margins but
            // starts with no relative rules.
            val toolbarParams = RelativeLayout.LayoutParams(params)
            rlBottom.layoutParams = toolbarParams
        }

        override fun keyBoardHide(height: Int) {
            val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = 0
            val toolbarParams = RelativeLayout.LayoutParams(params)
            rlBottom.layoutParams = toolbarParams
        }
    }

    //听写监听器
    private var mRecognizerDialogListener: RecognizerDialogListener =
        object : RecognizerDialogListener {
            //听写结果回调接口
            override fun onResult(results: RecognizerResult, isLast: Boolean) {
                // On malformed JSON, parseIatResult yields an empty string for this segment.
                val text = parseIatResult(results.resultString)

                // sn stays empty when parsing fails or the key is absent, so such segments share
                // one map key and each overwrites the last.
                var sn = ""
                try {
                    val resultJson = JSONObject(results.resultString)
                    sn = resultJson.optString("sn")
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }

                // Because mIatResults keeps insertion order, segments join in the order their sn
                // first appeared. For example, sn 1 holding 69 and sn 2 holding 012 give 69012,
                // and a repeated sn replaces its text in place.
                mIatResults.put(sn, text)
                val resultBuffer = StringBuffer()
                for (key in mIatResults.keys) {
                    resultBuffer.append(mIatResults[key])
                }

                etCode.setText(resultBuffer.toString())
                etCode.setSelection(etCode.text.toString().length)
            }

            //识别回调错误.
            override fun onError(error: SpeechError) {
                // Only a toast is shown; any dictated text already in etCode is left unchanged.
                showToast(error.getPlainDescription(true))
            }
        }

    /**
     * 初始化监听器。
     */
    private val mInitListener = InitListener { }

    /**
     * 参数设置
     */
    private fun setParam() {
        // 清空参数
        mIat.setParameter("params", null)

        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud")
        // 设置返回结果格式
        mIat.setParameter("result_type", "json")

        // 设置语言
        if ("mandarin" == "en_us") {
            mIat.setParameter("language", "en_us")
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn")
            // 设置语言区域
            mIat.setParameter("accent", "mandarin")
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "4000")

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "1000")

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "0")

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter("audio_format","wav")
        // The recording is saved as a wav file under msc in the external storage directory, with
        // the path rebuilt on each call.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory().toString() + "/msc/iat.wav")
    }

    /**
     * For each entry of the ws array, takes only the first candidate in its cw array and appends
     * its w string. For example, ws [{cw:[{w:"12"}]},{cw:[{w:"34"}]}] gives "1234". A missing key
     * or type error ends the loop, but words already appended are still returned.
     */
    fun parseIatResult(json: String): String {
        val ret = StringBuffer()
        try {
            val tokener = JSONTokener(json)
            val joResult = JSONObject(tokener)

            val words = joResult.getJSONArray("ws")
            val count = words.length()
            for (i in 0 until count) {
                // 转写结果词，默认使用第一个结果
                val items = words.getJSONObject(i)
                val weight = items.getJSONArray("cw")
                val obj = weight.getJSONObject(0)
                val strObj = obj.getString("w")
                ret.append(strObj)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ret.toString()
    }
}
