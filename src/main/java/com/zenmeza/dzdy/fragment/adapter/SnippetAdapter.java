/*
 * Binds a list of Snippet posts to recycled feed rows showing avatar, nickname, time, title, like
 * and comment counts, and either one large picture or a grid of thumbnails. getView fills a
 * ViewHolder cached in the row's tag, resets the picture containers, then calls initImage, which
 * loads one picture into the large view or builds grid cells through setImageLocation. Picture
 * taps open a full-screen preview over a LocalMedia list built per row. The like button checks
 * shared preferences through isDianZan and otherwise calls requestDianZan, whose success raises
 * the count, redraws and records the id. The share button shows a dialog filled from the snippet.
 */
package com.zenmeza.dzdy.fragment.adapter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.alvonix.R;
import com.alvonix.bean.BaseBean;
import com.alvonix.http.MyHttpClient;
import com.alvonix.pictureselector.GlideEngine;
import com.alvonix.widget.ShareDialogFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenmeza.dzdy.activity.PicturesCommentsActivity;
import com.zenmeza.dzdy.bean.Snippet;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.tool.SharedPreferencesUtils;
import com.zenmeza.dzdy.tool.SkipActivity;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.TimeFormater;
import com.zenmeza.dzdy.util.json.GsonUtil;
import com.zenmeza.dzdy.view.CircleImageView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SnippetAdapter extends BaseAdapter {
	/**
	 * Digits that setImageLocation puts before a grid cell's index and parses as an int view id,
	 * so cell 4 gets the id formed by these digits followed by 4.
	 */
	private static final String ID_PREFIX = "2016521";

	private FragmentActivity context;
	/**
	 * Reused across getView calls and overwritten on each one, which is why getView hands
	 * listeners the local copy h rather than this field.
	 */
	private ViewHolder holder =null;
	private int type;

	/**
	 * restSpace is 24dp of horizontal padding in pixels taken off screenW before splitting it into
	 * three grid columns; marginSpace is the 3dp gap put on each side of a middle column.
	 */
	private int restSpace,/*间距*/
			marginSpace,screenW;
	List<Snippet> newsList;
	private Drawable praise_praised,praise_default,praise_pinglun,praise_fenxiang;
	String title,webUrl;


	public SnippetAdapter(FragmentActivity context, List<Snippet> newsList, int type) {
		this.context = context;
		this.newsList = newsList;
		this.type = type;
		this.restSpace = ScreenSizeUtil.Dp2Px(context, 12 * 2);
		this.marginSpace = ScreenSizeUtil.Dp2Px(context, 3);
		this.screenW = ScreenSizeUtil.getScreenWidth(context);
		praise_praised = context.getResources().getDrawable(R.drawable.main_dianzan_sele);
		praise_default = context.getResources().getDrawable(R.drawable.main_dianzan);
		praise_pinglun = context.getResources().getDrawable(R.drawable.main_pinglun);
		praise_fenxiang = context.getResources().getDrawable(R.drawable.main_fenx);
		// setCompoundDrawables draws a drawable only inside its bounds, so each counter icon gets
		// fixed 35 by 35 pixel bounds here once for all rows.
		praise_praised.setBounds(0, 0, 35, 35);
		praise_default.setBounds(0, 0, 35, 35);
		praise_pinglun.setBounds(0, 0, 35, 35);
		praise_fenxiang.setBounds(0, 0, 35, 35);

	}

	/**
	 * Swaps the backing list without redrawing; callers call notifyDataSetChanged afterwards. A
	 * null list makes getCount report zero.
	 */
	public void setResult(List<Snippet> newsList){
		this.newsList = newsList;
	}


	@Override
	public int getCount() {
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public Snippet getItem(int position) {
		// Returns null only for a null or empty list; otherwise position must be in range or
		// List.get throws.
		if (newsList!=null&&newsList.size()!=0) {
			return newsList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay with a post across setResult or add.
		return position;
	}

	/**
	 * Appends in place, so the current list must be non-null and modifiable; like setResult it
	 * does not notify the view.
	 */
	public void add(List<Snippet> list) {
		this.newsList.addAll(list);
	}

	/**
	 * Inflates or recycles a row, then rebinds every field, because a recycled row still holds the
	 * previous post's text, icons and pictures.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.moment_item, null);
			holder.avatarIv = (CircleImageView)convertView.findViewById(R.id.moment_item_avatar);
			holder.username = (TextView)convertView.findViewById(R.id.moment_item_nick);
			holder.createTimeTv = (TextView)convertView.findViewById(R.id.moment_item_time);
			holder.contentTv = (TextView)convertView.findViewById(R.id.moment_item_content);
			// Caps the title at three lines with no ellipsis, so longer titles are cut off at the
			// third line.
			holder.contentTv.setMaxLines(3);
			holder.contentTv.setEllipsize(null);
			holder.item_forward_layout = (LinearLayout)convertView.findViewById(R.id.moment_item_forward_layout);
			holder.tv_comments_num = (TextView)convertView.findViewById(R.id.tv_comments_num);
			holder.tv_comments_num = (TextView)convertView.findViewById(R.id.tv_comments_num);

			holder.onePicLayout = (RelativeLayout)convertView.findViewById(R.id.moment_item_onepic_layout);
			holder.onePicIv = (ImageView)convertView.findViewById(R.id.moment_item_onepic);
			holder.iv_play_video = (ImageView)convertView.findViewById(R.id.iv_play_video);
			holder.item_image_layout1 = (LinearLayout)convertView.findViewById(R.id.moment_item_image_layout1);
			holder.item_image_layout2 = (LinearLayout)convertView.findViewById(R.id.moment_item_image_layout2);
			holder.item_image_layout3= (LinearLayout)convertView.findViewById(R.id.moment_item_image_layout3);
			holder.forwardTv = (TextView)convertView.findViewById(R.id.moment_item_forward);
			holder.praiseTv = (TextView)convertView.findViewById(R.id.moment_item_praise);
			holder.moment_item_onepic_corner = (TextView)convertView.findViewById(R.id.moment_item_onepic_corner);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Hidden on every bind; nothing below shows it again.
		holder.moment_item_onepic_corner.setVisibility(View.GONE);

		// Final copy of the holder for the like listener, since the holder field is replaced on
		// the next getView call.
		final ViewHolder h = holder;
		final Snippet bean = getItem(position);
		String avatar = bean.getAvatar();
		if (!TextUtils.isEmpty(avatar)) {
			Glide.with(context).load(avatar).into(holder.avatarIv);

		}else{
			holder.avatarIv.setImageResource(R.drawable.img_square_logo);
		}
		holder.username.setText(bean.getNickname());
		holder.createTimeTv.setText(TimeFormater.when(bean.getAddTime()));
		holder.contentTv.setText(bean.getTitle());
		holder.contentTv.setBackgroundColor(0);
		holder.praiseTv.setText(""+bean.getLikeCount());
		holder.tv_comments_num.setText(""+bean.getCommentCount());
		holder.item_forward_layout.setBackgroundColor(0);

		// Clears thumbnails and hides every picture container before initImage adds back only what
		// this post needs; without this a recycled row would keep the previous post's pictures.
		holder.item_image_layout1.removeAllViews();
		holder.item_image_layout2.removeAllViews();
		holder.item_image_layout3.removeAllViews();

		holder.item_image_layout1.setVisibility(View.GONE);
		holder.item_image_layout2.setVisibility(View.GONE);
		holder.item_image_layout3.setVisibility(View.GONE);
		holder.onePicIv.setVisibility(View.GONE);

		// Copies the picture URLs and wraps each in a LocalMedia so preview taps page through this
		// post's pictures in grid order; getPicture must not return null.
		List<String> list = new ArrayList<String>();
		if (bean.getPicture().size()!=0) {
			list.addAll(bean.getPicture());
		}
		final List<LocalMedia> selectList = new ArrayList<>();
		for (String url:list){
			selectList.add(new LocalMedia(url));
		}
		initImage(list, bean, holder, selectList);



		holder.tv_comments_num.setCompoundDrawables(praise_pinglun,null,null,null);
		holder.forwardTv.setCompoundDrawables(praise_fenxiang,null,null,null);

		// The like icon reflects whether "1" is stored in shared preferences under this post's id.
		if (isDianZan(""+getItem(position).getId())) {
			holder.praiseTv.setCompoundDrawables(praise_praised,null,null,null);
		}else {
			holder.praiseTv.setCompoundDrawables(praise_default,null,null,null);
		}
		holder.praiseTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked again at tap time, so a post liked after the row was bound only shows a
				// toast instead of sending a second request.
				if (isDianZan(""+getItem(position).getId())) {
					ToastTools.showToast(context, "已经赞过!");
				}else{
					requestDianZan(position, getItem(position), h);
				}
			}
		});

		holder.tv_comments_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context, PicturesCommentsActivity.class);
				// Opens the comments screen with the post id, its title and a type extra of 2.
				intent.putExtra("id",getItem(position).getId());
				intent.putExtra("title",getItem(position).getTitle());
				intent.putExtra("type",2);
				context.startActivity(intent);
			}
		});

		holder.forwardTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// title and webUrl are kept on the adapter, but showShare builds the dialog from
				// the snippet itself.
				title=getItem(position).getTitle();
				webUrl =getItem(position).getShareUrl();
				showShare(getItem(position));
			}
		});

		holder.onePicIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The large view is used only when the post has exactly one picture, so the
				// preview starts at index 0 of this row's list.
				PictureSelector.create(context)
						.themeStyle(R.style.picture_default_style)
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
						.isNotPreviewDownload(true)
						.loadImageEngine(GlideEngine.createGlideEngine())
						.openExternalPreview(0, selectList);
			}
		});

		holder.avatarIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the poster's profile with the user id of the bean bound at this position.
				SkipActivity.skipUserinfo(context,bean.getUserId());
			}
		});

		return convertView;
	}

	/**
	 * Caches a row's views in its tag so recycled rows skip the findViewById lookups.
	 */
	private final class ViewHolder {
		private CircleImageView avatarIv;
		private ImageView stickIv;
		private ImageView moreIv;
		TextView createTimeTv, username, contentTv,praiseTv,moment_item_onepic_corner;
		TextView tv_comments_num;
		TextView forwardTv;

		private RelativeLayout onePicLayout;
		private ImageView onePicIv,iv_play_video;
		private LinearLayout item_image_layout1,item_image_layout2,item_image_layout3,item_forward_layout;
	}


	/**
	 * Posts the post id to the like endpoint; the callbacks write into newsList at the position
	 * captured when the row was bound, so the list must not be reordered while the request is
	 * pending.
	 */
	private void requestDianZan(final int position, final Snippet bean, final ViewHolder holder) {

		RequestParams params = new RequestParams();
		params.put("id",bean.getId());
		MyHttpClient.getInstance().sendPost(
				"http://api.autonews.example/post/like",
				params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						// Decodes the body with the platform default charset and maps it with Gson
						// onto BaseBean.
						String result =new String(bytes);
						BaseBean baseBean= GsonUtil.GsonToBean(result,BaseBean.class);
						// Only status code 10001 counts as success: the bean's count is raised (7
						// becomes 8), written into newsList, the list redrawn, and "1" stored
						// under the id so isDianZan returns true from then on.
						if(baseBean.getStatuses_code()== 10001){
							int likeCount = bean.getLikeCount();
							likeCount +=1;
							newsList.get(position).setLikeCount(likeCount);
							notifyDataSetChanged();
							SharedPreferencesUtils.putString(context,bean.getId()+"","1");
						}else{
							ToastTools.showToast(context, "点赞失败！");
						}
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
						// Network or HTTP errors show the same failure toast; neither the count
						// nor the stored flag changes.
						ToastTools.showToast(context, "点赞失败！");
					}
				}
		);
	}

	/**
	 * 显示分享窗口
	 */
	public void showShare(Snippet snippet) {
		// Uses the activity's support FragmentManager, so the dialog belongs to the activity
		// rather than to a fragment.
		FragmentManager fm = context.getSupportFragmentManager();
		share(fm,snippet);
	}


	private  void share(FragmentManager fm,Snippet snippet) {
		String shareUrl = snippet.getShareUrl();
		String avatar = snippet.getAvatar();
		String title = snippet.getTitle();
		FragmentManager manager = fm;
		// Removes any share dialog still registered under this tag, so a repeated tap shows one
		// new dialog built from the current snippet.
		Fragment fragment = manager.findFragmentByTag("moment_share_dialog");
		if (fragment != null) {
			manager.beginTransaction()
					.remove(fragment)
					.commit();
		}
		// The dialog gets a fixed title string, the post title as content, the poster's avatar as
		// image and the post's share URL.
		Bundle args = new Bundle();
		args.putString("title","天天汽车");
		args.putString("content", title);
		args.putString("image", avatar);
		args.putString("url", shareUrl);
		ShareDialogFragment shareDialog = new ShareDialogFragment();
		shareDialog.setArguments(args);
		shareDialog.show(manager, "moment_share_dialog");
	}

    private boolean isDianZan(String id){
		// Missing keys default to the empty string, so a post never liked reads as false; only the
		// exact value "1" counts.
		if (SharedPreferencesUtils.getString(context,id,"").equals("1")) {
			return true;
		}else{
			return false;
		}
	}
	private void initImage(List<String> item, final Snippet bean, ViewHolder holder, List<LocalMedia> selectList) {

		// A null or empty list leaves every picture view hidden as getView reset it.
		if (item!=null&&item.size()!=0&&item!=null) {
			// One picture shows in the large view with a placeholder until Glide loads the URL;
			// two or more go into the grid.
			if (item.size()==1) {
				holder.onePicIv.setVisibility(View.VISIBLE);
				holder.onePicIv.setImageResource(R.drawable.default_item);
				final String url = item.get(0);
				Glide.with(context).load(url).into(holder.onePicIv);
			}else{
				for (int i = 0; i < item.size(); i++) {
					View view = setImageLocation(i,item,selectList);
				    // Indices 0 to 2 fill the first row, 3 to 5 the second, and all from 6 on the
				    // third; five pictures fill row one and two cells of row two.
				    if (i < 3) {
						holder.item_image_layout1.addView(view);
						holder.item_image_layout1.setVisibility(View.VISIBLE);
					}else if (i < 6){
						holder.item_image_layout2.addView(view);
						holder.item_image_layout2.setVisibility(View.VISIBLE);
					}else{
						holder.item_image_layout3.addView(view);
						holder.item_image_layout3.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}


	/***
	 * 给每个格子定义宽和高
	 */
	@SuppressWarnings("deprecation")
	private View setImageLocation(final int position, List<String> imgs,List<LocalMedia> selectList) {
		final String url = imgs.get(position);
		final RelativeLayout layout = new RelativeLayout(context);
		// Each cell is a square a third of the usable width: with screenW 1080 px and restSpace 72
		// px, (1080 - 72) / 3 = 336 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((screenW - restSpace) / 3, (screenW - restSpace) / 3);
		// Indices 1, 4 and 7 are the middle column of each row, so only they get side margins,
		// which space the three cells apart.
		if (position ==1 || position ==4 || position ==7) {
			params.leftMargin = marginSpace;
			params.rightMargin = marginSpace;
		}

		layout.setLayoutParams(params);
		layout.setTag(url);
		ImageView imageView = new ImageView(context);
		LinearLayout.LayoutParams pars = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		imageView.setId(Integer.parseInt(ID_PREFIX + position));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(pars);
		imageView.setImageResource(R.drawable.default_item);
		layout.addView(imageView);

		Glide.with(context).load(url).into(imageView);

		// Tapping a cell opens the preview at this cell's own index in the row's LocalMedia list,
		// which follows the same order as imgs.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PictureSelector.create(context)
						.themeStyle(R.style.picture_default_style)
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
						.isNotPreviewDownload(true)
						.loadImageEngine(GlideEngine.createGlideEngine())
						.openExternalPreview(position, selectList);
			}
		});
		return layout;
	}




}
