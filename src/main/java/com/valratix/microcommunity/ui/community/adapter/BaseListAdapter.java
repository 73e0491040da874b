/*
 * Keeps list rows in a List and answers count, item and id queries from it; subclasses supply
 * getView, and setItems swaps the data and tells the list to redraw.
 */
package com.valratix.microcommunity.ui.community.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {

    public Activity activity;
    protected List items;

    public final List getItems() {
        return items;
    }

    /**
     * A null list is ignored so the current rows stay; a non-null list is kept by reference, so
     * later changes to it appear after the next notify.
     */
    public final void setItems(List list) {
        if(list != null) {
            items = list;
            notifyDataSetChanged();
        }
    }

    public final void setItems(Object aobj[]) {
        if(aobj != null) {
            // The array is copied element by element into a new ArrayList, then handed to the List
            // overload.
            List list = new ArrayList(aobj.length);
            Object aobj1[] = aobj;
            int l = aobj1.length;
            for(int k = 0; k < l; k++) {
                Object obj = aobj1[k];
                list.add(obj);
            }

            setItems(list);
        }
    }

    public int getCount() {
        int i;
        if(items != null)
            i = items.size();
        else
            i = 0;
        return i;
    }

    public Object getItem(int i) {
        Object obj;
        if(items == null)
            obj = null;
        else
            obj = items.get(i);
        return obj;
    }

    public long getItemId(int i) {
        return i;
    }

    public BaseListAdapter(Activity activity) {
        items = new ArrayList();
        this.activity = activity;
    }
}
