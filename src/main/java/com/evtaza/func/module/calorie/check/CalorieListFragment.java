/*
 * Shows a paged list of foods with calorie data, either for one sort category or for a keyword
 * search, and can start from a list handed in through its arguments. Arguments are read into
 * fields first; view setup then wires the loading layout, the recycler view and its adapter, and
 * finally subscribes to CalorieListViewModel. Every page request goes through fetchPage to the
 * view model, and each emitted Resource comes back through handleResponse. handleResponse updates
 * the shared items, currentPage and totalPages before refreshAdapter pushes the items to the
 * adapter. A sort id equal to ALL_SORT_ID puts the fragment in keyword mode, where sortName is
 * sent as the search keyword and result counts are reported through SearchReporter.
 */
package com.evtaza.func.module.calorie.check;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtaza.func.R;
import com.evtaza.func.base.fragment.BaseFuncKitFragment;
import com.evtaza.func.base.recyclerview.FuncKitLoadMoreRecyclerView;
import com.evtaza.func.base.repository.IProguard;
import com.evtaza.func.base.viewmodel.BaseViewModel;
import com.evtaza.func.base.widget.loading.FuncKitLoadingLayout;
import com.evtaza.func.module.calorie.search.CalorieSearchActivity;

import ad.splash.render.CalorieListAdapter;
import ad.splash.render.FuncKitUtils;
import ad.splash.render.Resource;
import ad.splash.render.ResponseValidator;
import ad.splash.render.SearchReporter;

import java.util.ArrayList;
import java.util.List;

public class CalorieListFragment extends BaseFuncKitFragment {
    private static final String TITLE_KEY = "title";
    private static final String IS_CHECK_KEY = "isCheck";
    private static final String LIST_BEAN_KEY = "list_bean";
    private static final String SORT_BEAN_KEY = "sort_bean";
    /**
     * Sort id that marks keyword mode: fetchPage then sends sortName as the keyword with an empty
     * sort id, and handleResponse and showNoMoreData report result counts.
     */
    private static final String ALL_SORT_ID = "-1";
    /**
     * Last page applied from a response; onHandleArguments sets it to 0 when a non-empty preloaded
     * list is given, so the first load-more asks for page 1.
     */
    private int currentPage = 1;
    /**
     * Taken from info.pageNum of the latest data; load-more only requests another page while
     * currentPage is below it.
     */
    private int totalPages = 1;

    private boolean checkable;
    private String title;
    private String imageHost;
    private String sortId;
    private String sortName;
    private CalorieSortBean sortBean;

    /**
     * Rows given to the adapter; its emptiness decides between a toast and the error view in
     * showNoMoreData.
     */
    private List<CalorieListItemBean> items = new ArrayList<>();

    private FuncKitLoadMoreRecyclerView recyclerView;
    private FuncKitLoadingLayout loadingLayout;
    private CalorieListAdapter adapter;
    private CalorieListViewModel viewModel;

    private IDataCallBack dataCallBack = null;
    private IClickListener clickListener = null;
    /**
     * Passed back unchanged as the second argument of IDataCallBack.dataSize.
     */
    private int dataOffset = 0;

    /**
     * 请求数据
     */
    private void fetchPage(int page) {
        // viewModel is only created at the end of onInitializeView, so calls made before that send
        // nothing.
        if (viewModel != null) {
            // Keyword mode sends sortName as the keyword with an empty sort id; category mode
            // sends an empty keyword with the sort id.
            if (TextUtils.equals(ALL_SORT_ID, sortId)) {
                viewModel.request(sortName, "", String.valueOf(page));
            } else {
                viewModel.request("", sortId, String.valueOf(page));
            }
        }
    }

    private void observeViewModel() {
        viewModel = BaseViewModel.of(this, CalorieListViewModel.class);
        viewModel.getLiveData().observe(this, calorieListBeanResource -> {
            handleResponse(calorieListBeanResource);
        });
    }

