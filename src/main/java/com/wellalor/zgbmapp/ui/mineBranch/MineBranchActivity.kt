/*
 * Shows each branch from the list request as a map marker and opens its detail screen when a
 * marker is tapped. init sets up the MapView and asks the presenter for the list; onGetBranchList
 * then adds one marker per branch, records their positions and fits the camera to them. Each
 * marker stores its branch id, which onMarkerClick sends to MineBranchDetailActivity. The
 * activity's lifecycle calls are passed on to the MapView.
 */
package com.wellalor.zgbmapp.ui.mineBranch

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptor
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.LatLngBounds
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineBranch.entity.BranchEntity
import com.wellalor.zgbmapp.ui.mineBranch.entity.GetBranchListResponse
import com.zendatro.netlib.MvpActivity
import kotlinx.android.synthetic.main.activity_mine_branch.*

class MineBranchActivity: MvpActivity<MineBranchPresenter>(), IMineBranchView, AMap.OnMarkerClickListener {

    private lateinit var aMap: AMap
    private val mMakerList: ArrayList<Marker> = arrayListOf()
    // Positions of every placed marker, read to build the camera bounds.
    private val mLatLngList: ArrayList<LatLng> = arrayListOf()

    override fun createPresenter(): MineBranchPresenter {
        return MineBranchPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        // The MapView must get onCreate with the saved state before its map is used.
        mapView.onCreate(savedInstanceState)
        aMap = mapView.map
        aMap.setOnMarkerClickListener(this)

        mPresenter.onGetBranchList()
    }

    override fun onGetBranchList(model: GetBranchListResponse?) {
        // A code of "0" is success; any other code, or a null response, shows the response message
        // through showToast instead.
        if (model?.code == "0") {
            val model = model?.data ?: mutableListOf()
            model.forEach {
                displayUnitMarker(it)
            }
            val builder = LatLngBounds.Builder()
            mLatLngList.forEach {
                builder.include(it)
            }
            // The camera only moves when at least one marker was placed; 10 is the padding around
            // the fitted bounds.
            if (mLatLngList.isNotEmpty()) aMap.animateCamera(
                CameraUpdateFactory.newLatLngBounds(builder.build(), 10),
            )
        } else {
            showToast(model?.msg)
        }
    }

    private fun displayUnitMarker(branchEntity: BranchEntity) {
        val aPlaceTV =
            LayoutInflater.from(this).inflate(R.layout.layout_marker_branch, null, false)
        val bitmapDescriptor: BitmapDescriptor = BitmapDescriptorFactory.fromView(aPlaceTV)
        // coord is "lat,lng"
        val coordList = branchEntity.coord.split(",")
        // For example "31.2,121.5" gives latitude 31.2 and longitude 121.5.
        val latlng = LatLng(coordList[0].toDouble(), coordList[1].toDouble())
        mLatLngList.add(latlng)
        val markerOptions = MarkerOptions().icon(bitmapDescriptor).position(latlng).draggable(true)
        val marker: Marker? = aMap.addMarker(markerOptions)
        marker?.`object` = branchEntity.id
        mMakerList.add(marker!!)
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        // the marker object holds the branch id
        val id = "${marker?.`object`}"
        Intent(mActivity, MineBranchDetailActivity::class.java).apply {
            putExtra(MineBranchDetailActivity.INTENT_ID, id)
            startActivity(this)
        }
        // Returning true marks the click as handled by this listener.
        return true
    }

    override fun getActivityViewId(): Int {
        return R.layout.activity_mine_branch
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }
}
