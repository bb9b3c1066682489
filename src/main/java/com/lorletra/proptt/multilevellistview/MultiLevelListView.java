package com.lorletra.proptt.multilevellistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import unnamed.NestType;
import unnamed.SettingsItemClickListener;
import unnamed.TreeNodeManager;

/**
 * A tree shown as a list: the adapter (a TreeNodeManager) flattens the open branches into rows,
 * and a tap on a row opens or closes its branch or reports a leaf (SettingsItemClickListener kind
 * 4). Used by the organisation screen and the friends drawer.
 */
public class MultiLevelListView extends FrameLayout {
    public final ListView listView;
    public TreeNodeManager adapter;
    public NestType nestType = NestType.MULTIPLE;
    public boolean alwaysExpanded = false;
    public Object nodeClickListener;

    public MultiLevelListView(Context context) {
        this(context, null);
    }

    public MultiLevelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener(new SettingsItemClickListener(this, 4));
    }

    public final void setAdapter(TreeNodeManager adapter) {
        this.adapter = adapter;
        adapter.listView = this;
        listView.setAdapter(adapter.adapter);
    }

    public final void setOnItemClickListener(Object listener) {
        this.nodeClickListener = listener;
    }
}
