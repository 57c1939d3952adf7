package com.cmcc.numberportable.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.CancelViceItemBean;
import com.cmcc.numberportable.model.CancelViceModel;

import java.util.List;

/**
 * 取消副号：列出已开通和已取消的副号；已开通的可取消，已取消的可删除其通话/短信记录和联系人分组
 */
public class CancelViceActivity extends BaseActivity implements CancelViceModel.CancelViceInterface {

	private CancelViceModel mModel;
	private ArrayAdapter<CancelViceItemBean> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_cancle_vice_number);
		findViewById(R.id.btn_goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mModel = new CancelViceModel(this, this);
		// ArrayAdapter needs a layout here, but getView inflates the row itself.
		mAdapter = new ArrayAdapter<CancelViceItemBean>(this, R.layout.item_cancle_vice_number) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are reused, so bindItem must set every text, visibility and listener in
				// both branches.
				View view = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.item_cancle_vice_number, parent, false);
				bindItem(view, getItem(position));
				return view;
			}
		};
		((ListView) findViewById(R.id.cancle_viceNumber_ListView)).setAdapter(mAdapter);
		noViceFinish();
	}

	private void bindItem(View view, final CancelViceItemBean item) {
		// The sequence is the vice id: as text for the delete calls, as int for cancel.
		final String viceId = String.valueOf(item.getSequence());
		((TextView) view.findViewById(R.id.cancleviceNumber)).setText(item.getNumber());
		TextView name = (TextView) view.findViewById(R.id.cancleviceName);
		Button button = (Button) view.findViewById(R.id.btn_cancle_vice);
		// Status 0 is active; any other value shows as cancelled.
		if (item.getStatus() == 0) {
			name.setText("副号" + viceId + "  联系人:" + item.getContactCount() + " 通话:" + item.getcallCount()
					+ " 信息:" + item.getSmsCount());
			button.setVisibility(View.VISIBLE);
			button.setText("取消副号");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mModel.onEventCancleViceBtn(item.getSequence(), item);
				}
			});
		} else {
			name.setText("副号" + viceId + "  已取消");
			// A null flag counts as false.
			final boolean deleteRecord = Boolean.TRUE.equals(item.getIsShowDeleteRecord());
			boolean deleteGroup = Boolean.TRUE.equals(item.getIsShowDeleteGroup());
			button.setVisibility(deleteRecord || deleteGroup ? View.VISIBLE : View.GONE);
			// When both are allowed the button deletes records; the group is offered only when
			// records are not.
			button.setText(deleteRecord ? "删除记录" : "删除分组");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (deleteRecord) {
						mModel.deleteRecord(viceId);
					} else {
						mModel.deleteGroup(viceId);
					}
				}
			});
		}
	}

	@Override
	public void noViceFinish() {
		// The whole list is reloaded from the model, also after each deletion.
		noViceFinish(mModel.getListData());
	}

	@Override
	public void noViceFinish(List<CancelViceItemBean> aList) {
		// clear empties the adapter first so no row is listed twice.
		mAdapter.clear();
		mAdapter.addAll(aList);
	}

	@Override
	public void setDeleteRecordBtn(int viceId) {
		noViceFinish();
	}

	@Override
	public void setDeleteGroupBtn(int viceId) {
		noViceFinish();
	}

	@Override
	public void changeStatus(int viceId, String vicenumber) {
		// the cancelled number's row shows as cancelled, with both of its delete actions
		for (int i = 0; i < mAdapter.getCount(); i++) {
			CancelViceItemBean item = mAdapter.getItem(i);
			// Both the sequence and the number must match.
			if (item.getSequence() == viceId && item.getNumber().equals(vicenumber)) {
				item.setStatus(1);
				item.setIsShowDeleteRecord(true);
				item.setIsShowDeleteGroup(true);
			}
		}
		mAdapter.notifyDataSetChanged();
	}
}
