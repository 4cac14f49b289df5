/*
 * Leaf row of the evaluation tree that shows its ItemBean's name. A click posts an EvaEvent on the
 * default EventBus carrying the item's type and the file path of the parent voice resource.
 */
package com.dorlavio.evaluation.list;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.evaluation.bean.EvaEvent;
import com.dorlavio.evaluation.list.bean.ChapterList;
import com.dorlavio.evaluation.list.bean.ItemBean;
import com.dorlavio.evaluation.tree.base.ViewHolder;
import com.dorlavio.evaluation.tree.item.TreeItem;

import org.greenrobot.eventbus.EventBus;

public class ButtonItem extends TreeItem<ItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_eva_button_item;
    }

    @Override
    public int getSpanSize(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        holder.setText(R.id.tv_content, data.getName());
    }
    @Override
    public void onClick(ViewHolder holder) {
        super.onClick(holder);
        // The parent item's data must be a Voice_res_list, or this cast throws ClassCastException;
        // a VoiceItem parent satisfies this.
        ChapterList.Voice_res_list voice_res_list = (ChapterList.Voice_res_list) getParentItem().getData();
        String filePath = voice_res_list.getFile_path();
        EvaEvent evaEvent = new EvaEvent(data.getType(), filePath);
        EventBus.getDefault().post(evaEvent);
    }
}
