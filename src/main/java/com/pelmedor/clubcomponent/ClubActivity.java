/*
 * Shows clubs grouped into category tabs, one pager page per category, with a grid of clubs on
 * each page. On create it reads cached categories and clubs from CategoryListDBHelper and shows
 * them at once if any exist, otherwise it starts two network fetches on concurrenceExcutor. Each
 * fetch callback sets its own finished flag, and whichever of the pair finishes second does the UI
 * step: resetNetData on success, or initMainAdapter plus the failure state otherwise. This only
 * works if resetFlag clears the flags before every new pair of fetches. resetNetData sorts the
 * categories, puts a synthetic "allcategory" entry holding every club at index 0 and hands each
 * category its clubs; initMainAdapter then binds the pager and tab strip. Page selection is
 * debounced through handlerPager before loadPart fills a page's grid.
 */
package com.pelmedor.clubcomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AppSystem;
import com.jh.common.app.util.CommonUtils;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.utils.DateUtils;
import com.jh.eventControler.EventControler;
import com.jh.net.NetworkUtils;
import com.pelmedor.clubcomponent.adapter.ClubHomeViewPagerAdapter;
import com.pelmedor.clubcomponent.adapter.ClubViewPagerAdapter;
import com.pelmedor.clubcomponent.adapter.MyGridViewAdapter_Club;
import com.pelmedor.clubcomponent.controller.callbacks.IGetAssociationsCallback;
import com.pelmedor.clubcomponent.controller.callbacks.IGetCategoryListCallback;
import com.pelmedor.clubcomponent.controller.db.CategoryListDBHelper;
import com.pelmedor.clubcomponent.controller.tasks.GetAssociationsTask;
import com.pelmedor.clubcomponent.controller.tasks.GetCategoryListTask;
import com.pelmedor.clubcomponent.controller.utils.CategoryCompare;
import com.pelmedor.clubcomponent.controller.utils.ClubSyncUtil;
import com.pelmedor.clubcomponent.listener.MainViewPagerLisener;
import com.pelmedor.clubcomponent.model.GetAssociationsReq;
import com.pelmedor.clubcomponent.model.GetCategoryListReq;
import com.pelmedor.clubcomponent.model.SimpleAssociationDTO;
import com.pelmedor.clubcomponent.model.SimpleClassificationDTO;
import com.pelmedor.clubcomponent.view.ChildViewPager;
import com.pelmedor.clubcomponent.view.ClubPluginScrollView;
import com.pelmedor.clubcomponent.view.MyGridView;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ClubActivity extends BaseCollectActivity implements
									PullToRefreshView.OnHeaderRefreshListener,
									PullToRefreshView.OnFooterRefreshListener,
									MainViewPagerLisener.IDoTaskOnPageSelected,
									OnClickListener,
									ClubViewPagerAdapter.ILoadProNextPartInfo {

	/**
	 * Adapter of the grid loaded most recently; loadPartInfo reuses a grid's existing adapter and
	 * only swaps its data.
	 */
	MyGridViewAdapter_Club homeDataAdapter;
	/**
	 * Grid of the page loaded or selected most recently; loadPartInfo and changeData overwrite it.
	 */
	private MyGridView newsListView;
	private ClubPluginScrollView mPluginScrollView;

	/**
	 * Index into classificationList of the selected page; dealCurrentCategory restores it after a
	 * sync reorders the list.
	 */
	private int currentIndex = 0;
	private LinearLayout linearLayout;
	/**
	 * Full-screen retry panel; showContentLoadFail shows it only when classificationList is empty.
	 */
	private LinearLayout netnotdate;

	/**
	 * Screen-wide spinner, visible from initView until the first loading_finish call.
	 */
	private LinearLayout loading;
	private Animation loadAnimation;
	/**
	 * Filled in onCreate before initData, because loadPartInfo passes it to each grid adapter.
	 */
	private DisplayMetrics dm;

	public static final int COLUMNGONE = 10;

	private ChildViewPager turnViewPage;
	private ClubHomeViewPagerAdapter turnViewPagerAdapter;
	private MainViewPagerLisener turnViewPagerListener;

	public static boolean hasShowHeyDialog = false;
	public static final int EXITAPPLICATION = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme has to be applied before setContentView so the inflated layout picks up its
		// attributes.
		int theme = getThemeId(this);
		setTheme(theme);
		setContentView(R.layout.activity_club);

		// Must exist before initData, which may append both fetch tasks to it straight away.
		concurrenceExcutor = new ConcurrenceExcutor(MAX_THREAD_POOL_SIZE);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		initView();
		initData();
	}

	private void initView() {
		// title
		TextView mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText("社团");
		Button back = (Button) findViewById(R.id.bt_return);
		mPluginScrollView = (ClubPluginScrollView) findViewById(R.id.horizontalScrollView);
		linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
		netnotdate = (LinearLayout) findViewById(R.id.netnotdate);
		
		// mainpage
		turnViewPage = (ChildViewPager) findViewById(R.id.mainViewPager);

		loading = (LinearLayout) findViewById(R.id.InLoading_ll);
		loading_ing(loading);
		// Initial retry action; showContentLoadFail later replaces it with one that also calls
		// resetFlag.
		netnotdate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDataFromNet();
			}
		});
		back.setOnClickListener(this);

	}

	/**
	 * Maps theme indexes 1 to 5 to club styles; any other index, such as 0 or 7, gets the red
	 * style, the same as 1.
	 */
	public static int getThemeId(Context context) {
		int id;
		int theme = CommonUtils.getThemeIndex(context);
		switch (theme) {
		case 1:
			id = R.style.ClubThemeRed;
			break;
		case 2:
			id = R.style.ClubThemeGreen;
			break;
		case 3:
			id = R.style.ClubThemeBlue;
			break;

		case 4:
			id = R.style.ClubThemeBlack;
			break;
		case 5:
			id = R.style.ClubThemeWhite;
			break;
		default:
			id = R.style.ClubThemeRed;
			break;
		}
		return id;
	}

	
	public void loading_ing(View loading) {
		loadAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_anim);
		View animationImg = loading
				.findViewById(R.id.custom_content_loading_image);
		animationImg.startAnimation(loadAnimation);
		loading.setVisibility(View.VISIBLE);
	}

	public void loading_finish(View loading) {
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
	}

	/**
	 * needRefresh is set after getLocalList so the first loadPartInfo on the current page starts
	 * one header refresh. Cached data is shown without any network call, e.g. a cache with 0
	 * categories and 5 clubs still yields the single "allcategory" entry, so the pager is built.
	 */
	public void initData() {
		getLocalList();
		needRefresh = true;
		if (!classificationList.isEmpty()) {
			initMainAdapter();
		} else {
			getDataFromNet();
		}
	}

	private void getDataFromNet() {
		getCategoryList();
		getAssociations();
	}

	/**
	 * Replaces both lists with the cached rows and prepends the "allcategory" entry when either
	 * list has data.
	 */
	private void getLocalList() {
		classificationList = CategoryListDBHelper.getInstance(this)
				.getCategoryList();
		associationList = CategoryListDBHelper.getInstance(this)
				.getAssociations();
		if (!classificationList.isEmpty() || !associationList.isEmpty()) {
			fixAllCategoryDto();
		}
	}

	private void getAssociations() {
		GetAssociationsReq req = new GetAssociationsReq();
		// The request carries the stored association sync time, and syncAssociationData merges the
		// reply into the existing list rather than replacing it.
		req.setDateTime(new Date(ClubSyncUtil.getInstance()
				.getSyncAssociationTime()));
		req.setAppId(AppSystem.getInstance().getAppId());
		GetAssociationsTask task = new GetAssociationsTask(req,
				new IGetAssociationsCallback() {

					@Override
					public void success(List<SimpleAssociationDTO> datas) {
						// The flag is set before merging so that if the category callback comes
						// second it sees this fetch as done. If one fetch fails, the one finishing
						// second shows the lists as they are, without resetNetData, plus the
						// failure state.
						getAssociationsFinished = true;
						syncAssociationData(datas);
						if (getCategoryListFinished) {
							resetNetData();
						}
					}

					@Override
					public void fail(String error) {
						getAssociationsFinished = true;
						if (getCategoryListFinished) {
							initMainAdapter();
							showContentLoadFail();
						}
					}
				});
		concurrenceExcutor.appendTask(task);
	}

	/**
	 * The selected category is saved first so dealCurrentCategory can find it again after the
	 * merge. Entries are matched with indexOf, so by the DTO's equals: a valid known entry
	 * replaces the old one and is upserted, an invalid known entry is removed from the list and
	 * DB, a valid new one is appended and batch-inserted, and an invalid new one is only deleted
	 * from the DB.
	 */
	protected void syncCategoryData(List<SimpleClassificationDTO> datas) {
		if (classificationList != null && classificationList.size() > 0) {
			currentCategoryDto = classificationList.get(currentIndex);
		}
		if (datas != null && !datas.isEmpty()) {
			hasChangeData = true;
			List<SimpleClassificationDTO> tempList = new ArrayList<SimpleClassificationDTO>();
			for (SimpleClassificationDTO dto : datas) {
				int index = classificationList.indexOf(dto);
				if (index != -1) {
					if (dto.isIsValid()) {
						classificationList.set(index, dto);
						CategoryListDBHelper.getInstance(this).insertCategory(
								dto);
					} else {
						classificationList.remove(index);
						deleteUnValidCategory(dto);
					}
				} else if (dto.isIsValid()) {
					classificationList.add(dto);
					tempList.add(dto);
				} else {
					deleteUnValidCategory(dto);
				}
			}
			// Only the newly appended entries go into this batch; entries that replaced old ones
			// were already written one by one.
			CategoryListDBHelper.getInstance(this).insertCategoryList(tempList);
		}

	}

	private void deleteUnValidCategory(SimpleClassificationDTO dto) {
		CategoryListDBHelper.getInstance(this).deleteCategoryById(dto.getId());
	}

	/**
	 * Follows the same four merge cases as syncCategoryData, applied to clubs.
	 */
	protected void syncAssociationData(List<SimpleAssociationDTO> datas) {
		if (datas != null && !datas.isEmpty()) {
			hasChangeData = true;
			List<SimpleAssociationDTO> tempList = new ArrayList<SimpleAssociationDTO>();
			for (SimpleAssociationDTO dto : datas) {
				int index = associationList.indexOf(dto);
				if (index != -1) {
					if (dto.isIsValid()) {
						associationList.set(index, dto);
						CategoryListDBHelper.getInstance(this)
								.insertAssociation(dto);
					} else {
						associationList.remove(index);
						deleteUnValidAssociation(dto);
					}
				} else if (dto.isIsValid()) {
					associationList.add(dto);
					tempList.add(dto);
				} else {
					deleteUnValidAssociation(dto);
				}
			}
			CategoryListDBHelper.getInstance(this)
					.insertAssociations(tempList);
		}
	}

	private void deleteUnValidAssociation(SimpleAssociationDTO dto) {
		CategoryListDBHelper.getInstance(this).deleteAssociationById(
				dto.getId());
	}

	private void getCategoryList() {
		GetCategoryListReq req = new GetCategoryListReq();
		req.setAppId(AppSystem.getInstance().getAppId());
		req.setDateTime(new Date(ClubSyncUtil.getInstance()
				.getSyncCategoryTime()));
		req.setProductType(1);
		GetCategoryListTask task = new GetCategoryListTask(req,
				new IGetCategoryListCallback() {

					@Override
					public void success(List<SimpleClassificationDTO> datas) {
						getCategoryListFinished = true;
						syncCategoryData(datas);
						if (getAssociationsFinished) {
							resetNetData();
						}
					}

					@Override
					public void fail(String error) {
						getCategoryListFinished = true;
						if (getAssociationsFinished) {
							initMainAdapter();
							showContentLoadFail();
						}
					}
				});
		concurrenceExcutor.appendTask(task);
	}

	/**
	 * Must run before each new pair of fetches; otherwise a stale true flag makes the first
	 * returning callback act as if both had finished.
	 */
	private void resetFlag() {
		getAssociationsFinished = false;
		getCategoryListFinished = false;
		hasChangeData = false;
	}

	/**
	 * Creates the pager adapter once and pushes the current list into it on every call. An empty
	 * list hides the tabs and shows the failure state; otherwise the adapter, tab strip, selection
	 * and page listener are bound again and the current page is loaded if its view exists.
	 */
	private void initMainAdapter() {
		if (null == turnViewPagerAdapter) {
			turnViewPagerAdapter = new ClubHomeViewPagerAdapter(
					classificationList, this);
		}

		turnViewPagerAdapter.setParts(classificationList);// -------更新
		if (classificationList == null || classificationList.size() == 0) {
			mPluginScrollView.setVisibility(View.GONE);
			linearLayout.setVisibility(View.GONE);

			showContentLoadFail();
			return;
		}
		mPluginScrollView.setVisibility(View.VISIBLE);
		linearLayout.setVisibility(View.VISIBLE);

		showContentLoadSuccess();

		turnViewPagerAdapter.setViewId(R.layout.club_home_main_pager);
		turnViewPagerAdapter.setLoadInfo(this);
		turnViewPagerAdapter.setFirst(true);
		turnViewPage.setAdapter(turnViewPagerAdapter);
		// 设置基本数据
		mPluginScrollView.setTestList(classificationList);
		// 处理当前的分类
		dealCurrentCategory();
		// 设置对应viewpager
		mPluginScrollView.setViewPager(turnViewPage);

		// A sole category with an empty name hides the tab strip; the "allcategory" entry has a
		// non-empty name, so it keeps the strip visible.
		if (classificationList.size() == 1) {
			SimpleClassificationDTO dtoOnly = classificationList.get(0);
			if (dtoOnly.getName().equals("")) {
				mPluginScrollView.setVisibility(View.GONE);
				linearLayout.setVisibility(View.GONE);
			} else {
				linearLayout.setVisibility(View.VISIBLE);
				mPluginScrollView.setVisibility(View.VISIBLE);
			}
		} else {
			linearLayout.setVisibility(View.VISIBLE);
			mPluginScrollView.setVisibility(View.VISIBLE);
		}
		// 实例化listener回调
		if (null == turnViewPagerListener) {
			turnViewPagerListener = new MainViewPagerLisener();
		}
		turnViewPagerListener.setDoTask(this);
		turnViewPage.setOnPageChangeListener(turnViewPagerListener);
		// 设置初始界面
		turnViewPage.setCurrentItem(currentIndex);
		// 設置即時加載
		if (hasChangeData) {
			// Only called after a sync actually received data, so cached-only builds skip the
			// extra refresh.
			turnViewPagerAdapter.notifyDataSetChanged();
		}
		// The pager may not have created this page yet; the view is then null and the page is
		// filled later through doTaskOnPageSelected.
		if (turnViewPagerAdapter.getView(currentIndex) != null) {
			loadPart(currentIndex, turnViewPagerAdapter.getView(currentIndex));
		}
	}

	/**
	 * Example: "Sports" was at index 2 and a sync inserted a category before it, so indexOf gives
	 * 3. If the category was removed, indexOf gives -1 and the selection falls back to tab 0.
	 */
	private void dealCurrentCategory() {
		if (currentCategoryDto != null) {
			currentIndex = classificationList.indexOf(currentCategoryDto);
		}
		if (currentIndex == -1) {
			currentIndex = 0;
		}
		mPluginScrollView.buttonSelected(currentIndex);
	}

	/**
	 * 下拉刷新、加载更多任务
	 */
	private void initPullToRefreshTask(PullToRefreshView mPullToRefreshView) {
		if (mPullToRefreshView != null) {
			mPullToRefreshView.setOnFooterRefreshListener(this);
			mPullToRefreshView.setOnHeaderRefreshListener(this);
		}
	}

	// -------------------------------要侦听的生命周期函数--------------------------------------------------------------------------//

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// ----------------------------------------------------------------接口
	@Override
	public void loadPart(int index, View view) {
		try {
			PullToRefreshView pullToRefreshView = (PullToRefreshView) view
					.findViewById(R.id.home_main_pull_refresh_view);
			if (pullToRefreshView != null) {
				pullToRefreshView.setNoAddMore(true);
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.onHeaderRefreshComplete();
			}
			view.findViewById(R.id.vpItemLoadingImg).startAnimation(
					AnimationUtils.loadAnimation(AppSystem.getInstance()
							.getContext(), R.anim.loading_anim));
			loadPartInfo(index, view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadPartInfo(int position, View view) {
		
		// For the "allcategory" page this is the whole associationList, because fixAllCategoryDto
		// shares that list.
		List<SimpleAssociationDTO>  associations = classificationList.get(position).getAssociations();
		newsListView = ((MyGridView) view.findViewById(R.id.roundGridview));

		PullToRefreshView pvh = ((PullToRefreshView) view
				.findViewById(R.id.home_main_pull_refresh_view));
		pvh.setTag(newsListView);
		initPullToRefreshTask(pvh);
		// The check ensures only the current page, and only once per initData, starts the
		// automatic header refresh.
		if (needRefresh && position == currentIndex) {
			pvh.headerRefreshing();
			needRefresh = false;
		}	
		
		homeDataAdapter = (MyGridViewAdapter_Club) newsListView.getAdapter();
		if (homeDataAdapter == null) {
			homeDataAdapter = new MyGridViewAdapter_Club(this, associations, dm);
		}

		homeDataAdapter.setAssociationData(associations);
		newsListView.setAdapter(homeDataAdapter);

		LinearLayout ll_partnodata = (LinearLayout) view.findViewById(R.id.ll_partnodata);
		// Both branches hide the screen-wide spinner; an empty page instead shows a no-data panel
		// that runs RefreshDataClickListener when tapped.
		if (associations == null || associations.size() == 0) {
			loading_finish(loading);
			ll_partnodata.setVisibility(View.VISIBLE);
			newsListView.setVisibility(View.GONE);
			ll_partnodata.setOnClickListener(new RefreshDataClickListener(position, view));
			pvh.setVisibility(View.GONE);
		} else {
			pvh.setVisibility(View.VISIBLE);
			loading_finish(loading);
			ll_partnodata.setVisibility(View.GONE);
			newsListView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Tapping a page's no-data panel hides the retry panels and puts that page back into its
	 * refreshing state with its spinner running.
	 */
	private class RefreshDataClickListener implements OnClickListener {

		private int position;
		private View view;
		
		public RefreshDataClickListener(int position,View view) {
			super();
			this.position = position;
			this.view = view;
		}
		
		
		@Override
		public void onClick(View v) {
			view.setTag(currentIndex);
			view.setTag(R.id.InLoading_ll, loading);
			showContentLoadSuccess();
			if (turnViewPagerAdapter != null) {
				View vv = turnViewPagerAdapter.getView(position);
				if (vv != null) {
					PullToRefreshView pv = (PullToRefreshView) vv
							.findViewById(R.id.home_main_pull_refresh_view);
					pv.headerRefreshing();
					vv.findViewById(R.id.vpItemLoading).setVisibility(
							View.VISIBLE);
					vv.findViewById(R.id.vpItemLoadingImg).startAnimation(
							AnimationUtils.loadAnimation(AppSystem
									.getInstance().getContext(),
									R.anim.loading_anim));
				}
			}
		}
	}

	@Override
	public void doTaskonPageScrollStateChanged(int state) {
		// Only the start of a drag clears the adapter's recycle state; settling and idle states do
		// nothing here.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) { // 判断是否在移动
			turnViewPagerAdapter.setClearRecycle();
		}
	}
	
	/**
	 * The what code of the pending delayed message, which is the last selected position.
	 */
	private int lastId =  0;

	/**
	 * Debounces swipes: each selection cancels the message for the previous position and posts its
	 * own for 500 ms later. Example: a fast 1→2→3 swipe cancels 1 and 2, so only changeData(3)
	 * runs.
	 */
	@Override
	public void doTaskOnPageSelected(int position) {
		currentIndex = position;
		mPluginScrollView.buttonSelected(position);
		// 加上延遲
		handlerPager.removeMessages(lastId);
		handlerPager.sendEmptyMessageDelayed(position, 500);
		lastId =position ;
	}

	/**
	 * Built on the UI thread with the activity, so changeData runs on that thread; msg.what holds
	 * the page position.
	 */
	private Handler handlerPager = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				changeData(msg.what);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private int partNum = -1;

	protected HashMap<String, Boolean> beforLoadHashMap = new HashMap<String, Boolean>();

	/**
	 * Loads the page, then takes its grid as newsListView; when the view is null, loadPart's
	 * exception is already handled inside it.
	 */
	private void changeData(int position) {
		loadPart(position, turnViewPagerAdapter.getView(position));
		View view = ((ClubViewPagerAdapter) turnViewPage.getAdapter())
				.getView(position);
		if (view != null) {
			newsListView = ((MyGridView) view.findViewById(R.id.roundGridview));
		} else {
			try {
				// With partNum at its initial -1, the unsupported toast appears whenever the page
				// view is missing.
				if (partNum != 0) {
					BaseToastV.getInstance(this).showToastShort(
							getString(R.string.unsupported));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ---------------------------------------------------------------View.OnClickListener

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_return) {
			onBackPressed();
		}
	}

	/**
	 * Completion flags for the two fetches; each callback checks the other's flag to decide
	 * whether it finishes second.
	 */
	private boolean getCategoryListFinished;
	private boolean getAssociationsFinished;
	/**
	 * Set when either sync receives a non-empty reply; initMainAdapter then notifies the pager
	 * adapter.
	 */
	private boolean hasChangeData;
	private boolean needRefresh;
	private ConcurrenceExcutor concurrenceExcutor;
	/**
	 * Pager positions index into this list; after fixAllCategoryDto, index 0 is the "allcategory"
	 * entry.
	 */
	private List<SimpleClassificationDTO> classificationList = new ArrayList<SimpleClassificationDTO>();
	protected List<SimpleAssociationDTO> associationList = new ArrayList<SimpleAssociationDTO>();
	private static final int MAX_THREAD_POOL_SIZE = 3;
	/**
	 * Selected category saved by syncCategoryData so the selection survives reordering.
	 */
	private SimpleClassificationDTO currentCategoryDto;
	/**
	 * 刷新网络
	 */
	private void resetNetData() {
		if (classificationList != null && !classificationList.isEmpty()) {
			// Removes the entry added earlier by fixAllCategoryDto so sorting cannot move it and
			// the new one goes back to index 0.
			if ("allcategory" == classificationList.get(0).getId()) {
				classificationList.remove(0);
			}
			Collections.sort(classificationList, new CategoryCompare());
			fixAllCategoryDto();
			if (associationList != null && !associationList.isEmpty()) {
				for (SimpleClassificationDTO classificationDTO : classificationList) {
					// Skipped because it already holds the full associationList.
					if ("allcategory" == classificationDTO.getId()) {
						continue;
					}
					List<SimpleAssociationDTO> list = new ArrayList<SimpleAssociationDTO>();
					for (SimpleAssociationDTO dto : associationList) {
						if (classificationDTO.getId().equals(dto.getClassificationId())) {
							list.add(dto);
						}
					}
					classificationDTO.setAssociations(list);
				}
				initMainAdapter();
			} else {
				// The tabs still show, each page saying it has no clubs.
				initMainAdapter();
				showContentLoadFail();
			}
		} else if (associationList != null && !associationList.isEmpty()) {
			fixAllCategoryDto();
			initMainAdapter();
		} else {
			// Neither list has data, so only the failure state is shown.
			showContentLoadFail();
		}
	}

	/**
	 * Each call inserts another entry at index 0, so resetNetData removes the old one first. Its
	 * association list is the shared associationList itself, so the page follows every merge.
	 */
	private void fixAllCategoryDto() {
		SimpleClassificationDTO allCategoryDto = new SimpleClassificationDTO();
		allCategoryDto.setAssociations(associationList);
		allCategoryDto.setId("allcategory");
		allCategoryDto.setIsValid(true);
		allCategoryDto.setName("全部");
		allCategoryDto.setOrder(-1);
		classificationList.add(0, allCategoryDto);
	}

	/**
	 * If the current page has no clubs, shows its no-data panel, or hides the whole pager when
	 * that page view does not exist yet.
	 */
	private void showContentLoadFail() {
		loading_finish(loading);
		if (turnViewPagerAdapter != null) {
			View mView = turnViewPagerAdapter.getView(currentIndex);

			List<SimpleAssociationDTO> associations = new ArrayList<SimpleAssociationDTO>();
			if (classificationList != null && !classificationList.isEmpty()) {
				associations = classificationList.get(currentIndex).getAssociations();
			}
			if (associations == null || associations.isEmpty()) {
				if (mView != null && mView.findViewById(R.id.ll_partnodata) != null) {
					mView.findViewById(R.id.vpItemLoading).setVisibility(View.GONE);
					mView.findViewById(R.id.ll_partnodata).setVisibility(View.VISIBLE);
				} else {
					turnViewPage.setVisibility(View.GONE);
				}
			}
		}
		// The screen-wide retry appears only when there are no categories at all; its new listener
		// clears the flags of the failed pair before fetching again.
		if (netnotdate != null && classificationList.size() == 0) {
			netnotdate.setVisibility(View.VISIBLE);
			netnotdate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					resetFlag();
					showContentLoadSuccess();
					getDataFromNet();
				}
			});
		}

	}

	/**
	 * Hides the spinner, the current page's no-data panel and the retry panel, and shows the pager
	 * again if it exists.
	 */
	private void showContentLoadSuccess() {
		loading_finish(loading);
		if (turnViewPagerAdapter != null) {
			View mView = turnViewPagerAdapter.getView(currentIndex);
			if (mView != null && mView.findViewById(R.id.ll_partnodata) != null) {
				mView.findViewById(R.id.vpItemLoading).setVisibility(View.GONE);
				mView.findViewById(R.id.ll_partnodata).setVisibility(View.GONE);
			}
			if (netnotdate != null) {
				netnotdate.setVisibility(View.GONE);
			}
			turnViewPage.setVisibility(View.VISIBLE);
		} else {
			if (netnotdate != null) {
				netnotdate.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Load-more is turned off in loadPart, so a footer pull does the same full sync as a
		// header pull.
		onHeaderRefresh(view);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Flags are cleared before the network check so a pair of fetches always starts from a
		// clean state.
		resetFlag();
		if (!NetworkUtils.isNetworkAvailable(AppSystem.getInstance()
				.getContext())) {
			BaseToastV.getInstance(AppSystem.getInstance().getContext())
					.showToastShort("当前网络连接不可用");
			view.onHeaderRefreshComplete();
		} else{
			try {
				// The label shows when the previous refresh happened; the stored time is moved to
				// now only after that value has been read.
				String time = DateUtils.setCommentReplyTime_NoYear(new Date(
						ClubSyncUtil.getInstance().getRefushTime()), false);
				ClubSyncUtil.getInstance().setRefushTime(new Date().getTime());
				view.setLastUpdated(time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			getDataFromNet();
		}
	}
	
	@Override
	public void onDestroy() {
		EventControler.getDefault().unregister(this);
		resetFlag();
		super.onDestroy();
	}
}
