package com.tencent.gamehelper.ui.chat.emoji;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of emoji shown in a grid. Taps are passed to EmojiItemClickListener.
 */
public class EmojiFragment extends BaseFragment {
	
	private AdapterView.OnItemClickListener itemClickListener = new EmojiItemClickListener(this);
	Context context;
	EmojiSelectListener listener;
	List emojiList;

	/**
	 * For the framework, which recreates the fragment from its arguments.
	 */
	public EmojiFragment() {
	}

	/**
	 * The list and context are kept by reference as given, and the adapter receives this fragment.
	 * A copy of the list goes into the arguments for a recreated fragment.
	 */
	public EmojiFragment(List emojiNames, Context ctx) {
		this.emojiList = emojiNames;
		this.context = ctx;
		Bundle arguments = new Bundle();
		arguments.putSerializable("emoji_list", new ArrayList(emojiNames));
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (emojiList == null) {
			emojiList = (List) getArguments().getSerializable("emoji_list");
			context = getActivity();
		}
		View rootView = inflater.inflate(R.layout.fragment_emoji, container, false);
		initGridView(rootView);
		return rootView;
	}

	private void initGridView(View rootView) {
		GridView emojiGridView = (GridView) rootView.findViewById(R.id.tgt_chat_gridview_emoji);
		emojiGridView.setAdapter(new EmojiAdapter(this));
		emojiGridView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * 设置emoji选项监听器
	 */
	public void setListener(EmojiSelectListener listener) {
		// Until this is called, listener is null.
		this.listener = listener;
	}
	

}
