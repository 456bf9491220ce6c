package cn.com.tx.aus.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.domain.ChatFo;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;

import java.util.List;

// SKELETON: signature only; its owner fills it in.
public class PersonalPhotoCellAdpter extends BaseAdapter {

	public PersonalPhotoCellAdpter(BaseActivity activity, List<UserPhotoDo> data) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
