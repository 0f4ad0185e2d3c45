/*
 * Fills a book-selection list and decides what a tap on a book does. Each row shows a subject
 * badge colored by discipline id, plus either a cover image or the book name. A tap builds an
 * Intent for ReadingSelectUnitActivity, logs an analytics event, saves the book id and checks the
 * home-shelf list that SharepUtils stores. If the book is already on the shelf, its last-used time
 * is refreshed, the list is re-sorted and saved, and the reader opens. Otherwise
 * showAddToHomeDialog offers to add it, up to 11 shelf entries, and shows showHomeDialog once that
 * limit is reached.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.englishreading.bean.HomeBookBean;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * grade_name and ceci_name come from the constructor and are shared by every row; they are joined
 * to form the "grade_name" extra and the analytics book title.
 */
public class HomeSelectBookAdapter extends ListBaseAdapter<HomeBookBean.DataBean> {
    private String grade_name;
    private String ceci_name;
    /**
     * Assigned inside the anonymous click listener, which Java allows only for a field and not for
     * a captured local; it is reset and read within a single tap.
     */
    private Boolean is_exist;

    public HomeSelectBookAdapter(Context context, String grade_name, String ceci_name) {
        super(context);
        this.grade_name = grade_name;
        this.ceci_name = ceci_name;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
        TextView tv_ceci_name = (TextView) holder.getView(R.id.ceci_name);
        TextView iv_light = (TextView) holder.getView(R.id.iv_english_huang);
        TextView tv_book_edition = (TextView) holder.getView(R.id.tv_book_edition);
        TextView tv_book_name = (TextView) holder.getView(R.id.tv_book_name);
        LinearLayout li_book_name = (LinearLayout) holder.getView(R.id.li_book_name);
        // Declared final so the click listener below can capture this row's bean.
        final HomeBookBean.DataBean bean = (HomeBookBean.DataBean) mDataList.get(position);

        // Badge color comes from the discipline id: 3 is orange, 1 is red, and any other value is
        // blue; the badge text comes from getDiscip.
        if (bean.getDiscipline_id()==3){
            iv_light.setBackground(mContext.getResources().getDrawable(R.drawable.orange));
        } else if (bean.getDiscipline_id()==1){
            iv_light.setBackground(mContext.getResources().getDrawable(R.drawable.red));
        }else{
            iv_light.setBackground(mContext.getResources().getDrawable(R.drawable.bule));
        }
        iv_light.setText(bean.getDiscip());


        // The same placeholder is used while loading, for a null URL and on a failed load, so a
        // missing cover always falls back to the default image.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.cecizhanwei)
                .fallback(R.drawable.cecizhanwei).error(R.drawable.cecizhanwei);
        // With a cover URL only the image shows; without one the image is hidden and the name is
        // shown as text. Both branches set both visibilities because recycled holders keep
        // whatever state the last row left.
        if (StringUtils.isNotEmptypro(bean.getFamous())) {
            li_book_name.setVisibility(View.GONE);
            iv_pic.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(bean.getFamous()).apply(options).
                    into(iv_pic);
        } else {
            li_book_name.setVisibility(View.VISIBLE);
            iv_pic.setVisibility(View.GONE);
            tv_book_name.setText(bean.getName());
        }
        tv_ceci_name.setText(bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Intent is built first; whether it is started directly, after a dialog, or
                // not at all depends on the shelf check below.
                Intent intent = new Intent(mContext, ReadingSelectUnitActivity.class);
                intent.putExtra("bid", "" + bean.getId());
                intent.putExtra("grade_name", grade_name + ceci_name);
                // The title is preferred for "book_name", and the name is used when the title is
                // empty.
                if (StringUtils.isNotEmptypro(bean.getTitle())) {
                    intent.putExtra("book_name", bean.getTitle());
                } else {
                    intent.putExtra("book_name", bean.getName());
                }

                intent.putExtra("book_famous", bean.getFamous());

                Map<String, Object> map_umeng = new HashMap<String, Object>();
                // ShuMing joins grade, ceci, discipline and name into one string with no
                // separator.
                map_umeng.put("ShuMing", "" + grade_name + ceci_name + bean.getDiscipline() + bean.getName());
                map_umeng.put("BanBen", bean.getEdition_name());
                map_umeng.put("NianJi", grade_name);
                map_umeng.put("KeMu", bean.getDiscipline());
                map_umeng.put("BookName", bean.getBookname());
                LogU.Le("AAAAAAAAA3", "BookName=" + bean.getBookname());
                MobclickAgent.onEventObject(mContext, "DianDuShu", map_umeng);


                // Stores the last tapped book id under id_keben in the "english_dian" preferences;
                // apply writes in the background, not before the next line runs.
                SharedPreferences.Editor editor = mContext.getSharedPreferences("english_dian",
                        mContext.MODE_PRIVATE).edit();

                editor.putString("id_keben", "" + bean.getId());
                editor.apply();
                final String id = "" + bean.getId();
                List<HomeBaseBean.DataBean> list1 = new ArrayList<HomeBaseBean.DataBean>();
                // Reset on every tap so that a match from an earlier tap does not carry over.
                is_exist = false;
                //判断点读书架点读的书是否存在
                List<HomeBaseBean.DataBean> list = SharepUtils.getHomeTypeList(mContext);
                // A null or empty shelf skips the scan, so is_exist stays false and the add dialog
                // is shown.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {

                        // Ids are compared as strings; only the first match gets a new lasttime,
                        // because the loop stops there.
                        if (id.equals(list.get(i).getId())) {

                            list.get(i).setLasttime(System.currentTimeMillis());
                            is_exist = true;
                            break;
                        }
                    }
                    // Sorts by lasttime, oldest first. For example, times 100, 300, 200 become
                    // 100, 200, 300, so the book just opened moves to the end. The list is saved
                    // even when no id matched.
                    Collections.sort(list, new Comparator<HomeBaseBean.DataBean>() {
                        @Override
                        public int compare(HomeBaseBean.DataBean a, HomeBaseBean.DataBean b) {
                            return a.getLasttime() > b.getLasttime() ? 1 : -1;
                        }
                    });
                    SharepUtils.saveHomeTypeList(mContext, list);
                }


