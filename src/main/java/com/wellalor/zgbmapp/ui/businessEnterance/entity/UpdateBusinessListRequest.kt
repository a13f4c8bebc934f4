/*
 * Request body holding two lists of business item number strings, split by how often each is
 * handled.
 */
package com.wellalor.zgbmapp.ui.businessEnterance.entity

class UpdateBusinessListRequest(

        var commonBusinessList: ArrayList<String>, // 经常办理事项编号列表
        var seldomBusinessList: ArrayList<String> // 不经常办理事项列表


)
