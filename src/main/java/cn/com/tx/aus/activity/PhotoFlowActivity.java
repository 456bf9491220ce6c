/*
 * Shows photos full screen in a ViewPager. The list passed as the serializable extra KD backs an
 * adapter that makes one ImageView per page and loads that photo's BIG image. The ImageView is
 * removed from the container when the pager drops the page, and the back button finishes the
 * screen.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.util.ImageUtil;

import java.util.List;

/**
 * Shows the photos "KD" one a page, starting at position "KP"; a swipe pages through the rest.
 */
public class PhotoFlowActivity extends BaseActivity implements View.OnClickListener {

	ViewPager pager;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_photo_flow);
		findViewById(R.id.back).setOnClickListener(this);
		final List<UserPhotoDo> photos = (List<UserPhotoDo>) getIntent().getSerializableExtra("KD");
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return photos.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so a page's view
				// is its own key object.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(PhotoFlowActivity.this);
				ImageUtil.setImageFast(photos.get(position).getPhoto(), image, ImageUtil.PhotoType.BIG);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The start page is the extra KP, which defaults to 0. It is set after the adapter, so the
		// pager already has pages to move to.
		pager.setCurrentItem(getIntent().getIntExtra("KP", 0));
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void receiveMessage(Object obj) {
	}
}
