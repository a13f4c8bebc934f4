/*
 * Shows a borderless, full-width, vertically centered alert dialog built from a layout with two
 * password fields and a hint view, and passes its Cancel and Confirm clicks on to a listener. The
 * caller must register that listener with registerDilaogHanlderListener, which returns the dialog
 * so the calls can be chained. Until a listener is set, both taps are ignored. Neither click
 * handler dismisses the dialog itself.
 */
package com.wellalor.zgbmapp.ui.loginAndRegister

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatDialogFragment
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.widget.QueryHintView

class PhoneResetPasswordDialog : AppCompatDialogFragment() {

    /**
     * These lateinit fields are assigned only in onCreateDialog, so reading them before the dialog
     * is created throws UninitializedPropertyAccessException.
     */
    lateinit var etPassword: EditText
    lateinit var etRepeatPassword: EditText
    lateinit var queryHintView: QueryHintView
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)
        val view = activity!!.layoutInflater.inflate(R.layout.dialog_login_set_password, null)
        builder.setView(view)
        val dialog = builder.create()
        val window = dialog.window
        // Removing the default window background and decor padding leaves only the inflated layout
        // visible and lets it reach the screen edges.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window.decorView.setPadding(0, 0, 0, 0)
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The edited attributes are assigned back to the window so the new gravity and size take
        // effect.
        window.attributes = layoutParams
        etPassword = view.findViewById(R.id.etPassword)
        etRepeatPassword = view.findViewById(R.id.etRepeatPassword)
        queryHintView = view.findViewById(R.id.queryHintView)
        view.findViewById<View>(R.id.tvCancel).setOnClickListener {
            if (mOnDialogHandlerListener != null) {
                mOnDialogHandlerListener!!.onCancel()
            }
        }
        view.findViewById<View>(R.id.tvConfirm).setOnClickListener {
            if (mOnDialogHandlerListener != null) {
                // Both entries are trimmed, so a password made only of spaces arrives as an empty
                // string.
                val password = etPassword.text.toString().trim()
                val repeatPassword = etRepeatPassword.text.toString().trim()
                mOnDialogHandlerListener!!.onConfirm(password, repeatPassword, queryHintView)
            }
        }
        return dialog
    }

    /**
     * Public and nullable, so it can also be set directly; while it is null, Cancel and Confirm do
     * nothing.
     */
    var mOnDialogHandlerListener: PhoneResetPasswordDialog.OnDialogHandlerListener? = null

    fun registerDilaogHanlderListener(onDialogHandlerListener: OnDialogHandlerListener): PhoneResetPasswordDialog {
        this.mOnDialogHandlerListener = onDialogHandlerListener
        return this
    }

    interface OnDialogHandlerListener {
        fun onCancel()
        fun onConfirm(password: String, repeatPassword: String, queryHintView: QueryHintView)
    }
}
