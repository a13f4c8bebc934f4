/*
 * Shows an administrator menu of three statistics rows, and tapping a row opens that row's screen.
 * During setup the activity registers itself as the click listener for all three rows. It then
 * asks its presenter whether the antiepidemic feature is active. The presenter answers through
 * onGetEpidemicActive, which either shows or hides the antiepidemic row or shows the server
 * message as a toast.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.ui.mineAdministrator.entity.GetAntiepidemicActiveResponse
import com.zendatro.netlib.MvpActivity

class AdministratorActivity :MvpActivity<AdministratorPresenter>(),IAdministratorView,View.OnClickListener {
    override fun createPresenter(): AdministratorPresenter = AdministratorPresenter(this)

    override fun getActivityViewId(): Int = R.layout.activity_administrator

    override fun init(savedInstanceState: Bundle?) {
        findViewById<RelativeLayout>(R.id.rlMonitorStatistics).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlMissStatistics).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlAntiepidemicStatistics).setOnClickListener(this)
        mPresenter.reqAntiepidemicActive()
    }

    override fun onGetEpidemicActive(model: GetAntiepidemicActiveResponse?) {
        // A code of "0" counts as success. A null model makes this equals call return false, so
        // the toast branch runs with a null message.
        if(model?.code.equals("0")){
            // The row stays visible only when activeState is "1". Any other value, including null,
            // hides it.
            findViewById<RelativeLayout>(R.id.rlAntiepidemicStatistics).visibility=if(model?.data?.activeState.equals("1"))View.VISIBLE else View.GONE
        }else{
            showToast(model?.msg)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.rlMonitorStatistics -> startActivity(Intent(mActivity,MonitorStatisticsActivity::class.java))
            R.id.rlMissStatistics -> startActivity(Intent(mActivity,MissStatisticsActivity::class.java))
            R.id.rlAntiepidemicStatistics -> startActivity(Intent(mActivity,AntiepidemicActivity::class.java))
        }
    }

}
