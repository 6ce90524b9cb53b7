/*
 * Shows a pager of guide images fetched from the server for the stored district code, and opens
 * MainActivity when the user taps the enter button on the final page. onCreate requests the list,
 * and initGuidimages turns the reply into full image addresses. It compares them, joined with
 * "@@", against the string cached in LocalStorageUtil. initViewPager then builds the pages from
 * the fresh list when it differs from the cache, and otherwise rebuilds the list from the cached
 * string. Request, JSON and non-zero status failures show a toast and go straight to MainActivity.
 */
package com.selsarel.dmapp.activity.sys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.ImageAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.http.OkHttpClientManager.ResultCallback;
import com.selsarel.dmapp.view.guide.GuideContoler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideActivity extends FragmentActivity {
    private LocalStorageUtil sp = MyApplication.getInstance().getSpUtil();
    /**
     * Full guide image addresses in display order; filled by initGuidimages and replaced in
     * initViewPager by the list read from the cache when nothing changed.
     */
    private List<String> guidImagelist = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_sys_guide);
        MyApplication.getInstance().getActivitesIntance().addActivity(this);
        this.getGuidimagelist();
    }

    private void initViewPager(boolean type) {
        GuideContoler contoler = new GuideContoler(GuideActivity.this);
        List<String> images = new ArrayList<String>();
        if (!type) {//不是新的指导页，那么从缓存中获取
            String[] old = sp.getGuideimagelist().split("@@");
            List<String> oldimgs = new ArrayList<String>();
            for (int i = 0; i < old.length; i++) {
                // Empty pieces between two separators are dropped so they never become pages.
                if (!old[i].isEmpty()) {
                    oldimgs.add(old[i]);
                }
            }
            guidImagelist.clear();
            guidImagelist = oldimgs;
        }

        // With a single image, images stays empty and that image appears only on the final page.
        if (guidImagelist.size() > 1) {
            // subList returns a view backed by guidImagelist rather than a separate list.
            images = guidImagelist.subList(0, guidImagelist.size() - 1);
        }
        String last = guidImagelist.get(guidImagelist.size() - 1);// 获取最后那张
        View view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.guide_pager_final, null);
        // The image loader is set up before its first use in this screen, with the options and
        // listener held by ImageAdapter.
        ImageAdapter.initImageLoader(GuideActivity.this);
        ImageView lastimg = (ImageView) view.findViewById(R.id.lastguide_img);
        ImageLoader.getInstance().displayImage(last, lastimg, ImageAdapter.options, ImageAdapter.animateFirstListener);
        // The pager gets the ordinary pages plus the inflated final page that holds the enter
        // button.
        contoler.init(GuideActivity.this, images, view);
        view.findViewById(R.id.lastguide_btnEnter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    private void getGuidimagelist() {
        try {
            JSONObject json = new JSONObject();
            json.put("areacode", sp.getDistrictCode());
            // Posts the district code asynchronously; the outcome arrives in one of the two
            // callbacks below, not in this method.
            OkHttpClientManager.postAsyn("platform/getGuideimagelist", json.toString(), new ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(GuideActivity.this, "错误信息：" + e.getMessage());
                    startActivity(new Intent(GuideActivity.this, MainActivity.class));
                    finish();

                }

                @Override
                public void onResponse(String response) {
                    initGuidimages(response);
                }
            });

        } catch (JSONException e) {
            // Reached only when the request body cannot be built; the guide is skipped.
            e.printStackTrace();
            T.showShort(this, "提示信息：" + e.getMessage());
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void initGuidimages(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0) {
                JSONArray jsonArray = json.getJSONArray("data");
                guidImagelist.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each relative imgurl gets the server host prefix so the loader receives a
                    // full address.
                    guidImagelist.add("http://www.app-host.example/" + jsonArray.getJSONObject(i).getString("imgurl"));
                }
                String oldguide = sp.getGuideimagelist();
                String newguide = "";
                // Appends "@@" after every address, e.g. x and y give "x@@y@@", the same form that
                // initViewPager splits.
                for (int i = 0; i < guidImagelist.size(); i++) {
                    newguide += guidImagelist.get(i) + "@@";
                }
                // An empty data array gives an empty string, and the screen closes without opening
                // MainActivity.
                if (newguide.isEmpty()) {//如果新图片地址为空，那么就OVER
                    finish();
                } else if (!oldguide.toString().equals(newguide.toString())) {//如果新图片地址与缓存中的不同，那么就将缓存中数据更新
                    sp.setGuideimagelist(newguide);
                    initViewPager(true);// 如果是新的，则带参数啊

                } else {
                    // Unchanged list, so the pages are rebuilt from the cached string.
                    initViewPager(false);
                }
            } else {
                T.showShort(this, "提示信息：" + json.getString("message"));
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            startActivity(new Intent(this, MainActivity.class));
            finish();
            T.showShort(this, "提示信息：" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(new Intent(this, MainActivity.class));
            finish();
            T.showShort(this, "提示信息：" + e.getMessage());
        }
    }
}
