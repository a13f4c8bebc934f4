/*
 * Shows a menu of barcode types as cards, and each tap opens the matching creation screen. init
 * attaches the same click listener to all nine cards, and onClick tells them apart by view id. For
 * the EAN-8, EAN-13, UPC-A, UPC-E, Code 39 and Code 128 cards, onClick logs an analytics event and
 * starts the shared detail screen with a type string under INTENT_TITLE. ITF, GS1-128 and the
 * medical card each open their own screen instead.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.CardView
import android.view.View

import com.wellalor.zgbmapp.R
import com.wellalor.zgbmapp.util.AnalyticsUtil
import com.zendatro.netlib.MvpActivity

/**
 * Acts as the presenter's view and also as the single click listener for every card on the screen.
 */
class BarcodeCreateIndexActivity : MvpActivity<BarcodeCreatePresenter>(),
    IBarcodeCreateIndexView,
    View.OnClickListener {
    /**
     * The presenter receives this activity as its view. No code shown in this screen makes a
     * request through it.
     */
    override fun createPresenter(): BarcodeCreatePresenter {
        return BarcodeCreatePresenter(this)
    }

    /**
     * All nine cards share one listener, so adding a card needs both a line here and a matching id
     * branch in onClick.
     */
    override fun init(savedInstanceState: Bundle?) {
        findViewById<CardView>(R.id.cardViewEAN13).setOnClickListener(this)//EAN13
        findViewById<CardView>(R.id.cardViewEAN8).setOnClickListener(this)//EAN8
        findViewById<CardView>(R.id.cardViewUPCA).setOnClickListener(this)//UPCA
        findViewById<CardView>(R.id.cardViewUPCE).setOnClickListener(this)//UPCE
        findViewById<CardView>(R.id.cardViewCode39).setOnClickListener(this)//CODE39
        findViewById<CardView>(R.id.cardViewCODE128).setOnClickListener(this)//CODE128
        findViewById<CardView>(R.id.cardViewITF).setOnClickListener(this)//ITF
        findViewById<CardView>(R.id.cardViewGS1128).setOnClickListener(this)//GS1-128
        findViewById<CardView>(R.id.cardViewCODEMedical).setOnClickListener(this)//Medical
    }

    /**
     * The layout must contain all nine card ids. Otherwise findViewById returns null and the
     * setOnClickListener call in init throws.
     */
    override fun getActivityViewId(): Int {
        return R.layout.activity_barcode_create_index
    }

    /**
     * A null view or an unlisted id matches no branch, so nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping EAN-8 logs "bracodeEAN8Create" and starts BarcodeCreateDetailActivity with
            // "EAN_8". The six shared-screen branches differ only in that event key and that
            // extra, so the extra alone tells the detail screen which type was picked.
            R.id.cardViewEAN8 -> {
                AnalyticsUtil.onCalculate(this, "bracodeEAN8Create")
                val intent = Intent(this, BarcodeCreateDetailActivity::class.java)
                intent.putExtra(BarcodeCreateDetailActivity.INTENT_TITLE, "EAN_8")
                startActivity(intent)
            }
            R.id.cardViewEAN13 -> {
                AnalyticsUtil.onCalculate(this, "bracodeEAN13Create")
                val intent = Intent(this, BarcodeCreateDetailActivity::class.java)
                intent.putExtra(BarcodeCreateDetailActivity.INTENT_TITLE, "EAN_13")
                startActivity(intent)
            }
            R.id.cardViewUPCA -> {
                AnalyticsUtil.onCalculate(this, "bracodeUPCACreate")
                val intent = Intent(this, BarcodeCreateDetailActivity::class.java)
                intent.putExtra(BarcodeCreateDetailActivity.INTENT_TITLE, "UPC_A")
                startActivity(intent)
            }
            R.id.cardViewUPCE -> {
                AnalyticsUtil.onCalculate(this, "bracodeUPCECreate")
                val intent = Intent(this, BarcodeCreateDetailActivity::class.java)
                intent.putExtra(BarcodeCreateDetailActivity.INTENT_TITLE, "UPC_E")
                startActivity(intent)
            }
            R.id.cardViewCode39 -> {
                AnalyticsUtil.onCalculate(this, "bracodeCode39Create")
                val intent = Intent(this, BarcodeCreateDetailActivity::class.java)
                intent.putExtra(BarcodeCreateDetailActivity.INTENT_TITLE, "CODE_39")
                startActivity(intent)
            }
            R.id.cardViewCODE128 -> {
                AnalyticsUtil.onCalculate(this, "bracodeCode128Create")
                val intent = Intent(this, BarcodeCreateDetailActivity::class.java)
                intent.putExtra(BarcodeCreateDetailActivity.INTENT_TITLE, "CODE_128")
                startActivity(intent)
            }
            // ITF goes to its own activity and uses that class's INTENT_TITLE constant, not the
            // shared detail screen's.
            R.id.cardViewITF -> {
                AnalyticsUtil.onCalculate(this, "bracodeITFCreate")
                val intent = Intent(this, BarcodeCreateDetailITFActivity::class.java)
                intent.putExtra(BarcodeCreateDetailITFActivity.INTENT_TITLE, "ITF")
                startActivity(intent)
            }
            // The GS1-128 screen is started with no extra, so it gets no type string from here.
            R.id.cardViewGS1128 -> {
                AnalyticsUtil.onCalculate(this, "bracodeGS1128Create")
                val intent = Intent(this, BarcodeCreateGs1128DetailActivity::class.java)
                startActivity(intent)
            }
            // Unlike every other branch, this one records no analytics event before it starts its
            // screen.
            R.id.cardViewCODEMedical -> {
                val intent = Intent(this, BarcodeCreateMedicalActivity::class.java)
                startActivity(intent)
            }
        }
    }
}
