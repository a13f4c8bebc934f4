/*
 * A manual test screen for scroll offsets and view positions. The scroll button scrolls the
 * ScrollView to a dp distance typed into a field. Tapping the output label logs the screen
 * position, the parent-relative edges and the top in dp of two fixed views under TAG.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.util.DisplayUtil

class TestGuideActivity:AppCompatActivity(),View.OnClickListener {
    companion object {
        val TAG="TestGuide"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_guide)
        findViewById<Button>(R.id.btScrollToTest).setOnClickListener(this)
        findViewById<TextView>(R.id.tvOutputLocation).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btScrollToTest -> testScroll()
            R.id.tvOutputLocation ->{
                testOutputLocation(findViewById(R.id.tv7))
                testOutputLocation(findViewById(R.id.tvGuidePoint))
            }

        }
    }

    private fun testScroll(){
        val text=findViewById<EditText>(R.id.etScrollDistance).text.toString().trim()
        val scrollView=findViewById<ScrollView>(R.id.scrollView)
        // The input is read as dp and converted to px. scrollTo sets an absolute offset. Empty or
        // non-numeric text is ignored.
        val distance=text.toFloatOrNull() ?: return
        scrollView.scrollTo(0,DisplayUtil.dp2px(this, distance))
    }

    private fun testOutputLocation(t:View){
        val location=IntArray(2)
        // getLocationOnScreen writes x to index 0 and y to index 1 in screen pixels, while left,
        // right, top and bottom are relative to the parent, so the two log lines can differ for
        // the same view.
        t.getLocationOnScreen(location)
        val x=location[0]
        val y=location[1]
        Log.d(TAG,"x:"+x+"y:"+y)
        Log.d(TAG,"图片各个角pxLeft："+t.left+"Right："+t.right+"Top："+t.top+"Bottom："+t.bottom)
        Log.d(TAG,"图片顶部dp："+DisplayUtil.px2dp(this,t.top))
    }
}
