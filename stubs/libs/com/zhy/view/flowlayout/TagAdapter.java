// Stand-in for flowlayout (not served by any registry here): the tag data a TagFlowLayout shows,
// one view per item.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * No selection state is kept here, unlike the library's TagAdapter, which also takes preselected
 * positions and has selection callbacks.
 */
public abstract class TagAdapter<T> {
    private final List<T> tagDatas;
    private Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    void setOnDataChanged(Runnable listener) {
        onDataChanged = listener;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
