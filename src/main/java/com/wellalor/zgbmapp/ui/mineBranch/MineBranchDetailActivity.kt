/*
 * Shows one branch's details, keyed by the id that the branch map screen puts in the intent. init
 * reads the id and asks the presenter for the detail; onGetBranchDetail then fills each form row
 * and joins the intro and the reminder into one text block.
 */
package com.wellalor.zgbmapp.ui.mineBranch

import android.os.Bundle
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineBranch.entity.GetBranchDetailResponse
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_mine_branch_detail.*

class MineBranchDetailActivity: MvpActivity<MineBranchPresenter>(), IMineBranchDetailView {

    companion object {
        val INTENT_ID = "IntentId"
    }

    private lateinit var mId: String

    override fun createPresenter(): MineBranchPresenter {
        return MineBranchPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        // The id must be present under INTENT_ID, as MineBranchActivity puts it there.
        mId = intent.extras.getString(INTENT_ID)
        mPresenter.onGetBranchDetail(mId)
    }

    override fun onGetBranchDetail(model: GetBranchDetailResponse?) {
        // Code "0" means success, and then each missing field shows as an empty string; otherwise
        // the server message is shown in a toast.
        if (model?.code == "0") {
            pageTitle.setTvTitle(model?.data?.branchName ?: "")
            formBranchName.setContent(model?.data?.branchName ?: "")
            formLinkMan.setContent(model?.data?.linkMan ?: "")
            formTelNum.setContent(model?.data?.telNumber ?: "")
            formFax.setContent(model?.data?.fax ?: "")
            formEmail.setContent(model?.data?.email ?: "")
            formUrl.setContent(model?.data?.url ?: "")
            formAddress.setContent(model?.data?.address ?: "")
            formPostCode.setContent(model?.data?.postCode ?: "")
            // Each paragraph starts with four tabs, giving tabs, intro, a newline, tabs, then the
            // reminder.
            var content = ""
            content += "\t\t\t\t"
            content += model?.data?.intro ?: ""
            content += "\n"
            content += "\t\t\t\t"
            content += model?.data?.reminder ?: ""

            tvIntro.text = content
        } else {
            showToast(model?.msg)
        }
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_mine_branch_detail
    }
}