    /**
     * 处理响应
     */
    private void handleResponse(Resource resource) {
        // A null resource is handled the same way as an empty result.
        if (resource == null) {
            showNoMoreData();
            return;
        }
        if (loadingLayout != null) {
            loadingLayout.reset();
        }
        switch (resource.getStatus()) {
            case SUCCESS:
                // Only data accepted by ResponseValidator is applied; anything else ends paging
                // through showNoMoreData.
                if (ResponseValidator.isValid((IProguard) resource.getData())) {
                    CalorieListInfoBean info = ((CalorieListBean) resource.getData()).getInfo();
                    if (info != null) {
                        this.totalPages = info != null ? info.pageNum : 1;
                        this.imageHost = info != null ? info.imageHost : "";
                        // The resource's extra is parsed as the page this response belongs to;
                        // without info, currentPage and totalPages keep their old values.
                        this.currentPage = FuncKitUtils.parseInt(resource.getExtra());
                    }
                    List<CalorieListItemBean> newData = ((CalorieListBean) resource.getData()).getList();
                    // Example: a response for page 1 clears items and adds its rows, while page 2
                    // appends; with totalPages 3, finishLoadMore is then told more pages remain,
                    // since 2 < 3.
                    if (this.currentPage <= 1) {
                        items.clear();
                        items.addAll(newData);
                    } else {
                        items.addAll(newData);
                    }

                    if (recyclerView != null) {
                        recyclerView.finishLoadMore(currentPage < totalPages, false);
                    }

                    // 上报搜索结果数量
                    if (TextUtils.equals(sortId, ALL_SORT_ID)) {
                        // Reports the count from info, or 0 when info is missing.
                        SearchReporter.Companion.report(
                                sortName,
                                ((CalorieListBean) resource.getData()).info != null ? ((CalorieListBean) resource.getData()).info.count : 0);
                    }
                    // 更新适配器
                    refreshAdapter();
                } else {
                    showNoMoreData();
                }
                break;
            case ERROR:
                showNoMoreData();
                // showNoMoreData has just closed load-more, so load-more is switched back on only
                // while currentPage is below totalPages, letting the user retry a later page.
                if (recyclerView != null) recyclerView.setCanLoadMore(currentPage < totalPages);

                break;
            case LOADING:
                // The loading view appears only for an empty list, so fetching a further page does
                // not hide rows already shown.
                if (loadingLayout != null && items.isEmpty()) {
                    loadingLayout.showLoading();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 无数据
     */
    private void showNoMoreData() {
        // 上报无数据搜索
        if (TextUtils.equals(sortId, ALL_SORT_ID)) {
            SearchReporter.Companion.report(sortName, 0);
        }

        if (recyclerView != null) {
            // Reached for null, invalid and failed responses alike, so load-more is closed in each
            // of those cases.
            recyclerView.finishLoadMore(false, true);
        }

        // With rows already shown, only a short toast appears; with none, the callback gets size 0
        // and the error view appears unless the host activity is CalorieSearchActivity.
        if (items != null && !items.isEmpty()) {
            Toast.makeText(getContext(), "无更多数据", Toast.LENGTH_SHORT).show();
        } else {
            // 回调无数据
            if (dataCallBack != null) {
                dataCallBack.dataSize(0, dataOffset);
            }
            if (loadingLayout != null && !(getActivity() instanceof CalorieSearchActivity)) {
                loadingLayout.showError();
            }
        }
    }

    /**
     * 创建列表实例
     */
    public static CalorieListFragment newInstance(CalorieSortBean sortBean, CalorieListBean listBean, boolean isCheckable, String title) {
        // Both beans go in as Serializable values and are read back in onHandleArguments under the
        // same keys.
        Bundle args = new Bundle();
        args.putSerializable(SORT_BEAN_KEY, sortBean);
        args.putSerializable(LIST_BEAN_KEY, listBean);
        args.putBoolean(IS_CHECK_KEY, isCheckable);
        args.putString(TITLE_KEY, title);
        CalorieListFragment fragment = new CalorieListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 更新列表适配器
     */
    private void refreshAdapter() {
        // The content view is shown even when adapter is null, which happens when getContext was
        // null during onInitializeView.
        if (loadingLayout != null) {
            loadingLayout.showContent();
        }
        if (adapter == null) {
            return;
        }
        // The adapter gets the whole items list each time, followed by a full
        // notifyDataSetChanged.
        adapter.setImageHost(imageHost);
        adapter.setData(items);
        adapter.setTitle(title);
        adapter.notifyDataSetChanged();
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 传递数据
     */
    public void setDataCallBack(IDataCallBack dataCallBack, int offset) {
        this.dataCallBack = dataCallBack;
        this.dataOffset = offset;
    }

    /**
     * Searches by keyword with an empty sort id, from page 1, so the matches replace the list.
     */
    public void search(String keyword) {
        if (viewModel != null) {
            // Switching sortId to ALL_SORT_ID keeps later load-more pages on this keyword and
            // turns on result reporting; nothing happens before viewModel exists.
            sortId = ALL_SORT_ID;
            sortName = keyword;
            viewModel.request(keyword, "", "1");
        }

    }

    @Override
    public void onHandleArguments(@NonNull Bundle bundle) {
        // A missing sort bean leaves sortId and sortName unset.
        checkable = bundle.getBoolean(IS_CHECK_KEY);

        title = bundle.getString(TITLE_KEY);
        CalorieSortBean sortBean = (CalorieSortBean) bundle.getSerializable(SORT_BEAN_KEY);
        if (sortBean != null) {
            sortId = String.valueOf(sortBean.getId());
            sortName = sortBean.getName();
        }
        CalorieListBean listBean = (CalorieListBean) bundle.getSerializable(LIST_BEAN_KEY);
        if (listBean != null) {
            // A preloaded list sets totalPages and imageHost the same way handleResponse does.
            this.totalPages = listBean.getInfo() != null ? listBean.getInfo().pageNum : 1;
            this.imageHost = listBean.getInfo() != null ? listBean.getInfo().imageHost : "";
            List<CalorieListItemBean> listItemBeans = listBean.getList();
            if (listItemBeans != null && !listItemBeans.isEmpty()) {
                // Page 0 marks preloaded rows: performDataRequest then only displays them, and the
                // next load-more requests page 1. A null or empty preloaded list leaves
                // currentPage at 1.
                this.currentPage = 0;
                items.clear();
                items.addAll(listItemBeans);
            }


        }
    }

    @Override
    public void onInitializeView(View rootView) {

        loadingLayout = rootView.findViewById(R.id.func_kit_loading_layout);
        if (loadingLayout != null) {
            // The error button retries the page held in currentPage at the time of the click.
            FuncKitLoadingLayout.IClickListener clickListener = new FuncKitLoadingLayout.IClickListener() {
                @Override
                public void onErrorBtnClick() {
                    // 发起网络请求
                    requestPageOf(CalorieListFragment.this, getCurrentPage(CalorieListFragment.this));
                }
            };
            loadingLayout.setClickListener(clickListener);
        }

        // 页面数据
        recyclerView = rootView.findViewById(R.id.rv_list);
        // Without a context the recycler view gets no layout manager or adapter, and adapter stays
        // null.
        if (getContext() != null) {
            LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            adapter = new CalorieListAdapter(getActivity());
            adapter.setCheckable(checkable);
            recyclerView.setAdapter(adapter);
        }

        if (recyclerView != null) {
            recyclerView.setOnLoadMoreListener(new FuncKitLoadMoreRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The fields are read at call time, so the next page follows the latest
                    // response; once currentPage reaches totalPages nothing is requested.
                    if (getCurrentPage(CalorieListFragment.this) < getTotalPages(CalorieListFragment.this)) {
                        requestPageOf(CalorieListFragment.this, getCurrentPage(CalorieListFragment.this) + 1);
                    }
                }
            });
        }
        // Subscribed last, so fetchPage only starts sending requests once the views above exist.
        observeViewModel();
    }

    /**
     * Static accessors the anonymous listeners use to read the paging fields and request pages
     * through the fragment instance.
     */
    private static int getTotalPages(CalorieListFragment calorieListFragment) {
        return calorieListFragment.totalPages;
    }

    private static void requestPageOf(CalorieListFragment calorieListFragment, int page) {
        calorieListFragment.fetchPage(page);

    }

    private static int getCurrentPage(CalorieListFragment calorieListFragment) {
        return calorieListFragment.currentPage;
    }

    @Override
    public void performDataRequest() {
        // Rows that are already present are only displayed; an empty list fetches currentPage
        // instead.
        if (!items.isEmpty()) {
            refreshAdapter();
        } else {
            fetchPage(this.currentPage);
        }
    }

    @Override
    public int provideContentView() {
        return R.layout.func_kit_fragment_calorie_list;
    }

    @Override
    public boolean isChangeStatusBar() {
        return false;
    }

    /**
     * 调用者点击事件
     */
    public interface IClickListener {
        /**
         * 无数据时的点击
         */
        void onClickInNoData();

    }

    /**
     * 回传数据大小
     */
    public interface IDataCallBack {
        /**
         * 数据
         */
        void dataSize(int size, int offset);
    }

}
