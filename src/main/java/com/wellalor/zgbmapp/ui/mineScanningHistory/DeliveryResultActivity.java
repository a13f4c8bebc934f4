/*
 * Offers a two-column grid of courier logos that might match a scanned tracking number, then opens
 * the chosen courier's tracking page in CommonBrowserActivity. init reads the number from the
 * intent, and getDeliveryMap chooses candidate couriers purely by the number's length. The
 * drawable ids, in insertion order, become the adapter's list. A tap maps the position back
 * through a rebuilt map to the courier code and builds a query URL that carries the number as
 * postid.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.ui.other.CommonBrowserActivity;
import com.zendatro.netlib.MvpActivity;
import com.zendatro.netlib.baseUI.BasePresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeliveryResultActivity extends MvpActivity {


    private RecyclerView rvDeliveryCompany;
    /**
     * Scanned tracking number, set once in init; it is read both to build the candidates and to
     * form the URL on each tap.
     */
    public String mResult;
    public static final String INTENT_RESULT = "IntentResult";
    private static final String TAG = "DeliveryResult";

    @Override
    protected void init(Bundle savedInstanceState) {

        // Requires the launching intent to carry extras with INTENT_RESULT as a string, since
        // every later step reads its length.
        mResult = getIntent().getExtras().getString(DeliveryResultActivity.INTENT_RESULT);

        rvDeliveryCompany = (RecyclerView) $(R.id.rvDeliveryCompany);
        rvDeliveryCompany.setLayoutManager(new GridLayoutManager(this, 2));

        final List<Integer> imageList = new ArrayList<>();
        // The LinkedHashMap keeps insertion order, so position i in imageList is the i-th courier
        // added for this length.
        for (Integer key : getDeliveryMap(mResult).keySet()) {
            imageList.add(key);
        }

        DeliveryAdapter deliveryAdapter = new DeliveryAdapter(imageList, this, new DeliveryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The map is rebuilt from the same mResult, so its keys match imageList and the
                // drawable id leads back to its courier code; for a 13-character number, a tap at
                // position 1 gives type=yunda.
                String url = "http://m.kuaidi100.com/index_all.html?type=" + getDeliveryMap(mResult).get(imageList.get(position)) + "&postid=" + mResult;
                Log.d(TAG, "加载的url--- " + url);

                Intent intent = new Intent(mActivity, CommonBrowserActivity.class);
                intent.putExtra(CommonBrowserActivity.INTENT_TITLE, "选择快递公司");
                intent.putExtra(CommonBrowserActivity.INTENT_URL, url);
                startActivity(intent);
            }
        });

        rvDeliveryCompany.setAdapter(deliveryAdapter);


    }

    /*
    * 获取物流的种类
    * */
    private Map<Integer, String> getDeliveryMap(String mResult) {
        //用LinkedHashMap： 可以保留键-值对的插入时顺序-可以是加入对象的顺序
        Map<Integer, String> map = new LinkedHashMap<>();
        //中邮物流（20）
        if (mResult.length() == 20) {
            // A 20-character number yields the single zhongyouwuliu candidate; a length has one
            // value, so the separate 13 check below can never add to it.
            map.put(R.drawable.ic_zhongyouwuliu, "zhongyouwuliu");
        }
        //邮政EMS（13）， 韵达（13）
        if (mResult.length() == 13) {
            // A 13-character number yields two candidates, EMS first and Yunda second.
            map.put(R.drawable.ic_ems, "ems");
            map.put(R.drawable.ic_yunda, "yunda");
        }
        //申通、顺丰、汇通快递、天天、中通、全一快递、全峰快递、中铁快运、优速物流、港中能达、圆通 (12)
        else if (mResult.length() == 12) {
            map.put(R.drawable.ic_shentong, "shentong");
            map.put(R.drawable.ic_shunfeng, "shunfeng");
            map.put(R.drawable.ic_huitongkuaidi, "huitongkuaidi");
            map.put(R.drawable.ic_tiantian, "tiantian");
            map.put(R.drawable.ic_zhongtong, "zhongtong");
            map.put(R.drawable.ic_quanyikuaidi, "quanyikuaidi");
            map.put(R.drawable.ic_quanfengkuaidi, "quanfengkuaidi");
            map.put(R.drawable.ic_zhongtiekuaiyun, "zhongtiekuaiyun");
            map.put(R.drawable.ic_youshuwuliu, "youshuwuliu");
            map.put(R.drawable.ic_ganzhongnengda, "ganzhongnengda");
            map.put(R.drawable.ic_yuantong, "yuantong");
        }
        //10
        else if (mResult.length() == 10) {
            // yuantong, quanfengkuaidi and ganzhongnengda appear under both 12 and 10 characters,
            // so either length offers them.
            map.put(R.drawable.ic_yuantong, "yuantong");
            map.put(R.drawable.ic_zhaijisong, "zhaijisong");
            map.put(R.drawable.ic_dhl, "dhl");
            map.put(R.drawable.ic_quanfengkuaidi, "quanfengkuaidi");
            map.put(R.drawable.ic_ganzhongnengda, "ganzhongnengda");
        }
        //TNT（9）
        else if (mResult.length() == 9) {
            map.put(R.drawable.ic_tnt, "tnt");
        }
        //德邦物流（8）
        else if (mResult.length() == 8) {
            map.put(R.drawable.ic_debangwuliu, "debangwuliu");
        }
        // Any other length, including an empty string, leaves the map empty, so the grid has
        // nothing to tap.
        return map;
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getActivityViewId() {
        return R.layout.activity_delivery_result;
    }
}
