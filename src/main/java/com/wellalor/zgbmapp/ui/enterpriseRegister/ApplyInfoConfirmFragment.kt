/*
 * Shows a read-only summary of the enterprise registration form and its invoice details, then
 * submits them. All values come from the host EnterpriseUserRegisterActivity, which owns mData,
 * mInvoiceData and the display strings for coded choices. This fragment only reads them, except
 * for mSn and mRegisterResponseData, which it writes. Pressing submit asks the presenter to create
 * a registration when the activity holds no sn yet, or to update the existing one otherwise. The
 * presenter's answer comes back through onSysytemMembmerRegisterResult, which stores the returned
 * sn and moves the activity on to the file upload step.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.SystemMemberRegisterResponse
import com.wellalor.zgbmapp.widget.FormReadItem
import com.zendatro.netlib.MvpFragment

/**
 * Acts as both the view the presenter reports to and the click handler for its two tappable views.
 */
class ApplyInfoConfirmFragment : MvpFragment<EnterpriseUserRegisterPresenter>(), IApplyInfoConfirmView, View.OnClickListener {
    /**
     * Assigned in init, so it must not be read before init has run.
     */
    private lateinit var enterpriseUserRegisterActivity: EnterpriseUserRegisterActivity

    /**
     * Passes this fragment as the view, so register results arrive in
     * onSysytemMembmerRegisterResult.
     */
    override fun createPresenter(): EnterpriseUserRegisterPresenter {
        return EnterpriseUserRegisterPresenter(this)
    }

