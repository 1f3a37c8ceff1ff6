/*
 * Shows one shop's goods in a list with pull-to-refresh and paged loading, then opens a detail
 * screen for a tapped item. initView reads the shop, category and city from the intent and wires
 * the adapter and refresh listeners. initData asks BrandListPresenter for page 1. The presenter
 * answers through getBrandShopList and loadDataComplete. The shared mPage decides whether a result
 * replaces the list or is appended to it.
 */
package com.lorvoria.waterdispenser.ui.shop

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.BrandShopAdapter
import com.lorvoria.waterdispenser.bean.BrandListBean
import com.lorvoria.waterdispenser.presenter.BrandListPresenter
import com.lorvoria.waterdispenser.util.loadCircularImage
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.tools.ToolUtils
import kotlinx.android.synthetic.main.activity_brand_list.*

class BrandListActivity : BaseActivity<BrandListActivity, BrandListPresenter>(){
    // Page 1 means a fresh load that replaces mdatas; higher pages append.
    var mPage: Int = 1
    var city: String = ""
    var shopId: Int = 0

    //ComboDetailActivity   ShopDetailActivity
    val mdatas = arrayListOf<BrandListBean.GoodsList>()
    // Read from the intent and passed on unchanged to whichever detail screen opens.
    var cateId  = 0
    override fun initPresenter(): BrandListPresenter {
        return BrandListPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolUtils.fullScreen(this)
        ToolUtils.setStatusColor(this, false)
    }
    override fun initView() {
        super.initView()
        cateId = intent.getIntExtra("cateId",0)
        shopId = intent.getIntExtra("shopId",0)
        // Logo and name default to empty strings and are handed to the adapter for its rows.
        var shopLog = intent.getStringExtra("logo") ?:""
        var shopName = intent.getStringExtra("shopname") ?:""
        city = intent.getStringExtra("city") ?:""

        listBrand.layoutManager = LinearLayoutManager(this)
        listBrand.adapter = BrandShopAdapter(this,mdatas,shopLog,shopName).apply {
            setOnItemClickListener { view, holder, i ->
                ActivityController.removeActivity(ShopDetailActivity::class.java.name,ComboDetailActivity::class.java.name)
                val bundle = Bundle()
                bundle.putString("city", city)
                bundle.putInt("goods_id", mdatas[i].goods_id)
                // isShowCoupon is true only when coupon_status2 equals 1.
                bundle.putBoolean("isShowCoupon", mdatas[i].coupon_status2==1)
                bundle.putInt("cateId",cateId)
                // Type 1 opens ShopDetailActivity; any other type opens ComboDetailActivity.
                if(mdatas[i].type==1){
                    toActivity(ShopDetailActivity::class.java,bundle)
                }else{
                    toActivity(ComboDetailActivity::class.java,bundle)
                }
                finish()
            }
        }
        // Load-more stays off until a page arrives that holds goods.
        refresh.setEnableLoadMore(false)
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request, so a list showing page 1 asks for page 2
                // and appends it.
                mPage++
                mPresenter?.getBrandShopList(shopId, mPage,city)
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the next result clear the list instead of appending.
                mPage = 1
                mPresenter?.getBrandShopList(shopId, mPage,city)
            }

        })
    }
    override fun initData() {
        super.initData()
        mPresenter?.getBrandShopList(shopId, mPage,city)
    }
    //加载数据完成
    fun loadDataComplete() {
        // The current page decides which indicator to stop: refresh on page 1, load-more
        // otherwise.
        if(mPage==1){
            refresh.finishRefresh()
        }else{
            refresh.finishLoadMore()
        }
    }

    /**获取品牌店数据**/
    fun getBrandShopList(data: BrandListBean) {
        //头部
        data.shop_info?.apply {
            ivLogo.loadCircularImage(shop_logo)
            tvName.text = shop_name
            tvShopCount.text = "共${goods_count}件商品，带补贴胶囊的${goods_count2}件"
        }
        //列表
        if(mPage==1){
            // Only a page-1 result drops the old rows.
            mdatas.clear()
        }
        mdatas.addAll(data.goods_list)
        // An empty page turns off further loading, so a page that returns 0 goods ends paging
        // until the next refresh.
        refresh.setEnableLoadMore(data.goods_list.size>0)
        listBrand.adapter?.notifyDataSetChanged()
    }


    override fun setIsDefault(): Boolean = false
    override fun getLayout(): Int {
        return R.layout.activity_brand_list
    }


}
