/*
 * A fragment that lists books in a three-column paged grid, filtered by four criteria (grade,
 * ceci, subject, edition), each kept as an id string sent to the server. Saved choices are read
 * back from SharepUtils when the view is built, and `refresh()` then starts the first page load.
 * Tapping a filter header fetches that filter's options and shows them in a
 * `CourseSelectPopWindow`, recording in `mtype` which filter is open. A type-1 `MessageInfo`
 * posted on EventBus later carries the picked id and name; the handler stores them under that
 * filter's keys and reloads from page 1.
 */
package com.jalririo.yingyudiandu.home.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.course.bean.SelectBean;
import com.jalririo.yingyudiandu.course.widget.CourseSelectPopWindow;
import com.jalririo.yingyudiandu.englishreading.adapter.HomeSelectBookAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.HomeBookBean;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectBookFragment extends Fragment {

    private View view;
    private CourseSelectPopWindow mPopwindow;
    private LinearLayout li_select;
    private RelativeLayout re_course_grade,re_course_ceci,re_course_xueke,re_course_editon;
    private ImageView iv_course_grade,iv_course_ceci,iv_course_xueke,iv_course_editon;
    private TextView tv_course_grade,tv_course_ceci,tv_course_xueke,tv_course_editon;

    /**
     * Pull-to-refresh list that owns the header and footer views; its refresh and load-more
     * listeners drive `getVideoList`.
     */
    private LRecyclerView mRecyclerView = null;
    private HomeSelectBookAdapter mDataAdapter = null;
    /**
     * Page number of the next or current book request. Refresh and filter changes reset it to 1,
     * and each successful load-more adds 1.
     */
    private int page = 1;
    /**
     * Response code of the most recent request, from either the book list or a filter option list.
     * Load-more only requests another page while this is 2000, so a failed option-list response
     * also stops paging.
     */
    private int code = 1;
    private String type = "3";

    /**
     * Filter ids sent with every book request. They start at "0", and `MessageEventBus` shows the
     * placeholder label for a filter whose id is "0".
     */
    private String grade = "0";
    private String ceci = "0";
    private String subject = "0";
    private String edition = "0";
    private View mEmptyView;
    private TextView tv_empty_content;

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Filter whose popup was opened last: 1 grade, 2 ceci, 3 subject, 4 edition. `MessageEventBus`
     * reads it to decide which filter a picked value belongs to, so it has to be set before the
     * popup can post a selection.
     */
    private int mtype = 0;

    public static SelectBookFragment getInstance(){
        SelectBookFragment sf = new SelectBookFragment();
        return sf;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The third argument is false, so the fragment manager attaches the layout rather than the
        // inflater.
        view = inflater.inflate(R.layout.fragment_selectbook, container, false);

        // This must run before the restores below, because they write into the TextViews that
        // `initView` looks up.
        initView();
        // A saved grade id replaces the "0" default only when it passes `isNotEmpty_course`. Its
        // display name comes from the matching "_name" key, so the id and its label are stored as
        // a pair.
        if(StringUtils.isNotEmpty_course(SharepUtils.getString_info(getActivity(),"course_grade"))){
            grade = SharepUtils.getString_info(getActivity(),"course_grade");
            tv_course_grade.setText(SharepUtils.getString_info(getActivity(),"course_grade_name"));
        }
        if(StringUtils.isNotEmpty_course(SharepUtils.getString_info(getActivity(),"course_ceci"))){
            ceci = SharepUtils.getString_info(getActivity(),"course_ceci");
            tv_course_ceci.setText(SharepUtils.getString_info(getActivity(),"course_ceci_name"));
        }
        if(StringUtils.isNotEmpty_course(SharepUtils.getString_info(getActivity(),"course_xueke"))){
            subject = SharepUtils.getString_info(getActivity(),"course_xueke");
            tv_course_xueke.setText(SharepUtils.getString_info(getActivity(),"course_xueke_name"));
        }
        if(StringUtils.isNotEmpty_course(SharepUtils.getString_info(getActivity(),"course_banben"))){
            edition = SharepUtils.getString_info(getActivity(),"course_banben");
            tv_course_editon.setText(SharepUtils.getString_info(getActivity(),"course_banben_name"));
        }

        // The check keeps a second `onCreateView` on the same instance from registering it twice.
        // `onDestroy` undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRecyclerView = view.findViewById(R.id.list);
        tv_empty_content = view.findViewById(R.id.tv_empty_content);

        // Inner adapter that holds the book items. The wrapper on the next lines adds the pull
        // header and load-more footer around it.
        mDataAdapter = new HomeSelectBookAdapter(getActivity(),"","");

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(true);

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull from the top always restarts at page 1. The page-1 branch of the response
                // then clears the old items.
                page = 1;
                getVideoList(page);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                //是否有页数
                if (code == 2000) {
                    // The page is only advanced while the last response succeeded. Any other code
                    // marks the list as finished instead, so no request is sent.
                    page += 1;
                    getVideoList(page);
                } else {
                    mRecyclerView.setNoMore(true);
                }
                LogU.Le("CourseFragment", "点击了跳转" + "page=" + page);
            }

        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");

        // Starts a pull-to-refresh programmatically, which runs the refresh listener above and
        // loads page 1 with the filters restored earlier.
        mRecyclerView.refresh();

        return view;
    }



    /**
     * Looks up the empty view and the four filter headers, each made of a container, an arrow icon
     * and a label. One `MyListener` instance serves all four containers and tells them apart by
     * view id.
     */
    private void initView() {
        mEmptyView = view.findViewById(R.id.empty_view);

        li_select = view.findViewById(R.id.li_select);

        tv_course_grade = view.findViewById(R.id.tv_course_grade);
        tv_course_ceci = view.findViewById(R.id.tv_course_ceci);
        tv_course_xueke = view.findViewById(R.id.tv_course_xueke);
        tv_course_editon = view.findViewById(R.id.tv_course_editon);

        iv_course_grade = view.findViewById(R.id.iv_course_grade);
        iv_course_ceci = view.findViewById(R.id.iv_course_ceci);
        iv_course_xueke = view.findViewById(R.id.iv_course_xueke);
        iv_course_editon = view.findViewById(R.id.iv_course_editon);

        re_course_grade = view.findViewById(R.id.re_course_grade);
        re_course_ceci = view.findViewById(R.id.re_course_ceci);
        re_course_xueke = view.findViewById(R.id.re_course_xueke);
        re_course_editon = view.findViewById(R.id.re_course_editon);
        SelectBookFragment.MyListener listener = new SelectBookFragment.MyListener();
        re_course_grade.setOnClickListener(listener);
        re_course_ceci.setOnClickListener(listener);
        re_course_xueke.setOnClickListener(listener);
        re_course_editon.setOnClickListener(listener);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests one page of books with the user's uid and key plus the current four filter ids. The
     * response either fills or appends to the adapter, or shows the empty view. It reads the
     * fields `grade`, `ceci`, `subject` and `edition` at call time, so they must be updated before
     * it is called after a filter change.
     */
    public void getVideoList(final int page){
        Map<String, String> params = new HashMap<String, String>();
        // Starting over at page 1 turns load-more back on after an earlier short page disabled it.
        if(page == 1){
            mRecyclerView.setNoMore(false);
        }
        params.put("uid", SharepUtils.getUserUSER_ID(getActivity()));
        params.put("key", SharepUtils.getUserUSER_KEY(getActivity()));
        params.put("page", page+"");
        params.put("grade", grade+"");
        params.put("ceci", ceci+"");
        params.put("subject", subject+"");
        params.put("edition", edition+"");

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.DIANDU_ALLBOOK;

        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getActivity(), "网络连接失败,请稍后再试");
                        mRecyclerView.setEmptyView(mEmptyView);
                        tv_empty_content.setText("网络连接失败,请稍后再试");

                        mRecyclerView.refreshComplete(10);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson = new Gson();
                        // The body is parsed as a `HomeBookBean`, and its code decides between the
                        // item path and the empty path.
                        HomeBookBean resCarouselBean = gson.fromJson(response, HomeBookBean.class);
                        code = resCarouselBean.getCode();
                        if (code == 2000) {
                            // Old items are cleared only when the first page arrives, not when the
                            // request is sent, so the previous results stay visible while it
                            // loads.
                            if(page == 1){
                                LogU.Le("CourseFragment",mDataAdapter.getItemCount()+"mDataAdapter.getItemCount()");
                                if(mDataAdapter.getItemCount() > 0){
                                    mDataAdapter.clear();
                                    mEmptyView.setVisibility(View.GONE);
                                }

                                LogU.Le("CourseFragment",mDataAdapter.getItemCount()+"mDataAdapter.getItemCount()");
                            }

                            List<HomeBookBean.DataBean> list = new ArrayList<>();
                            list = resCarouselBean.getData();
                            // A short page after the first means the list has ended. For example,
                            // page 3 returning 10 items sets no-more. Page 1 is excluded, so a
                            // short first page still lets one load-more request page 2.
                            if(list.size() < 16 && page != 1){
                                mRecyclerView.setNoMore(true);
                            }
                            LogU.Le("CourseFragment",page+"点击了跳转");

                            // Appends to the adapter, so pages build up in request order from the
                            // page-1 clear onward.
                            mDataAdapter.addAll(list);

                            mEmptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);

                        } else{
                            // For a non-2000 code on page 1 the old results are removed before the
                            // "no book found" empty view is set. On later pages the items already
                            // loaded stay.
                            if(page == 1){
                                LogU.Le("CourseFragment",mDataAdapter.getItemCount()+"mDataAdapter.getItemCount()");
                                if(mDataAdapter.getItemCount() > 0){
                                    mDataAdapter.clear();
                                    mEmptyView.setVisibility(View.GONE);
                                }
                                LogU.Le("CourseFragment",mDataAdapter.getItemCount()+"mDataAdapter.getItemCount()");
                            }
                            mRecyclerView.setEmptyView(mEmptyView);
                            tv_empty_content.setText("没有找到相关书");
                        }
                        // Ends the refresh or load-more indicator on the success path as well as
                        // on the empty path.
                        mRecyclerView.refreshComplete(1);

                    }

                });
    }

    /**
     * 用于对框架背景的改变
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Fetches the option list for filter `type` (1 to 4) and shows it in a popup anchored below
     * `review`. It marks the currently saved option, switches that header to its open look, and on
     * dismiss restores the header and the window alpha.
     */
    public void getSelectMuLuList(final RelativeLayout review, final int type){

        // The request only goes ahead when `SystemUtil.isFastClick()` returns true; otherwise the
        // tap is ignored and `mtype` keeps its previous value.
        if (!SystemUtil.isFastClick()) return;

        // Recorded before the request, so a later selection event is routed to this filter even
        // while the response is still pending.
        mtype = type;

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid",  SharepUtils.getUserUSER_ID(getActivity()));
        params.put("key", SharepUtils.getUserUSER_KEY(getActivity()));
        params.put("type", type+"");

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.DIANDU_SELECTLIST;

        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getActivity(), "网络连接失败,请稍后再试");
                        mRecyclerView.setEmptyView(mEmptyView);
                        tv_empty_content.setText("网络连接失败,请稍后再试");
                        mRecyclerView.refreshComplete(10);

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson = new Gson();
                        SelectBean resCarouselBean = gson.fromJson(response, SelectBean.class);
                        // The shared `code` field is overwritten here as well, which changes
                        // whether the next load-more on the book list proceeds.
                        code = resCarouselBean.getCode();
                        if (code == 2000) {
                            List<SelectBean.DataBean> list = new ArrayList<>();
                            list = resCarouselBean.getData();
                            int size = list.size();
                            mPopwindow = new CourseSelectPopWindow(getActivity(),list);
                            // Below API 24 the one-argument `showAsDropDown` overload is used;
                            // from 24 on, offsets of 0,0 are passed explicitly.
                            if (Build.VERSION.SDK_INT < 24) {
                                mPopwindow.showAsDropDown(review);
                            } else {
                                mPopwindow.showAsDropDown(review, 0, 0);
                            }
                            if(type == 1){
                                // With a saved grade id, the first option whose id equals it is
                                // marked with type "1" and the search stops. If no option matches,
                                // nothing is marked. Without a saved id the first option is
                                // marked, which needs at least one option in the list.
                                if(StringUtils.isNotEmptypro(SharepUtils.getString_info(getActivity(),"course_grade"))){
                                    for(int i = 0; i < list.size(); i ++){
                                        if(list.get(i).getId().equals(SharepUtils.getString_info(getActivity(),"course_grade"))){
                                            list.get(i).setType("1");
                                            break;
                                        }
                                    }
                                }else{
                                    list.get(0).setType("1");
                                }
                                // While the popup is open the header arrow points up. The dismiss
                                // listener below sets it back to the down arrow.
                                iv_course_grade.setImageDrawable(getResources().getDrawable(R.drawable.iv_home_course_up));
                                tv_course_grade.setTextColor(getActivity().getResources().getColor(R.color.white));

                            }else if(type == 2){
                                if(StringUtils.isNotEmptypro(SharepUtils.getString_info(getActivity(),"course_ceci"))){
                                    for(int i = 0; i < list.size(); i ++){
                                        if(list.get(i).getId().equals(SharepUtils.getString_info(getActivity(),"course_ceci"))){
                                            list.get(i).setType("1");
                                            break;
                                        }
                                    }
                                }else{
                                    list.get(0).setType("1");
                                }
                                iv_course_ceci.setImageDrawable(getResources().getDrawable(R.drawable.iv_home_course_up));
                                tv_course_ceci.setTextColor(getActivity().getResources().getColor(R.color.white));
                            }else if(type == 3){
                                if(StringUtils.isNotEmptypro(SharepUtils.getString_info(getActivity(),"course_xueke"))){
                                    for(int i = 0; i < list.size(); i ++){
                                        if(list.get(i).getId().equals(SharepUtils.getString_info(getActivity(),"course_xueke"))){
                                            list.get(i).setType("1");
                                            break;
                                        }
                                    }
                                }else{
                                    list.get(0).setType("1");
                                }
                                iv_course_xueke.setImageDrawable(getResources().getDrawable(R.drawable.iv_home_course_up));
                                tv_course_xueke.setTextColor(getActivity().getResources().getColor(R.color.white));
                            }else if(type == 4){
                                if(StringUtils.isNotEmptypro(SharepUtils.getString_info(getActivity(),"course_banben"))){
                                    for(int i = 0; i < list.size(); i ++){
                                        if(list.get(i).getId().equals(SharepUtils.getString_info(getActivity(),"course_banben"))){
                                            list.get(i).setType("1");
                                            break;
                                        }
                                    }
                                }else{
                                    list.get(0).setType("1");
                                }
                                iv_course_editon.setImageDrawable(getResources().getDrawable(R.drawable.iv_home_course_up));
                                tv_course_editon.setTextColor(getActivity().getResources().getColor(R.color.white));
                            }

                            // Captures `type` from this call, so dismissing resets only the header
                            // that opened this popup, then sets the window alpha back to 1.0f
                            // through the popup.
                            mPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
                                public void onDismiss(){
                                    if(type == 1){
                                        iv_course_grade.setImageDrawable(getResources().getDrawable(R.drawable.iv_home_course_down));
                                        re_course_grade.setBackgroundResource(R.drawable.background_bg_banyuan);
                                        tv_course_grade.setTextColor(getActivity().getResources().getColor(R.color.white));
                                    }else if(type == 2){
                                        iv_course_ceci.setImageDrawable(getResources().getDrawable(R.drawable.iv_home_course_down));
                                        re_course_ceci.setBackgroundResource(R.drawable.background_bg_banyuan);
                                        tv_course_ceci.setTextColor(getActivity().getResources().getColor(R.color.white));
                                    }else if(type == 3){
                                        iv_course_xueke.setImageDrawable(getResources().getDrawable(R.drawable.iv_home_course_down));
                                        re_course_xueke.setBackgroundResource(R.drawable.background_bg_banyuan);
                                        tv_course_xueke.setTextColor(getActivity().getResources().getColor(R.color.white));
                                    }else if(type == 4){
                                        iv_course_editon.setImageDrawable(getResources().getDrawable(R.drawable.iv_home_course_down));
                                        re_course_editon.setBackgroundResource(R.drawable.background_bg_banyuan);
                                        tv_course_editon.setTextColor(getActivity().getResources().getColor(R.color.white));
                                    }

                                    mPopwindow.backgroundAlpha(getActivity(),1.0f);
                                }
                            });

                        }

                    }

                });
    }

    /**
     * Runs on the main thread, so it can touch views directly. Only type-1 messages are handled:
     * the content is the picked option id and the file path is its display name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageInfo msg){
        if(msg.getType() == 1){
            // The filter changes which books match, so the list restarts from the first page.
            page = 1;
            LogU.Le("CourseFragment","mtype="+mtype);
            if(mtype == 1){
                // The value comes before the key in these calls. The id is saved under
                // "course_grade" and the label under "course_grade_name", the same keys that
                // `onCreateView` and the popup marking read.
                SharepUtils.setString_info(getActivity(),msg.getContent(),"course_grade");
                SharepUtils.setString_info(getActivity(),msg.getFilepath(),"course_grade_name");
                grade = msg.getContent();
                // An id of "0" shows the placeholder label instead of the option's name, matching
                // the field defaults.
                if("0".equals(grade)){
                    tv_course_grade.setText("选年级");
                }else{
                    tv_course_grade.setText(msg.getFilepath());
                }

            }else if(mtype == 2){
                SharepUtils.setString_info(getActivity(),msg.getContent(),"course_ceci");
                SharepUtils.setString_info(getActivity(),msg.getFilepath(),"course_ceci_name");
                ceci = msg.getContent();
                if("0".equals(ceci)){
                    tv_course_ceci.setText("选册次");
                }else{
                    tv_course_ceci.setText(msg.getFilepath());
                }
            }else if(mtype == 3){
                SharepUtils.setString_info(getActivity(),msg.getContent(),"course_xueke");
                SharepUtils.setString_info(getActivity(),msg.getFilepath(),"course_xueke_name");
                subject = msg.getContent();
                if("0".equals(subject)){
                    tv_course_xueke.setText("选学科");
                }else{
                    tv_course_xueke.setText(msg.getFilepath());
                }
            }else if(mtype == 4){
                SharepUtils.setString_info(getActivity(),msg.getContent(),"course_banben");
                SharepUtils.setString_info(getActivity(),msg.getFilepath(),"course_banben_name");
                edition = msg.getContent();
                if("0".equals(edition)){
                    tv_course_editon.setText("选版本");
                }else{
                    tv_course_editon.setText(msg.getFilepath());
                }
            }

            // Reloads page 1 with the updated filter. Because page is 1, `getVideoList` re-enables
            // load-more and the response clears the old items.
            getVideoList(page);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeStickyEvent(getActivity());
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Maps each filter header container to its filter type, 1 grade to 4 edition, and passes the
     * container as the popup anchor. Clicks from any other view do nothing.
     */
    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.re_course_grade:
                    getSelectMuLuList(re_course_grade,1);
                    break;
                case R.id.re_course_ceci:
                    getSelectMuLuList(re_course_ceci,2);
                    break;
                case R.id.re_course_xueke:
                    getSelectMuLuList(re_course_xueke,3);
                    break;
                case R.id.re_course_editon:
                    getSelectMuLuList(re_course_editon,4);
                    break;
                default:
                    break;
            }
        }

    }
}