    /**
     * The view!! calls rely on init running after the layout from getFragmentViewId has been
     * inflated; a null view throws here.
     */
    override fun init(savedInstanceState: Bundle?) {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        enterpriseUserRegisterActivity = (activity as EnterpriseUserRegisterActivity)
        view!!.findViewById<Button>(R.id.btSubmit).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rlChargeStatement).setOnClickListener(this)
        display()
    }

    /**
     * Copies each value into its FormReadItem as it stands at the time of the call, so later edits
     * in the activity do not show unless display runs again. Coded choices use the activity's
     * m...Value strings rather than the raw codes in mData.
     */
    private fun display() {

        view!!.findViewById<FormReadItem>(R.id.formItemRegType).setContent(enterpriseUserRegisterActivity.mRegTypeValue)
        // An rstype of "1" shows EAN, and any other value, including null, shows UPC. Wrapping the
        // if in a lambda and invoking it only yields the value of the if expression.
        view!!.findViewById<FormReadItem>(R.id.formItemRsType).setContent({
            if (enterpriseUserRegisterActivity.mData.rstype == "1")
                "EAN"
            else
                "UPC"
        }.invoke())
        view!!.findViewById<FormReadItem>(R.id.formItemFirmName).setContent(enterpriseUserRegisterActivity.mData.firmName)
        view!!.findViewById<FormReadItem>(R.id.formItemFirmName1).setContent(enterpriseUserRegisterActivity.mData.firmName1)
        view!!.findViewById<FormReadItem>(R.id.formItemRegisterAddress).setContent(enterpriseUserRegisterActivity.mData.registerAddress)
        view!!.findViewById<FormReadItem>(R.id.formItemRegisterAddress1).setContent(enterpriseUserRegisterActivity.mData.registerAddress1)
        view!!.findViewById<FormReadItem>(R.id.formItemRegisterPostalcode).setContent(enterpriseUserRegisterActivity.mData.registerPostalcode)
        view!!.findViewById<FormReadItem>(R.id.formItemAddress).setContent(enterpriseUserRegisterActivity.mData.address)
        view!!.findViewById<FormReadItem>(R.id.formItemAddress1).setContent(enterpriseUserRegisterActivity.mData.address1)
        view!!.findViewById<FormReadItem>(R.id.formItemPostcode).setContent(enterpriseUserRegisterActivity.mData.postcode)
        view!!.findViewById<FormReadItem>(R.id.formItemPolitical).setContent(enterpriseUserRegisterActivity.mPoliticalValue)
        view!!.findViewById<FormReadItem>(R.id.formItemBranchCode).setContent(enterpriseUserRegisterActivity.mBranchCodeValue)
        view!!.findViewById<FormReadItem>(R.id.formItemCertificateCode).setContent(enterpriseUserRegisterActivity.mData.certificateCode)
        view!!.findViewById<FormReadItem>(R.id.formItemDm).setContent(enterpriseUserRegisterActivity.mDmValue)
        view!!.findViewById<FormReadItem>(R.id.formItemFirmType).setContent(enterpriseUserRegisterActivity.mFirmTypeValue)
        view!!.findViewById<FormReadItem>(R.id.formItemRegisterPrincipal).setContent(enterpriseUserRegisterActivity.mData.registerPrincipal)
        view!!.findViewById<FormReadItem>(R.id.formItemCoinType).setContent(enterpriseUserRegisterActivity.mCoinTypeValue)
        view!!.findViewById<FormReadItem>(R.id.formItemTjdm).setContent(enterpriseUserRegisterActivity.mTjdmValue)
        view!!.findViewById<FormReadItem>(R.id.formItemLeader).setContent(enterpriseUserRegisterActivity.mData.leader)
        view!!.findViewById<FormReadItem>(R.id.formItemLeaderTele).setContent(enterpriseUserRegisterActivity.mData.leaderTele)
        view!!.findViewById<FormReadItem>(R.id.formItemLeaderHandset).setContent(enterpriseUserRegisterActivity.mData.leaderHandset)
        view!!.findViewById<FormReadItem>(R.id.formItemContactman).setContent(enterpriseUserRegisterActivity.mData.contactman)
        view!!.findViewById<FormReadItem>(R.id.formItemContactmanCtqh).setContent(enterpriseUserRegisterActivity.mData.contactmanCtqh)
        view!!.findViewById<FormReadItem>(R.id.formItemContactmanMp).setContent(enterpriseUserRegisterActivity.mData.contactmanMp)
        view!!.findViewById<FormReadItem>(R.id.formItemContactmanTele).setContent(enterpriseUserRegisterActivity.mData.contactmanTele)
        view!!.findViewById<FormReadItem>(R.id.formItemContactmanFax).setContent(enterpriseUserRegisterActivity.mData.contactmanFax)
        view!!.findViewById<FormReadItem>(R.id.formItemContactmanEmail).setContent(enterpriseUserRegisterActivity.mData.contactmanEmail)
        view!!.findViewById<FormReadItem>(R.id.formItemNetStation).setContent(enterpriseUserRegisterActivity.mData.netStation)
        view!!.findViewById<FormReadItem>(R.id.formItemUsedDesc).setContent(enterpriseUserRegisterActivity.mData.usedDesc)

        //display invoice info
        view!!.findViewById<FormReadItem>(R.id.formItemInvoiceType).setContent({ if (enterpriseUserRegisterActivity.mInvoiceData.invoicetype == "1") "普票" else "专票" }.invoke())
        // The invoice type above follows the same rule: an invoicetype of "1" picks the first
        // label, and anything else picks the second.
        view!!.findViewById<FormReadItem>(R.id.formItemCustname).setContent(enterpriseUserRegisterActivity.mInvoiceData.custname)
        view!!.findViewById<FormReadItem>(R.id.formItemCusttaxno).setContent(enterpriseUserRegisterActivity.mInvoiceData.custtaxno)
        view!!.findViewById<FormReadItem>(R.id.formItemCustAddr).setContent(enterpriseUserRegisterActivity.mInvoiceData.custAddr)
        view!!.findViewById<FormReadItem>(R.id.formItemContactman_mp).setContent(enterpriseUserRegisterActivity.mInvoiceData.contactman_mp)
        view!!.findViewById<FormReadItem>(R.id.formItemCustBankAccount).setContent(enterpriseUserRegisterActivity.mInvoiceData.custBankAccount)
        view!!.findViewById<FormReadItem>(R.id.formItemCustAccount).setContent(enterpriseUserRegisterActivity.mInvoiceData.custAccount)
        view!!.findViewById<FormReadItem>(R.id.formItemCustEmail).setContent(enterpriseUserRegisterActivity.mInvoiceData.custemail)

    }

    /**
     * Success means a code of exactly "0". A null model falls through to the else branch and shows
     * a toast with a null message.
     */
    override fun onSysytemMembmerRegisterResult(model: SystemMemberRegisterResponse?) {
        if (model?.code == "0") {
            // A missing sn is stored as an empty string, which onClick treats the same as having
            // no sn, so the next submit would create a registration rather than update one.
            enterpriseUserRegisterActivity.mSn = model?.data?.sn ?: ""
            enterpriseUserRegisterActivity.mRegisterResponseData = model?.data
            // submitToNext is called only after mSn and mRegisterResponseData are set, so the
            // upload step can read them.
            enterpriseUserRegisterActivity.submitToNext(ApplyStepFileUploadFragment())
        } else showToast(model?.msg)
    }

    /**
     * Any id other than the two handled here is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btSubmit -> {
                // For example, the first submit with an empty mSn calls reqMemberRegister. After a
                // success stores the sn "A1", coming back to this screen and submitting again
                // calls reqMemberRegisterUpdate with "A1".
                if (enterpriseUserRegisterActivity.mSn.isNullOrEmpty())
                    mPresenter.reqMemberRegister(enterpriseUserRegisterActivity.mData, enterpriseUserRegisterActivity.mInvoiceData)
                else
                    mPresenter.reqMemberRegisterUpdate(enterpriseUserRegisterActivity.mData, enterpriseUserRegisterActivity.mInvoiceData, enterpriseUserRegisterActivity.mSn)
            }
            // Opens ChargeStatementActivity without extras.
            R.id.rlChargeStatement -> {
                startActivity(Intent(activity, ChargeStatementActivity::class.java))
            }
        }
    }

    /**
     * The layout must contain every id looked up in init and display; otherwise findViewById
     * returns null and the call made on it throws.
     */
    override fun getFragmentViewId(): Int = R.layout.fragment_apply_confirm

    /**
     * Nothing is loaded here, because all content comes from the activity.
     */
    override fun fetchData() {}
}
