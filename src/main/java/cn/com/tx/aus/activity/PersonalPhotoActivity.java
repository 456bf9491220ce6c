/*
 * Manages the user's photo album. It loads stored photos from UserPhotoDao, adds a photo by
 * picking one from the gallery, copying it locally and uploading it, and deletes a photo after a
 * confirm dialog. Server calls run on background threads, and the DAO changes there only on
 * success. The grid's list and adapter change afterwards on the UI thread, so local state follows
 * only the server's accepted answers.
 */
package cn.com.tx.aus.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.PersonalPhotoCellAdpter;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * One's album: the last cell adds a photo from the gallery, a long press deletes one. The stored
 * photos (UserPhotoDao) follow the server's answers.
 */
public class PersonalPhotoActivity extends BaseActivity {

	/**
	 * The adapter's backing list; the grid cell at position data.size() is the add cell, past the
	 * photos.
	 */
	private List<UserPhotoDo> data;
	private PersonalPhotoCellAdpter adapter;
	private UserPhotoDao photoDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_personal_photo);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		photoDao = new UserPhotoDao(this);
		data = photoDao.getUserPhotos(F.user.getUid());
		adapter = new PersonalPhotoCellAdpter(this, data);
		GridView grid = (GridView) findViewById(R.id.photo_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == data.size()) {
					Intent pick = new Intent(Intent.ACTION_PICK, null);
					pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					// Request code 1 is the one onActivityResult accepts.
					startActivityForResult(pick, 1);
				}
			}
		});
		grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press on the add cell does nothing but still consumes the event by
				// returning true.
				if (position < data.size()) {
					final UserPhotoDo photo = data.get(position);
					showConfirmDialog(null, "删除这张照片？", "删除", null, new View.OnClickListener() {
						public void onClick(View v) {
							delete(photo);
						}
					});
				}
				return true;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
		// Other requests, cancelled picks and results without a URI are ignored.
		if (requestCode != 1 || resultCode != RESULT_OK || intent == null || intent.getData() == null) {
			return;
		}
		showLoadingDialog("照片上传中...");
		ThreadUtil.execute(new Runnable() {
			public void run() {
				File file = copyPicked(PersonalPhotoActivity.this, intent.getData(), "photo_");
				// A null result means the picture could not be copied, and the toast shows
				// 找不到图片，请重试.
				final AusResultDo result = file == null ? null : UserService.getInstance().uploadPhoto(F.user.getUid(), F.user.getSkey(), file);
				final UserPhotoDo photo = result == null || result.isError() ? null : JsonUtil.Json2T(result.getResut().toString(), UserPhotoDo.class);
				if (photo != null) {
					// The stored photo records the path of the local copy.
					photo.setPhotoLocal(file.getAbsolutePath());
					photoDao.addUserPhoto(photo);
				}
				runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();
						if (photo != null) {
							data.add(photo);
							adapter.notifyDataSetChanged();
						}
						// There are three outcomes: uploaded, no readable picture, or the server's
						// error message.
						Toast.makeText(PersonalPhotoActivity.this, photo != null ? "上传成功" : result == null ? "找不到图片，请重试" : result.getErrorMessage(), Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	private void delete(final UserPhotoDo photo) {
		showLoadingDialog("正在删除...");
		ThreadUtil.execute(new Runnable() {
			public void run() {
				// The photo is identified by its getPhoto value, both on the server and in the
				// DAO.
				final AusResultDo result = UserService.getInstance().delPhoto(F.user.getUid(), F.user.getSkey(), photo.getPhoto());
				if (!result.isError()) {
					photoDao.delUserPhoto(F.user.getUid(), photo.getPhoto());
				}
				runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();
						if (!result.isError()) {
							// remove(Object) finds the photo by equals, starting from the object
							// captured at the long press.
							data.remove(photo);
							adapter.notifyDataSetChanged();
						}
						Toast.makeText(PersonalPhotoActivity.this, result.isError() ? result.getErrorMessage() : "已删除", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * Copies a picked picture (file or content URI) into F.USER_PIC_LOCAL; null when it cannot be
	 * read.
	 */
	static File copyPicked(Context context, Uri uri, String prefix) {
		File dir = new File(F.USER_PIC_LOCAL);
		// The mkdirs result is not checked; a directory that cannot be created makes the copy
		// below throw, which returns null.
		dir.mkdirs();
		// Named from the prefix and the current time, for example "photo_" followed by
		// milliseconds and ".jpg", whatever the source format.
		File file = new File(dir, prefix + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read stops returning a positive count.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			return file;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void receiveMessage(Object obj) {
	}
}
