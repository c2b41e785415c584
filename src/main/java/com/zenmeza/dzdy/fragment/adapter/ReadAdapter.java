/*
 * Binds Subscription entries to list rows showing a nickname, a signature and a head picture
 * loaded through the shared ImageLoader. Building the adapter also configures the global
 * ImageLoader and reads the stored user id from the loginmsg preferences. It opens the config
 * preferences and an editor as well. addRead sends a background request using the userid and zjid
 * fields, and uses a Handler to show a login-required toast when no user id is stored.
 */
package com.zenmeza.dzdy.fragment.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvonix.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zenmeza.dzdy.bean.Subscription;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Options;

import java.io.File;
import java.util.List;

public class ReadAdapter extends BaseAdapter {
	// 声明变量
	private static final String TAG = "ReadAdapter";
	LayoutInflater inflater = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	Context context;
	List<Subscription> list;
	DisplayImageOptions options;
	SharedPreferences sp;
	SharedPreferences.Editor editor;

	/**
	 * Stays empty when no id is stored, and addRead treats the empty string as not logged in.
	 */
	String userid = "";
	boolean flag = false;
	String resultCode;
	String zjid;
	boolean flagStates;

	/**
	 * Calls initImageLoader on every construction, so the global ImageLoader configuration is
	 * reapplied each time an adapter is created.
	 */
	public ReadAdapter(Context context, List<Subscription> results) {
		this.context = context;
		list = results;
		inflater = LayoutInflater.from(context);
		options = Options.getListOptions();
		// 初始化图片缓存的配置
		initImageLoader(context);
		// 取出sharepreferences中userid
		prefs = context.getSharedPreferences("loginmsg",
				Context.MODE_PRIVATE);
		userid = prefs.getString("id", userid);

		// 取出config配置
		sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * Cache files go in a ttqc/Cache folder obtained from StorageUtils. Three loader threads run
	 * at Thread.NORM_PRIORITY - 2, which is 3. LIFO order loads the most recently requested images
	 * first, disc cache file names are MD5 hashes of the image URIs, and only one size of each
	 * image is kept in memory.
	 */
	public static void initImageLoader(Context context) {
		// 创建配置ImageLoader(可以改变很多属性，也可以新建一个)
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "ttqc/Cache");// 获取到缓存的目录地址
		Log.d("cacheDir", cacheDir.getPath());
		// 创建配置过得ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(3)
				// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Swaps the backing list without notifying the list view. add, by contrast, appends into
	 * whatever list is currently held, which changes the caller's list.
	 */
	public void setResult(List<Subscription> result) {
		this.list = result;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void add(List<Subscription> result) {
		list.addAll(result);
	}

	class ViewHolder {
		TextView tV_namezl;
		TextView tV_suki;
		ImageView iV_headpic;
		ImageView image_myread;

	}

	// ViewHolder 重用
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Only a newly inflated row looks up its child views; recycled rows reuse the ViewHolder
		// stored as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_activity_local, null);
			holder = new ViewHolder();
			holder.tV_namezl = (TextView) convertView

					.findViewById(R.id.tV_namezl);
			holder.tV_suki = (TextView) convertView.findViewById(R.id.tV_suki);
			holder.iV_headpic = (ImageView) convertView

					.findViewById(R.id.iV_headpic);
			holder.image_myread = (ImageView) convertView

					.findViewById(R.id.image_my_read);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Subscription subscription = list.get(position);
		holder.tV_namezl.setText(subscription.getNickname());

		holder.tV_suki.setText(subscription.getSign());
		String imageurl = subscription.getHeadpic();
		imageLoader.displayImage(imageurl, holder.iV_headpic, options);

		return convertView;

	}

	/**
	 * Created with no looper argument, so it is bound to the looper of the thread that constructs
	 * the adapter. The worker in addRead sends message 1 here so the toast shows on that thread
	 * rather than the worker's. Other message codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(context, "登录后才能订阅", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	private SharedPreferences prefs;

	private void addRead() {
		new Thread(new Runnable() {
			@Override
			public void run() {
                if ("".equals(userid)) {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				} else {

					String resultsu = HttpData.addRead(userid, zjid);

					// An empty or null response leaves resultCode unchanged. Otherwise resultCode
					// holds the JSON "result" value, written from the worker thread.
					if (!TextUtils.isEmpty(resultsu)) {
						resultCode = JSONUtil.resolveJson(resultsu, "result");
					}
				}
			}
		}).start();
	}
}
