/*
 * A dialog fragment that shows a title above a list. The layout, title and adapter passed to the
 * constructor are used only once onCreateView inflates the view.
 */
package com.zaldevo.uikit.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.zaldevo.mooc.R;

/**
 * 带标题和列表的对话框，layout 中需有 dialog_title 和 dialog_list
 */
public class MCCommonDialog extends DialogFragment {

	private String title;
	private int layout;
	private ListAdapter adapter;
	private ListView listView;

	public MCCommonDialog(String title, int layout, ListAdapter adapter) {
		this.title = title;
		this.layout = layout;
		this.adapter = adapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(layout, container, false);
		((TextView) view.findViewById(R.id.dialog_title)).setText(title);
		listView = view.findViewById(R.id.dialog_list);
		listView.setAdapter(adapter);
		return view;
	}

	/**
	 * listView is assigned only in onCreateView, so this must run after the view exists. If it
	 * runs earlier, listView is still null and this throws NullPointerException.
	 */
	public void setItemListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