                // A book already on the shelf opens straight away; it is sent to the server only
                // when isLogin2 returns "999".
                if (is_exist) {
                    if (SharepUtils.isLogin2(mContext).equals("999")){
                        addBook(id);
                    }
                    mContext.startActivity(intent);
                } else {
                    // bean.getName() is passed as both the edition (banben) and the book name.
                    showAddToHomeDialog(id, grade_name, ceci_name, bean.getName(), bean.getName(), bean.getFamous(),
                            bean.getDiscipline(),bean.getBookname(),intent);

                }

            }
        });
    }

    /**
     * Sends book_id with the stored uid and key as a GET to ADD_BOOK, without waiting for the
     * result. A network error shows a retry toast; other response codes are only logged.
     */
    private void addBook(String id) {
        String url = NetConfig.ADD_BOOK;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("book_id", "" + id);
        OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show_center(mContext, "请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson son = new Gson();
                try {
                    // Parse and field errors are caught and logged, so a malformed response does
                    // not throw out of the callback.
                    GsonResultok gsonResultok = son.fromJson(response, GsonResultok.class);
                    int code = gsonResultok.getCode();
                    // 2099: 需要重新登录
                    if (code == 2099) {
                        HttpUtils.AgainLogin();
                    }
                    LogU.Le("AAAAAAAAAAAAAAAAAAAAAEEEEE", "code:" + code);
                } catch (Exception e) {
                    Log.e("zjq-old-e", e.getMessage());
                }
            }
        });
    }

    /**
     * The dialog can close four ways. The close icon and the bottom area only dismiss it, with no
     * navigation. The sure button adds the book and opens it, and the cancel button opens it
     * without adding.
     */
    private void showAddToHomeDialog(String id, String gradename, String ceci_name, String banben, String bookname, String book_famous,
                                  String subject,String bookidname, Intent intent) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu_book_bottom)
                .setText(R.id.buyactivity_sure, "加到首页并阅读")
                .setText(R.id.buyactivity_cancel, "先看看")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要把这本书加到首页吗？")
                .show();
        dialog.setOnClickListener(R.id.iv_exit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.ll_bottom, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                LogU.Le("pospospos", "pos=book_ggggggggid");

                HomeBaseBean.DataBean levelBean1 = new HomeBaseBean.DataBean();

                List<HomeBaseBean.DataBean> list = new ArrayList<HomeBaseBean.DataBean>();
                //判断点读书架点读的书是否存在
                list = SharepUtils.getHomeTypeList(mContext);
                // The refresh flag is set to "1" before the size check, so it is set even when the
                // shelf is full and nothing gets added.
                SharepUtils.setString_info(mContext, "1", CacheConfig.HOME_BOOK_REFRESH);

                if (list != null && list.size() > 0) {
                    // 首页最多 11 本课本
                    if (list.size() >= 11) {
                        // At 11 or more entries nothing is added and the limit dialog takes over
                        // the Intent. For example, with 10 entries an 11th is added, but with 11
                        // entries the limit dialog appears.
                        showHomeDialog(intent);
                    } else {
                        levelBean1.setId(id);
                        levelBean1.setGrade(gradename);
                        levelBean1.setCeci(ceci_name);
                        levelBean1.setEdition(banben);
                        levelBean1.setName(bookname);
                        levelBean1.setSubject(subject);
                        levelBean1.setFamous(book_famous);
                        levelBean1.setLasttime(System.currentTimeMillis());
                        // Books added from this list get mybooktype "0".
                        levelBean1.setMybooktype("0");
                        // The new entry has the newest lasttime, so after sorting it sits at the
                        // end of the saved list.
                        list.add(levelBean1);
                        ToastUtil.show_center(mContext, "课本已加到首页");
                        Collections.sort(list, new Comparator<HomeBaseBean.DataBean>() {
                            @Override
                            public int compare(HomeBaseBean.DataBean a, HomeBaseBean.DataBean b) {
                                return a.getLasttime() > b.getLasttime() ? 1 : -1;
                            }
                        });
                        SharepUtils.saveHomeTypeList(mContext, list);
                        if (SharepUtils.isLogin2(mContext).equals("999")){
                            addBook(id);
                        }
                        mContext.startActivity(intent);
                    }
                } else {
                    // A null list from SharepUtils is replaced by a new one so the first book can
                    // still be added; an empty list is reused as it is.
                    if (list == null) {
                        list = new ArrayList<HomeBaseBean.DataBean>();
                    }
                    levelBean1.setId(id);
                    levelBean1.setGrade(gradename);
                    levelBean1.setCeci(ceci_name);
                    levelBean1.setEdition(banben);
                    levelBean1.setName(bookname);
                    levelBean1.setSubject(subject);
                    levelBean1.setFamous(book_famous);
                    levelBean1.setLasttime(System.currentTimeMillis());
                    levelBean1.setMybooktype("0");
                    list.add(levelBean1);
                    ToastUtil.show_center(mContext, "课本已加到首页");
                    Collections.sort(list, new Comparator<HomeBaseBean.DataBean>() {
                        @Override
                        public int compare(HomeBaseBean.DataBean a, HomeBaseBean.DataBean b) {
                            return a.getLasttime() > b.getLasttime() ? 1 : -1;
                        }
                    });
                    SharepUtils.saveHomeTypeList(mContext, list);
                    if (SharepUtils.isLogin2(mContext).equals("999")){
                        addBook(id);
                    }
                    mContext.startActivity(intent);
                }
                // Dismissed in every case, including the full-shelf case, where showHomeDialog has
                // already opened its own dialog.
                dialog.dismiss();
            }
        });

        dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });

    }

    /**
     * Shown only when the shelf is full; its buttons either leave through MyApplication or open
     * the reader without adding the book.
     */
    private void showHomeDialog(Intent intent) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "回首页")
                .setText(R.id.buyactivity_cancel, "先看看")
                .setText(R.id.buyactivity_sure_aler_tv1, "课本数量已达上限\n可以去首页删除不需要的课本")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "回首页" button calls exit_read_english and dismisses the dialog without
                // starting the Intent.
                MyApplication.getInstance().exit_read_english();
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel still opens the reader; the book is not added to the shelf.
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_select_book_item;
    }
}
