package com.garvatro.common.base

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * A row whose layout's data binding [B] shows a model [M].
 */
abstract class BindableViewHolder<B : ViewDataBinding, M>(view: View) : RecyclerView.ViewHolder(view) {

    val binding: B? = DataBindingUtil.bind(view)

    abstract fun bind(viewModel: M)
}
