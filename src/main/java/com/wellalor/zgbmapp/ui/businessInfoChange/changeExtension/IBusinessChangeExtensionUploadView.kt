/*
 * Callbacks through which the upload step receives results: a PDF url, the list of materials to
 * supply, branch details by application number, the outcome of deleting a file by name and the
 * outcome of submitting the files. Deletion passes the row position and submission passes the
 * onlinePay flag, each alongside a nullable response.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension

import com.wellalor.zgbmapp.ui.businessInfoChange.add.entity.GetPdfUrlResponse
import com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity.ChangeExtensionUploadFileResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.DeleteFileByNameResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetBranchDetailBySnResponse
import com.wellalor.zgbmapp.ui.enterpriseRegister.entity.GetCodeChangeFileResponse
import com.zendatro.netlib.baseUI.BaseView

interface IBusinessChangeExtensionUploadView : BaseView {

    fun onGetPdfUrl(model: GetPdfUrlResponse?)//pdf

    fun onGetCodeChangeFileResponse(model: GetCodeChangeFileResponse?)//获取变更资料列表

    fun onGetBranchDetailBySn(model: GetBranchDetailBySnResponse?)//根据申请号获取下级分支的明细列表

    fun onDeleteFileByName(model: DeleteFileByNameResponse?, position: Int)//删除文件

    fun onChangeExtensionUploadFile(model: ChangeExtensionUploadFileResponse?, onlinePay: Boolean)//变更与延续上传文件返回参数model

}
