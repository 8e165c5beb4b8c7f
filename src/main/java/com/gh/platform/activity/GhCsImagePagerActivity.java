/*
 * Shows a portrait, swipeable viewer for a list of images passed in by URL or file path, starting
 * at a given position. init builds one page view per entry up front and starts a Glide load into
 * each with a placeholder. It then attaches an adapter that only adds and removes those prebuilt
 * views. A text indicator shows the current page as number, separator and total, and is updated on
 * each page change.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gh.core.GHData;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

import java.util.ArrayList;

public class GhCsImagePagerActivity extends GHBaseActivity {

	/**
	 * One prebuilt page per URL, indexed like mUrls; the adapter reuses these views instead of
	 * inflating new ones.
	 */
	ArrayList<View> mViewList;

	/**
	 * Extra key under which callers pass the ArrayList of image URLs or paths.
	 */
	public static final String EXTRA_IMG_URLS = "img_urls";

	/**
	 * Extra key for the page to open first; it defaults to 0 when absent.
	 */
	public static final String EXTRA_IMG_POSITION = "img_position";

	private Activity mActivity;

	private int mImgSize, mPosition;

	private ArrayList<String> mUrls;

	private TextView gh_indicator;
	private ViewPager gh_pager;

	@Override
	public void bindListener() {

	}

	@Override
	public int getScreenOrientation() {

		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	@Override
	public void init() {
		mActivity = getActivity();
		mPosition = getIntent().getIntExtra(EXTRA_IMG_POSITION, 0);
		mUrls = getIntent().getStringArrayListExtra(EXTRA_IMG_URLS);
		// The URL list must be present; its size fixes the page count and the indicator total.
		mImgSize = mUrls.size();

		LayoutInflater inflater = LayoutInflater.from(mActivity);
		mViewList = new ArrayList<View>();
		for (int i = 0; i < mImgSize; i++) {
			View imgLayout = inflater.inflate(ResLoader.getLayout(mActivity, "gh_cs_image_detail"), null);
			ImageView imageview = imgLayout.findViewById(ResLoader.getId(mActivity, "gh_image"));
			String imgUrl = mUrls.get(i).startsWith("http") ? mUrls.get(i) : "file://" + mUrls.get(i);

			Glide.with(mActivity).load(imgUrl)
					.placeholder(ResLoader.getDrawable(getActivity(), "gh_cs_no_img")).into(imageview);

			mViewList.add(imgLayout);
		}
		gh_pager.setAdapter(new ImagePagerAdapter(mUrls));
		// Pages are counted from 1, so start position 2 of 5 images shows "3", the
		// gh_cs_online_slash text, then "5".
		gh_indicator.setText((mPosition + 1) + getString("gh_cs_online_slash") + mImgSize);

		gh_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

				gh_indicator.setText((position + 1) + getString("gh_cs_online_slash") + mImgSize);
			}
		});
		gh_pager.setCurrentItem(mPosition);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public void requestFail(GHData data) {

	}

	@Override
	public void requestSuccess(GHData data) {

	}

	private String getString(String key) {

		return ResLoader.getString(mActivity, key);
	}

	/**
	 * getCount uses the same list that built mViewList, so every position it reports has a
	 * prebuilt view. instantiateItem returns the view itself, which lets isViewFromObject compare
	 * by identity, and destroyItem removes that same view so it can be added again when the page
	 * returns.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		public ArrayList<String> imgUrls;

		public ImagePagerAdapter(ArrayList<String> imgUrls) {
			super();
			this.imgUrls = imgUrls;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViewList.get(position));
		}

		@Override
		public int getCount() {
			return imgUrls == null ? 0 : imgUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mViewList.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
}
