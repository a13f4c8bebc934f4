/*
 * Callbacks that deliver the results of file listing, branch detail lookup, file deletion, upload
 * and PDF URL requests to the view. Every model parameter is nullable, so each implementation must
 * handle a null response.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.change

import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.change.entity.ChangeUploadFileResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.DeleteFileByNameResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeChangeFileResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBusinessChangeUploadView : BaseView {
    fun onGetCodeChangeFileResponse(model: GetCodeChangeFileResponse?)
    fun onGetBranchDetailBySn(model: GetBranchDetailBySnResponse?)
    /**
     * Carries an Int position along with the possibly null deletion result.
     */
    fun onDeleteFileByName(model: DeleteFileByNameResponse?, position: Int)
    /**
     * Carries an onlinePay flag alongside the upload result.
     */
    fun onChangeUploadFile(model: ChangeUploadFileResponse?, onlinePay: Boolean)
    fun onGetPdfUrl(model: GetPdfUrlResponse?)
}
