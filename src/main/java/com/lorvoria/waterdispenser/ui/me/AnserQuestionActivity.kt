/*
 * Loads a questionnaire through the presenter into mdatas and shows it in a list whose adapter
 * works on the same entries; a tap on the header's right title submits the answers. Submission
 * runs in three passes. First, a validation pass stops at the first incomplete question and shows
 * a toast with its 1-based number. Next, a pass writes commitContent and select into each entry.
 * Finally, after the user confirms a dialog, every entry is mapped to a CommitQuestion and sent
 * through commitAnserQuestion. Type 1 is free text, type 4 is options that each need text when
 * chosen, and any other type is choices where only the option labelled "其他" needs text.
 */
package com.lorvoria.waterdispenser.ui.me

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.AnserQuestionAdapter
import com.lorvoria.waterdispenser.bean.CommitQuestion
import com.lorvoria.waterdispenser.bean.QuestionBean
import com.lorvoria.waterdispenser.presenter.AnserQuestionPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.JsonUtil
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.view.DialogViews
import kotlinx.android.synthetic.main.activity_anser_question.*

class AnserQuestionActivity : BaseActivity<AnserQuestionActivity, AnserQuestionPresenter>() {


    // Filled by getQuestionList and read back on submit; the answer fields checked here (isSelect,
    // conennt) are read from these same objects.
    var mdatas: ArrayList<QuestionBean.Data.Datas> = ArrayList()
    override fun initPresenter(): AnserQuestionPresenter {
        return AnserQuestionPresenter()
    }


    override fun initView() {
        super.initView()
        listQuestion.layoutManager = LinearLayoutManager(this@AnserQuestionActivity)

        listQuestion.adapter = AnserQuestionAdapter(this@AnserQuestionActivity, mdatas)
        head.setOnRightTitleClickListener {
            var position = 0
            for (index in 0 until mdatas.size) {
                val datas = mdatas.get(index)
                // 1-based question number used in the toast messages.
                position = index + 1
                if (datas.type == 1) {
                    if(TextUtils.isEmpty(datas.conennt)){
                        ToastUtil.showToast("请填写${position}题")
                        return@setOnRightTitleClickListener
                    }
                }else  if (datas.type == 4){
                    var isSelected = false

                    for (info in datas.questions){
                        if(info.isSelect){
                            isSelected = true
                            if(TextUtils.isEmpty(info.conennt)){
                                ToastUtil.showToast("请填写${position}题")
                                return@setOnRightTitleClickListener
                            }
                        }
                    }
                    if(!isSelected){
                        ToastUtil.showToast("请选择${position}题")
                        return@setOnRightTitleClickListener
                    }
                }else{
                    var isSelected = false
                    for (info in datas.questions){
                        if(info.isSelect){
                            if(info.data == "其他"){
                                if(TextUtils.isEmpty(info.conennt)){
                                    ToastUtil.showToast("请填写${position}题")
                                    return@setOnRightTitleClickListener
                                }
                            }
                            isSelected = true
                        }
                    }
                    if(!isSelected){
                        ToastUtil.showToast("请选择${position}题")
                        return@setOnRightTitleClickListener
                    }
                }
            }
            // Reached only when every question passed validation, so each choice question has at
            // least one selected option and the trailing-comma trims below never run on an empty
            // buffer.
            for (index in 0 until mdatas.size) {
                var entity = mdatas.get(index)
                if (entity.type == 4){
                    val conennt = StringBuffer()
                    val select = StringBuffer()
                    for (i in 0 until entity.questions.size){
                        val questionsinfo = entity.questions.get(i)
                        if(questionsinfo.isSelect){
                            conennt.append(questionsinfo.conennt).append(",")
                            // select collects 1-based option indexes: choosing the first and third
                            // options gives "1,3" after the trim, and conennt joins their texts
                            // the same way.
                            select.append(i+1).append(",")
                        }
                    }
                    mdatas.get(index).commitContent = conennt.substring(0, conennt.length-1)
                    mdatas.get(index).select = select.substring(0, select.length-1)
                }else if(entity.type == 1){
                    mdatas.get(index).commitContent = entity.conennt
                }else{
                    val select = StringBuffer()
                    for (i in 0 until entity.questions.size){
                        val questionsinfo = entity.questions.get(i)
                        // For these types commitContent carries only the "其他" text, or an empty
                        // string when that option is not chosen; if no option has that label,
                        // commitContent keeps whatever value it already had.
                        if(questionsinfo.data == "其他"){
                            if(questionsinfo.isSelect){
                                mdatas.get(index).commitContent = questionsinfo.conennt
                            }else{
                                mdatas.get(index).commitContent = "" }
                        }
                        if(questionsinfo.isSelect){
                            select.append(i+1).append(",")
                        }
                    }
                    // Drops the trailing comma, so "2," becomes "2".
                    mdatas.get(index).select = select.substring(0, select.length-1)
                }
            }
            DialogViews.showNomalDialog(this@AnserQuestionActivity,null, "您确定要提交这个问卷反馈嘛？","我再想想","确认",false,false,null) {
                // The submit payload is built only after confirmation; items strips the brackets
                // from test_data's toString form, so a list printed as [A, B] becomes "A, B".
                val commitList = mdatas.map { datas ->
                    CommitQuestion(
                        id = datas.id,
                        title = datas.title,
                        test_data = datas.test_data.toString().replace("[", "").replace("]", ""),
                        type = datas.type,
                        select = datas.select,
                        content = datas.commitContent
                    )
                }
                LogUtil.e(JsonUtil.parseObjToJson(commitList))
                mPresenter?.commitAnserQuestion(commitList)
            }
        }

    }

    // Requests the questionnaire once when the screen starts; the result arrives in
    // getQuestionList.
    override fun initData() {
        super.initData()
        mPresenter?.getQuestionList()
    }

    override fun setIsDefault(): Boolean {
        return false
    }

    // Receives the loaded questionnaire and replaces the contents in place so the adapter's
    // reference to mdatas stays valid.
    fun getQuestionList(data: QuestionBean.Data) {
        mdatas.clear()
        mdatas.addAll(data.list)
        listQuestion?.adapter?.notifyDataSetChanged()
    }

    override fun getLayout(): Int {
        return R.layout.activity_anser_question
    }

}
