/*
 * Shows a paged list of help questions with feedback counters, and sends taps to the detail,
 * rules, feedback-list and add-feedback screens. onResume resets to page 1 and asks the presenter
 * for data, which comes back through getHelpFeedList. That callback fills two parallel lists:
 * mTitlteList feeds the adapter and mdatas holds the full items. They must keep the same length
 * and order, because a click reads mdatas at the adapter position. Load-more increments page and
 * fetches again, so results are added to the end of the lists.
 */
package com.lorvoria.waterdispenser.ui.me

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.AgreementAdapter
import com.lorvoria.waterdispenser.bean.HelpFeedBean
import com.lorvoria.waterdispenser.presenter.HelpFeedPresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.view.DialogViews
import com.jallerex.yunlibrary.view.HeadLayout

class HelpFeedActivity : BaseActivity<HelpFeedActivity, HelpFeedPresenter>() {
    /**
     * Titles shown by the adapter, one for each entry in mdatas at the same index.
     */
    var mTitlteList: ArrayList<String> = ArrayList()

    //页码
    public var page = 1

    /**
     * Full entries behind the titles; a click reads the title and details of the tapped row from
     * here.
     */
    var mdatas: ArrayList<HelpFeedBean.FeedList> = ArrayList()
    override fun initPresenter(): HelpFeedPresenter {
        return HelpFeedPresenter()
    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.listFeed).layoutManager = LinearLayoutManager(this)
        var feedAdapter = AgreementAdapter(this, mTitlteList)
        findViewById<RecyclerView>(R.id.listFeed).adapter = feedAdapter
        // Builds an inline HTML page from the tapped entry's title and details, plus a footer with
        // the stored "kefu" value (empty if none was saved). It opens the page in WebviewActivity
        // with type 1, so the "url" extra here holds markup rather than an address.
        feedAdapter.setOnItemClickListener { view, adapter, position ->
            var bundle = Bundle()
            bundle.putString("title", "常见问题")
            var urldetails = StringBuffer().append("<div style ='font-size:18px;margin-top:20px ;margin-left:12px;margin-right:10px;color:rgb(51, 51, 51);'> ")
                .append("<p>${mdatas[position].title}</p>")
                .append(" </div>")
                .append("<div style ='font-size:14px;margin-left:12px;margin-right:12px;color:rgb(51, 51, 51);'> ")
                .append("<p>${mdatas[position].details}</p>")
                .append(" </div>")
                .append("<HR SIZE=0.5>")
                .append("<div style ='font-size:9px;margin-left:12px;margin-right:12px;color:rgb(153, 153, 153);'> ")
                .append("<p>${"平台客服电话：" + SpUtils.getInstance().getString("kefu", "") + "（工作时间早9:30-18:00）"}</p>")
                .append(" </div>").toString()
            LogUtil.e(urldetails)
            bundle.putString("url", urldetails)
            bundle.putInt("type", 1)
            toActivity(WebviewActivity::class.java, bundle)
        }
        findViewById<HeadLayout>(R.id.head).setOnRightTitleClickListener {
            var bundle = Bundle()
            bundle.putString("title", "反馈奖励规则")
            bundle.putString("url", "http://content.example/mobile/index/content/id/10")
            toActivity(WebviewActivity::class.java, bundle)
        }

        findViewById<TextView>(R.id.tvJiaonan).setOnClickListener {
            var dialogJiaon = DialogViews.showDialog(
                this@HelpFeedActivity,
                Gravity.CENTER,
                R.style.styleCenter,
                R.layout.dialog_center_feedback_jiaonao
            )
            var ivSure = dialogJiaon.findViewById<TextView>(R.id.dialog_sure)
            ivSure.setOnClickListener {
                dialogJiaon.dismiss()
            }
        }
        // Each of the four counter views opens FeedbackListActivity with its position in this
        // array (0 to 3) as "index". Reordering the array changes which list each counter opens.
        for ((index,value) in arrayOf(findViewById<TextView>(R.id.tvFankuiNum),findViewById<TextView>(R.id.tvFankuiShenhe),findViewById<TextView>(R.id.tWeiCaiNa),findViewById<TextView>(R.id.tvCaina)).withIndex()) {
            value.setOnClickListener {
                var bundle = Bundle()
                bundle.putInt("index",index)
                toActivity(FeedbackListActivity::class.java,bundle)
            }

        }
        findViewById<TextView>(R.id.tvAddFeed).setOnClickListener {
            toActivity(AnserQuestionActivity::class.java, null)
        }
        // Pull-to-refresh is off, so data arrives only from onResume and load-more.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener{
            page++
            mPresenter?.getHelpFeed(page)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resetting to 1 makes the next result replace the lists instead of adding to them.
        // Returning from another screen therefore reloads from the first page.
        page=1
        mPresenter?.getHelpFeed(page)
    }

    override fun setIsDefault() = false
    override fun getLayout(): Int {
        return R.layout.activity_help_feed
    }

    /**
     * On page 1 both lists are cleared first. For example, after two loads of 10 the lists hold 20
     * entries, and a resume brings them back to the first 10. An empty page turns load-more off,
     * so paging stops at the end.
     */
    fun getHelpFeedList(data: HelpFeedBean) {
        if (page == 1) {
            mTitlteList.clear()
            mdatas.clear()
        }
        for (item in data.list) {
            mTitlteList.add(item.title)
        }
        mdatas.addAll(data.list)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(data.list.size > 0)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        findViewById<RecyclerView>(R.id.listFeed).adapter?.notifyDataSetChanged()
        // Every response rewrites the counters, including responses for later pages.
        findViewById<TextView>(R.id.tvFankuiNum).text = data.count1.toString()
        findViewById<TextView>(R.id.tWeiCaiNa).text = data.count2.toString()
        findViewById<TextView>(R.id.tvFankuiShenhe).text = data.count3.toString()
        findViewById<TextView>(R.id.tvCaina).text = data.count4.toString()
        findViewById<TextView>(R.id.tvJiaonan).text = data.count5.toString()
        findViewById<TextView>(R.id.tvTime).text = data.month.toString()

    }

}
