/*
 * Callback contract for the renewal file-upload step. The presenter reports company data, existing
 * files, upload and delete results, and a PDF address. The upload callback also carries an
 * onlinePay flag, and the delete callback carries the list position it targeted.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension

import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity.CodeResumeUploadFileResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.DeleteFileByNameResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeChangeFileResponse
import com.zendatro.netlib.baseUI.BaseView

/**
 * Extends BaseView; every response parameter is nullable.
 */
interface IBusinessExtensionUploadView : BaseView {
    /**
     * 根据sn带出办理企业信息
     */
    fun onGetBranchDetailBySn(model: GetBranchDetailBySnResponse?)

    /**
     * 查询已上传的资质文件
     */
    fun onGetCodeChangeFileResponse(model: GetCodeChangeFileResponse?)

    /**
     * 上传资质文件
     */
    fun onUploadFileResponse(model: CodeResumeUploadFileResponse?, onlinePay: Boolean)

    /**
     * 删除资质文件
     */
    fun onDeleteFileByName(model: DeleteFileByNameResponse?, position: Int)

    /**
     * Receives the renewal application PDF result; a null model has to be handled.
     */
    fun onGetPdfUrl(model: GetPdfUrlResponse?)


}
