/*
 * Presents a yes/no prompt about an unactivated barcode card as soon as init runs. The activity
 * serves as its own view for a CardActivePresenter.
 */
package com.wellalor.zgbmapp.ui.cardActive

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog

import com.zendatro.netlib.MvpActivity

class CardActiveEnteranceActivity : MvpActivity<CardActivePresenter>(),
        ICardActiveEnteranceView
{
    // Passes this activity, which implements ICardActiveEnteranceView, to the presenter as its
    // view.
    override fun createPresenter(): CardActivePresenter {
        return CardActivePresenter(this)
    }

    override fun getActivityViewId(): Int {
        return -1
    }

    override fun init(savedInstanceState: Bundle?) {
        // Uses the support-library AlertDialog rather than the platform dialog used in
        // CardActiveController, and it is not made cancelable here.
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("检查到您的企业条码卡还未激活，请选完成条码卡激活，激活后您才可以使用条码卡登录完成企业操作。")
                .setPositiveButton("是",object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {

                    }

                })
                .setNegativeButton("否",null)
                .show()
    }
}
