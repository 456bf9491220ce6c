/*
 * Uploads an ID card photo. The submit button opens the gallery picker with request code 1.
 * onActivityResult then copies the picked image to a file with PersonalPhotoActivity.copyPicked
 * and uploads it with UserService.upIdcard on a worker thread. Back on the UI thread, the copied
 * file is shown in idcard_img and the server's message or error is toasted.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.io.File;

/**
 * ID card verification: a photo of the card picked from the gallery is posted for review.
 */
public class PostIdcardActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_post_idcard);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.idcard_post).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		Intent pick = new Intent(Intent.ACTION_PICK, null);
		pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Request code 1 is the one onActivityResult checks for.
		startActivityForResult(pick, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
		// A cancelled pick, any other request code, or a result with no data URI ends here with
		// nothing shown.
		if (requestCode != 1 || resultCode != RESULT_OK || intent == null || intent.getData() == null) {
			return;
		}
		showLoadingDialog("正在提交...");
		ThreadUtil.execute(new Runnable() {
			public void run() {
				// Copying and uploading both run off the UI thread; intent is final so this
				// runnable can read its URI.
				final File card = PersonalPhotoActivity.copyPicked(PostIdcardActivity.this, intent.getData(), "idcard_");
				// If the copy gives no file, the upload is skipped and result stays null, which
				// the UI step reports as a missing picture.
				final AusResultDo result = card == null ? null : UserService.getInstance().upIdcard(F.user.getUid(), F.user.getSkey(), card);
				runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();
						if (result == null) {
							Toast.makeText(PostIdcardActivity.this, "找不到图片，请重试", Toast.LENGTH_SHORT).show();
							return;
						}
						// The local copy is shown both when the server accepts it and when it
						// returns an error.
						ImageUtil.setLocalImage((ImageView) findViewById(R.id.idcard_img), card.getAbsolutePath(), F.PHOTO_DEFAULT);
						Toast.makeText(PostIdcardActivity.this, result.isError() ? result.getErrorMessage() : result.getResut().toString(), Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}

	@Override
	public void receiveMessage(Object obj) {
	}
}
