/*
 * Sets up process-wide state when the app starts. It publishes the Application through
 * F.APPLICATION, runs BaseDao initialisation, takes the PropertiesUtil singleton, then configures
 * the Universal Image Loader singleton. The loader is given a disk cache under F.USER_PIC_LOCAL
 * and default display options. The order matters: F.APPLICATION must be set before setImageLoader,
 * which hands it to the configuration builder and to the downloader.
 */
package cn.com.tx.aus.activity;

import android.app.Application;
import android.graphics.Bitmap;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.BaseDao;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class AusApplication extends Application {
	
	private PropertiesUtil props = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before setImageLoader, which reads F.APPLICATION.
		F.APPLICATION = this;
		new BaseDao(this).init();
		props = PropertiesUtil.getInstance();
		setImageLoader();		
	}
	
	/**
	 * Initialises the ImageLoader singleton once, so every later display call in the app uses this
	 * configuration.
	 */
	private void setImageLoader(){
		File cacheDir = new File(F.USER_PIC_LOCAL);
		//创建文件夹，有打开，如果有就不会创建
		if (!cacheDir.exists()) {
			// mkdirs also creates any missing parent folders of the cache path.
			cacheDir.mkdirs();
		}
		// RGB_565 uses 2 bytes per pixel instead of 4, and IN_SAMPLE_INT decodes images scaled
		// down by an integer sample factor; the default avatar stands in while loading, for an
		// empty uri and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				//图片在加载时显示的图片
				.showImageOnLoading(R.drawable.default_avatar)
				//图片uri为空的时候显示的
				.showImageForEmptyUri(R.drawable.default_avatar)
				//图片加载失败/解码 错误时显示的
				.showImageOnFail(R.drawable.default_avatar)
				.build();
		//新建一个imageloder 支持网络和本地
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(F.APPLICATION);
		
		//设置异步载入Image线程数目
		builder.threadPoolSize(F.THREAD_SIZE);
		//设置任务的执行顺序 LIFO后进先出
		builder.tasksProcessingOrder(QueueProcessingType.LIFO);
		// Keeps only one decoded size of each image in the memory cache.
		builder.denyCacheImageMultipleSizesInMemory();
		//设置文件命名规则
		FileNameGenerator fng = new FileNameGenerator() {
			
			@Override
			public String generate(String uri) {
				return StringUtil.getPicLocalUrl(uri);
			}
		};
		
		// UnlimitedDiscCache puts no size limit on the folder.
		builder.discCache(new UnlimitedDiscCache(cacheDir,fng));
		builder.imageDownloader(new BaseImageDownloader(F.APPLICATION));
		builder.defaultDisplayImageOptions(options);
		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);

	}

}
