/*
 * View callbacks for the file upload step, one for each response type. Every model argument is
 * nullable, so each implementer must handle a null result.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister

import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.DeleteFileByNameResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeChangeFileResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.RegisterUploadFileResponse
import com.zendatro.netlib.baseUI.BaseView

interface IApplyStepFileUploadView:BaseView {
    fun onGetCodeChangeFileResponse(model: GetCodeChangeFileResponse?)
    /**
     * A list position comes with the delete result so the implementer can match the result to an
     * entry.
     */
    fun onDeleteFileByName(model: DeleteFileByNameResponse?, position: Int)
    /**
     * The onLinePay flag is passed along with the upload result for the implementer to branch on.
     */
    fun onUploadFileResponse(model: RegisterUploadFileResponse?, onLinePay: Boolean)
    fun onGetPdfUrlAddress(model: GetPdfUrlResponse?)
    fun onGetBranchDetailBySn(model: GetBranchDetailBySnResponse?)
}
