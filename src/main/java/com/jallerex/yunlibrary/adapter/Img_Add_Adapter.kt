/*
 * Drives an image-picking grid capped at numbers images, with list_img holding the picked media
 * and one add cell after them while under the cap. Tapping the add cell opens the picker through
 * GlideUtils.getPhoto, and its result replaces list_img. A photo's delete button removes that
 * entry. Both paths report the new count to onImageChange and then rebind every row through the
 * notifyDataSetChanged overload. getImageList turns the selection into non-empty path strings.
 */
package com.jallerex.yunlibrary.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.XImageView

//添加图片的适配器
class Img_Add_Adapter(val mContext: Activity, var numbers: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids; onCreateViewHolder and onBindViewHolder both branch on them.
     */
    private val TYPE_ADD = 1
    private val TYPE_PHOTO = 2
    var list_img = arrayListOf<LocalMedia>()
    private var onImageChange: ((Int) -> Unit)? = null

    /**
     * Swaps in the given list by reference, not as a copy, so later removals here also change the
     * caller's list. It then rebinds every row.
     */
    fun notifyDataSetChanged(list_img: ArrayList<LocalMedia>) {
        this.list_img = list_img
        super.notifyDataSetChanged()
    }


    //判断是否显示新增按钮
    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) {
            TYPE_ADD
        } else {
            TYPE_PHOTO
        }
    }

    /**
     * Both branches give list_img.size, so the add cell is always the item right after the last
     * photo: with 3 photos it is at position 3.
     */
    private fun isShowAddItem(position: Int): Boolean {
        return position == if (list_img.isEmpty()) {
            0
        } else {
            list_img.size
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_ADD) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_img_add, parent, false)
            return AddViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_img, parent, false)
            return ImgViewHolder(view)
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == TYPE_ADD) {
            val holder_add = holder as AddViewHolder
            val number = holder_add.itemView.findViewById<TextView>(R.id.number)
            // Counter text such as 3/9 for three picked images out of a cap of nine.
            number.text = "${list_img.size}/$numbers"
            holder_add.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    GlideUtils.getPhoto(mContext,
                        numbers,
                        PictureConfig.MULTIPLE,
                        true,
                        false,
                        list_img,
                        333,
                        object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: MutableList<LocalMedia>?) {
                                // The picker's result replaces the whole selection rather than
                                // being appended to it.
                                list_img = result as ArrayList<LocalMedia>
                                onImageChange?.invoke(list_img.size)
                                notifyDataSetChanged(list_img)

                            }

                            override fun onCancel() {

                            }

                        })
                }
            })

        } else if (itemViewType == TYPE_PHOTO) {
            val holder_img = holder as ImgViewHolder
            //图片地址
            val path = GlideUtils.getpath(position, list_img)
            val photo = holder_img.itemView.findViewById<XImageView>(R.id.photo)
            GlideUtils.setValue(mContext, path, photo)
            val delete = holder_img.itemView.findViewById<ImageView>(R.id.delete)
            delete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // position is the one captured when this row was bound. The full rebind that
                    // follows re-attaches listeners with fresh positions for the rows that
                    // shifted.
                    list_img.removeAt(position)
                    onImageChange?.invoke(list_img.size)
                    notifyDataSetChanged(list_img)
                }
            })
        }
    }


    /**
     * Adds one slot for the add cell while under the cap: 3 of 9 gives 4 items, and 9 of 9 gives
     * 9, so the add cell disappears.
     */
    override fun getItemCount(): Int {
        return if (list_img.size < numbers) {
            list_img.size + 1
        } else {
            list_img.size
        }
    }


    class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class ImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    //图片改变
    fun setOnImageChangeListener(onImageChange: ((Int) -> Unit)) {
        this.onImageChange = onImageChange;
    }


    val imageList: List<String> get() {
        val result = mutableListOf<String>()
        list_img.forEachIndexed { index, item ->
            val path = GlideUtils.getPath(item)
            // Entries whose path resolves empty are left out, so the result can be shorter than
            // list_img.
            if (!TextUtils.isEmpty(path)) {
                result.add(path);
            }
        }
        return result
    }
}
