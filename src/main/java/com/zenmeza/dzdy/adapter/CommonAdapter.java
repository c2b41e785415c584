/*
 * Binds a list of News items to the rows of a news feed. For each row, getView picks a large
 * image, a single right-hand image or three images, and sets the badge and comment-count views to
 * match. The constructor configures the shared ImageLoader singleton through initImageLoader and
 * takes display options from Options; getView then hands each image URL to that loader for
 * asynchronous fetching. Rows are recycled through a ViewHolder kept as the view's tag. Positions
 * are offset by one in getCount, getItem and getItemId, so the backing list's first entry is never
 * shown.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zenmeza.dzdy.bean.ImagePath;
import com.zenmeza.dzdy.bean.News;
import com.zenmeza.dzdy.tool.Options;

import java.io.File;
import java.util.List;

public class CommonAdapter extends BaseAdapter {
	private static final String TAG = "CommonAdapter";
	Context context;
	LayoutInflater inflater = null;
	/**
	 * Backing list, kept by reference. It is replaced by setResult and appended to by add, and
	 * neither notifies the list view, so the caller has to call notifyDataSetChanged afterwards.
	 */
	List<News> newsList;
	/**
	 * Same singleton that initImageLoader configures. The constructor's init call runs after this
	 * field is assigned, but both refer to one instance, so this field sees the configuration.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public CommonAdapter(Context context, List<News> list) {
		this.context = context;
		this.newsList = list;
		inflater = LayoutInflater.from(context);
		options = Options.getListOptions();
		initImageLoader(context);
	}

	/**
	 * Configures the process-wide ImageLoader and runs on every adapter construction. The disk
	 * cache sits under the app's own cache directory at the relative path ttqc/Cache. Loading uses
	 * three threads at priority NORM_PRIORITY - 2 (5 - 2 = 3) and keeps one cached size per image
	 * in memory. Cache files get MD5-hashed names, tasks run LIFO so the most recently requested
	 * image loads first, and debug logs are written.
	 */
	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"ttqc/Cache");
		Log.d("cacheDir", cacheDir.getPath());
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(3)
				// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Swaps in a new list without notifying; the first entry of the new list is skipped as well.
	 */
	public void setResult(List<News> list) {
		this.newsList = list;
	}

	@Override
	public int getCount() {
		// One fewer than the list size, because row 0 maps to list index 1. A 5-entry list gives 4
		// rows, and the list must hold at least one entry.
		return newsList.size() - 1;
	}

	@Override
	public News getItem(int position) {
		// Row n reads list index n + 1; row 0, for example, returns newsList.get(1).
		return newsList.get(position + 1);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the backing-list index, consistent with getItem.
		return position + 1;
	}

	/**
	 * Appends in place to the stored list object, so the list the caller passed in grows too.
	 */
	public void add(List<News> nList) {
		this.newsList.addAll(nList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// On first use of a row, inflates the layout with no parent and caches every child lookup
		// in a ViewHolder stored as the tag. Later calls with a recycled view skip the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_item_item, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.right_image = (ImageView) convertView
					.findViewById(R.id.right_image);
			holder.item_image0 = (ImageView) convertView
					.findViewById(R.id.item_image_0);
			holder.item_image1 = (ImageView) convertView
					.findViewById(R.id.item_image_1);
			holder.item_image2 = (ImageView) convertView
					.findViewById(R.id.item_image_2);
			holder.item_image_layout = (LinearLayout) convertView
					.findViewById(R.id.item_image_layout);
			holder.large_image = (ImageView) convertView
					.findViewById(R.id.large_image);
			holder.image_hot = (ImageView) convertView
					.findViewById(R.id.image_hot);
			holder.image_tuijian = (ImageView) convertView
					.findViewById(R.id.image_tuijian);
			holder.image_zhuanti = (ImageView) convertView
					.findViewById(R.id.image_zhuanti);
			holder.iv_original = (ImageView) convertView
					.findViewById(R.id.image_original);
			holder.tv_publish_time = (TextView) convertView
					.findViewById(R.id.tv_publish_time);
			holder.img_comment_num = (ImageView) convertView
					.findViewById(R.id.iv_comment_num);
			holder.img_comment_num_1 = (ImageView) convertView
					.findViewById(R.id.iv_comment_num_1);
			holder.tv_comment_num_1 = (TextView) convertView
					.findViewById(R.id.tv_comment_num_1);
			holder.tv_comment_num = (TextView) convertView
					.findViewById(R.id.tv_comment_num);
			holder.iv_headline_person_1 = (ImageView) convertView
					.findViewById(R.id.iv_headline_person_1);
			holder.iv_headline_person = (ImageView) convertView
					.findViewById(R.id.iv_headline_person);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resolves through the offset, so this row shows list index position + 1.
		News news = getItem(position);
		holder.tv_publish_time.setText(news.getTime());
		// Both comment-count text views get the same text; the branches below decide which of the
		// two is visible.
		holder.tv_comment_num.setText(news.getPingno());
		holder.tv_comment_num_1.setText(news.getPingno());
		// typeid decides the badges: "0" hides all four, and "1" to "4" show exactly one of hot,
		// tuijian, zhuanti and original. Any other value leaves the badges as a recycled row last
		// set them. typeid, ttno and listtype must be non-null, since equals is called on each.
		String typeid = news.getTypeid();
		if (typeid.equals("0")) {
			holder.image_hot.setVisibility(View.GONE);
			holder.image_tuijian.setVisibility(View.GONE);
			holder.image_zhuanti.setVisibility(View.GONE);
			holder.iv_original.setVisibility(View.GONE);
		} else if (typeid.equals("1")) {
			holder.image_hot.setVisibility(View.VISIBLE);
			holder.image_tuijian.setVisibility(View.GONE);
			holder.image_zhuanti.setVisibility(View.GONE);
			holder.iv_original.setVisibility(View.GONE);
		} else if (typeid.equals("2")) {
			holder.image_hot.setVisibility(View.GONE);
			holder.image_tuijian.setVisibility(View.VISIBLE);
			holder.image_zhuanti.setVisibility(View.GONE);
			holder.iv_original.setVisibility(View.GONE);
		} else if (typeid.equals("3")) {
			holder.image_hot.setVisibility(View.GONE);
			holder.image_tuijian.setVisibility(View.GONE);
			holder.image_zhuanti.setVisibility(View.VISIBLE);
			holder.iv_original.setVisibility(View.GONE);
		} else if (typeid.equals("4")) {
			holder.image_hot.setVisibility(View.GONE);
			holder.image_tuijian.setVisibility(View.GONE);
			holder.image_zhuanti.setVisibility(View.GONE);
			holder.iv_original.setVisibility(View.VISIBLE);
		}
		holder.tv_title.setText(news.getTitle());
		String ttNo = news.getTtno();
		String listtype = news.getListtype();

		// ttno和listtype均为字符串类型：listtype=1为大图，2为右侧单图，3为三图
		if (ttNo.equals("0")) {
			// When ttno is "0", no headline-person icon is shown. The comment count appears
			// through img_comment_num and tv_comment_num for listtype 1 and 3, and through the _1
			// pair for listtype 2.
			holder.iv_headline_person_1.setVisibility(View.GONE);
			holder.iv_headline_person.setVisibility(View.GONE);
			if (listtype.equals("1")) {
				// Each branch sets the visibility of every image and count view it touches,
				// because a recycled row may still carry another layout's settings.
				holder.img_comment_num.setVisibility(View.VISIBLE);
				holder.img_comment_num_1.setVisibility(View.GONE);
				holder.tv_comment_num.setVisibility(View.VISIBLE);
				holder.tv_comment_num_1.setVisibility(View.GONE);
				String image_url = news.getLogo();
				holder.item_image_layout.setVisibility(View.VISIBLE);
				holder.large_image.setVisibility(View.VISIBLE);
				holder.item_image0.setVisibility(View.GONE);
				holder.item_image1.setVisibility(View.GONE);
				holder.item_image2.setVisibility(View.GONE);
				holder.right_image.setVisibility(View.GONE);
				imageLoader.displayImage(image_url, holder.large_image, options);
			} else if (listtype.equals("2")) {
				holder.img_comment_num.setVisibility(View.GONE);
				holder.img_comment_num_1.setVisibility(View.VISIBLE);
				holder.tv_comment_num.setVisibility(View.GONE);
				holder.tv_comment_num_1.setVisibility(View.VISIBLE);
				String image_url = news.getLogo();
				// An empty logo hides the right image, but displayImage is still called below with
				// that empty URL.
				if (TextUtils.isEmpty(image_url)) {
					holder.right_image.setVisibility(View.GONE);
				} else {
					holder.right_image.setVisibility(View.VISIBLE);
				}
				holder.item_image_layout.setVisibility(View.GONE);
				holder.large_image.setVisibility(View.GONE);
				holder.item_image0.setVisibility(View.GONE);
				holder.item_image1.setVisibility(View.GONE);
				holder.item_image2.setVisibility(View.GONE);
				imageLoader.displayImage(image_url, holder.right_image, options);
			} else if (listtype.equals("3")) {
				holder.img_comment_num.setVisibility(View.VISIBLE);
				holder.img_comment_num_1.setVisibility(View.GONE);
				holder.tv_comment_num.setVisibility(View.VISIBLE);
				holder.tv_comment_num_1.setVisibility(View.GONE);
				holder.right_image.setVisibility(View.GONE);
				holder.large_image.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.VISIBLE);
				holder.item_image0.setVisibility(View.VISIBLE);
				holder.item_image1.setVisibility(View.VISIBLE);
				holder.item_image2.setVisibility(View.VISIBLE);
				// The three-image layout needs at least three entries in getImagelist, or get(2)
				// throws. An empty URL clears that ImageView.
				String image_url_0 = ((ImagePath)getItem(position).getImagelist().get(0)).getLogo();
				Log.i(TAG, "我是position" + position);
				String image_url_1 = ((ImagePath)getItem(position).getImagelist().get(1)).getLogo();
				String image_url_2 = ((ImagePath)getItem(position).getImagelist().get(2)).getLogo();
				// For an empty URL, the pending load for this recycled ImageView is cancelled
				// before clearing it, so an image requested for the row's earlier content cannot
				// land afterwards.
				if (!TextUtils.isEmpty(image_url_0)) {
					imageLoader.displayImage(image_url_0, holder.item_image0,
							options);
				} else {
					imageLoader.cancelDisplayTask(holder.item_image0);
					holder.item_image0.setImageDrawable(null);
				}
				if (!TextUtils.isEmpty(image_url_1)) {
					imageLoader.displayImage(image_url_1, holder.item_image1,
							options);
				} else {
					imageLoader.cancelDisplayTask(holder.item_image1);
					holder.item_image1.setImageDrawable(null);
				}
				if (!TextUtils.isEmpty(image_url_2)) {
					imageLoader.displayImage(image_url_2, holder.item_image2,
							options);
				} else {
					imageLoader.cancelDisplayTask(holder.item_image2);
					holder.item_image2.setImageDrawable(null);
				}
			}
		} else if (ttNo.equals("1")) {
			// When ttno is "1", every comment-count view is hidden and one headline-person icon is
			// shown instead: iv_headline_person for listtype 1 and 3, iv_headline_person_1 for
			// listtype 2. Both icons are reset here first, so a listtype outside 1 to 3 leaves
			// both hidden.
			holder.iv_headline_person_1.setVisibility(View.GONE);
			holder.iv_headline_person.setVisibility(View.GONE);
			if (listtype.equals("1")) {
				holder.iv_headline_person_1.setVisibility(View.GONE);
				holder.iv_headline_person.setVisibility(View.VISIBLE);
				holder.item_image_layout.setVisibility(View.VISIBLE);
				holder.img_comment_num.setVisibility(View.GONE);
				holder.img_comment_num_1.setVisibility(View.GONE);
				holder.tv_comment_num.setVisibility(View.GONE);
				holder.tv_comment_num_1.setVisibility(View.GONE);
				String image_url = news.getLogo();
				holder.large_image.setVisibility(View.VISIBLE);
				holder.item_image0.setVisibility(View.GONE);
				holder.item_image1.setVisibility(View.GONE);
				holder.item_image2.setVisibility(View.GONE);
				holder.right_image.setVisibility(View.GONE);
				imageLoader.displayImage(image_url, holder.large_image, options);
			} else if (listtype.equals("2")) {
				holder.iv_headline_person_1.setVisibility(View.VISIBLE);
				holder.iv_headline_person.setVisibility(View.GONE);
				holder.img_comment_num.setVisibility(View.GONE);
				holder.img_comment_num_1.setVisibility(View.GONE);
				holder.tv_comment_num.setVisibility(View.GONE);
				holder.tv_comment_num_1.setVisibility(View.GONE);
				String image_url = news.getLogo();
				if (TextUtils.isEmpty(image_url)) {
					holder.right_image.setVisibility(View.GONE);
				} else {
					holder.right_image.setVisibility(View.VISIBLE);
				}
				holder.item_image_layout.setVisibility(View.GONE);
				holder.large_image.setVisibility(View.GONE);
				holder.item_image0.setVisibility(View.GONE);
				holder.item_image1.setVisibility(View.GONE);
				holder.item_image2.setVisibility(View.GONE);
				imageLoader.displayImage(image_url, holder.right_image, options);
			} else if (listtype.equals("3")) {
				holder.iv_headline_person_1.setVisibility(View.GONE);
				holder.iv_headline_person.setVisibility(View.VISIBLE);
				holder.img_comment_num.setVisibility(View.GONE);
				holder.img_comment_num_1.setVisibility(View.GONE);
				holder.tv_comment_num.setVisibility(View.GONE);
				holder.tv_comment_num_1.setVisibility(View.GONE);
				holder.right_image.setVisibility(View.GONE);
				holder.large_image.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.VISIBLE);
				holder.item_image0.setVisibility(View.VISIBLE);
				holder.item_image1.setVisibility(View.VISIBLE);
				holder.item_image2.setVisibility(View.VISIBLE);
				// Same three-image binding as the ttno "0" branch, with the same need for at least
				// three image entries.
				String image_url_0 = ((ImagePath)getItem(position).getImagelist().get(0)).getLogo();
				Log.i(TAG, "我是position" + position);
				String image_url_1 = ((ImagePath)getItem(position).getImagelist().get(1)).getLogo();
				String image_url_2 = ((ImagePath)getItem(position).getImagelist().get(2)).getLogo();
				if (!TextUtils.isEmpty(image_url_0)) {
					imageLoader.displayImage(image_url_0, holder.item_image0,
							options);
				} else {
					imageLoader.cancelDisplayTask(holder.item_image0);
					holder.item_image0.setImageDrawable(null);
				}
				if (!TextUtils.isEmpty(image_url_1)) {
					imageLoader.displayImage(image_url_1, holder.item_image1,
							options);
				} else {
					imageLoader.cancelDisplayTask(holder.item_image1);
					holder.item_image1.setImageDrawable(null);
				}
				if (!TextUtils.isEmpty(image_url_2)) {
					imageLoader.displayImage(image_url_2, holder.item_image2,
							options);
				} else {
					imageLoader.cancelDisplayTask(holder.item_image2);
					holder.item_image2.setImageDrawable(null);
				}
			}
		}
		return convertView;
	}

	/**
	 * One instance per inflated row. The three item_image views and item_image_layout serve
	 * listtype 3 rows, large_image serves listtype 1 and right_image serves listtype 2.
	 */
	class ViewHolder {
		// 三图和单图情况下的ImageView元素要区别于头条内的ImageView元素
		ImageView item_image0;
		ImageView item_image1;
		ImageView item_image2;
		LinearLayout item_image_layout;

		ImageView large_image;// 单图情况下ImageView的图片
		ImageView right_image;
		ImageView image_hot;
		ImageView image_tuijian;
		ImageView image_zhuanti;
		ImageView iv_original;
		ImageView img_comment_num;
		ImageView img_comment_num_1;
		ImageView iv_headline_person_1;
		ImageView iv_headline_person;

		TextView tv_title;
		TextView tv_publish_time;
		TextView tv_comment_num;
		TextView tv_comment_num_1;
	}

}
