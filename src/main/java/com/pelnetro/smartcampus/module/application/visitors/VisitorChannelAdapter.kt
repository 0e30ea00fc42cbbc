/*
 * Binds each channel row, showing spaceName followed by deviceName and a checkbox that mirrors
 * isSelected. User toggles are posted over EventBus as type-1 VisitorChannelEvents carrying the
 * row position, the checked state and the item id, and VisitorChannelActivity applies them to its
 * displayed list.
 */
package com.pelnetro.smartcampus.module.application.visitors

import android.content.Context
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.event.VisitorChannelEvent
import com.pelnetro.smartcampus.entity.result.VisitorChannelResult
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

import org.greenrobot.eventbus.EventBus

class VisitorChannelAdapter(context: Context?, list: List<VisitorChannelResult>) : CommonAdapter<VisitorChannelResult>(context, list) {
    override fun convert(holder: CommonViewHolder, t: VisitorChannelResult, position: Int) {
        val tvName = holder.getView<TextView>(R.id.visitor_channel_tv_name)
        val cbSelected = holder.getView<CheckBox>(R.id.visitor_channel_cb)
        tvName.text = t.spaceName + t.deviceName
        // The recycled row's old listener would report this change for its former position.
        cbSelected.setOnCheckedChangeListener(null)
        // Setting the state while no listener is attached keeps binding itself from posting an
        // event.
        cbSelected.isChecked = t.isSelected
        cbSelected.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
          override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
              // The position is captured at bind time and indexes the activity's displayed list.
              val channelEvent = VisitorChannelEvent(position, isChecked)
              channelEvent.type = 1
              channelEvent.channelId = t.id
              EventBus.getDefault().post(channelEvent)
          }

        })

    }

    override fun getLayoutId(viewType: Int)= R.layout.item_visitor_channel


}
