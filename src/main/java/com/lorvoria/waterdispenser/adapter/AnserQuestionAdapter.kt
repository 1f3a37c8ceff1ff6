/*
 * Shows a numbered questionnaire in which each question row either takes free text (type 1) or
 * holds a nested list of options in a child RecyclerView. Answers are written back into the bound
 * data objects. Text watchers copy edited text into conennt, and option taps flip isSelect, so the
 * list given to the constructor ends up holding the user's answers. Type 2 options act as a single
 * choice, and other types toggle each option on its own.
 */
package com.lorvoria.waterdispenser.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.QuestionBean
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter
import com.jallerex.yunlibrary.base.RecyclerViewHolder
import com.jallerex.yunlibrary.tools.LogUtil

class AnserQuestionAdapter(context: Context, list: List<QuestionBean.Data.Datas>) :
    BaseRecyclerAdapter<QuestionBean.Data.Datas>(
        context, list, R.layout.layout_item_anser_question
    ) {
    /**
     * Binds one question row from its data, its type and its position in the list.
     */
    override fun convert(
        holder: RecyclerViewHolder,
        data: QuestionBean.Data.Datas,
        position: Int
    ) {
        // Keeps this holder from being reused for another position, because the watchers attached
        // below hold this row's position.
        holder.setIsRecyclable(false)
        val rvQuestionTitle = holder.getView<RecyclerView>(R.id.rvQuestionTitle)
        val ed_sort_qs = holder.getView<EditText>(R.id.ed_sort_qs)

        rvQuestionTitle?.setLayoutManager(LinearLayoutManager(mContext))
        // Type 1 shows the free-text field and gets no option list. Every other type hides the
        // field and lists data.questions.
        if (data.type == 1) {
            rvQuestionTitle?.visibility = View.GONE
            ed_sort_qs?.visibility = View.VISIBLE
        } else {
            rvQuestionTitle?.visibility = View.VISIBLE
            ed_sort_qs?.visibility = View.GONE
            // The nested adapter gets the same Question objects, so taps on options change this
            // question's data directly.
            rvQuestionTitle?.adapter = QuestionErjiAdapter(data.questions, data.type)
        }

        // The saved text is restored before the watcher is attached, so filling the field does not
        // run the watcher.
        ed_sort_qs?.setText(data.conennt)
        ed_sort_qs?.addTextChangedListener(EditContentTextWatcher(position, ed_sort_qs))
        // Pads to two digits: position 0 shows "01", and position 9 shows "10".
        val positionNo = position + 1
        holder.setText(
            R.id.tvQuestionTitle,
            if (positionNo < 10) "0$positionNo" else "$positionNo"
        )
        holder.setVisibility2(
            R.id.ivRequestIcon,
            if (data.type == 1) false else true
        )
        // Type 2 shows the first label. Every other type, including type 1 where the view is
        // hidden, shows the second.
        holder.setText(R.id.ivRequestIcon, if (data.type == 2) "[单选]" else "[多选]")
        holder.setText(R.id.tvTitle, data.title)
    }

    /**
     * Option list for one question. type decides the selection rule and when an option's text
     * field appears.
     */
    inner class QuestionErjiAdapter(val datas: List<QuestionBean.Data.Datas.Question>, val type: Int) :
        BaseRecyclerAdapter<QuestionBean.Data.Datas.Question>(
            mContext, datas, R.layout.item_quesition_erji
        ) {
        override fun convert(
            holder: RecyclerViewHolder,
            data: QuestionBean.Data.Datas.Question,
            position: Int
        ) {
            holder.setIsRecyclable(false)
            holder.setImageResource(
                R.id.ivSelect,
                if (data.isSelect) R.mipmap.icon_select_question else R.mipmap.icon_question_unselect
            )
            holder.setText(R.id.tvQuestion, data.data)

            val ed_sort_qs = holder.getView<EditText>(R.id.ed_sort_qs)

            ed_sort_qs?.setText(data.conennt)
            ed_sort_qs?.addTextChangedListener(
                ErjiEditContentTextWatcher(
                    position,
                    ed_sort_qs!!
                )
            )

            // Type 4 shows a text field under every selected option. Other types show it only
            // under a selected option whose text is exactly "其他".
            if (type == 4) {
                ed_sort_qs?.visibility = if (data.isSelect) View.VISIBLE else View.GONE
            } else if (data.data == "其他" && data.isSelect) {
                ed_sort_qs?.visibility = View.VISIBLE
            } else {
                ed_sort_qs?.visibility = View.GONE
            }

            //选择
            holder.setOnClickListener(R.id.itemQuestion) {
                LogUtil.e(position.toString())
                // Single choice: every flag is reset and only the tapped one is set. With three
                // options, tapping index 1 gives false, true, false.
                if (type == 2) {
                    for (index in datas.indices) {
                        datas[index].isSelect = position == index
                    }
                } else {
                    data.isSelect = !data.isSelect
                }
                // Redraws every option so the icons and text-field visibility follow the new
                // flags.
                notifyDataSetChanged()
            }
        }

        inner class ErjiEditContentTextWatcher(val position: Int, val edContent: EditText) :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Writes to the option list, not the question list.
                datas[position].conennt = edContent.text.toString()
            }
        }
    }

    inner class EditContentTextWatcher(val position: Int, val edContent: EditText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // Writes to the question list that backs the outer adapter.
            mDatas[position].conennt = edContent.text.toString()
        }
    }

}
