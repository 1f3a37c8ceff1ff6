/*
 * Fetches a questionnaire and submits the answers for AnserQuestionActivity. getQuestionList turns
 * each entry's raw test_data options into Question items, each unselected with empty text. It
 * stores them on the entry and then hands data.data to the view. commitAnserQuestion posts the
 * collected CommitQuestion list and closes the screen on success.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.CommitQuestion
import com.lorvoria.waterdispenser.bean.QuestionBean
import com.lorvoria.waterdispenser.ui.me.AnserQuestionActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class AnserQuestionPresenter : BasePresenter<AnserQuestionActivity>() {

    fun getQuestionList() {
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().getQuestionList(),
            object : Callback<QuestionBean>() {

                override fun onSuceess(data: QuestionBean) {
                    if (data.status == Constants.SUCCESS) {
                        for (datas in data.data.list) {

                            // Wrap each answer option into a selectable question item
                            val test_data = datas.test_data
                            // A fresh list per entry means a null or empty test_data still leaves
                            // questions set to an empty list, never null.
                            val questionList = ArrayList<QuestionBean.Data.Datas.Question>()
                            if (test_data != null && test_data.size > 0) {
                                for (i in test_data.indices) {
                                    val question = QuestionBean.Data.Datas.Question();
                                    question.data = test_data.get(i)
                                    // Every item starts unselected with an empty conennt, so the
                                    // view's selection and text input begin from a known blank
                                    // state.
                                    question.isSelect = false
                                    question.conennt = ""
                                    questionList.add(question)
                                }
                            }
                            datas.questions = questionList
                        }
                        mView?.getQuestionList(data.data)

                    }

                }
            })
    }

    fun commitAnserQuestion(commitList : List<CommitQuestion>) {
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().commitAnserQuestion(commitList),
            object : Callback<BaseBean>() {

                override fun onSuceess(data: BaseBean) {
                    // The activity finishes only on success, so it stays open, answers intact,
                    // when the server rejects the submission.
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                        mView?.finish()
                    }
                }
            })
    }
}
