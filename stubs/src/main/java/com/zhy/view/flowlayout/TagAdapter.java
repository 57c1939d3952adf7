// Stand-in for the FlowLayout library (com.zhy.view.flowlayout), which no registry serves: the items of a
// TagFlowLayout and the view of each, with the members the app calls.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> datas;
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** The list handed to the constructor changed: the layout builds its tags again. */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.changeAdapter();
        }
    }

    void setLayout(TagFlowLayout layout) {
        this.layout = layout;
    }
}
