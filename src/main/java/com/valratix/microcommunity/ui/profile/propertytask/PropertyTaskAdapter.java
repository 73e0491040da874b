/*
 * Feeds an expandable list in which each group is a month entry and each child is one task from
 * that month's order list. The month list is a raw List whose elements are cast to
 * MonthPropertyTaskInfoMap, and whose tasks are cast to PropertyTaskListInfo.PropertyTask. Until
 * setMonthList supplies a list, the group count is zero. Group rows show the month text with an
 * expand or retract arrow. Child rows reuse a TaskViewHolder kept in the view tag to fill in the
 * title, description, publish time and status badge.
 */
package com.valratix.microcommunity.ui.profile.propertytask;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.property.MonthPropertyTaskInfoMap;
import com.valratix.microcommunity.bean.property.PropertyTaskListInfo;
import com.valratix.microcommunity.util.StringResUtil;

import java.util.List;

/**
 * 功能介绍：
 * 物业任务月份适配器
 */
public final class PropertyTaskAdapter extends BaseExpandableListAdapter{

    private Context context;

    private Fragment fragment;

    /**
     * Raw list; every element must be a MonthPropertyTaskInfoMap, or the casts in the getters
     * throw ClassCastException.
     */
    private List monthList;

    public PropertyTaskAdapter(Context context, Fragment fragment){
        super();
        this.context = context;
        this.monthList = null;
        this.fragment = fragment;
    }

    public List getMonthList() {
        return monthList;
    }

    public void setMonthList(List monthList) {
        this.monthList = monthList;
        // Makes the list view query the counts and rows again from the new list; passing null
        // empties the view.
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Returns null when there is no list, the group index is out of range, or the month has no
        // tasks; childPosition itself is passed straight to List.get.
        if(monthList == null || monthList.isEmpty() ||
                (monthList.size()<=groupPosition) ||
                ((MonthPropertyTaskInfoMap)monthList.get(groupPosition)).getmOrderList().isEmpty()){
            return null;

        }


        return ((MonthPropertyTaskInfoMap)monthList.get(groupPosition)).getmOrderList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only unique within one group, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        TaskViewHolder holder;
        // Inflates a row only when there is no recycled one; recycled rows carry their holder in
        // the tag.
        if (convertView == null) {
            holder = new TaskViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_task_property_list_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.property_task_list_title);
            holder.contentText = (TextView) convertView.findViewById(R.id.property_task_list_content);
            holder.publishTimeText = (TextView) convertView.findViewById(R.id.property_task_list_publish_time);
            holder.dealText = (TextView) convertView.findViewById(R.id.property_task_is_deal);

            convertView.setTag(holder);

        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }
        // The cast relies on each month's order list holding PropertyTask objects.
        final PropertyTaskListInfo.PropertyTask info =(PropertyTaskListInfo.PropertyTask) getChild(groupPosition, childPosition);
        // Treats both an empty title and the literal text "null" from the data as blank.
        if(TextUtils.isEmpty(info.task_title) || "null".equals(info.task_title)){
            holder.titleText.setText("");
        }else{
            holder.titleText.setText(info.task_title);
        }

        // A picture flag of "0" clears the trailing icon, which a recycled row may still show; any
        // other value, including null, shows the picture icon.
        if("0".equals(info.pics)){
            holder.titleText.setCompoundDrawables(null,null,null,null);
        }else{
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.pic_my_property_task,0);
        }

        if(TextUtils.isEmpty(info.task_dec) || "null".equals(info.task_dec)){
            holder.contentText.setText("");
        }else{
            holder.contentText.setText(info.task_dec);
        }
        // Inserts the publish time into the task_publish_time string template.
        holder.publishTimeText.setText(StringResUtil.getFormattedString(context, R.string.task_publish_time, info.publish_time));
        // The status is shown only as a background drawable with empty text; for values other than
        // 1, 2 and 3, a recycled row keeps its previous badge.
        switch (info.task_status){
            case 1://待接单
                holder.dealText.setText("");
                holder.dealText.setBackgroundResource(R.drawable.property_task_un_acc);
                break;
            case 2://处理中
                holder.dealText.setText("");
                holder.dealText.setBackgroundResource(R.drawable.property_task_acc);
                break;
            case 3://已完成
                holder.dealText.setText("");
                holder.dealText.setBackgroundResource(R.drawable.property_task_dealed);
                break;
        }

        return convertView;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(monthList!=null) {
            // The count is the size of that month's order list.
            return ((MonthPropertyTaskInfoMap) monthList.get(groupPosition)).getmOrderList().size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {

        if(monthList!=null){
            return monthList.get(groupPosition);
        }

        return null;
    }

    @Override
    public int getGroupCount() {
        if(this.monthList!=null){
            return this.monthList.size();
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (vi == null) {
            // Group rows use the order list item layout and look up tv_expand_group on every call
            // instead of through a holder.
            vi = LayoutInflater.from(context).inflate(R.layout.my_order_list_item, null);
        }
        TextView textView = (TextView) vi.findViewById(R.id.tv_expand_group);
        MonthPropertyTaskInfoMap p = (MonthPropertyTaskInfoMap)monthList.get(groupPosition);
        textView.setText(p.getmMonth());
        // Collapsed groups show the expand arrow, and expanded groups the retract arrow.
        if(!isExpanded){
           textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.list_expand,0);
        }else{
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.list_retract,0);
        }

        return vi;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they shift whenever the list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
